package cn.sharesdk.framework;

import android.content.Context;
import android.util.Log;

/** Plain stand-in for the ShareSDK share service (not rebuilt): nothing is started, so stopping only logs. */
public class ShareSDK {

	public static void stopSDK(Context context) {
		Log.d("ShareSDK", "stopSDK");
	}
}
