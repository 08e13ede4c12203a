/*
 * Adapter over a replaceable list of RankListDataBean whose rows show each item's name. getView
 * reads each row through getItem rather than the list, so a subclass that overrides getCount and
 * getItem changes the rows without touching getView.
 */
package com.melvebex.duomeitaosh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvebex.duomeitaosh.R;
import com.melvebex.duomeitaosh.bean.RankListDataBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The circles of the chosen area, one row per element, by name. Rows use R.layout.item_choose
 * (TextView tv_rank_list_item).
 */
public class RankListTwoAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Starts empty, so getCount works before setList is called.
	 */
	private List<RankListDataBean> list = new ArrayList<RankListDataBean>();

	public RankListTwoAdapter(Context context) {
		this.context = context;
	}

	public void setList(List<RankListDataBean> list) {
		// A null list becomes an empty one, which keeps getCount from failing.
		this.list = list == null ? new ArrayList<RankListDataBean>() : list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv_rank_list_item;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_choose, null);
			tv_rank_list_item = (TextView) convertView.findViewById(R.id.tv_rank_list_item);
			// The TextView itself is the tag, so recycled rows skip findViewById.
			convertView.setTag(tv_rank_list_item);
		} else {
			tv_rank_list_item = (TextView) convertView.getTag();
		}
		tv_rank_list_item.setText(((RankListDataBean) getItem(position)).getName());
		return convertView;
	}
}
