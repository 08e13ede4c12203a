/*
 * Shows a user's booking orders in a list and opens OrderClassifyActivity with one order's fields
 * when a row is tapped. onCreateView reads userid and ticket from shared preferences and wires the
 * list. It then posts them with an empty keyword and type 3 to the booking list endpoint, and
 * onResume posts them again. Each successful response replaces mOrderList, and a new
 * MyOrderAdapter is bound to that list. A response code of "-2" clears the activity stack and
 * opens LoginActivity.
 */
package com.melvebex.duomeitaosh.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.melvebex.duomeitaosh.App;
import com.melvebex.duomeitaosh.BaseActivity;
import com.melvebex.duomeitaosh.R;
import com.melvebex.duomeitaosh.activity.LoginActivity;
import com.melvebex.duomeitaosh.activity.OrderClassifyActivity;
import com.melvebex.duomeitaosh.adapter.MyOrderAdapter;
import com.melvebex.duomeitaosh.bean.OrderBean;
import com.melvebex.duomeitaosh.utils.GsonUtils;
import com.melvebex.duomeitaosh.utils.ScreenManager;
import com.melvebex.duomeitaosh.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderedFragment extends Fragment {
	/**
	 * Passed to the adapter and to the detail screen as "type". The request body sends a literal
	 * "3" instead, so changing this field alone does not change which orders are fetched.
	 */
	private int type = 3;
	private View view;
	private MyOrderAdapter adapter;
	private Context context = getActivity();
	private String keyword = "";
	private ListView lv;
	private String userid, ticket;
	/**
	 * Replaced, not filled, on each successful response, and the click handler reads it by row
	 * position.
	 */
	private List<OrderBean.Order> mOrderList = new ArrayList<OrderBean.Order>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = View.inflate(getActivity(), R.layout.fragment_order_list, null);
		// initData must run before request, because request posts the userid and ticket that
		// initData reads.
		initData();
		initView();
		request();
		return view;
	}

	private void initView() {
		lv = (ListView) view.findViewById(R.id.lv);
		lv.setOnItemClickListener(new ItemClickListener());
	}

	/**
	 * 点击事件
	 * 
	 */
	private class ItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Position indexes mOrderList, the same list the current adapter was built from.
			OrderBean.Order order = mOrderList.get(position);
			String trade_sn = order.getTrade_sn() == null ? "" : order
					.getTrade_sn();
			String booking_name = order.getBooking_name() == null ? "" : order
					.getBooking_name();
			String title = order.getTitle() == null ? "" : order.getTitle();
			String Ctime = order.getCtime() == null ? "" : order.getCtime();
			// Stays empty when pay_id is null. When pay_id equals "4" the amount comes from
			// getMoney, passed on even if null; otherwise it comes from getPayablemoney, with null
			// mapped to empty.
			String payablemoney="";
			String pay_id = order.getPay_id();
			if(pay_id!=null){
				if("4".equals(pay_id)){
					payablemoney = order.getMoney();
				}else{
					payablemoney = order.getPayablemoney() == null ? "" : order
							.getPayablemoney();
				}
			}
			String shopcname = order.getShopcname() == null ? "" : order
					.getShopcname();
			String booking_time = order.getBooking_time() == null ? "" : order
					.getBooking_time();
			String booking_tel = order.getBooking_tel() == null ? "" : order
					.getBooking_tel();
			String booking_note = order.getBooking_note() == null ? "" : order
					.getBooking_note();
			String ismiss = order.getIsmiss() == null ? "" : order.getIsmiss();
			String is_make = order.getIs_make() == null ? "" : order
					.getIs_make();
			String user_tel = order.getUser_tel() == null ? "" : order
					.getUser_tel();
			String user_name = order.getUser_name() == null ? "" : order
					.getUser_name();
			String type_order = order.getType() == null ? "" : order.getType();
			String projectid = order.getProjectid() == null ? "" : order
					.getProjectid();
			String shopid = order.getShopid() == null ? "" : order.getShopid();
			String activityid = order.getActivityid() == null ? "" : order
					.getActivityid();
			String isspecial = order.getIsspecial() == null ? "" : order
					.getIsspecial();
			String issystem = order.getIssystem() == null ? "" : order
					.getIssystem();
			String pstatus = order.getPstatus() == null ? "" : order
					.getPstatus();
			// These seven fields go through isEmptys, so null or empty becomes a single space: a
			// null projectid reaches its extra as " ". The other strings stay "" when missing.
			type_order = isEmptys(type_order);
			projectid = isEmptys(projectid);
			shopid = isEmptys(shopid);
			activityid = isEmptys(activityid);

			isspecial = isEmptys(isspecial);
			issystem = isEmptys(issystem);
			pstatus = isEmptys(pstatus);

			Log.e("asd", "___" + type_order + "___" + projectid + "___"
					+ shopid + "___" + activityid + "___" + isspecial + "___"
					+ issystem + "___" + pstatus);

			Intent intent = new Intent(getActivity(),
					OrderClassifyActivity.class);
			// Sends the fragment's type field, which is 3, while the order's own type goes as
			// type_order.
			intent.putExtra("type", type);
			intent.putExtra("trade_sn", trade_sn);
			intent.putExtra("booking_name", booking_name);
			intent.putExtra("title", title);
			intent.putExtra("payablemoney", payablemoney);
			intent.putExtra("ctime", Ctime);
			intent.putExtra("booking_time", booking_time);
			intent.putExtra("booking_tel", booking_tel);
			intent.putExtra("booking_note", booking_note);
			intent.putExtra("ismiss", ismiss);
			intent.putExtra("is_make", is_make);
			intent.putExtra("user_tel", user_tel);
			intent.putExtra("user_name", user_name);
			intent.putExtra("shopcname", shopcname);
			intent.putExtra("type_order", type_order);
			intent.putExtra("projectid", projectid);
			intent.putExtra("shopid", shopid);
			intent.putExtra("activityid", activityid);
			intent.putExtra("isspecial", isspecial);
			intent.putExtra("issystem", issystem);
			intent.putExtra("pstatus", pstatus);

			startActivity(intent);
		}
	}

	private void initData() {
		// 获取userid， ticket
		userid = SharedPreferencesUtils.getString(getActivity(), "userid", "");
		ticket = SharedPreferencesUtils
				.getString(getActivity(), "ticket", "");
	}

	private void request() {
		((BaseActivity) getActivity()).showRoundProcessDialog("正在获取数据");
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", userid);
		params.addBodyParameter("ticket", ticket);
		params.addBodyParameter("q", keyword);
		params.addBodyParameter("type", "3");
		App.http.send(HttpRequest.HttpMethod.POST,
				"https://api.shop.example//Merchant/user/getUserBookingListInfo/", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						// Returns early once the fragment is detached, since every call below goes
						// through getActivity().
						if (getActivity() == null) return;
						((BaseActivity) getActivity()).disMissRoundProcessDialog();
						((BaseActivity) getActivity()).showToast("网络超时");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (getActivity() == null) return;
						((BaseActivity) getActivity()).disMissRoundProcessDialog();
						String code = GsonUtils.code(responseInfo.result);
						// No return follows, so a "-2" response then reaches the else branch below
						// and also shows the response's message.
						if (code.equalsIgnoreCase("-2")) {
							ScreenManager.getScreenManager().popAllActivity();
							startActivity(new Intent(getActivity(),
									LoginActivity.class));
						}
						if (code.equals("0")) {
							OrderBean result = GsonUtils.json2bean(
									responseInfo.result, OrderBean.class);
							// Both branches build a new adapter over the new list, so the list
							// view always shows this response's orders, or none.
							mOrderList = result.getData();
							if (mOrderList.isEmpty()) {
								mOrderList.clear();
								adapter = new MyOrderAdapter(getActivity(),
										type, mOrderList);
								lv.setAdapter(adapter);
							} else {
								adapter = new MyOrderAdapter(getActivity(),
										type, mOrderList);
								adapter.notifyDataSetChanged();
								lv.setAdapter(adapter);
							}
							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}
						} else {
							((BaseActivity) getActivity())
									.showToast(GsonUtils.string(
											responseInfo.result, "message"));
						}
					}
				});
	}

	/**
	 * Maps null or "" to a single space ("" becomes " ") and returns any other string unchanged,
	 * including one made only of whitespace.
	 */
	public String isEmptys(String string) {
		return TextUtils.isEmpty(string) ? " " : string;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Fetches on every resume, so coming back from OrderClassifyActivity reloads the list. The
		// notify below acts on the current adapter, because the new data only arrives later in
		// onSuccess.
		request();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
}
