/*
 * Loads config.properties from the classpath once, during class initialization, into one static
 * Properties table held by the singleton. getProperty reads single keys, and getAllProperties
 * hands out the table itself, which ProxyUtil scans for reporting defaults. Read errors are logged
 * rather than thrown, leaving the table empty or partly filled.
 */
package com.wellato.coap.util;

import com.wellato.coap.resource.HttpProxyResource;
import com.wellato.mobilefabric.temenos.Logger;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class Configuration {
	public static final Logger LOGGER = Logger.getLogger(HttpProxyResource.class);
	/**
	 * Declared before INSTANCE so that static initialization has already created the table, and
	 * LOGGER, when the constructor runs initialize.
	 */
	private static final Properties config = new Properties();
	private static final Configuration INSTANCE = new Configuration(); 
	public static final String reportingPropPrefix = "reporting.";
	
	private Configuration(){
		initialize();
	}
	
	public static Configuration getInstance(){
		return INSTANCE;
	}
	
	private void initialize(){
		InputStream in = null;
		String filePath = null;
		
		// Loads config.properties from the classpath
		try {
			in = Configuration.class.getClassLoader().getResourceAsStream("config.properties");
			config.load(in);
		}catch(FileNotFoundException e){
			LOGGER.E().errorLog(Logger.T,"Unable to load the properties file "+filePath,e);
		}
		catch (IOException e) {
			LOGGER.E().errorLog(Logger.T,"Error reading the properties file  "+filePath,e);
		}finally{
			if(in != null){
				try {
					in.close();
				} catch (IOException e) {
					LOGGER.E().errorLog(Logger.T,"Unable to close the stream",e);
				}
			}
		}
	}
	
	public String getProperty(String propKey)
	{
		return config.getProperty(propKey);
	}
	
	/**
	 * Returns the shared live table rather than a copy, so any change a caller makes is seen by
	 * every other reader.
	 */
	public Properties getAllProperties(){
		return config;
	}
}
