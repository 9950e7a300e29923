/*
 * Converts proxy payloads between flat JSON objects and form-urlencoded text, merges static
 * KeyValuePair parameters into either the body or the query string, and trims JSON responses to
 * allowed fields. For integration-service bodies, a nested konyreportingparams object is
 * validated, filled from "reporting."-prefixed entries of the shared Configuration table, stamped
 * with a generated rsid and then encoded as JSON text. All methods are static; the only shared
 * state is the Configuration table.
 */
package com.wellato.coap.util;

import com.fasterxml.jackson.core.JsonLocation;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.wellato.coap.dto.KeyValuePair;
import com.wellato.coap.exception.InvalidPayloadException;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.script.Invocable;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.eclipse.californium.core.coap.Option;
import org.eclipse.californium.core.coap.OptionSet;

public class ProxyUtil {
	/**
	 * Taken once at class load; its Properties object is the same table every caller of
	 * Configuration sees.
	 */
	private static final Configuration config = Configuration.getInstance();
	/**
	 * Each top-level field must hold a string, e.g. {"a":"x y","b":"1"} becomes "a=x+y&b=1"; any
	 * number, boolean, null or nested value raises JsonParseException, and an empty object gives
	 * "".
	 */
	public static String convertJsonToUrlEncoded(String payload) throws JsonProcessingException, IOException
	{
		ObjectMapper objectMapper = new ObjectMapper();
		JsonNode jsonRootNode = objectMapper.readTree(payload);
		StringBuilder tempPayload = new StringBuilder();
		Iterator<Map.Entry<String,JsonNode>> jsonFieldsIter = jsonRootNode.fields();
		while(jsonFieldsIter.hasNext())
		{
			Map.Entry<String,JsonNode> field = jsonFieldsIter.next();
			if(!field.getValue().isTextual())
			{
				throw new JsonParseException(null,"Unable to parse the JSON payload",JsonLocation.NA);
			}
			tempPayload.append(formEncode(field.getKey())+"="+formEncode(field.getValue().asText())+"&");
		}
		// Strips the trailing "&" left by the loop; the length check keeps an empty result from
		// failing.
		if(tempPayload.length()>=1)
			tempPayload.deleteCharAt(tempPayload.length()-1);
		return tempPayload.toString();
	}
	
	/**
	 * Same as convertJsonToUrlEncoded, except that a non-string konyreportingparams field is
	 * accepted and sent as one encoded JSON text value.
	 */
	public static String convertJsonToUrlEncodedForIntgService(String payload) throws JsonProcessingException,
					IOException, NoSuchMethodException, ScriptException, InvalidPayloadException
	{
		ObjectMapper objectMapper = new ObjectMapper();
		JsonNode jsonRootNode = objectMapper.readTree(payload);
		StringBuilder tempPayload = new StringBuilder();
		Iterator<Map.Entry<String,JsonNode>> jsonFieldsIter = jsonRootNode.fields();
		while(jsonFieldsIter.hasNext())
		{
			Map.Entry<String,JsonNode> field = jsonFieldsIter.next();
			// Only textual values and the konyreportingparams object are accepted
			if(field.getValue().isTextual()){
				tempPayload.append(formEncode(field.getKey())+"="+formEncode(field.getValue().asText())+"&");
			}else if(field.getKey().equals("konyreportingparams")){
				// Validation runs before defaults are filled in, so a required key counts only if
				// the client sent it; it also ensures the node is an object before
				// modifyReportingPayloadForIntgService casts it.
				validateReportingPayload(field.getValue());
				modifyReportingPayloadForIntgService(field.getValue());
				// The node was changed in place by the previous call, so toString here includes
				// the config defaults and rsid; the string that call returned is not used.
				tempPayload.append(formEncode(field.getKey())+"="+formEncode(field.getValue().toString())+"&");
			}else{
				throw new JsonParseException(null,"Unable to parse the JSON payload",JsonLocation.NA);
			}
		}
		if(tempPayload.length()>=1)
			tempPayload.deleteCharAt(tempPayload.length()-1);
		return tempPayload.toString();
	}
	
	/**
	 * Form encoding in UTF-8: spaces become "+" and reserved characters are escaped, so "a&b=c"
	 * becomes "a%26b%3Dc"; the checked encoding exception is an IOException, hence the throws
	 * clause.
	 */
	private static String formEncode(String value) throws IOException
	{
		return URLEncoder.encode(value, "UTF-8");
	}
	
	/**
	 * Collects every missing key before throwing, so the message lists them all, e.g. "[aver,
	 * svcid]"; has checks only that a key exists, so any value passes.
	 */
	public static void validateReportingPayload(JsonNode reportingNode) throws InvalidPayloadException
	{
		//List of mandatory reporting params for Integration service
		List<String> missingParams = new ArrayList<String>();
		if(!reportingNode.isObject())
			throw new InvalidPayloadException("Invalid payload provided for konyreportingparams");
		
		ObjectNode reportingObj = (ObjectNode)reportingNode;
		if(!reportingObj.has(ProxyConstants.REPORTING_APP_ID))
			missingParams.add(ProxyConstants.REPORTING_APP_ID);
		if(!reportingObj.has(ProxyConstants.REPORTING_APP_VERSION))
			missingParams.add(ProxyConstants.REPORTING_APP_VERSION);
		if(!reportingObj.has(ProxyConstants.REPORTING_APP_NAME))
			missingParams.add(ProxyConstants.REPORTING_APP_NAME);
		if(!reportingObj.has(ProxyConstants.REPORTING_DEVICE_ID))
			missingParams.add(ProxyConstants.REPORTING_DEVICE_ID);
		if(!reportingObj.has(ProxyConstants.REPORTING_OS))
			missingParams.add(ProxyConstants.REPORTING_OS);
		if(!reportingObj.has(ProxyConstants.REPORTING_DEVICE_MODEL))
			missingParams.add(ProxyConstants.REPORTING_DEVICE_MODEL);
		if(!reportingObj.has(ProxyConstants.REPORTING_SVC_ID))
			missingParams.add(ProxyConstants.REPORTING_SVC_ID);
		
		if(missingParams.size()>0){
			throw new InvalidPayloadException("The fields "+missingParams+" found to be missing for konyreportingparams");
		}
	}
	
	/**
	 * Mutates the given node, which must be an ObjectNode. For a property "reporting.chnl=mobile",
	 * chnl is set to "mobile" only when the payload lacks it, so client values win. rsid is
	 * written last and unconditionally, replacing both a client rsid and any "reporting.rsid"
	 * default.
	 */
	public static String modifyReportingPayloadForIntgService(JsonNode reportingNode) throws NoSuchMethodException, ScriptException{
		Properties props = config.getAllProperties();
		// Fills in "reporting." prefixed properties that the payload does not already carry
		ObjectNode reportingObject = (ObjectNode)reportingNode;
		String reportingKey= null;
		if(!props.isEmpty())
		{
			for(Map.Entry<Object, Object> entry:props.entrySet())
			{
				if(entry.getKey() == null || !entry.getKey().toString().startsWith(Configuration.reportingPropPrefix)){
					continue;
				}
				reportingKey = entry.getKey().toString().substring(Configuration.reportingPropPrefix.length());
				if(!reportingObject.has(reportingKey))
					reportingObject.put(reportingKey, entry.getValue().toString());
			}
		}
		reportingObject.put("rsid", generateSessionId());
		return reportingObject.toString();
	}
	
	/**
	 * "a=1&b=x%20y&c" becomes {"a":"1","b":"x y"}: values are decoded and always stored as
	 * strings, a repeated name keeps its last value, and blank or null input returns null.
	 */
	public static String convertUrlEncodedToJson(String urlEncodedPayload) throws JsonProcessingException, IOException
	{
		ObjectMapper mapper = new ObjectMapper();
		if(StringUtils.isNotBlank(urlEncodedPayload))
		{
			JsonNodeFactory factory = JsonNodeFactory.instance;
			ObjectNode root = factory.objectNode();
			List<NameValuePair> params = URLEncodedUtils.parse(urlEncodedPayload, StandardCharsets.UTF_8, '&');
			for (NameValuePair param : params) {
				// Decoded; a name without "=" has no value and is left out
				if(param.getValue() != null)
				{
					root.put(param.getName(), param.getValue());
				}
			}
			return mapper.writeValueAsString(root);
		}
		return null;
	}
	
	/**
	 * Appends parameters not flagged as query params as raw, unencoded key=value pairs; "a=1" with
	 * {k=v, q=2 (query)} gives "a=1&k=v". A null or empty collection returns the payload
	 * unchanged, while a blank payload yields only the appended pairs, possibly "".
	 */
	public static String appendStaticInputParams(String originalPayload,Collection<KeyValuePair> inputParams)
	{
		if(inputParams != null && inputParams.size()>0)
		{
			StringBuilder sb = null;
			if(StringUtils.isNotBlank(originalPayload))
			{
				sb = new StringBuilder(originalPayload);
				sb.append("&");
			}
			
			if(sb == null)
				sb = new StringBuilder();
			
			for (KeyValuePair inputParam : inputParams) {
				if(inputParam.getQueryParam() != null && inputParam.getQueryParam())
					continue;
				sb.append(inputParam.getKey()+"="+inputParam.getValue());
				sb.append("&");
			}
			// Removes either the "&" after the last appended pair or the separator added after the
			// payload when every parameter was a query param.
			if(sb.length()>=1)
				sb.deleteCharAt(sb.length()-1);
			
			return sb.toString();
		}
		return originalPayload;
	}
	
	/**
	 * Joins only the parameters flagged as query params, unencoded; gives "" when none are flagged
	 * and null when the collection is null or empty.
	 */
	public static String createQueryString(Collection<KeyValuePair> inputParams)
	{
		if(inputParams != null && inputParams.size()>0)
		{
			StringBuilder sb = new StringBuilder();
			
			for (KeyValuePair inputParam : inputParams) {
				if(inputParam.getQueryParam() != null && inputParam.getQueryParam()){
					sb.append(inputParam.getKey()+"="+inputParam.getValue());
					sb.append("&");
				}
			}
			if(sb.length()>=1)
				sb.deleteCharAt(sb.length()-1);
			
			return sb.toString();
		}
		return null;
	}
	
	/**
	 * "/p" with k=v (query) becomes "/p?k=v" and "/p?x=1" becomes "/p?x=1&k=v"; the separator
	 * depends on whether non-empty text follows the first "?", since split drops empty tokens.
	 */
	public static String appendStaticQueryParams(String uri, Collection<KeyValuePair> inputParams){
		String originalQueryString = null;
		String [] uriParts = StringUtils.split(uri,"?");
		if(uriParts.length > 1)
		{
			originalQueryString =  uriParts[1];
		}
		String staticQueryString = createQueryString(inputParams);
		String modifiedURI = uri;
		if(StringUtils.isNotBlank(staticQueryString))
		{
			if(StringUtils.isNotBlank(originalQueryString))
				modifiedURI = modifiedURI+"&"+staticQueryString;
			else
				modifiedURI = modifiedURI+"?"+staticQueryString;
		}
		return modifiedURI;
	}
	
	/**
	 * Keeps only top-level fields named in outputParams, removing the rest through the iterator
	 * while walking; {"a":1,"b":2} with ["a"] gives {"a":1}. Nested content is untouched, and a
	 * null or empty list returns the original text without parsing it.
	 */
	public static String filterOutputParams(String originalResponse,Collection<String> outputParams) throws JsonProcessingException, IOException
	{
		if(outputParams == null || outputParams.size() == 0)
			return originalResponse;
		
		ObjectMapper objectMapper = new ObjectMapper();
		JsonNode jsonRootNode = objectMapper.readTree(originalResponse);
		
		//Modifing the Nodes contents within the iterator
		Iterator<Map.Entry<String,JsonNode>> jsonFieldsIter = jsonRootNode.fields();
		while(jsonFieldsIter.hasNext())
		{
			Map.Entry<String,JsonNode> field = jsonFieldsIter.next();
			if(!outputParams.contains(field.getKey()))
			{
				jsonFieldsIter.remove();
			}
		}
		
		return objectMapper.writeValueAsString(jsonRootNode);
	}
	
	
	/**
	 * Builds a JavaScript engine and evaluates the script on every call, so a JavaScript engine
	 * must be registered with ScriptEngineManager. S4 turns (1+random)*0x10000, a value in 65536
	 * to 131071, into five hex digits starting with "1" and drops that digit, giving four; the
	 * result looks like "<epoch millis>-a3f0-09bc-ffe1".
	 */
	public static String generateSessionId() throws ScriptException, NoSuchMethodException 
	{
		ScriptEngineManager mgr = new ScriptEngineManager();
		ScriptEngine engine = mgr.getEngineByName("JavaScript");
		String javascriptCode = "function session() {var S4 = function() { return (((1 + Math.random()) * 0x10000) | 0).toString(16).substring(1);}; return (new Date().getTime() + '-' + S4() + '-' + S4() + '-' + S4());}";
		engine.eval(javascriptCode);
		Invocable inv = (Invocable) engine;
		return inv.invokeFunction("session").toString();
	}
	
	
	/**
	 * Binary search works because asSortedList orders options by number and Option compares by
	 * number; an absent option returns null, and with repeated options of one number the search
	 * may land on any of them.
	 */
	public static String getStringOptionValue(OptionSet options, int optionNumber){
		String optVal= null;
		List<Option> sortedOptions = options.asSortedList();
		int optionIndex = Collections.binarySearch(sortedOptions, new Option(optionNumber));
		if(optionIndex >= 0){
			Option option = sortedOptions.get(optionIndex);
			optVal = option.getStringValue();
		}
		return optVal;
	}

}
