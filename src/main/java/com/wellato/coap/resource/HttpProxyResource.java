/*
 * Forwards an incoming CoAP request to an HTTP endpoint as the shared front half of a proxy
 * resource. forwardRequest first rejects requests without a Proxy-Uri option. When a pre-shared
 * key is configured, it also requires a matching value in a CoAP option whose number comes from
 * the mapping properties. It then decodes the Proxy-Uri, appends the endpoint's static query
 * parameters and parses the result into a URI. Subclasses build and execute the HTTP request, and
 * each caught failure is returned as a CoAP error response rather than propagated.
 */
package com.wellato.coap.resource;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.wellato.coap.dto.HttpEndpointDTO;
import com.wellato.coap.exception.InvalidPayloadException;
import com.wellato.coap.util.Configuration;
import com.wellato.coap.util.ProxyUtil;
import com.wellato.mobilefabric.temenos.Logger;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.Properties;

import javax.script.ScriptException;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.HttpRequest;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.eclipse.californium.core.coap.CoAP;
import org.eclipse.californium.core.coap.OptionSet;
import org.eclipse.californium.core.coap.Request;
import org.eclipse.californium.core.coap.Response;
import org.eclipse.californium.proxy.CoapTranslator;
import org.eclipse.californium.proxy.MappingProperties;
import org.eclipse.californium.proxy.TranslationException;
import org.eclipse.californium.proxy.resources.ForwardingResource;

/**
 * 
 * Provides basic functionalities of CoAP to HTTP Resource translation mechanisms
 *
 */
public abstract class HttpProxyResource extends ForwardingResource {

	public static final Logger LOGGER = Logger.getLogger(HttpProxyResource.class);

	/**
	 * Shared configuration instance; the pre-shared key is read from it on every forwarded
	 * request, and a blank or absent value turns the key check off.
	 */
	protected static final Configuration configuration = Configuration.getInstance();

	/**
	 * Maps CoAP option numbers to HTTP header names; here it supplies the number of the option
	 * that carries the pre-shared key.
	 */
	public static final Properties HTTP_TRANSLATION_PROPERTIES = new MappingProperties("Proxy.properties");

	/**
	 * The Constructor with the default name for the resource
	 */
	public HttpProxyResource() {
		super("httpProxy");
	}

	/**
	 * The Constructor with the given name for the resource
	 * 
	 * @param resourceName
	 *            name of the resource
	 */
	public HttpProxyResource(String resourceName, HttpEndpointDTO httpEndpointDTO) {
		super(resourceName);
		this.httpEndpointDTO = httpEndpointDTO;
	}

	/**
	 * Endpoint settings used for the static query parameters and handed to both abstract methods;
	 * only the two-argument constructor sets it.
	 */
	HttpEndpointDTO httpEndpointDTO;

	/**
	 * One default client, created once and shared by every resource instance for all executions.
	 */
	protected static final CloseableHttpClient HTTP_CLIENT = HttpClients.createDefault();

	public Response forwardRequest(Request coapRequest) {

		// Check the presence of the proxy-uri option
		if (!coapRequest.getOptions().hasProxyUri()) {
			LOGGER.E().errorLog(Logger.T, "Proxy-uri option not set.");
			return new Response(CoAP.ResponseCode.BAD_OPTION);
		}

		// If pre-shared is configured for the endpoint, verify that in the request header
		String preSharedKey = configuration.getProperty("coap.auth.presharedkey");
		if (StringUtils.isNotBlank(preSharedKey)) {
			
			preSharedKey = preSharedKey.trim();
			
			OptionSet optionSet = coapRequest.getOptions();
			// The option number is read from a fixed key, so that key must hold an integer
			// whenever a pre-shared key is configured.
			int optNumberKonyAuth = Integer
			        .parseInt(HTTP_TRANSLATION_PROPERTIES.getProperty("coap.message.header.konyauth"));
			String konyAuthOptValue = ProxyUtil.getStringOptionValue(optionSet, optNumberKonyAuth);

			// Both sides are trimmed, so an option value of " abc " matches a configured "abc"; a
			// missing or blank option gets UNAUTHORIZED (4.01).
			if (StringUtils.isBlank(konyAuthOptValue) || !konyAuthOptValue.trim().equals(preSharedKey)) {
				LOGGER.E().errorLog(Logger.T, "Authentication failed");
				return new Response(CoAP.ResponseCode.UNAUTHORIZED);
			}
		}

		// Translate HTTP Resource Identifier specified in coap Proxy-URI option (decode and append query parameters) 
		URI httpUri;
		try {
			// Decoding turns escapes such as %20 into spaces; a bad escape throws
			// IllegalArgumentException, which is answered as a malformed field.
			String decodedProxyUriStr = URLDecoder.decode(coapRequest.getOptions().getProxyUri(), "UTF-8");
			if (httpEndpointDTO.getInputParams() != null && httpEndpointDTO.getInputParams().size() > 0) {
				decodedProxyUriStr = ProxyUtil.appendStaticQueryParams(decodedProxyUriStr,
				        httpEndpointDTO.getInputParams());
				// Writing the extended URI back into the request lets the subclass translation see
				// the appended parameters too.
				coapRequest.getOptions().setProxyUri(decodedProxyUriStr);
			}
			httpUri = new URI(decodedProxyUriStr);

		} catch (UnsupportedEncodingException | IllegalArgumentException e) {
			LOGGER.E().errorLog(Logger.T, "Proxy-uri option malformed: " + e.getMessage());
			return new Response(CoapTranslator.STATUS_FIELD_MALFORMED);
		} catch (URISyntaxException e) {
			LOGGER.E().errorLog(Logger.T, "Proxy-uri option malformed: " + e.getMessage());
			return new Response(CoapTranslator.STATUS_FIELD_MALFORMED);
		}

		try {
			// Translate CoAP Request into an HTTP Request 
			HttpRequest httpRequest = this.convertCoapReqToHttpReq(coapRequest, httpEndpointDTO);

			LOGGER.I().infoLog(Logger.T, "Acknowledge message sent");

			// Execute the HTTP request and retrieve the CoAP response
			return executeHttpRequest(httpUri, httpRequest, httpEndpointDTO, coapRequest);

		} catch (UnsupportedEncodingException e) {
			// UnsupportedEncodingException is an IOException, so its branch must come before the
			// IOException branch; JsonProcessingException, also an IOException, falls to that
			// later branch and yields INTERNAL_SERVER_ERROR.
			LOGGER.E().errorLog(Logger.T, "Problems during the http/coap translation: " + e.getMessage());
			return new Response(CoapTranslator.STATUS_TRANSLATION_ERROR);
		} catch (TranslationException e) {
			LOGGER.E().errorLog(Logger.T, "Problems during the http/coap translation: " + e.getMessage());
			return new Response(CoapTranslator.STATUS_TRANSLATION_ERROR);
		} catch (IOException e) {
			LOGGER.E().errorLog(Logger.T, "Failed to get the http response: " + e.getMessage());
			return new Response(CoAP.ResponseCode.INTERNAL_SERVER_ERROR);
		} catch (NoSuchMethodException e) {
			LOGGER.E().errorLog(Logger.T, "Failed to create the http request: " + e.getMessage());
			return new Response(CoAP.ResponseCode.INTERNAL_SERVER_ERROR);
		} catch (ScriptException e) {
			LOGGER.E().errorLog(Logger.T, "Failed to create the http request: " + e.getMessage());
			return new Response(CoAP.ResponseCode.INTERNAL_SERVER_ERROR);
		} catch (InvalidPayloadException e) {
			LOGGER.E().errorLog(Logger.T, "Invalid request payload: " + e.getMessage());
			return new Response(CoAP.ResponseCode.BAD_REQUEST);
		}
	}

	/**
	 * Implementations build the HTTP request from the CoAP request and endpoint settings; whatever
	 * they throw is mapped to a CoAP response code by forwardRequest.
	 */
	public abstract HttpRequest convertCoapReqToHttpReq(Request coapRequest, HttpEndpointDTO httpEndpointDTO)
	        throws TranslationException, JsonProcessingException, IOException, NoSuchMethodException, ScriptException,
	        InvalidPayloadException;

	/**
	 * Implementations send the request and return the CoAP response to reply with; an IOException
	 * here becomes INTERNAL_SERVER_ERROR in forwardRequest.
	 */
	public abstract Response executeHttpRequest(URI httpURI, HttpRequest httpRequest, HttpEndpointDTO httpEndpointDTO,
	        Request coapRequest) throws ClientProtocolException, IOException;

}
