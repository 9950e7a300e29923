package com.wellato.coap.dto;

import java.io.Serializable;
import java.util.Collection;

/**
 * The Class HttpEndpointDTO.
 */
public class HttpEndpointDTO implements Serializable {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 5518543650871673878L;

	/** The endpoint. */
	private String endpoint;

	/** The auth user name. */
	private String authUserName;

	/** The auth secret. */
	private String authSecret;

	/** The header params. */
	Collection<KeyValuePair> headerParams;

	/** The input params. */
	Collection<KeyValuePair> inputParams;

	/** The output params. */
	Collection<String> outputParams;

	/** The use same DNS. */
	private boolean useSameDNS = true;

	/**
	 * Sets the endpoint and Basic credentials only. The header, input and output collections stay
	 * null, and useSameDNS keeps its default of true.
	 */
	public HttpEndpointDTO(String endpoint, String authUserName,
			String authSecret) {
		this.endpoint = endpoint;
		this.authUserName = authUserName;
		this.authSecret = authSecret;
	}

	/**
	 * Only the endpoint is set. The credentials and all three collections stay null, so callers
	 * must null-check them before use.
	 */
	public HttpEndpointDTO(String endpoint) {
		this.endpoint = endpoint;
	}

	public HttpEndpointDTO(String endpoint, String authUserName,
			String authSecret, Collection<KeyValuePair> headerParams,
			Collection<KeyValuePair> inputParams, Collection<String> outputParams) {
		super();
		this.endpoint = endpoint;
		this.authUserName = authUserName;
		this.authSecret = authSecret;
		// The collections are stored as given, not copied, so later changes the caller makes to
		// them show through here.
		this.headerParams = headerParams;
		this.inputParams = inputParams;
		this.outputParams = outputParams;

	}

	/**
	 * @return the endpoint
	 */
	public String getEndpoint() {
		return endpoint;
	}

	/**
	 * @param endpoint
	 *            the endpoint to set
	 */
	public void setEndpoint(String endpoint) {
		this.endpoint = endpoint;
	}

	/**
	 * @return the authUserName
	 */
	public String getAuthUserName() {
		return authUserName;
	}

	/**
	 * @param authUserName
	 *            the authUserName to set
	 */
	public void setAuthUserName(String authUserName) {
		this.authUserName = authUserName;
	}

	/**
	 * @return the authSecret
	 */
	public String getAuthSecret() {
		return authSecret;
	}

	/**
	 * @param authSecret
	 *            the authSecret to set
	 */
	public void setAuthSecret(String authSecret) {
		this.authSecret = authSecret;
	}

	/**
	 * @return the headerParams
	 */
	public Collection<KeyValuePair> getHeaderParams() {
		return headerParams;
	}

	/**
	 * @param headerParams
	 *            the headerParams to set
	 */
	public void setHeaderParams(Collection<KeyValuePair> headerParams) {
		this.headerParams = headerParams;
	}

	/**
	 * @return the inputParams
	 */
	public Collection<KeyValuePair> getInputParams() {
		return inputParams;
	}

	/**
	 * @param inputParams
	 *            the inputParams to set
	 */
	public void setInputParams(Collection<KeyValuePair> inputParams) {
		this.inputParams = inputParams;
	}

	/**
	 * @return the outputParams
	 */
	public Collection<String> getOutputParams() {
		return outputParams;
	}

	/**
	 * @param outputParams
	 *            the outputParams to set
	 */
	public void setOutputParams(Collection<String> outputParams) {
		this.outputParams = outputParams;
	}

	/**
	 * Defaults to true in this class. By contrast, CoapResources.Resource.Proxy.getUseSameDNS
	 * returns "N" when its XML attribute is absent.
	 */
	public boolean isUseSameDNS() {
		return useSameDNS;
	}

	public void setUseSameDNS(boolean useSameDNS) {
		this.useSameDNS = useSameDNS;
	}

}
