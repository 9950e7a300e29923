/*
 * Turns an HTTP response into a CoAP response for the CoAP request given at construction, acting
 * as an HttpClient response handler. Californium builds the response, a form-urlencoded body
 * becomes JSON, and the payload is then cut down to the configured output parameters. Translation
 * errors become CoAP error responses instead of exceptions, and the HTTP response is closed in the
 * finally block.
 */
package com.wellato.coap.httpproxy;

import com.wellato.coap.util.ProxyUtil;
import com.wellato.mobilefabric.temenos.Logger;

import java.io.IOException;
import java.util.Collection;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.entity.ContentType;
import org.eclipse.californium.core.coap.MediaTypeRegistry;
import org.eclipse.californium.core.coap.Request;
import org.eclipse.californium.core.coap.Response;
import org.eclipse.californium.proxy.CoapTranslator;
import org.eclipse.californium.proxy.HttpTranslator;
import org.eclipse.californium.proxy.InvalidFieldException;
import org.eclipse.californium.proxy.TranslationException;

/**
 * The Class HttpToCoapResponseMapper.
 */
public class HttpToCoapResponseMapper implements ResponseHandler<Response> {

	/** The coap request. */
	private Request coapRequest = null;

	/**
	 * Names of the fields to keep in the payload; null or empty means the payload passes through
	 * unfiltered.
	 */
	private Collection<String> outputParams = null;

	/** The Constant LOGGER. */
	private static final Logger LOGGER = Logger.getLogger(HttpToCoapResponseMapper.class);

	/**
	 * Instantiates a new http to coap response mapper.
	 *
	 * @param coapRequest
	 *            the coap request
	 * @param outputParams
	 *            the output params to keep in the response payload
	 */
	public HttpToCoapResponseMapper(Request coapRequest, Collection<String> outputParams) {
		this.coapRequest = coapRequest;
		this.outputParams = outputParams;
	}

	@Override
	public Response handleResponse(HttpResponse httpResponse) throws ClientProtocolException, IOException {
		// Taken before translation, so the response records when handling began rather than when
		// it ended.
		long timestamp = System.nanoTime();
		LOGGER.D().debugLog(Logger.T,"Incoming http response: " + httpResponse.getStatusLine());

		try {
			Response coapResponse = HttpTranslator.getCoapResponse(httpResponse, coapRequest);
			// The entity's content type is tried first; if that is null, the raw content-type
			// header is parsed instead.
			ContentType contentType = ContentType.get(httpResponse.getEntity());
			if (contentType == null) {
				Header contentTypeHeader = httpResponse.getFirstHeader("content-type");
				if (contentTypeHeader != null) {
					String contentTypeString = contentTypeHeader.getValue();
					contentType = ContentType.parse(contentTypeString);
				}
			}
			// Only an application/x-www-form-urlencoded body is rewritten, and the content format
			// is switched to JSON to match the new payload.
			if (contentType != null
					&& ContentType.APPLICATION_FORM_URLENCODED.getMimeType().equals(contentType.getMimeType())) {
				coapResponse.setPayload(ProxyUtil.convertUrlEncodedToJson(coapResponse.getPayloadString()));
				coapResponse.getOptions().setContentFormat(MediaTypeRegistry.APPLICATION_JSON);
			}

			// Runs after the JSON conversion, so a form-encoded body is filtered in its JSON form;
			// blank payloads are skipped.
			if (StringUtils.isNotBlank(coapResponse.getPayloadString()) && (outputParams != null && outputParams.size() > 0)) {
				coapResponse.setPayload(ProxyUtil.filterOutputParams(coapResponse.getPayloadString(), outputParams));
			}

			// Set only on the success path; the error responses below carry no timestamp.
			coapResponse.setTimestamp(timestamp);
			return coapResponse;
		} catch (InvalidFieldException e) {
			LOGGER.E().errorLog(Logger.T,"Problems during the http/coap translation: " + e.getMessage());
			// Returns a CoAP status response instead of throwing, so the CoAP side still gets a
			// reply.
			return new Response(CoapTranslator.STATUS_FIELD_MALFORMED);
		} catch (TranslationException e) {
			LOGGER.E().errorLog(Logger.T,"Problems during the http/coap translation: " + e.getMessage());
			return new Response(CoapTranslator.STATUS_TRANSLATION_ERROR);
		} finally {
			((CloseableHttpResponse) httpResponse).close();
		}

	}
}
