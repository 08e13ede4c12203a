/*
 * Lists projects in list_item_my_project_list rows with a logo, project title, shop title and
 * description. getView reads the project at that position, reuses a scrapped row through the
 * ViewHolder in its tag or inflates a new one, then binds the fields. The logo is loaded from its
 * URL through App.bitmapUtils, or set to a bundled placeholder when the project has no URL.
 */
package com.melvebex.duomeitaosh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.melvebex.duomeitaosh.App;
import com.melvebex.duomeitaosh.R;
import com.melvebex.duomeitaosh.bean.MyProjectListBean;

import java.util.List;

public class MyProjectClassifyListAdapter extends BaseAdapter {

	private Context context;
	private List<MyProjectListBean.MyProject> list;
	private BitmapUtils bitmap;

	public MyProjectClassifyListAdapter(Context context,
			List<MyProjectListBean.MyProject> list) {
		this.context = context;
		this.list = list;
		bitmap = new BitmapUtils(context);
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
		// Ids are positions, tied to list order rather than to a project.
		return position;

	}

	/**
	 * Caches a row's logo and three TextViews once per inflated row.
	 */
	class ViewHolder {
		ImageView iv_logo;
		TextView tv_project_name;
		TextView tv_shop_name;
		TextView tv_project_content;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// The project is fetched before the view is set up; both steps use the same position, so
		// the order does not change the result.
		MyProjectListBean.MyProject info = list.get(position);
		ViewHolder viewHoler;
		
		if (convertView == null) {
			viewHoler = new ViewHolder();
			convertView = View.inflate(context, R.layout.list_item_my_project_list,
					null);
			viewHoler.iv_logo = (ImageView) convertView
					.findViewById(R.id.iv_logo);
			viewHoler.tv_project_name = (TextView) convertView
					.findViewById(R.id.tv_project_name);
			viewHoler.tv_shop_name = (TextView) convertView
					.findViewById(R.id.tv_shop_name);
			viewHoler.tv_project_content = (TextView) convertView
					.findViewById(R.id.tv_project_content);
			convertView.setTag(viewHoler);
		} else {
			viewHoler = (ViewHolder) convertView.getTag();
		}
		// A null picurl sets the placeholder explicitly so a recycled row does not keep the
		// previous project's logo; a non-null URL, even an empty one, goes to App.bitmapUtils.
		if (info.getPicurl() != null) {
			App.bitmapUtils.display(viewHoler.iv_logo, info.getPicurl());
		} else {
			viewHoler.iv_logo.setImageResource(R.drawable.iv_item_headpic);
		}
		viewHoler.tv_project_name.setText(info.getTitle());
		viewHoler.tv_shop_name.setText(info.getShoptitle());
		viewHoler.tv_project_content.setText(info.getDescription());
		return convertView;
	}

	
}
