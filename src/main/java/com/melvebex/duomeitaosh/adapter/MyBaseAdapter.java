package com.melvebex.duomeitaosh.adapter;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base for the list adapters that show one row per element of a list. It keeps the very list it
 * is given, so a caller that changes that list and calls notifyDataSetChanged sees the change.
 * Subclasses only write getView.
 */
@SuppressWarnings("rawtypes")
public abstract class MyBaseAdapter extends BaseAdapter {

	private List lists;

	public MyBaseAdapter(List lists) {
		this.lists = lists;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows.
		return lists == null ? 0 : lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids are not stable across list changes.
		return position;
	}
}
