/*
 * Thin wrappers over android.util.Log that log nothing unless DEBUG_MODE is set, and otherwise
 * prefix each message with the calling thread's name and id.
 */
package com.melvebex.duomeitaosh.utils;

import android.util.Log;

public class LogUtil {
	public static boolean DEBUG_MODE = true;

	public static String getPrefix() {
		// For example, on a thread named "main" with id 1 the prefix is "[main-1] ", and with
		// DEBUG_MODE off it is the empty string.
		return DEBUG_MODE ? "[" + Thread.currentThread().getName() + "-"
				+ Thread.currentThread().getId() + "] " : "";
	}

	public static void e(String tag, String string) {
		if (DEBUG_MODE)
			Log.e(tag, getPrefix() + string);
	}

	public static void e(String tag, String string, Exception ex) {
		if (DEBUG_MODE)
			Log.e(tag, getPrefix() + string, ex);
	}

	public static void w(String tag, String string) {
		if (DEBUG_MODE)
			Log.w(tag, getPrefix() + string);
	}

	public static void i(String tag, String string) {
		if (DEBUG_MODE)
			Log.i(tag, getPrefix() + string);
	}

	public static void d(String tag, String string) {
		if (DEBUG_MODE)
			Log.d(tag, getPrefix() + string);
	}

	public static void v(String tag, String string) {
		if (DEBUG_MODE)
			Log.v(tag, getPrefix() + string);
	}
}
