package com.wellato.coap.exception;

/**
 * Checked exception for a request payload that fails validation; the proxy resources answer it with
 * 4.00 Bad Request.
 */
public class InvalidPayloadException extends Exception {

	private static final long serialVersionUID = 2263478853372118946L;

	public InvalidPayloadException(String message) {
		super(message);
	}

}
