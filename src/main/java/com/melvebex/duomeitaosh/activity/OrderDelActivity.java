/*
 * Shows one brand order that is fetched from the server by the trade number passed in the Intent
 * extra "trade". initView reads that extra, binds the views and sets the title. initData posts
 * userid, ticket and trade_sn, and fills the TextViews when the response code is "0". The phone
 * icon dials the fetched user_tel after confirmation, and refuses until a successful response has
 * set info.
 */
package com.melvebex.duomeitaosh.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.melvebex.duomeitaosh.App;
import com.melvebex.duomeitaosh.BaseActivity;
import com.melvebex.duomeitaosh.R;
import com.melvebex.duomeitaosh.bean.BrandOrderInfo;
import com.melvebex.duomeitaosh.callback.ITitleCallback;
import com.melvebex.duomeitaosh.ui.BaseTitile;
import com.melvebex.duomeitaosh.utils.GsonUtils;

public class OrderDelActivity extends BaseActivity {

	private TextView tv_num;
	private TextView tv_name;
	private TextView tv_price;
	private TextView tv_time;
	private TextView tv_shop_name;
	private TextView tv_user_name;
	private TextView tv_phone;
	private ImageView iv_phone;
	private TextView tv_all;
	private TextView tv_use;
	private BaseTitile baseTitile;
	private String trade;
	/**
	 * Stays null until a successful response. The phone handler checks it before dialing.
	 */
	private BrandOrderInfo.OrderInfo info;

	@Override
	public int getLayoutId() {
		return R.layout.activity_orderdel;
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		initView();
		initData();
		
		iv_phone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Covers a tap before the response arrives, a failed or non-zero response, and an
				// order with no phone number.
				if (info == null || TextUtils.isEmpty(info.user_tel)) {
					showToast("数据还没请求下来呢！");
				} else {
					builder.setTitle("提示");
					builder.setMessage("拨打："+info.user_tel+ "？");
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();

							// ACTION_CALL places the call directly and needs the CALL_PHONE
							// permission.
							Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + info.user_tel));
							startActivity(intent);
						}
					});
					builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.create().show();
				}

			
			}
		});
	}

	private void initData() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", getUserID());
		params.addBodyParameter("ticket", getUserTicket());
		params.addBodyParameter("trade_sn", trade);
		App.http.send(HttpRequest.HttpMethod.POST, "https://app.merchant.example//Merchant/User/getOneBrandOrderInfo", params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				disMissRoundProcessDialog();
				showToast("网络超时");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				disMissRoundProcessDialog();
				String code = GsonUtils.code(arg0.result);
				// backLogin sees every code before the "0" check.
				backLogin(code);
				if (code.equals("0")) {
					// The whole response body is parsed, and its data object becomes info, which
					// the phone handler reads from then on.
					BrandOrderInfo result = GsonUtils.json2bean(arg0.result, BrandOrderInfo.class);
					info = result.getData();

					tv_num.setText(info.trade_sn);
					tv_name.setText(info.title);
					tv_price.setText("￥" + info.payablemoney);
					tv_time.setText(info.ctime);
					tv_shop_name.setText(info.shopcname);
					tv_user_name.setText(info.user_name);
					tv_phone.setText(info.user_tel);
					// codenum goes to tv_all and codevnum to tv_use.
					tv_all.setText(info.codenum);
					tv_use.setText(info.codevnum);
				} else {
					showToast(GsonUtils.string(arg0.result, "message"));
				}
			}
		});

	
	}

	private void initView() {

		trade = getIntent().getStringExtra("trade");
		Log.e("asd", trade);
		tv_num = (TextView) findViewById(R.id.tv_num);// 订单号
		tv_name = (TextView) findViewById(R.id.tv_name);// 项目名称
		tv_price = (TextView) findViewById(R.id.tv_price);// 项目价格
		tv_time = (TextView) findViewById(R.id.tv_time);// 生成时间
		tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);// 门店名称
		tv_user_name = (TextView) findViewById(R.id.tv_user_name);// 客户名称
		tv_phone = (TextView) findViewById(R.id.tv_phone);// 客户电话
		iv_phone = (ImageView) findViewById(R.id.iv_phone);
		tv_all = (TextView) findViewById(R.id.tv_all);
		tv_use = (TextView) findViewById(R.id.tv_use);
		baseTitile = (BaseTitile) findViewById(R.id.baseTitile1);
		baseTitile.setTitleTxt("品牌订单详情");
		baseTitile.onclick(new ITitleCallback() {

			@Override
			public void rightOnclick1(View view) {

			}

			@Override
			public void rightOnclick(View view) {

			}

			@Override
			public void leftOnclik(View view) {
				finish();
			}
		});
	}

	/**
	 * Left empty; the only click handling here is the inline phone listener and the title
	 * callback.
	 */
	@Override
	public void OnViewClick(View v) {
		
	}
}
