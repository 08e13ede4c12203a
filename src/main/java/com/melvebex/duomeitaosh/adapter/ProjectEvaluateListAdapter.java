/*
 * Feeds a ListView with review rows. Each CommentList entry becomes a row with the reviewer's
 * avatar, name, star rating, time, text and the first seller reply. Rows are recycled through a
 * ViewHolder kept in each row's tag, and every field is rewritten on each getView call. The
 * adapter keeps the caller's list by reference, so after changing it the caller must call
 * notifyDataSetChanged.
 */
package com.melvebex.duomeitaosh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.melvebex.duomeitaosh.App;
import com.melvebex.duomeitaosh.R;
import com.melvebex.duomeitaosh.bean.ProjectContentBean.Project.CommentList;
import com.melvebex.duomeitaosh.ui.CircleImageView2;

import java.util.List;

public class ProjectEvaluateListAdapter extends BaseAdapter{
	private Context context;
	/**
	 * Assigned as given by the constructor; it must not be null, since getCount calls size on it.
	 */
	private List<CommentList> mCommentLists;

	public ProjectEvaluateListAdapter(Context context,List<CommentList> mCommentLists) {
		this.context = context;
		this.mCommentLists = mCommentLists;

	}

	@Override
	public int getCount() {
		return mCommentLists.size();
	}

	@Override
	public Object getItem(int position) {
		return mCommentLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so an id changes whenever items are inserted or
		// removed before it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		CommentList mCommentList = mCommentLists.get(position);
		// A null convertView means no recycled row is available, so the layout is inflated and its
		// child views are looked up once and cached in a ViewHolder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context,R.layout.list_item_project_evaluate, null);
			holder.user_head_img = (CircleImageView2) convertView.findViewById(R.id.user_head_img);
			holder.tv_evaluate_of_people = (TextView) convertView.findViewById(R.id.tv_evaluate_of_people);
			holder.rb_stars = (RatingBar) convertView.findViewById(R.id.rb_stars);
			holder.tv_evaluate_of_time = (TextView) convertView.findViewById(R.id.tv_evaluate_of_time);
			holder.tv_evaluate_of_content = (TextView) convertView.findViewById(R.id.tv_evaluate_of_content);
			holder.tv_seller_reply = (TextView) convertView.findViewById(R.id.tv_seller_reply);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		App.bitmapUtils.display(holder.user_head_img, mCommentList.getPicurl());
		holder.tv_evaluate_of_people.setText(mCommentList.getName());
		// When the rating is null the bar shows no stars. Float.valueOf throws NumberFormatException
		// on a non-numeric value such as "4星".
		if(mCommentList.getStar1total()!=null){
			holder.rb_stars.setRating(Float.valueOf(mCommentList.getStar1total()));
		}else{
			// Resetting to zero matters on a recycled row, which would otherwise keep the previous
			// comment's stars.
			holder.rb_stars.setRating(0);
		}
		holder.tv_evaluate_of_time.setText(mCommentList.getCtime());
		holder.tv_evaluate_of_content.setText("评价内容："+mCommentList.getContent());
		
		// Only the first reply is shown. With two replies, only get(0)'s content appears, and a
		// null or an empty reply list both fall back to the same placeholder text.
		if(mCommentList.getRepltList()==null)
			holder.tv_seller_reply.setText("商家回复："+"暂无回复");
		else if(mCommentList.getRepltList().size()>0)
			holder.tv_seller_reply.setText("商家回复："+mCommentList.getRepltList().get(0).getReplycontent());
		else
			holder.tv_seller_reply.setText("商家回复："+"暂无回复");
		return convertView;
	}

	class ViewHolder {
		CircleImageView2 user_head_img;
		TextView tv_evaluate_of_people;
		RatingBar rb_stars;
		TextView tv_evaluate_of_time;
		TextView tv_evaluate_of_content;
		TextView tv_seller_reply;
	}
}
