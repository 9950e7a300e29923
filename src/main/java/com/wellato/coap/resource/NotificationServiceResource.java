package com.wellato.coap.resource;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.wellato.coap.dto.HttpEndpointDTO;
import com.wellato.coap.httpproxy.HttpToCoapResponseMapper;
import com.wellato.coap.httpproxy.HttpTranslationHelper;

import java.io.IOException;
import java.net.URI;
import java.util.List;
import java.util.Properties;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicHeader;
import org.eclipse.californium.core.coap.Option;
import org.eclipse.californium.core.coap.Request;
import org.eclipse.californium.core.coap.Response;
import org.eclipse.californium.proxy.MappingProperties;
import org.eclipse.californium.proxy.TranslationException;

/**
 * 
 * Provides a Proxy resource implementation for Notification Service 
 *
 */
public class NotificationServiceResource extends HttpProxyResource {

	private static final int COAP_OPT_NBR_VENDOR_SPECIFIC_START = 2048;

	public static final Properties HTTP_TRANSLATION_PROPERTIES = new MappingProperties("Proxy.properties");

	private static final String KEY_COAP_OPTION = "coap.message.option.";

	HttpEndpointDTO httpEndpointDTO;

	/**
	 * The Constructor with the given name for the resource
	 * 
	 * @param resourceName
	 *            name of the resource
	 * @param httpEndpointDTO
	 *            endpoint configuration of the resource
	 */
	public NotificationServiceResource(String resourceName, HttpEndpointDTO httpEndpointDTO) {
		super(resourceName, httpEndpointDTO);
	}

	@Override
	public HttpRequest convertCoapReqToHttpReq(Request coapRequest, HttpEndpointDTO httpEndpointDTO)
			throws TranslationException, JsonProcessingException, IOException {

		// Convert the CoAP request into HttpRequest with the CoAP header options as HTTP headers.
		HttpRequest httpRequest = HttpTranslationHelper.getHttpRequest(coapRequest, httpEndpointDTO, configuration);
		
		List<Option> coapOptions = coapRequest.getOptions().asSortedList();
		if (coapOptions != null) {
			for (Option option : coapOptions) {
				int optionNumber = option.getNumber();
				if (optionNumber >= COAP_OPT_NBR_VENDOR_SPECIFIC_START) {
					// get HTTP header name mapped to the option
					String headerName = HTTP_TRANSLATION_PROPERTIES.getProperty(KEY_COAP_OPTION + optionNumber);
					if (headerName != null && !headerName.isEmpty()) {
						String headerValue = option.getStringValue();
						Header header = new BasicHeader(headerName, headerValue);
						httpRequest.addHeader(header);
					}
				}
			}
		}
		return httpRequest;
	}

	@Override
	public Response executeHttpRequest(URI httpURI, HttpRequest httpRequest, HttpEndpointDTO httpEndpointDTO,
			Request coapRequest) throws ClientProtocolException, IOException {

		// create HttpHost with the given httpuri
		HttpHost httpHost = new HttpHost(httpURI.getHost(), httpURI.getPort(), httpURI.getScheme());

		return HTTP_CLIENT.execute(httpHost, httpRequest,
				new HttpToCoapResponseMapper(coapRequest, httpEndpointDTO.getOutputParams()), null);
	}

}
