/*
 * Logs an uncaught exception together with the app's package name, then passes it on to the
 * handler that was the thread default when init ran. The single instance is created lazily by
 * getInstance. init must run before any exception arrives, because uncaughtException reads the
 * stored context.
 */
package com.melvebex.duomeitaosh.utils;

import android.content.Context;
import android.util.Log;

/**
 * 全局Crash处理器：记录未捕获的异常，再交给系统默认的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static CrashHandler instance;
	private Thread.UncaughtExceptionHandler defaultHandler;
	private Context context;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		if (instance == null) {
			instance = new CrashHandler();
		}
		return instance;
	}

	public void init(Context context) {
		this.context = context;
		// Records the current default handler so it still gets each exception after logging; when
		// it is null, the exception is only logged.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e("CrashHandler", context.getPackageName() + " crashed", ex);
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
}
