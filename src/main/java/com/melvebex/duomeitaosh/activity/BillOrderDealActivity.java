/*
 * Shows the details of one bill order. initView reads the trade number from the launching intent
 * and the stored user id and ticket, and onCreate posts all three to the order-info endpoint. When
 * the reply code is "0" and its data list is not empty, eight text views are filled from the first
 * record. A failed request only dismisses the loading dialog and shows a toast.
 */
package com.melvebex.duomeitaosh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.melvebex.duomeitaosh.App;
import com.melvebex.duomeitaosh.BaseActivity;
import com.melvebex.duomeitaosh.R;
import com.melvebex.duomeitaosh.bean.BillOrderDeal;
import com.melvebex.duomeitaosh.callback.ITitleCallback;
import com.melvebex.duomeitaosh.ui.BaseTitile;
import com.melvebex.duomeitaosh.utils.GsonUtils;
import com.melvebex.duomeitaosh.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

public class BillOrderDealActivity extends BaseActivity{

	private BaseTitile baseTitle;
	private TextView tv_sn,tv_name,tv_order,tv_price,tv_time,tv_time_y,tv_store,tv_phone;
	private String ticket;
	private String userid;
	private Intent intent;
	private String sn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run first: it binds baseTitle, which setDefalut dereferences, and it sets
		// sn, userid and ticket, which the request body below reads.
		initView();
		setDefalut();
		showRoundProcessDialog("正在加载...");
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", userid);
		params.addBodyParameter("ticket", ticket);
		params.addBodyParameter("trade_sn", sn);
		// The callback runs after onCreate has returned, so the views stay at their layout
		// defaults until a reply arrives.
		App.http.send(HttpRequest.HttpMethod.POST, "https://app.shop-service.example//Merchant/User/getUserOneOrderInfo", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				disMissRoundProcessDialog();
				showToast("网络超时");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				disMissRoundProcessDialog();
				String code = GsonUtils.code(arg0.result);
				// backLogin receives the code of every reply, including non-zero codes, before the
				// success test.
				backLogin(code);
				Log.e("asd", arg0.result);
				if (code.equalsIgnoreCase("0")) {
					BillOrderDeal result=GsonUtils.json2bean(arg0.result, BillOrderDeal.class);
					List<BillOrderDeal.BillOrderd> list=new ArrayList<BillOrderDeal.BillOrderd>();
					list=result.getData();
					// Only the first record is shown. With an empty list nothing is written, and
					// the views keep their layout text.
					if (list.size()!=0) {
						tv_sn.setText(isEmptys(list.get(0).trade_sn));
						tv_name.setText(isEmptys(list.get(0).booking_name));
						tv_order.setText(isEmptys(list.get(0).title));
						// The amount gets a yuan sign prefix, so a payablemoney of "25.00"
						// displays as "￥25.00".
						tv_price.setText("￥"+isEmptys(list.get(0).payablemoney));
						tv_time.setText(isEmptys(list.get(0).ctime));
						tv_time_y.setText(isEmptys(list.get(0).booking_time));
						tv_store.setText(isEmptys(list.get(0).shopcname));
						tv_phone.setText(isEmptys(list.get(0).user_tel));
					}
				}
			}
		});
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_billorderdeal;
	}
	
	private void setDefalut() {
		baseTitle.setTitleTxt("账单详情");
		baseTitle.onclick(new ITitleCallback() {
			
			@Override
			public void rightOnclick1(View v) {

			}
			
			@Override
			public void rightOnclick(View v) {
				
			}
			
			@Override
			public void leftOnclik(View v) {
				// The title bar's left button closes this screen. The two right buttons do nothing
				// here.
				finish();
			}
		});
	}

	private void initView() {
		tv_sn=(TextView) findViewById(R.id.tv_sn);
		tv_name=(TextView) findViewById(R.id.tv_name);
		tv_order=(TextView) findViewById(R.id.tv_order);
		tv_price=(TextView) findViewById(R.id.tv_price);
		tv_time=(TextView) findViewById(R.id.tv_time);
		tv_time_y=(TextView) findViewById(R.id.tv_time_y);
		tv_store=(TextView) findViewById(R.id.tv_store);
		tv_phone=(TextView) findViewById(R.id.tv_phone);
		baseTitle=(BaseTitile) findViewById(R.id.baseTitile1);
		
		intent=getIntent();
		// The trade number comes from the "sn" extra set by whichever screen started this one.
		sn=intent.getStringExtra("sn");
		// Both credentials default to an empty string when nothing was stored under the key.
		userid = SharedPreferencesUtils.getString(getApplicationContext(), "userid", "");
		ticket = SharedPreferencesUtils.getString(getApplicationContext(), "ticket", "");
	}

	@Override
	public void OnViewClick(View view) {
		
	}
	
}
