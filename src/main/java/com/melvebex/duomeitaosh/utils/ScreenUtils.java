/*
 * Returns the screen size in pixels from the context's display metrics.
 */
package com.melvebex.duomeitaosh.utils;

import android.content.Context;

/**
 * 屏幕宽高
 */
public class ScreenUtils {

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHigh(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
