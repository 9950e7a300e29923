package com.wellato.coap.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * A name/value pair bound to the attributes of a param element, e.g. &lt;param name="userId" value="alice"/&gt;. It is used
 * for the auth and httpheaders lists; NameValuePairInputParam extends it for the inputparameters list.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "nameValuePair")
public class NameValuePair {

	@XmlAttribute
	protected String name;

	@XmlAttribute
	protected String value;

	/**
	 * Gets the value of the name property.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getName() {
		return name;
	}

	/**
	 * Gets the value of the value property.
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getValue() {
		return value;
	}

}
