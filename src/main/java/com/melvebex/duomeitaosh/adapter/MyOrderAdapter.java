/*
 * Renders order rows from list_item_order, showing a project title plus customer name, phone and
 * optionally an appointment time. Each order's is_make value decides whether the booking fields or
 * the user fields are shown, and the adapter-wide type chosen at construction sets the same status
 * image on every row. Rows are recycled through a ViewHolder saved in each view's tag.
 */
package com.melvebex.duomeitaosh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvebex.duomeitaosh.R;
import com.melvebex.duomeitaosh.bean.OrderBean;

import java.util.List;

public class MyOrderAdapter extends BaseAdapter {

	private List<OrderBean.Order> list;

	private Context context;

	/**
	 * Fixed for the adapter's lifetime: 1, 2 and 3 select the weichuli, yuyuezhong and yiwancheng
	 * images, and any other value falls back to weichuli.
	 */
	private int type;

	public MyOrderAdapter(Context context, int type, List<OrderBean.Order> list) {
		this.context = context;
		this.type = type;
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
		// Inflation and the six lookups run only when no recycled row is offered.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.list_item_order, null);
			holder.iv_state = (ImageView) convertView
					.findViewById(R.id.iv_state);
			holder.tv_detail = (TextView) convertView
					.findViewById(R.id.tv_detail);
			holder.tv_customer_name = (TextView) convertView
					.findViewById(R.id.tv_customer_name);
			holder.tv_project_name = (TextView) convertView
					.findViewById(R.id.tv_project_name);
			holder.tv_order_time = (TextView) convertView
					.findViewById(R.id.tv_order_time);
			holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_phone);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		OrderBean.Order info = list.get(position);
		// All fields are mapped from null to "" so the prefixed labels never show "null".
		String booking_name = info.getBooking_name()==null?"":info.getBooking_name();
		String title = info.getTitle()==null?"":info.getTitle();
		String booking_time = info.getBooking_time()==null?"":info.getBooking_time();
		String booking_tel = info.getBooking_tel()==null?"":info.getBooking_tel();
		String user_tel = info.getUser_tel()==null?"":info.getUser_tel();
		String is_make = info.getIs_make()==null?"":info.getIs_make();
		String user_name = info.getUser_name()==null?"":info.getUser_name();
		// With title "Facial" the label reads "[Facial]"; a null title gives "[]".
		holder.tv_project_name.setText("[" + title + "]");	
		// is_make "1" shows the booking name, booking phone and a visible booking time; "0" shows
		// the user name and user phone with the time row gone; any other value, including "",
		// blanks the three labels.
		if ("1".equals(is_make)) {
			holder.tv_customer_name.setText(booking_name);
			holder.tv_phone.setText("电话："+booking_tel);
			holder.tv_order_time.setVisibility(View.VISIBLE);
			holder.tv_order_time.setText("预约时间："+booking_time);
		} else if("0".equals(is_make)){
			holder.tv_customer_name.setText(user_name);
			holder.tv_phone.setText("电话："+user_tel);
			holder.tv_order_time.setVisibility(View.GONE);
		} else {
			holder.tv_customer_name.setText("");
			holder.tv_phone.setText("");
			holder.tv_order_time.setText("");
		}

		// The switch uses the adapter field, not the order, so every row in one adapter carries
		// the same state image.
		switch (type) {
		case 1:
			holder.iv_state.setImageResource(R.drawable.weichuli);
			break;
		case 2:
			holder.iv_state.setImageResource(R.drawable.yuyuezhong);
			break;
		case 3:
			holder.iv_state.setImageResource(R.drawable.yiwancheng);
			break;
		default:
			holder.iv_state.setImageResource(R.drawable.weichuli);
			break;
		}
		return convertView;
	}

	class ViewHolder {
		ImageView iv_state;
		TextView tv_detail;
		TextView tv_customer_name;
		TextView tv_project_name;
		TextView tv_order_time;
		TextView tv_phone;
	}

}
