/*
 * Keeps a single stack of open activities so that all of them can be finished at once.
 */
package com.melvebex.duomeitaosh.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 管理打开的界面，退出时全部关闭
 */
public class ScreenManager {
	private static ScreenManager instance;
	private Stack<Activity> activityStack = new Stack<Activity>();

	private ScreenManager() {
	}

	public static ScreenManager getScreenManager() {
		if (instance == null) {
			instance = new ScreenManager();
		}
		return instance;
	}

	public void pushActivity(Activity activity) {
		// The stack allows duplicates: an activity pushed twice stays until popActivity has been
		// called twice.
		activityStack.add(activity);
	}

	public void popActivity(Activity activity) {
		activityStack.remove(activity);
	}

	public void popAllActivity() {
		// The loop goes over a copy, so a popActivity call made while an activity is finishing
		// cannot disturb it.
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			activity.finish();
		}
		activityStack.clear();
	}
}
