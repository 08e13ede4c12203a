/*
 * Lists consumer cards in rows built from item_expense_card, each showing the card's original
 * price, title, current price and description. getView reuses scrapped rows through a holder kept
 * in the view tag, so findViewById runs only when a row is first inflated. Count, items and
 * positions all read straight from the list reference passed to the constructor.
 */
package com.melvebex.duomeitaosh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvebex.duomeitaosh.R;
import com.melvebex.duomeitaosh.bean.ConsumerCardBean;

import java.util.List;

public class BusinessCardListAdapter extends BaseAdapter {

	private Context context;
	private List<ConsumerCardBean.ConsumerCard> list;
	

	public BusinessCardListAdapter(Context context, List<ConsumerCardBean.ConsumerCard> list) {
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
		// Position is returned as the id, so ids are tied to list order rather than to a card.
		return position;
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null convertView means a fresh row must be inflated and its views looked up; a
		// recycled row already carries its holder as the tag.
		BusinessCardHolder holder;
		if (convertView == null) {
			holder = new BusinessCardHolder();
			convertView = View.inflate(context, R.layout.item_expense_card, null);
			holder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
			holder.tv_card_name = (TextView) convertView.findViewById(R.id.tv_card_name);
			holder.tv_card_nprice = (TextView) convertView.findViewById(R.id.tv_card_nprice);
			holder.tv_card_des = (TextView) convertView.findViewById(R.id.tv_card_des);	
			convertView.setTag(holder);
		} else {
			holder = (BusinessCardHolder) convertView.getTag();
		}
		ConsumerCardBean.ConsumerCard info = list.get(position);
		// The view looked up as tv_number receives the card's getCardoprice value, and
		// tv_card_nprice below gets getCardnprice behind a yuan sign.
		holder.tv_number.setText(info.getCardoprice());
		holder.tv_card_nprice.setText("￥" + info.getCardnprice());
		holder.tv_card_name.setText(info.getCardtitle());
		holder.tv_card_des.setText(info.getCarddescription());
		return convertView;
	}

	/**
	 * Caches the row's views; ll_consume_detail is declared here but getView never assigns it.
	 */
	class BusinessCardHolder {
		TextView tv_number;
		TextView tv_card_name;
		TextView tv_card_nprice;
		TextView tv_card_des;
		LinearLayout ll_consume_detail;
	}

}
