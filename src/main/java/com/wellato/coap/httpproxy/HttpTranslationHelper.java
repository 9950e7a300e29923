/*
 * Builds the HTTP request for a proxied CoAP request: Californium translates it, then the
 * configured proxy header, Basic credentials and per-endpoint headers are added in that order.
 */
package com.wellato.coap.httpproxy;

import com.wellato.coap.dto.HttpEndpointDTO;
import com.wellato.coap.dto.KeyValuePair;
import com.wellato.coap.util.Configuration;

import java.io.UnsupportedEncodingException;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.StringUtils;
import org.apache.http.HttpRequest;
import org.apache.http.message.BasicHeader;
import org.eclipse.californium.core.coap.Request;
import org.eclipse.californium.proxy.HttpTranslator;
import org.eclipse.californium.proxy.TranslationException;

public class HttpTranslationHelper {
	public static HttpRequest getHttpRequest(Request coapRequest, HttpEndpointDTO httpEndpointDTO, Configuration config)
			throws UnsupportedEncodingException, TranslationException {
		// Mutates the caller's request: its URI-Path options are removed before translation.
		coapRequest.getOptions().clearUriPath();
		HttpRequest httpRequest = HttpTranslator.getHttpRequest(coapRequest);
		if (StringUtils.isNotBlank(config.getProperty("coap.proxy.header.name"))
				&& StringUtils.isNotBlank(config.getProperty("coap.proxy.header.value"))) {
			httpRequest.setHeader(config.getProperty("coap.proxy.header.name"),
					config.getProperty("coap.proxy.header.value"));
		}
		// Both user name and secret must be non-blank; for user u and secret p the header is Basic
		// dTpw, the Base64 of the UTF-8 bytes of u:p.
		if (StringUtils.isNotBlank(httpEndpointDTO.getAuthUserName()) && StringUtils.isNotBlank(httpEndpointDTO.getAuthSecret())) {
			String auth = httpEndpointDTO.getAuthUserName() + ":" + httpEndpointDTO.getAuthSecret();
			String encoding = Base64.encodeBase64String(auth.getBytes("UTF-8"));
			httpRequest.addHeader(new BasicHeader("Authorization", "Basic " + encoding));
		}

		// Applied last with setHeader, so an endpoint header replaces a same-named proxy or
		// Authorization header set above.
		if (httpEndpointDTO.getHeaderParams() != null && httpEndpointDTO.getHeaderParams().size() > 0) {
			for (KeyValuePair kvp : httpEndpointDTO.getHeaderParams()) {
				httpRequest.setHeader(kvp.getKey(), kvp.getValue());
			}
		}
		return httpRequest;
	}
}
