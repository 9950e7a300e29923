/*
 * Checked exception with no fields of its own; each constructor hands the optional message and
 * cause unchanged to Exception's matching constructor.
 */
package com.wellato.coap.exception;

public class ResourceInitializationException extends Exception {

	private static final long serialVersionUID = -3885310063773705761L;

	public ResourceInitializationException() {

	}

	public ResourceInitializationException(String message) {
		super(message);
	}

	public ResourceInitializationException(Throwable cause) {
		super(cause);
	}

	public ResourceInitializationException(String message, Throwable cause) {
		super(message, cause);
	}

}
