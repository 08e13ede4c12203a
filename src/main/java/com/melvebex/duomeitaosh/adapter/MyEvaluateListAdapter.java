/*
 * Lists comments in list_item_my_evaluate_list rows with an avatar, name, time, content and a
 * reply icon. The isoperatio field picks the reply icon's image: "2" shows reply2 and sets the
 * icon not clickable, while any other value shows reply1 and attaches a click listener. That
 * listener opens EvaluateReplyActivity with the row's name, ctime, commentid and content as intent
 * extras. Rows are recycled through a ViewHolder stored in each view's tag.
 */
package com.melvebex.duomeitaosh.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.melvebex.duomeitaosh.App;
import com.melvebex.duomeitaosh.R;
import com.melvebex.duomeitaosh.activity.EvaluateReplyActivity;
import com.melvebex.duomeitaosh.bean.MyEvaluateBean;

import java.util.List;

public class MyEvaluateListAdapter extends BaseAdapter {

	private Context context;
	private List<MyEvaluateBean.MyEvaluate> list;
	private BitmapUtils bitmap;
	
	public MyEvaluateListAdapter(Context context, List<MyEvaluateBean.MyEvaluate> list) {
		super();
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	
		ViewHolder viewHoler;
		// A new row is inflated and its views looked up only when convertView is null; otherwise
		// the tagged holder is reused.
		if (convertView == null) {
			viewHoler = new ViewHolder();
			convertView = View.inflate(context,
					R.layout.list_item_my_evaluate_list, null);
			viewHoler.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			viewHoler.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHoler.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			viewHoler.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			viewHoler.iv_reply = (ImageView) convertView.findViewById(R.id.iv_reply);	
			convertView.setTag(viewHoler);
		} else {
			viewHoler = (ViewHolder) convertView.getTag();
		}
		MyEvaluateBean.MyEvaluate info = list.get(position);
		String headimg = info.getHeadimg()==null?"":info.getHeadimg();
		// These locals are final because the anonymous click listener below captures them for the
		// intent extras.
		final String name = info.getName()==null?"":info.getName();
		final String ctime = info.getCtime()==null?"":info.getCtime();
		final String content = info.getContent()==null?"":info.getContent();
		final String commentid = info.getCommentid()==null?"":info.getCommentid();
		String isoperatio = info.getIsoperatio()==null?"":info.getIsoperatio();
		
		// The avatar URL, "" when missing, goes to the shared App.bitmapUtils for display.
		App.bitmapUtils.display(viewHoler.iv_icon, headimg);
		viewHoler.tv_name.setText(name);
		viewHoler.tv_time.setText(ctime);
		viewHoler.tv_content.setText(content);
		// isoperatio "2" selects the reply2 image; any other value, including "" from a null
		// field, takes the else branch with reply1 and a fresh listener.
		if("2".equals(isoperatio)){
			viewHoler.iv_reply.setClickable(false);
			viewHoler.iv_reply.setImageResource(R.drawable.reply2);
		}else{			
			viewHoler.iv_reply.setImageResource(R.drawable.reply1);
			// A new listener is built on every bind, so a recycled row's icon sends the extras of
			// the row currently shown.
			viewHoler.iv_reply.setOnClickListener(
					new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							//点击跳转到回复页面
							Intent intent = new Intent(context,EvaluateReplyActivity.class);
							// EvaluateReplyActivity receives the values under the keys "name",
							// "ctime", "commentid" and "content".
							intent.putExtra("name", name);
							intent.putExtra("ctime",ctime);
							intent.putExtra("commentid", commentid);
							intent.putExtra("content", content);
							context.startActivity(intent);
							
						}
					});	
		}
		
		return convertView;
	}
	
	/**
	 * Row views cached once per inflated row.
	 */
	class ViewHolder {
		ImageView iv_icon;
		TextView tv_name;
		TextView tv_time;
		TextView tv_content;
		ImageView iv_reply;
	}
	
	
}
