/*
 * Shows consumer cards using list_item_consumer_card rows, binding each card's original price,
 * title, current price and description. getView inflates a row only when the ListView offers none
 * to recycle and otherwise reuses the ViewHolder kept in the row's tag. Data comes from the list
 * reference supplied at construction.
 */
package com.melvebex.duomeitaosh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvebex.duomeitaosh.R;
import com.melvebex.duomeitaosh.bean.ConsumerCardBean;

import java.util.List;

public class ConsumerCardAdapter extends BaseAdapter {

	private Context context;
	private List<ConsumerCardBean.ConsumerCard> list;

	public ConsumerCardAdapter(Context context, List<ConsumerCardBean.ConsumerCard> list) {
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
		// The holder is created and tagged only on first inflation; reused rows fetch it back with
		// getTag.
		ViewHolder viewHoler;
		if (convertView == null) {
			viewHoler = new ViewHolder();
			convertView = View.inflate(context,
					R.layout.list_item_consumer_card, null);
			viewHoler.tv_cardoprice = (TextView) convertView
					.findViewById(R.id.tv_cardoprice);
			viewHoler.tv_name = (TextView) convertView
					.findViewById(R.id.tv_name);
			viewHoler.tv_cardnprice = (TextView) convertView.findViewById(R.id.tv_cardnprice);
			viewHoler.tv_des = (TextView) convertView.findViewById(R.id.tv_des);
			convertView.setTag(viewHoler);
		} else {
			viewHoler = (ViewHolder) convertView.getTag();
		}
		ConsumerCardBean.ConsumerCard card = list.get(position);
		viewHoler.tv_cardoprice.setText(card.getCardoprice());
		viewHoler.tv_name.setText(card.getCardtitle());
		// Only the current price gets the full-width yuan prefix; the original price above is
		// shown as the bean's raw text.
		viewHoler.tv_cardnprice.setText("￥" + card.getCardnprice());
		viewHoler.tv_des.setText(card.getCarddescription());
		return convertView;
	}

	/**
	 * Views cached per row so binding does not repeat findViewById.
	 */
	class ViewHolder {
		TextView tv_cardoprice;
		TextView tv_name;
		TextView tv_cardnprice;
		TextView tv_des;

	}

}
