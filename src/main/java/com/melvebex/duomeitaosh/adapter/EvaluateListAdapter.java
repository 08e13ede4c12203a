/*
 * Binds evaluation summaries into list_item_evaluate_list rows: an icon loaded through
 * App.bitmapUtils, a title, a time, a star rating and counts of total and unread evaluations.
 * getView reuses scrapped rows through a ViewHolder in the view tag, then maps each nullable bean
 * field to "" before binding. The same starttotal string drives both the RatingBar and the score
 * label.
 */
package com.melvebex.duomeitaosh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.melvebex.duomeitaosh.App;
import com.melvebex.duomeitaosh.R;
import com.melvebex.duomeitaosh.bean.EvaluateBean;

import java.util.List;

public class EvaluateListAdapter extends BaseAdapter {

	private Context context;
	private List<EvaluateBean.Evaluate> list;

	public EvaluateListAdapter(Context context, List<EvaluateBean.Evaluate> list) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder; 
		// Only a null convertView triggers inflation and the seven view lookups; otherwise the
		// tagged holder is reused.
		if(convertView == null   ){
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.list_item_evaluate_list, null);
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_critic_num = (TextView) convertView.findViewById(R.id.tv_critic_num);
			holder.tv_avg_score = (TextView) convertView.findViewById(R.id.tv_avg_score);
			holder.tv_unread_num = (TextView) convertView.findViewById(R.id.tv_unread_num);
			holder.ratingbar = (RatingBar) convertView.findViewById(R.id.ratingbar);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		EvaluateBean.Evaluate info = list.get(position);
		// Nulls become "" so concatenated labels never show "null" and the rating check below can
		// test length.
		String picurl = info.getPicurl()==null?"":info.getPicurl();
		String title = info.getTitle()==null?"":info.getTitle();
		String ctime = info.getCtime()==null?"":info.getCtime();
		String commentcount = info.getCommentcount()==null?"":info.getCommentcount();
		String starttotal = info.getStarttotal()==null?"":info.getStarttotal();
		String noread = info.getNoread()==null?"":info.getNoread();
		// The picture URL, "" when missing, is passed to the shared App.bitmapUtils to display in
		// the icon.
		App.bitmapUtils.display(holder.iv_icon, picurl);
		holder.tv_name.setText(title);
		holder.tv_time.setText(ctime);
		// An empty starttotal yields 0 stars; otherwise it is parsed as a float, so "4.5" gives
		// 4.5 stars, and non-numeric text makes Float.valueOf throw NumberFormatException.
		holder.ratingbar.setRating(starttotal.length()==0?0:Float.valueOf(starttotal));
		// With commentcount "12" the label reads "[12条评价]"; an empty count gives "[条评价]".
		holder.tv_critic_num.setText("["+commentcount+"条评价]");
		holder.tv_avg_score.setText(starttotal+"分");
		holder.tv_unread_num.setText(noread+"条未读评价");		
		return convertView;
	}
	
	/**
	 * Row views cached at inflation and stored as the row's tag.
	 */
	class ViewHolder {
		ImageView iv_icon;
		TextView tv_name;
		TextView tv_time;
		TextView tv_critic_num;
		TextView tv_avg_score;
		TextView tv_unread_num;
		RatingBar ratingbar;
	}
}
