/*
 * Checked exception type that adds no state of its own; its four constructors pass message and
 * cause straight to Exception.
 */
package com.wellato.coap.exception;

public class HttpProxyResourceException extends Exception {

	private static final long serialVersionUID = 7825196937215582592L;

	public HttpProxyResourceException() {

	}

	public HttpProxyResourceException(String message) {
		super(message);
	}

	public HttpProxyResourceException(Throwable cause) {
		super(cause);
	}

	public HttpProxyResourceException(String message, Throwable cause) {
		super(message, cause);
	}

}
