package com.wellato.coap.dto;

import java.io.Serializable;

/**
 * A key/value pair taken from the resource configuration: an HTTP header, or a static input
 * parameter, which is sent in the query string when queryParam is true.
 */
public class KeyValuePair implements Serializable {

	private static final long serialVersionUID = -1393871519046946178L;

	private final String key;

	private final String value;

	private final Boolean queryParam;

	public KeyValuePair(String key, String value) {
		this(key, value, null);
	}

	public KeyValuePair(String key, String value, Boolean queryParam) {
		this.key = key;
		this.value = value;
		this.queryParam = queryParam;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}

	public Boolean getQueryParam() {
		return queryParam;
	}

}
