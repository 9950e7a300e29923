package com.wellato.coap.jaxb;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * A JAXB registry of factory methods, one per bound class, each returning a new empty instance. A
 * new bound type added to this package needs a matching create method here.
 */
@XmlRegistry
public class ObjectFactory {

	/**
	 * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package:
	 * com.wellato.coap.jaxb
	 *
	 */
	public ObjectFactory() {
	}

	/**
	 * Create an instance of {@link CoapResources.Resource.Proxy }
	 *
	 */
	public CoapResources.Resource.Proxy createCoapResourcesResourceProxy() {
		return new CoapResources.Resource.Proxy();
	}

	/**
	 * Create an instance of {@link CoapResources.Resource }
	 *
	 */
	public CoapResources.Resource createCoapResourcesResource() {
		return new CoapResources.Resource();
	}

	/**
	 * Create an instance of {@link CoapResources.Resource.Names }
	 *
	 */
	public CoapResources.Resource.Names createCoapResourcesResourceNames() {
		return new CoapResources.Resource.Names();
	}

	/**
	 * Create an instance of {@link NameValuePairInputParam }
	 *
	 */
	public NameValuePairInputParam createNameValuePairInputParam() {
		return new NameValuePairInputParam();
	}

	/**
	 * Create an instance of {@link NameValuePair }
	 *
	 */
	public NameValuePair createNameValuePair() {
		return new NameValuePair();
	}

	/**
	 * Create an instance of {@link CoapResources.Resource.Proxy.Inputparameters }
	 *
	 */
	public CoapResources.Resource.Proxy.Inputparameters createCoapResourcesResourceProxyInputparameters() {
		return new CoapResources.Resource.Proxy.Inputparameters();
	}

	/**
	 * Create an instance of {@link CoapResources }
	 *
	 */
	public CoapResources createCoapResources() {
		return new CoapResources();
	}

	/**
	 * Create an instance of {@link CoapResources.Resource.Proxy.Httpheaders }
	 *
	 */
	public CoapResources.Resource.Proxy.Httpheaders createCoapResourcesResourceProxyHttpheaders() {
		return new CoapResources.Resource.Proxy.Httpheaders();
	}

	/**
	 * Create an instance of {@link CoapResources.Resource.Proxy.Outputparameters }
	 *
	 */
	public CoapResources.Resource.Proxy.Outputparameters createCoapResourcesResourceProxyOutputparameters() {
		return new CoapResources.Resource.Proxy.Outputparameters();
	}

	/**
	 * Create an instance of {@link CoapResources.Resource.Proxy.Auth }
	 *
	 */
	public CoapResources.Resource.Proxy.Auth createCoapResourcesResourceProxyAuth() {
		return new CoapResources.Resource.Proxy.Auth();
	}

}
