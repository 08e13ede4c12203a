package com.melvebex.duomeitaosh.adapter;

import android.content.Context;

import com.melvebex.duomeitaosh.bean.RankListDataBean;

/**
 * The areas of the technician filter: row 0 is "全部" (no filter), rows 1.. are the areas by
 * name, so row n is list element n - 1.
 */
public class RankListAdapter extends RankListTwoAdapter {

	public RankListAdapter(Context context) {
		super(context);
	}

	@Override
	public int getCount() {
		// One extra leading row, so 3 areas give 4 rows.
		return super.getCount() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Row 0 is a new object on each call. Compare items by content, not identity.
		return position == 0 ? new RankListDataBean("全部", "") : super.getItem(position - 1);
	}
}
