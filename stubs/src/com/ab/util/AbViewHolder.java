package com.ab.util;

import android.util.SparseArray;
import android.view.View;

/** Stand-in for AbFrame's AbViewHolder: finds a child of a list row once and keeps it in a SparseArray set as the row's tag. */
public class AbViewHolder {

	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View convertView, int id) {
		SparseArray<View> holder;
		if (convertView.getTag() instanceof SparseArray) {
			holder = (SparseArray<View>) convertView.getTag();
		} else {
			holder = new SparseArray<View>();
			convertView.setTag(holder);
		}
		View child = holder.get(id);
		if (child == null) {
			child = convertView.findViewById(id);
			holder.put(id, child);
		}
		return (T) child;
	}
}
