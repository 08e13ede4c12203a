/*
 * Loads the stored user's orders for list type 2 with an HTTP POST, shows them in a ListView, and
 * opens OrderClassifyActivity with the fields of the tapped order. onCreateView runs initData,
 * initView and request in order, so credentials and the ListView exist before the reply is
 * handled. The type is fixed: the field starts at 2, request posts a literal "2", and fragment
 * arguments are never read. The reply handler replaces mOrderList and the click handler indexes it
 * by position. onResume requests again on each resume.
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

public class OrderIngFragment extends Fragment {

	/**
	 * Fixed at 2 and passed to the adapter and the detail screen. request posts its own literal
	 * "2", so changing only this field would make the adapter and the server query differ.
	 */
	private int type = 2;
	private String userid;
	private String ticket;
	private View view;
	private ListView lv;
	private MyOrderAdapter adapter;
	private Context context = getActivity();
	private String keyword = "";
	private List<OrderBean.Order> mOrderList = new ArrayList<OrderBean.Order>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

		view = View.inflate(getActivity(), R.layout.fragment_order_list, null);

		// Credentials must be loaded and lv bound before request runs, because the body and the
		// reply handler use them.
		initData();

		initView();

		request();

		return view;
	}

	private void initView() {
		lv = (ListView) view.findViewById(R.id.lv);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
				// position maps straight into mOrderList, since the current adapter was built from
				// that list.
				OrderBean.Order order = mOrderList.get(position);
				// Each null field becomes "" so the detail screen receives non-null strings.
				String trade_sn = order.getTrade_sn() == null ? "" : order
						.getTrade_sn();
				String booking_name = order.getBooking_name() == null ? ""
						: order.getBooking_name();
				String title = order.getTitle() == null ? "" : order.getTitle();
				String ctime = order.getCtime() == null ? "" : order.getCtime();
				// With pay_id null, payablemoney stays "". pay_id "4" takes the money field
				// without a null check. Any other value takes payablemoney or "" if that is null;
				// for example pay_id "3" with payablemoney "25" sends "25".
				String payablemoney = "";
				String pay_id = order.getPay_id();
				if (pay_id != null) {
					if ("4".equals(pay_id)) {
						payablemoney = order.getMoney();
					} else {
						payablemoney = order.getPayablemoney() == null ? ""
								: order.getPayablemoney();
					}
				}
				String shopcname = order.getShopcname() == null ? "" : order
						.getShopcname();
				String booking_time = order.getBooking_time() == null ? ""
						: order.getBooking_time();
				String booking_tel = order.getBooking_tel() == null ? ""
						: order.getBooking_tel();
				String booking_note = order.getBooking_note() == null ? ""
						: order.getBooking_note();
				String ismiss = order.getIsmiss() == null ? "" : order
						.getIsmiss();
				String is_make = order.getIs_make() == null ? "" : order
						.getIs_make();
				String user_tel = order.getUser_tel() == null ? "" : order
						.getUser_tel();
				String user_name = order.getUser_name() == null ? "" : order
						.getUser_name();
				
				// isEmptys maps null or "" to one space, so these extras are never empty.
				String type_order = isEmptys(order.getType());
				String projectid = isEmptys(order.getProjectid());
				String shopid = isEmptys(order.getShopid());
				String activityid = isEmptys(order.getActivityid());
				String isspecial = isEmptys(order.getIsspecial());
				String issystem = isEmptys(order.getIssystem());
				String pstatus = isEmptys(order.getPstatus());
				
				Log.e("asd", "___"+type_order+"___"+projectid+"___"+shopid+"___"+activityid+"___"+isspecial+"___"+issystem+"___"+pstatus);

				Intent intent = new Intent(getActivity(),
						OrderClassifyActivity.class);
				// Sends the fragment's list type, always 2 here; the order's own type is sent as
				// "type_order".
				intent.putExtra("type", type);
				intent.putExtra("trade_sn", trade_sn);
				intent.putExtra("booking_name", booking_name);
				intent.putExtra("title", title);
				intent.putExtra("payablemoney", payablemoney);
				intent.putExtra("ctime", ctime);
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
		});
	}

	private void initData() {
		// Unset preferences yield empty strings, which are posted as they are.
		userid = SharedPreferencesUtils.getString(getActivity(), "userid", "");
		ticket = SharedPreferencesUtils.getString(getActivity(), "ticket", "");

	}

	/**
	 * Shows a progress dialog that both callbacks dismiss, then posts the credentials, the empty
	 * keyword as q, and the type. The host activity must be a BaseActivity for the casts to
	 * succeed.
	 */
	private void request() {
		((BaseActivity) getActivity()).showRoundProcessDialog("正在获取数据");
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", userid);
		params.addBodyParameter("ticket", ticket);
		params.addBodyParameter("q", keyword);
		// The body uses a hard-coded "2" rather than the type field.
		params.addBodyParameter("type", "2");
		App.http.send(HttpRequest.HttpMethod.POST, "https://app.shop.example//Merchant/user/getUserBookingListInfo/", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// If the fragment has been detached, getActivity is null and the callback
						// exits early.
						if (getActivity() == null) return;
						((BaseActivity) getActivity())
								.disMissRoundProcessDialog();
						((BaseActivity) getActivity()).showToast("网络超时");

					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						if (getActivity() == null) return;
						((BaseActivity) getActivity())
								.disMissRoundProcessDialog();

						// Code "-2" clears the activity stack and opens LoginActivity. Since it is
						// not "0", the else branch then toasts the reply's message as well.
						String code = GsonUtils.code(arg0.result);
						if (code.equalsIgnoreCase("-2")) {
							ScreenManager.getScreenManager().popAllActivity();
							Intent loginout = new Intent(getActivity(),
									LoginActivity.class);
							startActivity(loginout);
						}
						if (code.equals("0")) {
							OrderBean result = GsonUtils.json2bean(arg0.result,
									OrderBean.class);
							// mOrderList is replaced by the reply's data, and a new adapter is set
							// in either branch, so an empty reply clears the rows shown before.
							mOrderList = result.getData();
							if (mOrderList.isEmpty()) {
								mOrderList.clear();
								adapter = new MyOrderAdapter(getActivity(),
										type, mOrderList);
								lv.setAdapter(adapter);
							} else {
								adapter = new MyOrderAdapter(getActivity(), type, mOrderList);
								adapter.notifyDataSetChanged();
								lv.setAdapter(adapter);
							}

							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}
						} else {
							((BaseActivity) getActivity())
									.showToast(GsonUtils.string(arg0.result,
											"message"));
						}

					}
				});

	}
	
	/**
	 * Returns " " for null or "", otherwise the input; for example "" gives " " and "7" gives "7".
	 */
	public String isEmptys(String string) {
        if (TextUtils.isEmpty(string)) {
            string = " ";
        }
        return string;
    }

	@Override
	public void onResume() {
		super.onResume();
		// Each resume, including return from OrderClassifyActivity, posts the request again and
		// rebuilds the list from the reply.
		request();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

}
