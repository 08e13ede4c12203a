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
 * The areas of the technician filter: row 0 is "全部" (no filter), rows 1.. are the areas by
 * name, so row n is list element n - 1. Rows use R.layout.item_choose (TextView
 * tv_rank_list_item).
 */
public class RankListAdapter extends BaseAdapter {

	private Context context;
	private List<RankListDataBean> list = new ArrayList<RankListDataBean>();

	public RankListAdapter(Context context) {
		this.context = context;
	}

	public void setList(List<RankListDataBean> list) {
		this.list = list == null ? new ArrayList<RankListDataBean>() : list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return position == 0 ? new RankListDataBean("全部", "") : list.get(position - 1);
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
			convertView.setTag(tv_rank_list_item);
		} else {
			tv_rank_list_item = (TextView) convertView.getTag();
		}
		tv_rank_list_item.setText(position == 0 ? "全部" : list.get(position - 1).getName());
		return convertView;
	}
}
