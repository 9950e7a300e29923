package com.wellato.mobilefabric.temenos;

import java.util.logging.Level;

/**
 * The project's logging facade, written over java.util.logging. A call names its level twice, e.g.
 * LOGGER.I().infoLog(Logger.T, "message"); T is the tag put in front of every message.
 */
public class Logger {

	public static final String T = "[coap-proxy]";

	private final java.util.logging.Logger logger;

	private Logger(java.util.logging.Logger logger) {
		this.logger = logger;
	}

	public static Logger getLogger(Class<?> clazz) {
		return new Logger(java.util.logging.Logger.getLogger(clazz.getName()));
	}

	public Logger I() {
		return this;
	}

	public Logger W() {
		return this;
	}

	public Logger E() {
		return this;
	}

	public Logger D() {
		return this;
	}

	public boolean isDebugEnabled() {
		return logger.isLoggable(Level.FINE);
	}

	public void infoLog(String tag, String message) {
		log(Level.INFO, tag, message, null);
	}

	public void warnLog(String tag, String message) {
		log(Level.WARNING, tag, message, null);
	}

	public void errorLog(String tag, String message) {
		log(Level.SEVERE, tag, message, null);
	}

	public void errorLog(String tag, String message, Throwable throwable) {
		log(Level.SEVERE, tag, message, throwable);
	}

	public void debugLog(String tag, String message) {
		log(Level.FINE, tag, message, null);
	}

	// Names the logging class as the source, rather than this facade
	private void log(Level level, String tag, String message, Throwable throwable) {
		logger.logp(level, logger.getName(), null, tag + " " + message, throwable);
	}

}
