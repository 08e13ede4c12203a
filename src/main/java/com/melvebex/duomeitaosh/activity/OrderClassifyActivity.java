/*
 * Shows one booking order whose fields all arrive as Intent extras, and lets the merchant accept
 * it, cancel it, switch its no-show flag, call the customer or open the booked item's detail
 * screen. It also reads the logged-in userid and ticket from shared preferences. The int extra
 * "type" (1, 2 or 3) decides whether the accept/cancel row or the no-show switch row is visible.
 * Accept and cancel post status "1" or "2" to one endpoint, and the switch posts "1" or "2" to
 * another. Both requests send userid, ticket and trade_sn from fields that initData fills, so
 * initData must run before any listener fires.
 */
package com.melvebex.duomeitaosh.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.melvebex.duomeitaosh.ui.SlipButton;
import com.melvebex.duomeitaosh.utils.GsonUtils;
import com.melvebex.duomeitaosh.utils.SharedPreferencesUtils;

/**处理订单详情
 */
public class OrderClassifyActivity extends BaseActivity {

	/**
	 * The activity itself, used for preference reads and as the start point of the Intent back to
	 * MyOrderActivity.
	 */
	private Context context = OrderClassifyActivity.this;
	private BaseTitile baseTitle;
	private LinearLayout LL_order;
	private TextView tv_order_num, tv_customer_name, tv_order_project, tv_project_price, tv_order_create_time, tv_order_time, tv_customer_phone, tv_order_remark, tv_on_off,
			tv_shopcname;
	private ImageView iv_cancle, iv_receive;
	private SlipButton slipButton;
	/**
	 * Filled once from the Intent in initData. booking_tel is the number both dial actions use,
	 * and is replaced by user_tel when is_make is "0".
	 */
	private String userid, ticket, booking_name, title, payablemoney, user_name, user_tel, shopcname, type_order, projectid, shopid, activityid, isspecial, issystem,
			// is_make：0 客户名称显示user_name 电话显示user_tel ，，1 显示booking_name , booking_tel
			booking_time, booking_tel, booking_note, ctime, ismiss, trade_sn, is_make, pstatus;
	/**
	 * Expected values are 1, 2 or 3. A missing extra gives 0, which matches no switch case, so
	 * both action rows keep their layout visibility.
	 */
	private int type;
	private LinearLayout ll_order_is_cancel;
	private LinearLayout ll_on_off;
	private LinearLayout ll_phone;

	/**
	 * Views are looked up before initData writes to them, and listeners are attached after it, so
	 * every handler reads filled fields.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
		setOnClick();

	}

	private void initView() {
		baseTitle = (BaseTitile) findViewById(R.id.baseTitile1);
		LL_order = (LinearLayout) findViewById(R.id.LL_order);
		tv_order_num = (TextView) findViewById(R.id.tv_order_num);
		tv_customer_name = (TextView) findViewById(R.id.tv_customer_name);
		tv_order_project = (TextView) findViewById(R.id.tv_order_project);
		tv_project_price = (TextView) findViewById(R.id.tv_project_price);
		tv_order_create_time = (TextView) findViewById(R.id.tv_order_create_time);
		tv_order_time = (TextView) findViewById(R.id.tv_order_time);
		tv_customer_phone = (TextView) findViewById(R.id.tv_customer_phone);
		tv_order_remark = (TextView) findViewById(R.id.tv_order_remark);
		iv_cancle = (ImageView) findViewById(R.id.iv_cancle);
		iv_receive = (ImageView) findViewById(R.id.iv_receive);
		tv_on_off = (TextView) findViewById(R.id.tv_on_off);
		slipButton = (SlipButton) findViewById(R.id.slipButton);
		tv_shopcname = (TextView) findViewById(R.id.tv_shopcname);
		ll_order_is_cancel = (LinearLayout) findViewById(R.id.ll_order_is_cancel);
		ll_on_off = (LinearLayout) findViewById(R.id.ll_on_off);
		ll_phone = (LinearLayout) findViewById(R.id.ll_phone);
	}

	private void initData() {
		// With the "" defaults, the requests still carry userid and ticket, as empty values, when
		// nothing is stored.
		userid = SharedPreferencesUtils.getString(context, "userid", "");
		ticket = SharedPreferencesUtils.getString(context, "ticket", "");

		Intent intent = getIntent();
		type = intent.getIntExtra("type", 0);// 1：未处理预约 2：预约中交易订单 3：已处理预约
		trade_sn = intent.getStringExtra("trade_sn");// 订单号
		booking_name = intent.getStringExtra("booking_name");// 预约的用户名称
		title = intent.getStringExtra("title");// 项目名称
		payablemoney = intent.getStringExtra("payablemoney");// 项目价格
		ctime = intent.getStringExtra("ctime");// 订单生成时间
		booking_time = intent.getStringExtra("booking_time");// 预约时间
		booking_tel = intent.getStringExtra("booking_tel");// 预约电话
		booking_note = intent.getStringExtra("booking_note");// 预约备注
		ismiss = intent.getStringExtra("ismiss");// 0爽约关闭 1爽约开启
		is_make = intent.getStringExtra("is_make");
		user_tel = intent.getStringExtra("user_tel");
		user_name = intent.getStringExtra("user_name");
		shopcname = intent.getStringExtra("shopcname");

		type_order = intent.getStringExtra("type_order");
		projectid = intent.getStringExtra("projectid");
		shopid = intent.getStringExtra("shopid");
		activityid = intent.getStringExtra("activityid");
		isspecial = intent.getStringExtra("isspecial");
		issystem = intent.getStringExtra("issystem");
		pstatus = intent.getStringExtra("pstatus");

		// is_make picks which name/phone pair is shown. Any other value, null included, leaves
		// these two TextViews and the booking-time line as the layout has them.
		if ("1".equals(is_make)) {
			tv_customer_name.setText("客户名称：" + booking_name);
			tv_customer_phone.setText("客户电话：" + booking_tel);
			tv_order_time.setText("预约时间：" + booking_time);
		} else if ("0".equals(is_make)) {
			tv_customer_name.setText("客户名称：" + user_name);
			tv_customer_phone.setText("客户电话：" + user_tel);
			// Copied so the dial dialog and the cancel dialog's dial button call user_tel instead
			// of booking_tel.
			booking_tel = user_tel;// 拨打所显示的客户电话
			tv_order_time.setVisibility(View.GONE);

		}

		// Java string concatenation turns a null extra into the text "null". For example, a
		// missing trade_sn shows "订单号：null".
		tv_order_num.setText("订单号：" + trade_sn);
		tv_order_project.setText("订单项目：" + title);
		tv_project_price.setText("订单价格：￥" + payablemoney);
		tv_order_create_time.setText("订单生成时间：" + ctime);

		tv_shopcname.setText("门店名称：" + shopcname);
		tv_order_remark.setText(booking_note);

		// Sets the switch's starting position. The change listener is only attached later in
		// setOnClick, so this setCheck cannot trigger a shuangYue request.
		if ("0".equals(ismiss)) {
			slipButton.setCheck(false);
			tv_on_off.setText("爽约关闭");
		} else if ("1".equals(ismiss)) {
			slipButton.setCheck(true);
			tv_on_off.setText("爽约开启");
		}

		switch (type) {
		case 1:// 未处理预约
			baseTitle.setTitleTxt("未处理预约");
			ll_order_is_cancel.setVisibility(View.VISIBLE);
			ll_on_off.setVisibility(View.GONE);
			break;
		case 2:// 预约中
			baseTitle.setTitleTxt("预约中订单");
			ll_order_is_cancel.setVisibility(View.GONE);
			ll_on_off.setVisibility(View.VISIBLE);
			break;
		case 3:// 已处理预约
			baseTitle.setTitleTxt("已处理预约");
			ll_order_is_cancel.setVisibility(View.GONE);
			ll_on_off.setVisibility(View.GONE);
			break;

		}

	}

	private void setOnClick() {
		// The activity itself is passed as the listener. OnViewClick below switches on these same
		// two ids.
		iv_cancle.setOnClickListener(this);
		iv_receive.setOnClickListener(this);
		baseTitle.onclick(new ITitleCallback() {

			@Override
			public void rightOnclick(View view) {
			}

			@Override
			public void leftOnclik(View view) {
				finish();
			}

			@Override
			public void rightOnclick1(View view) {
			}
		});
		// Switch on sends "1" (no-show enabled) and off sends "2" (disabled). The request goes out
		// on every change.
		slipButton.SetOnChangedListener(new SlipButton.OnChangedListener() {
			@Override
			public void OnChanged(boolean CheckState) {
				if (CheckState) {
					shuangYue("1");
				} else {
					shuangYue("2");
				}
			}
		});
		// Opens a confirmation dialog; only the positive button places the call to booking_tel.
		ll_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				builder.setTitle("提示");
				builder.setMessage("拨打：" + booking_tel + "？");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

						// ACTION_CALL places the call directly instead of opening the dialer, and
						// needs the CALL_PHONE permission.
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + booking_tel));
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
		});

		// A tap on the order block hands off to infoStart, which may start nothing.
		LL_order.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Log.e("asd", "LL_order_订单详情");
				infoStart();

			}
		});

	}

	/**
	 * Routes by type_order. "1" opens a project screen with shopid and projectid, and goes to the
	 * special-project screen, with pstatus added, only when isspecial is "1". "3" opens an
	 * activity screen with activityid, picked by issystem. Any other value, null included, starts
	 * nothing. issystem is dereferenced directly, so it must be present whenever type_order is
	 * "3".
	 */
	private void infoStart() {
		Intent intent = new Intent();
		if ("1".equalsIgnoreCase(type_order)) {
			intent.putExtra("shopid", shopid);
			intent.putExtra("projectid", projectid);
			if (!TextUtils.isEmpty(isspecial) && isspecial.equalsIgnoreCase("1")) {
				intent.putExtra("pstatus", pstatus);
				intent.setClass(getApplicationContext(), SpecialprojectdeActivity.class);
			} else {
				intent.setClass(getApplicationContext(), MyProjectContentActivity.class);
			}
			startActivity(intent);
		} else if (!TextUtils.isEmpty(type_order) && type_order.equalsIgnoreCase("3")) {
			intent.putExtra("activityid", activityid);
			if (issystem.equalsIgnoreCase("1")) {
				intent.setClass(getApplicationContext(), ActionCenter_DetailActivity.class);
			} else {
				intent.setClass(getApplicationContext(), ActionCenter_Detai_Plat_lActivity.class);
			}
			startActivity(intent);
		}

	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_order_classify;
	}

	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		// Cancel first asks for confirmation. The negative button only closes the dialog and sends
		// nothing.
		case R.id.iv_cancle:// 取消订单
			builder.setTitle("提示");
			builder.setMessage("您已取消订单，为了更好的后续服务，可致电消费者说明情况。");
			builder.setPositiveButton("拨打", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + booking_tel));
					startActivity(intent);

					// Steps run in order: start the call, post status "2", then close this screen.
					// The request is asynchronous, so finish() does not wait for its result.
					ProcessOrderBookingStatus("2");

					finish();

				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();

			break;
		case R.id.iv_receive:// 接受预约
			// Accept posts status "1" with no dialog and closes this screen at once. The success
			// callback still runs and opens the order list.
			ProcessOrderBookingStatus("1");

			finish();
			break;
		}

	}

	/**
	 * The parameter type ("1" accept, "2" reject) shadows the int field of the same name. A
	 * progress dialog is shown, then the form is posted. Every response goes through
	 * backLogin(code) before the code is checked. Code "0" means success. Any other code shows the
	 * server's "message" field.
	 */
	private void ProcessOrderBookingStatus(String type) {
		showRoundProcessDialog("正在获取数据");
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", userid);
		params.addBodyParameter("ticket", ticket);
		params.addBodyParameter("type", type);// 1：接受预约 2：拒绝预约
		params.addBodyParameter("trade_sn", trade_sn);
		App.http.send(HttpRequest.HttpMethod.POST, "https://app.merchant.example//Merchant/user/editBookIngOneStatusInfo/", params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				disMissRoundProcessDialog();
				showToast("网络超时");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				disMissRoundProcessDialog();
				String code = GsonUtils.code(arg0.result);
				backLogin(code);
				if (code.equals("0")) {
					showToast("更新成功");
					// The existing order list is finished before a new one starts with fragment
					// "2", so the list reopens instead of stacking a second copy.
					if (MyOrderActivity.myOrderActivity != null) {
						MyOrderActivity.myOrderActivity.finish();
					}
					Intent intent = new Intent(context, MyOrderActivity.class);
					intent.putExtra("fragment", "2");
					OrderClassifyActivity.this.startActivity(intent);
				} else {
					showToast(GsonUtils.string(arg0.result, "message"));
				}
			}
		});
	}

	/**
	 * Posts the no-show flag for trade_sn with the same userid/ticket pair. On success it only
	 * shows a toast; nothing else on screen changes.
	 */
	private void shuangYue(String type) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", userid);
		params.addBodyParameter("ticket", ticket);
		params.addBodyParameter("type", type + "");// 1：爽约开启 2：爽约关闭
		params.addBodyParameter("trade_sn", trade_sn);

		App.http.send(HttpRequest.HttpMethod.POST, "https://app.merchant.example//Merchant/user/editBookIngOneMissInfo/", params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				disMissRoundProcessDialog();
				showToast("网络超时");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				disMissRoundProcessDialog();
				String code = GsonUtils.code(arg0.result);
				backLogin(code);
				if (code.equals("0")) {
					showToast("更新成功");
				} else {
					showToast(GsonUtils.string(arg0.result, "message"));
				}
			}
		});
	}

}
