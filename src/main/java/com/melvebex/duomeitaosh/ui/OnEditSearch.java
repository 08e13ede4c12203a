/*
 * Single-method callback; implementers receive the View passed to onSearch.
 */
package com.melvebex.duomeitaosh.ui;

import android.view.View;

public interface OnEditSearch {

	void onSearch(View view);
}
