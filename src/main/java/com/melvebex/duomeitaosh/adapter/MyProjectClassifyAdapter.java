/*
 * Adapts a list of ProjectCategoryBean.ProjectCategory into rows that show only the category
 * title, reusing recycled rows.
 */
package com.melvebex.duomeitaosh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvebex.duomeitaosh.R;
import com.melvebex.duomeitaosh.bean.ProjectCategoryBean;

import java.util.List;

/**
 * Lists the project categories by title (R.layout.list_item_my_project, TextView tv_title).
 */
public class MyProjectClassifyAdapter extends BaseAdapter {

	private Context context;
	private List<ProjectCategoryBean.ProjectCategory> list;

	public MyProjectClassifyAdapter(Context context,
			List<ProjectCategoryBean.ProjectCategory> list) {
		this.context = context;
		// The list given here is kept, not copied, so changes to it show after
		// notifyDataSetChanged.
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id.
		return position;
	}

	class ViewHolder {
		TextView tv_title;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated only when none is recycled; its ViewHolder tag lets reused rows
		// skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.list_item_my_project, null);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_title.setText(list.get(position).getCategorytitle());
		return convertView;
	}
}
