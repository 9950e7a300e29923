/*
 * Rewrites incoming CoAP requests aimed at a configured set of resource names into proxy requests
 * by setting the Proxy-Uri option to an HTTP URL. Only receiveRequest acts; the other callbacks do
 * nothing. The target host is either a fixed configured host or the host taken from the incoming
 * request URI.
 */
package com.wellato.coap.server;

import com.wellato.mobilefabric.temenos.Logger;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.californium.core.coap.EmptyMessage;
import org.eclipse.californium.core.coap.OptionSet;
import org.eclipse.californium.core.coap.Request;
import org.eclipse.californium.core.coap.Response;
import org.eclipse.californium.core.network.interceptors.MessageInterceptor;

/**
 * A message interceptor helper class that performs the URI translation from CoAP to HTTP. Based on inputs, it either reuses
 * the host of the incoming CoAP request or routes to the configured HTTP host.
 * 
 */
public class UriModificationInterceptor implements MessageInterceptor {

	private final static Logger LOGGER = Logger.getLogger(UriModificationInterceptor.class);

	private final String httpHost;
	private final Integer httpPort;
	private final String httpScheme;
	/**
	 * First path segments this interceptor handles; requests with any other first segment pass
	 * untouched.
	 */
	private final List<String> interceptURIs;

	/**
	 * When true, the HTTP host comes from the incoming request rather than httpHost; both
	 * constructors overwrite this default.
	 */
	private boolean useSameDNS = true;

	public UriModificationInterceptor(String httpHost, Integer httpPort, String httpScheme, List<String> interceptURIs, boolean useSameDNS) {
		this.httpHost = httpHost;
		this.httpPort = httpPort;
		this.httpScheme = httpScheme;
		this.interceptURIs = interceptURIs;
		this.useSameDNS = useSameDNS;
	}

	public UriModificationInterceptor(Integer httpPort, String httpScheme, List<String> interceptURIs, boolean useSameDNS) {
		this.httpHost = null;
		this.httpPort = httpPort;
		this.httpScheme = httpScheme;
		this.interceptURIs = interceptURIs;
		this.useSameDNS = useSameDNS;
	}

	@Override
	public void sendRequest(Request request) {
	}

	@Override
	public void sendResponse(Response response) {
	}

	@Override
	public void sendEmptyMessage(EmptyMessage message) {
	}

	@Override
	public void receiveRequest(Request request) {
		if (LOGGER.D().isDebugEnabled()) {
			LOGGER.D().debugLog(Logger.T, "Received a request: " + request.toString());
		}

		try {
			if (request.getOptions() != null && request.getOptions().getUriPath() != null) {
				OptionSet coapOptions = request.getOptions();

				StringBuilder proxyUri = new StringBuilder();

				// Only the first Uri-Path segment is compared, so the path accounts/list matches
				// the name "accounts".
				if (this.interceptURIs != null && coapOptions.getUriPath().size() > 0 && this.interceptURIs.contains(coapOptions.getUriPath().get(0))) {
					if (useSameDNS) {
						String coapProxyURI = request.getURI();

						String uriStripText = System.getProperty("COAP_DOMAIN_URI_STRIP_TEXT");
						// Every occurrence of the strip text plus a dot is removed from the whole
						// URI, so with text "coap" a host "coap.x.y" becomes "x.y".
						if (StringUtils.isNotBlank(uriStripText) && coapProxyURI.contains(uriStripText + ".")) {
							coapProxyURI = coapProxyURI.replace(uriStripText + ".", "");
						}
						proxyUri.append(this.httpScheme + "://" + new URI(coapProxyURI).getHost());
					} else {
						proxyUri.append(this.httpScheme + "://" + this.httpHost);
					}

					// A null or non-positive port produces no ":port" part.
					if (this.httpPort != null && this.httpPort > 0) {
						proxyUri.append(":" + this.httpPort);
					}
					proxyUri.append("/" + coapOptions.getUriPathString());

					String queryString = coapOptions.getUriQueryString();
					LOGGER.D().debugLog(Logger.T, "Received request on http proxy end point, setting the proxy-uri to " + proxyUri);
					coapOptions.setProxyUri(proxyUri + (StringUtils.isNotBlank(queryString) ? "?" + queryString : ""));
					coapOptions.setUriPath(coapOptions.getUriPath().get(0));
				}
			}
		} catch (URISyntaxException e) {
			// A malformed request URI is only logged, and the request continues unmodified.
			LOGGER.E().errorLog(Logger.T, "Unable to construct the HTTP URI from COAP URI", e);
		}
	}

	@Override
	public void receiveResponse(Response response) {
	}

	@Override
	public void receiveEmptyMessage(EmptyMessage message) {
	}

}
