/*
 * Callback for three click handlers, each given the clicked View.
 */
package com.melvebex.duomeitaosh.callback;

import android.view.View;

public interface ITitleCallback {
	void leftOnclik(View view);
	void rightOnclick(View view);
	void rightOnclick1(View view);
}
