/*
 * Shows one order whose fields arrive as Intent extras and lets the user confirm it on the server.
 * onCreate binds the views, fills the labels from the extras and registers the click handlers.
 * initData keeps verifycode and type in fields because they are read again later. Tapping
 * rippleView runs requestConfirmOrder, which posts those two values with the stored userid and
 * ticket. On response code "0" it shows a success toast and closes; any other code shows the
 * server's message.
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
import com.melvebex.duomeitaosh.callback.ITitleCallback;
import com.melvebex.duomeitaosh.ui.BaseTitile;
import com.melvebex.duomeitaosh.ui.RippleView;
import com.melvebex.duomeitaosh.utils.GsonUtils;
import com.melvebex.duomeitaosh.utils.SharedPreferencesUtils;

/**
 * Read-only order screen whose only action is the confirm request; the back arrow in the title bar
 * closes it without sending anything.
 */
public class OrderDetailActivity extends BaseActivity {
	private TextView tv_order_num;
	private TextView tv_customer_name;
	private TextView tv_order_project;
	private TextView tv_project_price;
	private TextView tv_order_create_time;
	private TextView tv_customer_phone;
	private TextView tv_service_detail_content;

	private RippleView rippleView;
	private BaseTitile baseTitle;

	/**
	 * Filled from the launching Intent in initData and read only by requestConfirmOrder; either
	 * stays null if the extra was not supplied.
	 */
	private String verifycode;
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must run before initData and setOnClick, because both dereference the view
		// fields it assigns.
		super.onCreate(savedInstanceState);
		initView();
		initData();
		setOnClick();

	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_order_detail;
	}

	@Override
	public void OnViewClick(View v) {
		// Only rippleView is registered with this activity as its click listener, so it is the
		// only case that can arrive here; the title bar uses its own callback.
		switch (v.getId()) {
		case R.id.rippleView:

			requestConfirmOrder();
			break;

		default:
			break;
		}

	}

	private void initView() {
		baseTitle = (BaseTitile) findViewById(R.id.baseTitile1);
		tv_order_num = (TextView) findViewById(R.id.tv_order_num);
		tv_customer_name = (TextView) findViewById(R.id.tv_customer_name);
		tv_order_project = (TextView) findViewById(R.id.tv_order_project);
		tv_project_price = (TextView) findViewById(R.id.tv_project_price);
		tv_order_create_time = (TextView) findViewById(R.id.tv_order_create_time);
		tv_customer_phone = (TextView) findViewById(R.id.tv_customer_phone);
		tv_service_detail_content = (TextView) findViewById(R.id.tv_service_detail_content);
		rippleView = (RippleView) findViewById(R.id.rippleView);
	}

	private void initData() {
		// An absent extra comes back as null, and string concatenation then shows the text "null"
		// after the label prefix.
		Intent intent = getIntent();
		verifycode = intent.getStringExtra("verifycode");
		String trade_sn = intent.getStringExtra("trade_sn");
		String user_name = intent.getStringExtra("user_name");
		String title = intent.getStringExtra("title");
		String payablemoney = intent.getStringExtra("payablemoney");
		String ctime = intent.getStringExtra("ctime");
		String user_tel = intent.getStringExtra("user_tel");
		String des = intent.getStringExtra("des");
		type = intent.getStringExtra("type");
		baseTitle.setTitleTxt("订单详情");
		tv_order_num.setText("订单号：" + trade_sn);
		tv_customer_name.setText("客户名称：" + user_name);
		tv_order_project.setText("订单项目：" + title);
		tv_project_price.setText("项目价格：￥" + payablemoney);
		tv_order_create_time.setText("订单生成时间：" + ctime);
		tv_customer_phone.setText("客户电话：" + user_tel);
		// The description is shown as-is, with no label prefix, unlike the other fields.
		tv_service_detail_content.setText(des);
	}

	private void setOnClick() {
		rippleView.setOnClickListener(this);

		// Only the left title button does anything: it finishes the activity. Both right-side
		// handlers are empty.
		baseTitle.onclick(new ITitleCallback() {
			@Override
			public void rightOnclick1(View v) {
			}

			@Override
			public void rightOnclick(View v) {
			}

			@Override
			public void leftOnclik(View v) {
				finish();
			}
		});
	}

	/** 网络请求确认订单 */
	private void requestConfirmOrder() {
		// The dialog opened here is closed in both onFailure and onSuccess, so every outcome of
		// the request dismisses it.
		showRoundProcessDialog("正在获取数据");
		// userid and ticket default to empty strings, so the request is still sent when nothing is
		// stored.
		String userid = SharedPreferencesUtils.getString(
				getApplicationContext(), "userid", "");
		String ticket = SharedPreferencesUtils.getString(
				getApplicationContext(), "ticket", "");
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", userid);
		params.addBodyParameter("ticket", ticket);
		params.addBodyParameter("verifycode", verifycode);
		params.addBodyParameter("type", type);
		Log.e("asd", "type ___" + type);
		App.http.send(HttpRequest.HttpMethod.POST,
				"https://app.shop.example//Merchant/user/editVerifyCodeOneInfo/", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						disMissRoundProcessDialog();
						// Every HttpException gets the same timeout message, whatever its actual
						// cause.
						showToast("网络超时");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						disMissRoundProcessDialog();
						// backLogin always receives the code before the success test. The code is
						// then compared exactly to "0": a match confirms the order and returns to
						// the caller; anything else toasts the response's "message" field.
						String code = GsonUtils.code(arg0.result);
						backLogin(code);
						if (code.equals("0")) {
							showToast("操作成功");
							finish();
						} else {
							showToast(GsonUtils.string(arg0.result, "message"));
						}
					}
				});
	}
}
