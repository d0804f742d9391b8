package com.cyralix.logging.ide;

/**
 * Sends the uncaught exceptions of every thread to the error log through {@link LogManager}.
 */
public class IDEUncaughtExceptionLogger {

	public static void registerExceptionHandler() {
		Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
			LogManager.getInstance().logThrowable(thread.getName(), throwable);
			if (previous != null) {
				previous.uncaughtException(thread, throwable);
			}
		});
	}
}
