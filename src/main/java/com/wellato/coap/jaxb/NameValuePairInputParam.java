package com.wellato.coap.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Adds an optional queryparam attribute to the inherited name/value pair. It is used for entries
 * in the proxy's inputparameters list.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "nameValuePairInputParam")
public class NameValuePairInputParam extends NameValuePair {

	/**
	 * A Boolean wrapper, so an absent attribute is null rather than false. Unboxing it without a
	 * null check throws NullPointerException.
	 */
	@XmlAttribute
	protected Boolean queryparam;

	/**
	 * Gets the value of the queryparam property.
	 *
	 * @return possible object is {@link Boolean }
	 *
	 */
	public Boolean getQueryparam() {
		return queryparam;
	}

	/**
	 * Sets the value of the queryparam property.
	 *
	 * @param value
	 *            allowed object is {@link Boolean }
	 *
	 */
	public void setQueryparam(Boolean value) {
		this.queryparam = value;
	}

}
