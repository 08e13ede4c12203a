/*
 * Shows evaluation entries with their replies, one list_item_evaluate_reply_detail row per entry,
 * binding name, time, original content and reply content. getView reuses scrapped rows through the
 * ViewHolder kept in each row's tag and replaces every null field with "" before setting text.
 * Count, items and ids come straight from the list given to the constructor.
 */
package com.melvebex.duomeitaosh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvebex.duomeitaosh.R;
import com.melvebex.duomeitaosh.bean.EvaluateReplyDetailBean;

import java.util.List;

public class EvaluateReplyDetailAdapter extends BaseAdapter{

	private Context context;
	private List<EvaluateReplyDetailBean.EvaluateReplyDetail> list;
	
	public EvaluateReplyDetailAdapter(Context context,
			List<EvaluateReplyDetailBean.EvaluateReplyDetail> list) {
		super();
		this.context = context;
		this.list = list;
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
		// Ids are positions, so they are stable only while the list order does not change.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	
		ViewHolder viewHoler;
		// Inflation and view lookups happen only for a new row; recycled rows return their holder
		// from the tag.
		if (convertView == null) {
			viewHoler = new ViewHolder();
			convertView = View.inflate(context,
					R.layout.list_item_evaluate_reply_detail, null);
			viewHoler.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHoler.tv_ctime = (TextView) convertView.findViewById(R.id.tv_ctime);
			viewHoler.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			viewHoler.tv_reply_content = (TextView) convertView.findViewById(R.id.tv_reply_content);
		
			convertView.setTag(viewHoler);
		} else {
			viewHoler = (ViewHolder) convertView.getTag();
		}
		EvaluateReplyDetailBean.EvaluateReplyDetail info = list.get(position);
		// Each null field becomes "" so a recycled row's labels are overwritten with blank text
		// rather than left showing an earlier entry.
		String name = info.getName()==null?"":info.getName();
		String ctime = info.getCtime()==null?"":info.getCtime();
		String content = info.getContent()==null?"":info.getContent();
		String replycontent = info.getReplycontent()==null?"":info.getReplycontent();

		viewHoler.tv_name.setText(name);
		viewHoler.tv_ctime.setText(ctime);
		viewHoler.tv_content.setText(content);
		viewHoler.tv_reply_content.setText(replycontent);
		return convertView;
	}
	
	/**
	 * Caches the four TextViews of a row for reuse on rebinding.
	 */
	class ViewHolder {
		TextView tv_name;
		TextView tv_ctime;
		TextView tv_content;
		TextView tv_reply_content;
	}
}
