/*
 * Feeds a ListView with one row per bill-detail entry from the list given to the constructor.
 * getView inflates list_item_bill_detail only when no recycled row is offered, keeps its five
 * TextViews in a ViewHolder stored as the view's tag, and on every call rebinds them from the
 * entry at that position. The constructor keeps the caller's list reference, so after that list
 * changes the caller must call notifyDataSetChanged for the count and rows to follow.
 */
package com.melvebex.duomeitaosh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvebex.duomeitaosh.R;
import com.melvebex.duomeitaosh.clazz.BillDetailBean;
import com.melvebex.duomeitaosh.utils.ToolUtil;

import java.util.List;

public class BillDetailAdapter extends BaseAdapter {

	private Context context;
	private List<BillDetailBean.BillDetail> list;

	public BillDetailAdapter(Context context, List<BillDetailBean.BillDetail> list) {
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
		// The position doubles as the row id, so ids follow list order and shift when entries are
		// inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is null only when the ListView has no scrapped row to reuse; otherwise the
		// holder saved in its tag skips the findViewById lookups.
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context,
					R.layout.list_item_bill_detail, null);
			holder.tv_trade_sn = (TextView) convertView
					.findViewById(R.id.tv_trade_sn);
			holder.tv_ctime = (TextView) convertView
					.findViewById(R.id.tv_ctime);
			holder.tv_shopcname = (TextView) convertView
					.findViewById(R.id.tv_shopcname);
			holder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			holder.tv_payablemoney = (TextView) convertView
					.findViewById(R.id.tv_payablemoney);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BillDetailBean.BillDetail info = list.get(position);
		// Each field is mapped from null to "" so the concatenated labels below never print the
		// text "null".
		String trade_sn = info.getTrade_sn()==null?"":info.getTrade_sn();
		String ctime = info.getCtime()==null?"":info.getCtime();
		String shopcname = info.getShopcname()==null?"":info.getShopcname();
		String title = info.getTitle()==null?"":info.getTitle();
		String payablemoney = info.getPayablemoney()==null?"":info.getPayablemoney();
		holder.tv_trade_sn.setText("订单号：" + trade_sn);
		// ctime is parsed as a long before ToolUtil.getTime formats it; an empty value leaves the
		// label blank, and non-numeric text makes Long.parseLong throw NumberFormatException.
		holder.tv_ctime.setText(ctime.length() == 0 ? "" : ToolUtil.getTime(Long.parseLong(ctime)));		
		holder.tv_shopcname.setText(shopcname);
		holder.tv_title.setText(title);
		holder.tv_payablemoney.setText("￥" + payablemoney);		
		return convertView;
	}

	/**
	 * Holds the row's views found once at inflation, reused through the row view's tag.
	 */
	class ViewHolder {
		TextView tv_trade_sn;
		TextView tv_ctime;
		TextView tv_shopcname;
		TextView tv_title;
		TextView tv_payablemoney;
	}
}
