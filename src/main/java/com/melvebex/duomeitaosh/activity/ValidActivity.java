/*
 * Takes a verification code typed by the merchant and posts it with the stored userid and ticket
 * to VALIDPAY. On code 0 it opens OrderDetailActivity with the order's fields copied into extras.
 * Empty or blank input never reaches the server, and this screen stays open under the detail
 * screen.
 */
package com.melvebex.duomeitaosh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.melvebex.duomeitaosh.App;
import com.melvebex.duomeitaosh.BaseActivity;
import com.melvebex.duomeitaosh.R;
import com.melvebex.duomeitaosh.bean.VerifyCodeBean;
import com.melvebex.duomeitaosh.callback.ITitleCallback;
import com.melvebex.duomeitaosh.http.ConstantsValue;
import com.melvebex.duomeitaosh.ui.BaseTitile;
import com.melvebex.duomeitaosh.utils.GsonUtils;

/**
 * 验证支付：输入客户的验证码，查到订单后进入订单详情确认
 */
public class ValidActivity extends BaseActivity {
	private EditText et_valid_code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseTitile baseTitle = (BaseTitile) findViewById(R.id.baseTitile1);
		baseTitle.setTitleTxt("验证支付");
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
		et_valid_code = (EditText) findViewById(R.id.et_valid_code);
		findViewById(R.id.rp_pinpan).setOnClickListener(this);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_validate;
	}

	@Override
	public void OnViewClick(View v) {
		if (v.getId() == R.id.rp_pinpan) {
			// The input is trimmed first, so text made only of spaces counts as empty.
			String verifycode = et_valid_code.getText().toString().trim();
			if (TextUtils.isEmpty(verifycode)) {
				showToast("请输入验证码");
			} else {
				requestValid(verifycode);
			}
		}
	}

	/**
	 * verifycode is final because the callback passes it on to the detail screen.
	 */
	private void requestValid(final String verifycode) {
		showRoundProcessDialog("正在获取数据");
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", getUserID());
		params.addBodyParameter("ticket", getUserTicket());
		params.addBodyParameter("verifycode", verifycode);
		App.http.send(HttpRequest.HttpMethod.POST, ConstantsValue.VALIDPAY, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				disMissRoundProcessDialog();
				showToast("网络超时");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				disMissRoundProcessDialog();
				String code = GsonUtils.code(arg0.result);
				// On -2 all screens close and login opens; the toast for the non-zero code still
				// follows.
				backLogin(code);
				if (code.equals("0")) {
					// When code is 0, getData must hold an order, since every field is read from
					// it without a check.
					VerifyCodeBean.VerifyOrder order = GsonUtils.json2bean(arg0.result, VerifyCodeBean.class).getData();
					Intent intent = new Intent(getApplicationContext(), OrderDetailActivity.class);
					// Every extra is a field of the returned order except verifycode, which is the
					// trimmed input.
					intent.putExtra("verifycode", verifycode);
					intent.putExtra("trade_sn", order.trade_sn);
					intent.putExtra("user_name", order.user_name);
					intent.putExtra("title", order.title);
					intent.putExtra("payablemoney", order.payablemoney);
					intent.putExtra("ctime", order.ctime);
					intent.putExtra("user_tel", order.user_tel);
					intent.putExtra("des", order.des);
					intent.putExtra("type", order.type);
					// There is no finish here, so back from the detail screen returns to this
					// input.
					startActivity(intent);
				} else {
					showToast(GsonUtils.string(arg0.result, "message"));
				}
			}
		});
	}
}
