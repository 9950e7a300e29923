/*
 * Reads proxy resource definitions from Resources.xml on the classpath, checks each entry's target
 * HTTP settings, and registers CoAP resources plus a URI-rewriting interceptor on a Californium
 * server before starting it. main validates the PORT system property and passes the port to
 * startServer, which does all the parsing and registration. Host, scheme, port and same-host
 * values that begin with "$" name a system property whose value is used instead. Any configuration
 * or reflection failure aborts startup as a ResourceInitializationException, and the created
 * server is kept in a static field.
 */
package com.wellato.coap.server;

import com.wellato.coap.dto.HttpEndpointDTO;
import com.wellato.coap.dto.KeyValuePair;
import com.wellato.coap.exception.HttpProxyResourceException;
import com.wellato.coap.exception.ResourceInitializationException;
import com.wellato.coap.jaxb.AuthType;
import com.wellato.coap.jaxb.CoapResources;
import com.wellato.coap.jaxb.NameValuePair;
import com.wellato.coap.util.ServerUtil;
import com.wellato.mobilefabric.temenos.Logger;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.transform.stream.StreamSource;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.californium.core.CoapResource;
import org.eclipse.californium.core.CoapServer;

/**
 * CoAP proxy server containing the endpoints to proxy the HTTP service calls. The proxy resources must be defined under Resources.xml
 * 
 */
public class CoapProxyServer extends CoapServer {

	private static final Logger LOGGER = Logger.getLogger(CoapProxyServer.class);
	/**
	 * Set by startServer; its first endpoint is where the interceptors are attached.
	 */
	private static CoapServer server;

	/**
	 * The port number to start the server on is read from the PORT system property.
	 * 
	 * @param args
	 * @throws ResourceInitializationException
	 */
	public static void main(String[] args) throws ResourceInitializationException {

		String port = System.getProperty("PORT");
		// A missing or whitespace-only property fails before any parsing or port binding.
		if (port == null || port.trim().length() == 0) {
			throw new IllegalArgumentException("Please specify the port");
		}

		try {
			// Surrounding spaces are trimmed, so " 5683 " yields 5683; non-numeric text reaches
			// the catch below and is rethrown as IllegalArgumentException.
			int portNo = Integer.parseInt(port.trim());
			// The free-port check runs before any resource is loaded, so a busy port fails fast.
			if (!ServerUtil.isPortFree(portNo)) {
				throw new IllegalArgumentException("The port is already in use. Please specify a different port.");
			}
			startServer(portNo);
		} catch (NumberFormatException nfe) {
			throw new IllegalArgumentException("Please specify a valid port");
		}

	}

	/**
	 * Initialises the resources defined in Resources.xml and starts the server
	 * 
	 * 
	 * @throws ResourceInitializationException
	 */
	public static void startServer(int port) throws ResourceInitializationException {
		LOGGER.I().infoLog(Logger.T, "Starting the CoAP Proxy Server");

		// Constructing the server with a port creates the endpoint later fetched at index 0 for
		// the interceptors.
		server = new CoapServer(port);
		XMLStreamReader xsr = null;
		InputStream is = null;
		try {
			JAXBContext jaxbContext = JAXBContext.newInstance(CoapResources.class);
			XMLInputFactory xmlInputFactory = XMLInputFactory.newFactory();
			// DTD processing and external entity resolution are switched off so the parser reads
			// only the file's own content.
			xmlInputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
			xmlInputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
			is = CoapProxyServer.class.getClassLoader().getResourceAsStream("Resources.xml");
			// A missing Resources.xml leaves the reader null, which is reported as a parse failure
			// just below.
			if (is != null) {
				xsr = xmlInputFactory.createXMLStreamReader(new StreamSource(is));
			}
			if (xsr == null) {
				throw new ResourceInitializationException("Unable to parse the resources.xml file");
			}

			Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();
			CoapResources resources = (CoapResources) jaxbUnmarshaller.unmarshal(xsr);
			List<CoapResources.Resource> coapResources = resources.getResource();
			Class<?> clazz;
			CoapResource resource = null;
			// An empty or absent resource list still starts the server, only with no proxy
			// resources.
			if (coapResources != null && !coapResources.isEmpty()) {
				for (CoapResources.Resource res : coapResources) {
					clazz = null;
					CoapResources.Resource.Proxy proxyDetails = null;
					String proxyUserId = null;
					String proxyPassword = null;
					Collection<KeyValuePair> headerParams = null;
					Collection<KeyValuePair> inputParams = null;
					Collection<String> outputParams = null;
					List<String> resourceNames = null;

					String proxyUri = null;
					String proxyHost = null;
					Integer proxyPort = null;
					String proxyScheme = null;
					resourceNames = new ArrayList<String>();

					// The class is loaded before any validation, so an unknown class name aborts
					// startup even for an entry that would later be skipped.
					clazz = Class.forName(res.getClazz());

					proxyDetails = res.getProxy();

					// Names are checked before the proxy block, so an unnamed entry fails startup
					// even when it has no proxy details.
					if (res.getNames() == null || res.getNames().getName() == null || res.getNames().getName().size() == 0) {
						LOGGER.E().errorLog(Logger.T, "Name is missing for a resource");
						throw new HttpProxyResourceException("Please specify a name for resource");
					}

					if (proxyDetails == null) {
						LOGGER.W().warnLog(Logger.T, "HTTP host details not provided for resource with the name(s) " + res.getNames().getName() + ". This proxy service can't be used.");
						continue;
					} else if (StringUtils.isNotBlank(proxyDetails.getUseSameDNS()) && proxyDetails.getUseSameDNS().startsWith("$")) {
						// A "$NAME" value is replaced by the NAME system property; if that is
						// unset the flag becomes null and falls to the default N below.
						proxyDetails.setUseSameDNS(System.getProperty(StringUtils.substringAfter(proxyDetails.getUseSameDNS(), "$")));
					}

					if (StringUtils.isNotBlank(proxyDetails.getUseSameDNS())) {
						// Only Y or N, ignoring surrounding spaces, is accepted; any other value
						// stops startup instead of skipping the entry.
						if (!proxyDetails.getUseSameDNS().trim().equals("Y") && !proxyDetails.getUseSameDNS().trim().equals("N")) {
							throw new HttpProxyResourceException("Invalid value provided for HTTP_USE_SAME_HOST for resource with the name(s) " + res.getNames().getName() + ". Only Y/N is allowed");
						}
					}

					if (StringUtils.isBlank(proxyDetails.getUseSameDNS())) // Default is to set this to N (off)
					{
						proxyDetails.setUseSameDNS("N");
					}

					// A fixed target host is required in N mode; when it is blank the entry is
					// skipped with a warning rather than failing startup.
					if (proxyDetails.getUseSameDNS().equals("N") && StringUtils.isBlank(proxyDetails.getHost())) {
						LOGGER.W().warnLog(Logger.T, "HTTP host details not provided for resource with the name(s) " + res.getNames().getName() + ". This proxy service can't be used.");
						continue;
					}

					if (proxyDetails.getUseSameDNS().equals("N")) {
						proxyHost = proxyDetails.getHost();
						// A host of "$NAME" is read from the NAME system property, and an unset
						// property skips this entry.
						if (proxyDetails.getHost().startsWith("$")) {
							proxyHost = System.getProperty(StringUtils.substringAfter(proxyDetails.getHost(), "$"));
							if (StringUtils.isBlank(proxyHost)) {
								LOGGER.W().warnLog(Logger.T, "HTTP host address not provided for resource with the name(s) " + res.getNames().getName() + ". This proxy service can't be used.");
								continue;
							}
						}
					}

					// With no scheme configured proxyScheme stays null; an unresolved "$NAME"
					// scheme falls back to http.
					if (StringUtils.isNotBlank(proxyDetails.getScheme())) {
						proxyScheme = proxyDetails.getScheme();
						if (proxyDetails.getScheme().startsWith("$")) {
							proxyScheme = System.getProperty(StringUtils.substringAfter(proxyDetails.getScheme(), "$"));
							if (StringUtils.isBlank(proxyScheme)) {
								proxyScheme = "http";
							}
						}

						// The comparison is case-sensitive, so "HTTP" is rejected.
						if (!proxyScheme.equals("http") && !proxyScheme.equals("https")) {
							throw new HttpProxyResourceException("HTTP scheme is not valid for resource with the name(s) " + res.getNames().getName() + ". Only http/https is allowed");
						}
					}

					// An unresolved "$NAME" port leaves proxyPort null, which the interceptor
					// treats as no explicit port.
					if (StringUtils.isNotBlank(proxyDetails.getPort())) {
						String proxyPortStr = proxyDetails.getPort();
						if (proxyDetails.getPort().startsWith("$")) {
							proxyPortStr = System.getProperty(StringUtils.substringAfter(proxyDetails.getPort(), "$"));
						}
						if (StringUtils.isNotBlank(proxyPortStr)) {
							try {
								proxyPort = Integer.parseInt(proxyPortStr);
								// Values outside 1 to 65535, such as 0 or 70000, are rejected the
								// same way as non-numeric text.
								if (proxyPort < 1 || proxyPort > 65535) {
									throw new HttpProxyResourceException("HTTP port invalid for resource with the name(s) " + res.getNames().getName());
								}
							} catch (NumberFormatException nfe) {
								throw new HttpProxyResourceException("HTTP port invalid for resource with the name(s) " + res.getNames().getName());
							}
						}
					}

					// Credentials are collected only for BASIC auth; any other type leaves user
					// and password null.
					if (proxyDetails.getAuth() != null && proxyDetails.getAuth().getType() == AuthType.BASIC) {
						List<NameValuePair> proxyAuthParams = proxyDetails.getAuth().getParam();
						if (proxyAuthParams != null && proxyAuthParams.size() > 0) {
							for (NameValuePair authParam : proxyAuthParams) {
								// Parameter names match case-insensitively, and a repeated name
								// keeps its last value.
								if ("userId".equalsIgnoreCase(authParam.getName()))
									proxyUserId = authParam.getValue();
								else if ("password".equalsIgnoreCase(authParam.getName()))
									proxyPassword = authParam.getValue();
							}
						}

						// Once BASIC is chosen, both values must be non-blank or startup fails.
						if (StringUtils.isBlank(proxyUserId) || StringUtils.isBlank(proxyPassword)) {
							LOGGER.E().errorLog(Logger.T, "No auth params provided for proxy");
							throw new HttpProxyResourceException("No auth params provided for HTTP host for resource with the name(s) " + res.getNames().getName());
						}

					}

					if (proxyDetails.getHttpheaders() != null)
						headerParams = ServerUtil.transformHeaderParams(proxyDetails.getHttpheaders().getParam());
					if (proxyDetails.getInputparameters() != null)
						inputParams = ServerUtil.transformInputParams(proxyDetails.getInputparameters().getParam());
					if (proxyDetails.getOutputparameters() != null)
						outputParams = proxyDetails.getOutputparameters().getParam();

					// One DTO is built per entry and shared by every resource created for that
					// entry's names.
					HttpEndpointDTO httpEndpointDTO = new HttpEndpointDTO(proxyUri, proxyUserId, proxyPassword, headerParams, inputParams, outputParams);
					httpEndpointDTO.setUseSameDNS(proxyDetails.getUseSameDNS().trim().equals("Y"));
					for (String name : res.getNames().getName()) {

						// The configured class must declare a constructor taking (String,
						// HttpEndpointDTO); each name gets its own instance added at the server
						// root.
						resource = (CoapResource) clazz.getDeclaredConstructor(String.class, HttpEndpointDTO.class).newInstance(name, httpEndpointDTO);
						server.add(resource);
						resourceNames.add(name);
					}
					// One interceptor is added per entry, acting on requests whose first path
					// segment is one of this entry's names.
					server.getEndpoints().get(0).addInterceptor(new UriModificationInterceptor(proxyHost, proxyPort, proxyScheme, resourceNames, proxyDetails.getUseSameDNS().trim().equals("Y")));

				}
			}

			// Start runs only after every entry is processed, so any exception above leaves the
			// server unstarted.
			server.start();
			LOGGER.I().infoLog(Logger.T, "Coap Proxy Server started successsfully");
		} catch (JAXBException e1) {
			LOGGER.E().errorLog(Logger.T, "Exception occurred while parsing the resources.xml file", e1);
			throw new ResourceInitializationException("Unable to parse the resources.xml file", e1);
		} catch (XMLStreamException e) {
			LOGGER.E().errorLog(Logger.T, "Exception occurred while parsing the resources.xml file", e);
			throw new ResourceInitializationException("Unable to parse the resources.xml file", e);
		} catch (HttpProxyResourceException e) {
			LOGGER.E().errorLog(Logger.T, "Invalid http proxy configuration provided", e);
			throw new ResourceInitializationException("invalid http host configuration provided", e);
		} catch (ClassNotFoundException e) {
			LOGGER.E().errorLog(Logger.T, "Exception while instantiating the resources", e);
			throw new ResourceInitializationException("Unable to create a resource", e);
		} catch (InstantiationException e) {
			LOGGER.E().errorLog(Logger.T, "Exception while instantiating the resources", e);
			throw new ResourceInitializationException("Unable to create a resource", e);
		} catch (IllegalAccessException e) {
			LOGGER.E().errorLog(Logger.T, "Exception while instantiating the resources", e);
			throw new ResourceInitializationException("Unable to create a resource", e);
		} catch (IllegalArgumentException e) {
			LOGGER.E().errorLog(Logger.T, "Exception while instantiating the resources", e);
			throw new ResourceInitializationException("Unable to create a resource", e);
		} catch (InvocationTargetException e) {
			LOGGER.E().errorLog(Logger.T, "Exception while instantiating the resources", e);
			throw new ResourceInitializationException("Unable to create a resource", e);
		} catch (NoSuchMethodException e) {
			LOGGER.E().errorLog(Logger.T, "Exception while instantiating the resources", e);
			throw new ResourceInitializationException("Unable to create a resource", e);
		} catch (SecurityException e) {
			LOGGER.E().errorLog(Logger.T, "Exception while instantiating the resources", e);
			throw new ResourceInitializationException("Unable to create a resource", e);
		} finally {
			// Closing the stream reader does not close the underlying input stream, so both are
			// closed here, each close failure only logged.
			if (xsr != null) {
				try {
					xsr.close();
				} catch (Exception ignore) {
					LOGGER.E().errorLog(Logger.T, "Unable to close the stream", ignore);
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (Exception ignore) {
					LOGGER.E().errorLog(Logger.T, "Unable to close the stream", ignore);
				}
			}
		}

	}

}
