package com.melvebex.duomeitaosh.adapter;

import android.content.Context;

/**
 * The sort orders of the technician list, one row per element, by name.
 */
public class RankSortAdapter extends RankListTwoAdapter {

	/**
	 * This keeps the parent's behaviour unchanged: no extra leading row.
	 */
	public RankSortAdapter(Context context) {
		super(context);
	}
}
