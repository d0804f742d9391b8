package com.cyralix.logging.ide;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;

/**
 * Writes the IDE's log entries to the Eclipse error log of the com.cyralix.ui bundle, naming the
 * source of each entry.
 */
public class LogManager {

	private static final String BUNDLE_ID = "com.cyralix.ui";

	private static final LogManager instance = new LogManager();

	public static LogManager getInstance() {
		return instance;
	}

	public void logThrowable(Throwable throwable) {
		logThrowable(BUNDLE_ID, throwable);
	}

	public void logThrowable(String source, Throwable throwable) {
		log(new Status(IStatus.ERROR, BUNDLE_ID, "[" + source + "] " + throwable, throwable));
	}

	public void error(String source, String message) {
		log(new Status(IStatus.ERROR, BUNDLE_ID, "[" + source + "] " + message));
	}

	private void log(IStatus status) {
		Platform.getLog(Platform.getBundle(BUNDLE_ID)).log(status);
	}
}
