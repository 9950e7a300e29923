/*
 * Maps the JAXB name/value types into KeyValuePair lists for ProxyUtil, carrying the query flag on
 * input params so ProxyUtil can route each one to the body or the query string. Both mappers
 * return null, not an empty collection, for null or empty input, so callers must check. isPortFree
 * probes whether a UDP port can be bound.
 */
package com.wellato.coap.util;

import com.wellato.coap.dto.KeyValuePair;
import com.wellato.coap.jaxb.NameValuePair;
import com.wellato.coap.jaxb.NameValuePairInputParam;

import java.io.IOException;
import java.net.DatagramSocket;
import java.util.Collection;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Transformer;

public class ServerUtil {
	public static Collection<KeyValuePair> transformHeaderParams(Collection<NameValuePair> nvps){
		if(nvps!= null && nvps.size()>0)
		{
			//Transforms the Collection<NameValuePair> into Collection<KeyValuePair>
			Collection<KeyValuePair> nvpCollect = (Collection<KeyValuePair>) CollectionUtils.collect(nvps, new Transformer() {
				public KeyValuePair transform(Object input) {
					return new KeyValuePair(((NameValuePair)input).getName(),((NameValuePair)input).getValue());
				}
			});

			return nvpCollect;
		}
		else
		{
			return null;
		}
	}

	/**
	 * The third constructor argument is the query flag that ProxyUtil checks to decide between
	 * body and query string.
	 */
	public static Collection<KeyValuePair> transformInputParams(Collection<NameValuePairInputParam> nvps){
		if(nvps!= null && nvps.size()>0)
		{
			//Transforms the Collection<NameValuePairInputParam> into Collection<KeyValuePair>
			Collection<KeyValuePair> nvpCollect = (Collection<KeyValuePair>) CollectionUtils.collect(nvps, new Transformer() {
				public KeyValuePair transform(Object input) {
					return new KeyValuePair(((NameValuePairInputParam)input).getName(),((NameValuePairInputParam)input).getValue(),((NameValuePairInputParam)input).getQueryparam());
				}
			});

			return nvpCollect;
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * Binds a UDP socket on the port and closes it at once; true only if the bind succeeded. The
	 * port is released before returning, so another process may take it before the caller binds.
	 */
	public static boolean isPortFree(int port) {
		boolean portFree = false;
		DatagramSocket socket = null;
		try {
		  socket = new DatagramSocket(port);
		  portFree = true;
		} catch (IOException e) {
		  portFree = false;
	} 
	finally {
	  if (socket != null) {
	    socket.close();
	 }
	}
		return portFree;
	}
}
