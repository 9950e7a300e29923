package com.wellato.coap.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Root element <coap-resources>. With FIELD access, JAXB reads and writes the fields directly, so
 * logic placed in getters or setters does not run during unmarshalling.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "resource" })
@XmlRootElement(name = "coap-resources")
public class CoapResources {

	// This stays null until getResource is first called or the document contains resource
	// elements. Read it through getResource to avoid null.
	protected List<Resource> resource;

	/**
	 * Gets the value of the resource property.
	 *
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the resource property.
	 *
	 * <p>
	 * For example, to add a new item, do as follows:
	 *
	 * <pre>
	 * getResource().add(newItem);
	 * </pre>
	 *
	 *
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link Resource }
	 *
	 *
	 */
	public List<Resource> getResource() {
		// Created lazily, so this never returns null. A document with no resource elements yields
		// an empty list.
		if (resource == null) {
			resource = new ArrayList<Resource>();
		}
		return this.resource;
	}

	/**
	 * <p>
	 * Java class for anonymous complex type.
	 *
	 * <p>
	 * The following schema fragment specifies the expected content contained
	 * within this class.
	 *
	 * <pre>
	 * &lt;complexType>
	 *   &lt;complexContent>
	 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
	 *       &lt;sequence>
	 *         &lt;element ref="{}names"/>
	 *         &lt;element ref="{}proxy" minOccurs="0"/>
	 *       &lt;/sequence>
	 *       &lt;attribute name="class" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
	 *     &lt;/restriction>
	 *   &lt;/complexContent>
	 * &lt;/complexType>
	 * </pre>
	 *
	 *
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = {})
	public static class Resource {

		// Required by the schema. The empty propOrder means the child elements are not bound to a
		// fixed order.
		@XmlElement(required = true)
		protected Names names;
		// Optional. It is null when the resource has no proxy element, so check it before reading
		// proxy settings.
		protected Proxy proxy;
		// Bound to the XML attribute "class". The field is named clazz because class is a Java
		// keyword.
		@XmlAttribute(name = "class", required = true)
		protected String clazz;

		/**
		 * Gets the value of the names property.
		 *
		 * @return possible object is {@link Names }
		 *
		 */
		public Names getNames() {
			return names;
		}

		/**
		 * Sets the value of the names property.
		 *
		 * @param value
		 *            allowed object is {@link Names }
		 *
		 */
		public void setNames(Names value) {
			this.names = value;
		}

		/**
		 * Gets the value of the proxy property.
		 *
		 * @return possible object is {@link Proxy }
		 *
		 */
		public Proxy getProxy() {
			return proxy;
		}

		/**
		 * Sets the value of the proxy property.
		 *
		 * @param value
		 *            allowed object is {@link Proxy }
		 *
		 */
		public void setProxy(Proxy value) {
			this.proxy = value;
		}

		/**
		 * Gets the value of the clazz property.
		 *
		 * @return possible object is {@link String }
		 *
		 */
		public String getClazz() {
			return clazz;
		}

		/**
		 * Sets the value of the clazz property.
		 *
		 * @param value
		 *            allowed object is {@link String }
		 *
		 */
		public void setClazz(String value) {
			this.clazz = value;
		}

		/**
		 * <p>
		 * Java class for anonymous complex type.
		 *
		 * <p>
		 * The following schema fragment specifies the expected content
		 * contained within this class.
		 *
		 * <pre>
		 * &lt;complexType>
		 *   &lt;complexContent>
		 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
		 *       &lt;sequence>
		 *         &lt;element ref="{}name" maxOccurs="unbounded"/>
		 *       &lt;/sequence>
		 *     &lt;/restriction>
		 *   &lt;/complexContent>
		 * &lt;/complexType>
		 * </pre>
		 *
		 *
		 */
		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "", propOrder = { "name" })
		public static class Names {

			// The schema requires at least one name and allows any number. The field is still null
			// until unmarshalled or until getName is first called.
			@XmlElement(required = true)
			protected List<String> name;

			/**
			 * Gets the value of the name property.
			 *
			 * <p>
			 * This accessor method returns a reference to the live list, not a
			 * snapshot. Therefore any modification you make to the returned
			 * list will be present inside the JAXB object. This is why there is
			 * not a <CODE>set</CODE> method for the name property.
			 *
			 * <p>
			 * For example, to add a new item, do as follows:
			 *
			 * <pre>
			 * getName().add(newItem);
			 * </pre>
			 *
			 *
			 * <p>
			 * Objects of the following type(s) are allowed in the list {@link String }
			 *
			 *
			 */
			public List<String> getName() {
				// Created lazily, so callers always get a list, possibly empty, never null.
				if (name == null) {
					name = new ArrayList<String>();
				}
				return this.name;
			}

		}

		/**
		 * <p>
		 * Java class for anonymous complex type.
		 *
		 * <p>
		 * The following schema fragment specifies the expected content
		 * contained within this class.
		 *
		 * <pre>
		 * &lt;complexType>
		 *   &lt;complexContent>
		 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
		 *       &lt;sequence>
		 *         &lt;element name="scheme" type="{}httpSchemeType" default="http"/>
		 *         &lt;element name="host" type="{http://www.w3.org/2001/XMLSchema}string" default="localhost"/>
		 *         &lt;element name="port" type="{http://www.w3.org/2001/XMLSchema}unsignedShort" minOccurs="0"/>
		 *         &lt;element name="auth" minOccurs="0">
		 *           &lt;complexType>
		 *             &lt;complexContent>
		 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
		 *                 &lt;sequence>
		 *                   &lt;element ref="{}param" maxOccurs="unbounded"/>
		 *                 &lt;/sequence>
		 *                 &lt;attribute name="type" type="{}authType" />
		 *               &lt;/restriction>
		 *             &lt;/complexContent>
		 *           &lt;/complexType>
		 *         &lt;/element>
		 *         &lt;element name="httpheaders" minOccurs="0">
		 *           &lt;complexType>
		 *             &lt;complexContent>
		 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
		 *                 &lt;sequence>
		 *                   &lt;element ref="{}param" maxOccurs="unbounded"/>
		 *                 &lt;/sequence>
		 *               &lt;/restriction>
		 *             &lt;/complexContent>
		 *           &lt;/complexType>
		 *         &lt;/element>
		 *         &lt;element name="inputparameters" minOccurs="0">
		 *           &lt;complexType>
		 *             &lt;complexContent>
		 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
		 *                 &lt;sequence>
		 *                   &lt;element ref="{}param" maxOccurs="unbounded"/>
		 *                 &lt;/sequence>
		 *               &lt;/restriction>
		 *             &lt;/complexContent>
		 *           &lt;/complexType>
		 *         &lt;/element>
		 *         &lt;element name="outputparameters" minOccurs="0">
		 *           &lt;complexType>
		 *             &lt;complexContent>
		 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
		 *                 &lt;sequence>
		 *                   &lt;element name="param" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded"/>
		 *                 &lt;/sequence>
		 *               &lt;/restriction>
		 *             &lt;/complexContent>
		 *           &lt;/complexType>
		 *         &lt;/element>
		 *       &lt;/sequence>
		 *     &lt;/restriction>
		 *   &lt;/complexContent>
		 * &lt;/complexType>
		 * </pre>
		 *
		 *
		 */
		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "", propOrder = {})
		public static class Proxy {

			// The default applies only when the element is present but empty. When the element is
			// absent, the field stays null and no "http" is filled in.
			@XmlElement(defaultValue = "http")
			protected String scheme;
			// Like scheme, "localhost" is used only for an empty host element. A missing element
			// leaves null.
			@XmlElement(defaultValue = "localhost")
			protected String host;
			// Held as text. The schema restricts it to unsignedShort (0 to 65535), but nothing
			// here parses or range-checks it.
			protected String port;
			// This and the three parameter groups below are optional elements, each null when
			// absent from the document.
			protected Auth auth;
			protected Httpheaders httpheaders;
			protected Inputparameters inputparameters;
			protected Outputparameters outputparameters;

			// An attribute rather than an element, kept as raw text. Values are not restricted to
			// any fixed set here.
			@XmlAttribute
			protected String useSameDNS;

			/**
			 * Gets the value of the scheme property.
			 *
			 * @return possible object is {@link String }
			 *
			 */
			public String getScheme() {
				return scheme;
			}

			/**
			 * Sets the value of the scheme property.
			 *
			 * @param value
			 *            allowed object is {@link String }
			 *
			 */
			public void setScheme(String value) {
				this.scheme = value;
			}

			/**
			 * Gets the value of the host property.
			 *
			 * @return possible object is {@link String }
			 *
			 */
			public String getHost() {
				return host;
			}

			/**
			 * Sets the value of the host property.
			 *
			 * @param value
			 *            allowed object is {@link String }
			 *
			 */
			public void setHost(String value) {
				this.host = value;
			}

			/**
			 * Gets the value of the port property.
			 *
			 * @return possible object is {@link String }
			 *
			 */
			public String getPort() {
				return port;
			}

			/**
			 * Sets the value of the port property.
			 *
			 * @param value
			 *            allowed object is {@link String }
			 *
			 */
			public void setPort(String value) {
				this.port = value;
			}

			/**
			 * Gets the value of the auth property.
			 *
			 * @return possible object is {@link Auth }
			 *
			 */
			public Auth getAuth() {
				return auth;
			}

			/**
			 * Sets the value of the auth property.
			 *
			 * @param value
			 *            allowed object is {@link Auth }
			 *
			 */
			public void setAuth(Auth value) {
				this.auth = value;
			}

			/**
			 * Gets the value of the httpheaders property.
			 *
			 * @return possible object is {@link Httpheaders }
			 *
			 */
			public Httpheaders getHttpheaders() {
				return httpheaders;
			}

			/**
			 * Sets the value of the httpheaders property.
			 *
			 * @param value
			 *            allowed object is {@link Httpheaders }
			 *
			 */
			public void setHttpheaders(Httpheaders value) {
				this.httpheaders = value;
			}

			/**
			 * Gets the value of the inputparameters property.
			 *
			 * @return possible object is {@link Inputparameters }
			 *
			 */
			public Inputparameters getInputparameters() {
				return inputparameters;
			}

			/**
			 * Sets the value of the inputparameters property.
			 *
			 * @param value
			 *            allowed object is {@link Inputparameters }
			 *
			 */
			public void setInputparameters(Inputparameters value) {
				this.inputparameters = value;
			}

			/**
			 * Gets the value of the outputparameters property.
			 *
			 * @return possible object is {@link Outputparameters }
			 *
			 */
			public Outputparameters getOutputparameters() {
				return outputparameters;
			}

			/**
			 * Sets the value of the outputparameters property.
			 *
			 * @param value
			 *            allowed object is {@link Outputparameters }
			 *
			 */
			public void setOutputparameters(Outputparameters value) {
				this.outputparameters = value;
			}

			/**
			 * Gets the value of the useSameDNS property.
			 *
			 * @return possible object is {@link String }
			 *
			 */
			public String getUseSameDNS() {
				// An absent attribute reads as "N". Any other value, including "n" or "true", is
				// returned exactly as written.
				if (useSameDNS == null) {
					return "N";
				} else {
					return useSameDNS;
				}
			}

			/**
			 * Sets the value of the useSameDNS property.
			 *
			 * @param value
			 *            allowed object is {@link String }
			 *
			 */
			public void setUseSameDNS(String value) {
				this.useSameDNS = value;
			}

			/**
			 * <p>
			 * Java class for anonymous complex type.
			 *
			 * <p>
			 * The following schema fragment specifies the expected content
			 * contained within this class.
			 *
			 * <pre>
			 * &lt;complexType>
			 *   &lt;complexContent>
			 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
			 *       &lt;sequence>
			 *         &lt;element ref="{}param" maxOccurs="unbounded"/>
			 *       &lt;/sequence>
			 *       &lt;attribute name="type" type="{}authType" />
			 *     &lt;/restriction>
			 *   &lt;/complexContent>
			 * &lt;/complexType>
			 * </pre>
			 *
			 *
			 */
			@XmlAccessorType(XmlAccessType.FIELD)
			@XmlType(name = "", propOrder = { "param" })
			public static class Auth {

				// Credential parameters as name/value pairs. No particular names are enforced
				// here.
				protected List<NameValuePair> param;
				// Optional. It is null when the type attribute is absent, and BASIC is the only
				// value AuthType allows.
				@XmlAttribute
				protected AuthType type;

				/**
				 * Gets the value of the param property.
				 *
				 * <p>
				 * This accessor method returns a reference to the live list,
				 * not a snapshot. Therefore any modification you make to the
				 * returned list will be present inside the JAXB object. This is
				 * why there is not a <CODE>set</CODE> method for the param
				 * property.
				 *
				 * <p>
				 * For example, to add a new item, do as follows:
				 *
				 * <pre>
				 * getParam().add(newItem);
				 * </pre>
				 *
				 *
				 * <p>
				 * Objects of the following type(s) are allowed in the list {@link NameValuePair }
				 *
				 *
				 */
				public List<NameValuePair> getParam() {
					// Created lazily, so an auth element without params still yields an empty
					// list, never null.
					if (param == null) {
						param = new ArrayList<NameValuePair>();
					}
					return this.param;
				}

				/**
				 * Gets the value of the type property.
				 *
				 * @return possible object is {@link AuthType }
				 *
				 */
				public AuthType getType() {
					return type;
				}

				/**
				 * Sets the value of the type property.
				 *
				 * @param value
				 *            allowed object is {@link AuthType }
				 *
				 */
				public void setType(AuthType value) {
					this.type = value;
				}

			}

			/**
			 * <p>
			 * Java class for anonymous complex type.
			 *
			 * <p>
			 * The following schema fragment specifies the expected content
			 * contained within this class.
			 *
			 * <pre>
			 * &lt;complexType>
			 *   &lt;complexContent>
			 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
			 *       &lt;sequence>
			 *         &lt;element ref="{}param" maxOccurs="unbounded"/>
			 *       &lt;/sequence>
			 *     &lt;/restriction>
			 *   &lt;/complexContent>
			 * &lt;/complexType>
			 * </pre>
			 *
			 *
			 */
			@XmlAccessorType(XmlAccessType.FIELD)
			@XmlType(name = "", propOrder = { "param" })
			public static class Httpheaders {

				// Header name/value pairs for the proxied request.
				protected List<NameValuePair> param;

				/**
				 * Gets the value of the param property.
				 *
				 * <p>
				 * This accessor method returns a reference to the live list,
				 * not a snapshot. Therefore any modification you make to the
				 * returned list will be present inside the JAXB object. This is
				 * why there is not a <CODE>set</CODE> method for the param
				 * property.
				 *
				 * <p>
				 * For example, to add a new item, do as follows:
				 *
				 * <pre>
				 * getParam().add(newItem);
				 * </pre>
				 *
				 *
				 * <p>
				 * Objects of the following type(s) are allowed in the list {@link NameValuePair }
				 *
				 *
				 */
				public List<NameValuePair> getParam() {
					// Created lazily, so this never returns null.
					if (param == null) {
						param = new ArrayList<NameValuePair>();
					}
					return this.param;
				}

			}

			/**
			 * <p>
			 * Java class for anonymous complex type.
			 *
			 * <p>
			 * The following schema fragment specifies the expected content
			 * contained within this class.
			 *
			 * <pre>
			 * &lt;complexType>
			 *   &lt;complexContent>
			 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
			 *       &lt;sequence>
			 *         &lt;element ref="{}param" maxOccurs="unbounded"/>
			 *       &lt;/sequence>
			 *     &lt;/restriction>
			 *   &lt;/complexContent>
			 * &lt;/complexType>
			 * </pre>
			 *
			 *
			 */
			@XmlAccessorType(XmlAccessType.FIELD)
			@XmlType(name = "", propOrder = { "param" })
			public static class Inputparameters {

				// Entries carry an extra queryparam flag, unlike the plain pairs used for headers
				// and auth.
				protected List<NameValuePairInputParam> param;

				/**
				 * Gets the value of the param property.
				 *
				 * <p>
				 * This accessor method returns a reference to the live list,
				 * not a snapshot. Therefore any modification you make to the
				 * returned list will be present inside the JAXB object. This is
				 * why there is not a <CODE>set</CODE> method for the param
				 * property.
				 *
				 * <p>
				 * For example, to add a new item, do as follows:
				 *
				 * <pre>
				 * getParam().add(newItem);
				 * </pre>
				 *
				 *
				 * <p>
				 * Objects of the following type(s) are allowed in the list {@link NameValuePairInputParam }
				 *
				 *
				 */
				public List<NameValuePairInputParam> getParam() {
					// Created lazily, so this never returns null.
					if (param == null) {
						param = new ArrayList<NameValuePairInputParam>();
					}
					return this.param;
				}

			}

			/**
			 * <p>
			 * Java class for anonymous complex type.
			 *
			 * <p>
			 * The following schema fragment specifies the expected content
			 * contained within this class.
			 *
			 * <pre>
			 * &lt;complexType>
			 *   &lt;complexContent>
			 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
			 *       &lt;sequence>
			 *         &lt;element name="param" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded"/>
			 *       &lt;/sequence>
			 *     &lt;/restriction>
			 *   &lt;/complexContent>
			 * &lt;/complexType>
			 * </pre>
			 *
			 *
			 */
			@XmlAccessorType(XmlAccessType.FIELD)
			@XmlType(name = "", propOrder = { "param" })
			public static class Outputparameters {

				// Plain strings naming the payload fields to keep. The schema requires at least
				// one when the element is present.
				@XmlElement(required = true)
				protected List<String> param;

				/**
				 * Gets the value of the param property.
				 *
				 * <p>
				 * This accessor method returns a reference to the live list,
				 * not a snapshot. Therefore any modification you make to the
				 * returned list will be present inside the JAXB object. This is
				 * why there is not a <CODE>set</CODE> method for the param
				 * property.
				 *
				 * <p>
				 * For example, to add a new item, do as follows:
				 *
				 * <pre>
				 * getParam().add(newItem);
				 * </pre>
				 *
				 *
				 * <p>
				 * Objects of the following type(s) are allowed in the list {@link String }
				 *
				 *
				 */
				public List<String> getParam() {
					// Created lazily, so this never returns null.
					if (param == null) {
						param = new ArrayList<String>();
					}
					return this.param;
				}

			}

		}

	}

}
