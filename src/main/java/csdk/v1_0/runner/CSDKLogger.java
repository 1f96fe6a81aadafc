/*
 * Single runner logger wrapping the java.util.logging logger "csdk.v1_0.runner". Patterns use
 * MessageFormat placeholders such as {0}, filled from the varargs.
 */
package csdk.v1_0.runner;

import java.text.MessageFormat;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The runner's logger. Patterns are MessageFormat patterns, written through java.util.logging.
 */
public class CSDKLogger {

	private static final CSDKLogger instance = new CSDKLogger();

	private final Logger logger = Logger.getLogger("csdk.v1_0.runner");

	private CSDKLogger() {
	}

	public static CSDKLogger getInstance() {
		return instance;
	}

	public void log(String pattern, Object... args) {
		// For example, log("Started {0}", "app") writes "Started app" at INFO.
		logger.info(MessageFormat.format(pattern, args));
	}

	public void logSevere(String pattern, Object... args) {
		logger.severe(MessageFormat.format(pattern, args));
	}

	public void logException(Throwable e) {
		// Writes the throwable's message together with its stack trace at SEVERE.
		logger.log(Level.SEVERE, e.getMessage(), e);
	}

}
