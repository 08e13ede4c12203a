/*
 * Receives JPush broadcasts and sorts them by their action. When the user opens a notification, it
 * starts MainActivity. The other two actions it checks for, a custom message arriving and a
 * registration id being issued, lead to no work.
 */
package com.melvebex.duomeitaosh.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.melvebex.duomeitaosh.MainActivity;

public class PushReceiver extends BroadcastReceiver {

	private Context context;
	
	private static String EXTRA = JPushInterface.EXTRA_EXTRA;
	private static String TITLE = JPushInterface.EXTRA_TITLE;
	private static String REGISTRATION_ID = JPushInterface.EXTRA_REGISTRATION_ID;
	 
	@Override
	public void onReceive(Context context, Intent intent) {

		this.context = context;
		
		if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
				.getAction())) {
			Intent i = new Intent(context, MainActivity.class);
			// A BroadcastReceiver's context is not an Activity, and Android requires
			// FLAG_ACTIVITY_NEW_TASK to start an activity from such a context.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
			
		} else if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent
				.getAction())) {

		}
	}

	private void showNotification(String title, String content) {
	}

}
