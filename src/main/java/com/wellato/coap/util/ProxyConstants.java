/*
 * Short key names for reporting fields; ProxyUtil.validateReportingPayload requires seven of them
 * (aid, aver, aname, did, os, dm, svcid) in the konyreportingparams object.
 */
package com.wellato.coap.util;

public class ProxyConstants {
	//Reporting Header constants
	public static final String REPORTING_KAID = "kaid";
	public static final String REPORTING_APP_ID = "aid";
	public static final String REPORTING_APP_NAME = "aname";
	public static final String REPORTING_APP_VERSION = "aver";
	public static final String REPORTING_SESSION_ID = "sid";
	public static final String REPORTING_CHANNEL = "chnl";
	public static final String REPORTING_APP_TYPE = "atype";
	public static final String REPORTING_PLATFORM = "plat";
	public static final String REPORTING_DEVICE_ID = "did";
	public static final String REPORTING_DEVICE_MODEL = "dm";
	public static final String REPORTING_OS = "os";
	public static final String REPORTING_SVC_ID = "svcid";
}
