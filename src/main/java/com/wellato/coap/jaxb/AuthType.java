/*
 * JAXB enum of authentication types, only BASIC; value and fromValue use the constant name.
 */
package com.wellato.coap.jaxb;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "authType")
@XmlEnum
public enum AuthType {

	BASIC;

	public String value() {
		return name();
	}

	public static AuthType fromValue(String v) {
		return valueOf(v);
	}

}
