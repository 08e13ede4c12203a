/*
 * Resets a forgotten password in two steps: requesting an SMS code for a phone number, then
 * submitting the phone, code and new password. OnViewClick routes taps on the background, the code
 * button and the reset button, which setOnClick registers after initView binds them. getCode
 * validates the number with checkMobile, posts it with MSG_TYPE, and on result "0" starts the
 * 60-second TimeCount that relabels the code button. The reset branch re-reads every field through
 * getAllmsg and checks them locally before posting. On success it stores the phone and password,
 * opens LoginActivity and closes itself.
 */
package com.melvebex.duomeitaosh.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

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

import java.util.Timer;

@SuppressLint("HandlerLeak")
public class ForgetActivity extends BaseActivity {

	private LinearLayout bg;
	private BaseTitile baseTitile;
	private EditText et_phone;
	private String phone;
	private RippleView bt_code;
	/**
	 * Sent as the "type" parameter of the SMS request, converted to the string "2".
	 */
	private int MSG_TYPE = 2;
	private Timer timer;
	/**
	 * 60000 ms in total with a 1000 ms interval, so onTick fires about once a second for a minute
	 * before onFinish.
	 */
	private TimeCount time = new TimeCount(60000, 1000);
	private EditText et_code;
	private EditText et_pwd;
	private EditText et_pwd2;
	private String code;
	private String password;
	private String password2;
	/**
	 * A what of 0 resets the code button to white, enabled and labeled "获取验证码"; any other value is
	 * shown as seconds left with the button gray and disabled.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				timer.cancel();
				bt_code.setText("获取验证码");
				bt_code.setTextColor(getResources().getColor(R.color.white));
				bt_code.setEnabled(true);
			} else {
				bt_code.setText(msg.what + "秒后重试");
				bt_code.setTextColor(getResources().getColor(R.color.gray));
				bt_code.setEnabled(false);
			}
		}
	};
	private RippleView rippleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		setBaseTitle();
		setOnClick();
	}

	/**
	 * 设置标题栏内容
	 */
	private void setBaseTitle() {
		baseTitile.setTitleTxt("找回密码");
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
	 * 设置点击事件
	 */
	private void setOnClick() {
		bt_code.setOnClickListener(this);
		rippleView.setOnClickListener(this);
		bg.setOnClickListener(this);
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		bg = (LinearLayout) findViewById(R.id.bg);
		baseTitile = (BaseTitile) findViewById(R.id.baseTitile1);
		et_phone = (EditText) findViewById(R.id.et_phone);
		bt_code = (RippleView) findViewById(R.id.bt_code);
		et_code = (EditText) findViewById(R.id.et_code);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		et_pwd2 = (EditText) findViewById(R.id.et_pwd2);
		rippleView = (RippleView) findViewById(R.id.rippleView);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_forget;
	}

	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.bg:// 界面空白处点击事件
			// Tapping empty space on the form dismisses the soft keyboard.
			hideInputMethod();
			break;
		case R.id.bt_code:// 获取验证码
			getCode();
			break;
		case R.id.rippleView:// 重置密码
			// Re-reads all four fields, so a phone number edited after the code was requested is
			// the one that gets sent.
			getAllmsg();
			// The checks run in order and only the first failure is reported: missing fields, then
			// mismatch, then length.
			if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password)
					|| TextUtils.isEmpty(password2) || TextUtils.isEmpty(code)) {
				showToast("请将信息输入完全");
			} else if (!password.equals(password2)) {
				showToast("二次密码输入不一致，请重新输入");
			} else if (password.length() < 6 || password2.length() > 12) {
				showToast("密码在6到12位之间");
			} else {
				RequestParams params = new RequestParams();
				params.addBodyParameter("mobile", phone);
				params.addBodyParameter("password", password);
				params.addBodyParameter("code", code);

				App.http.send(HttpRequest.HttpMethod.POST,
						"https://app.shop-portal.example//Merchant/user/updateUserInfoPassword/", params,
						new RequestCallBack<String>() {
							@Override
							public void onFailure(HttpException error,
									String msg) {
								disMissRoundProcessDialog();
								showToast("网络超时");
							}

							@Override
							public void onSuccess(ResponseInfo<String> response) {
								disMissRoundProcessDialog();
								// This local code holds the server result and hides the field
								// holding the typed SMS code for the rest of the callback.
								String code = GsonUtils.code(response.result);
								if (code.equalsIgnoreCase("0")) {
									showToast("修改成功");
									// Phone and new password are stored under the keys "name" and
									// "password" before LoginActivity opens.
									SharedPreferencesUtils.saveString(
											getApplicationContext(), "name",
											phone);
									SharedPreferencesUtils.saveString(
											getApplicationContext(), "password",
											password);
									startActivity(new Intent(
											getApplicationContext(),
											LoginActivity.class));
									finish();
								} else {
									showToast(GsonUtils.string(response.result,
											"message"));
								}
							}
						});
				break;
			}
		}
	}

	/**
	 * 获取验证码
	 */
	private void getCode() {
		phone = et_phone.getText().toString().trim();
		// The empty check comes first so checkMobile only sees non-empty input.
		if (TextUtils.isEmpty(phone)) {
			showToast("手机号码不能为空");
		} else if (!checkMobile(phone)) {
			showToast("请填写正确的手机号");
		} else {
			RequestParams params = new RequestParams();
			params.addBodyParameter("mobile", phone);
			params.addBodyParameter("type", MSG_TYPE + "");

			App.http.send(HttpRequest.HttpMethod.POST,
					"https://app.shop-portal.example//merchant/index/sms/", params,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException error, String msg) {
							disMissRoundProcessDialog();
							showToast("网络超时");
						}

						@Override
						public void onSuccess(ResponseInfo<String> response) {
							disMissRoundProcessDialog();
							String code = GsonUtils.code(response.result);
							if (code.equalsIgnoreCase("0")) {
								showToast("请注意查收短信");
								// The countdown starts only after the server accepts the request;
								// a failure or non-"0" code leaves the button as it was.
								time.start();
							} else {
								showToast(GsonUtils.string(response.result,
										"message"));
							}
						}
					});
		}
	}

	/**
	 * 获取所有信息
	 */
	private void getAllmsg() {
		phone = et_phone.getText().toString().trim();
		code = et_code.getText().toString().trim();
		password = et_pwd.getText().toString().trim();
		// All four values are trimmed, so leading or trailing spaces typed into a password are
		// dropped before validation and sending.
		password2 = et_pwd2.getText().toString().trim();
	}

	/**
	 * 计时器
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Restores clickability cleared in onTick and offers another request with the label
			// "重新验证".
			bt_code.setText("重新验证");
			bt_code.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			bt_code.setClickable(false);
			// Integer division truncates, so 58400 ms left shows "58秒".
			bt_code.setText(millisUntilFinished / 1000 + "秒");
		}
	}

}
