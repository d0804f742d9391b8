package com.cyralix.debug.utils;

/**
 * GDB session settings shared with the debug listeners.
 */
public class GdbDebugUtil {

	/** Whether the GDB sessions run in non-stop mode. */
	public static boolean isNonStop = false;
}
