package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

/**
 * Plain stand-in for the JPush push service (not rebuilt): no server connection. The registration id is
 * made once with UUID and kept in SharedPreferences; stopPush/resumePush only keep a flag. A push is
 * delivered by sending a broadcast with one of the ACTION_* names and EXTRA_* extras below.
 */
public class JPushInterface {
	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
	public static final String EXTRA_TITLE = "cn.jpush.android.TITLE";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	private static final String TAG = "JPushInterface";
	private static boolean debugMode;

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE);
	}

	public static void init(Context context) {
		String id = getRegistrationID(context);
		if (debugMode) {
			Log.d(TAG, "init, registration id " + id);
		}
	}

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static synchronized String getRegistrationID(Context context) {
		SharedPreferences sp = prefs(context);
		String id = sp.getString("registration_id", null);
		if (id == null) {
			id = UUID.randomUUID().toString().replace("-", "");
			sp.edit().putString("registration_id", id).commit();
		}
		return id;
	}

	public static void stopPush(Context context) {
		prefs(context).edit().putBoolean("stopped", true).apply();
		Log.d(TAG, "push stopped");
	}

	public static void resumePush(Context context) {
		prefs(context).edit().putBoolean("stopped", false).apply();
		Log.d(TAG, "push resumed");
	}
}
