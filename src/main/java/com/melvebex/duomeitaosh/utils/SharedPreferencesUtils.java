/*
 * Reads and writes strings and booleans in the app-private "config" preferences file.
 */
package com.melvebex.duomeitaosh.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存用户信息和设置
 */
public class SharedPreferencesUtils {
	private static final String NAME = "config";

	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static void saveString(Context context, String key, String value) {
		// commit writes synchronously before returning, so a read straight after a save sees the
		// new value.
		sp(context).edit().putString(key, value).commit();
	}

	public static String getString(Context context, String key, String defValue) {
		// defValue is returned when the key has never been saved.
		return sp(context).getString(key, defValue);
	}

	public static void saveBoolean(Context context, String key, boolean value) {
		sp(context).edit().putBoolean(key, value).commit();
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return sp(context).getBoolean(key, defValue);
	}
}
