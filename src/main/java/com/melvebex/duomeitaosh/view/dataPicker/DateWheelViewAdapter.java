/*
 * Supplies string rows to a wheel list, either from a given list or from an inclusive integer
 * range turned into decimal strings, and rebuilds them through update, which notifies attached
 * views. Each row is an inflated item layout used directly as a TextView.
 */
package com.melvebex.duomeitaosh.view.dataPicker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvebex.duomeitaosh.R;

import java.util.ArrayList;
import java.util.List;

public class DateWheelViewAdapter extends BaseAdapter {
	private List<String> mData;
	private Context mContext;
	private int minValue;
	private int maxValue;

	public DateWheelViewAdapter(Context context, List<String> data) {
		this.mData = data;
		this.mContext = context;
	}

	public DateWheelViewAdapter(Context context, int minValue, int maxValue) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		mContext = context;
		mData = changeToList(minValue, maxValue);
	}

	
	public List<String> changeToList(int minValue, int maxValue) {
		List<String> yearList = new ArrayList<String>();
		// The range is inclusive: 2000 to 2002 yields "2000", "2001", "2002", and if minValue
		// exceeds maxValue the list is empty.
		for (int i = minValue; i < maxValue + 1; i++) {
			yearList.add(i + "");
		}
		return yearList;
	}

	public void update(List<String> data) {
		this.mData = data;
		notifyDataSetChanged();
	}

	public void update(int minValue, int maxValue) {
		mData = changeToList(minValue, maxValue);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused and only new ones are inflated; the root of view_wheelview_item
		// must be a TextView for the cast below.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.view_wheelview_item, null);
		}
		TextView textView = (TextView) convertView;
		textView.setText(mData.get(position));
		return convertView;
	}

}
