package com.wellato.coap.jaxb;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for httpSchemeType.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;simpleType name="httpSchemeType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}token">
 *     &lt;enumeration value="http"/>
 *     &lt;enumeration value="https"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 *
 */
@XmlType(name = "httpSchemeType")
@XmlEnum
public enum HttpSchemeType {

	/**
	 * The XML tokens are lowercase, and each constant's value holds the same text.
	 */
	@XmlEnumValue("http") HTTP("http"), @XmlEnumValue("https") HTTPS("https");
	private final String value;

	HttpSchemeType(String v) {
		value = v;
	}

	public String value() {
		return value;
	}

	/**
	 * Matching is exact and case-sensitive. For example, "HTTPS" matches nothing and throws
	 * IllegalArgumentException. A null argument also ends in IllegalArgumentException, because
	 * equals(null) is false.
	 */
	public static HttpSchemeType fromValue(String v) {
		for (HttpSchemeType c : HttpSchemeType.values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
		throw new IllegalArgumentException(v);
	}

}
