package com.lidroid.xutils;

import android.view.View;

/** Stand-in for xUtils 2's ViewUtils: the app calls inject but uses no injection annotations, so this does nothing. */
public class ViewUtils {

	public static void inject(Object handler, View view) {
		// no @ViewInject/@OnClick fields in the app: nothing to inject
	}
}
