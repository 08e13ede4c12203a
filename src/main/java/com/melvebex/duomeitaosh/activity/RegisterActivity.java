/*
 * Runs the registration screen. Tapping the code button sends the phone number and MSG_TYPE in a
 * POST, and it starts a 60-second countdown on the button only when the server answers code "0".
 * Tapping register copies all inputs into fields with getAllmsg, checks them locally, and then
 * posts them in register(). A successful reply is parsed into BusinessInfoBean and handed to
 * setBuilder. Both of that dialog's buttons store userid and ticket in shared preferences, then
 * open either ImproveuserActivity or MainActivity and finish this screen.
 */
package com.melvebex.duomeitaosh.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.melvebex.duomeitaosh.App;
import com.melvebex.duomeitaosh.BaseActivity;
import com.melvebex.duomeitaosh.MainActivity;
import com.melvebex.duomeitaosh.R;
import com.melvebex.duomeitaosh.bean.BusinessInfoBean;
import com.melvebex.duomeitaosh.callback.ITitleCallback;
import com.melvebex.duomeitaosh.ui.BaseTitile;
import com.melvebex.duomeitaosh.ui.RippleView;
import com.melvebex.duomeitaosh.utils.GsonUtils;
import com.melvebex.duomeitaosh.utils.SharedPreferencesUtils;

import java.util.Timer;

public class RegisterActivity extends BaseActivity {

	private TextView tv_regist_next_auto_login;

	/**
	 * Consent state: it starts true, both consent images flip it, and the register branch only
	 * calls register() while it is true.
	 */
	private boolean mIsconsent = true;
	private ImageView isRegister1;
	private ImageView isRegister2;
	private BaseTitile baseTitile;
	private String name;
	private String phone;
	private String code;
	private String password;
	private String password2;
	private EditText et_name;
	private EditText et_number;
	private RippleView bt_code;
	private EditText et_code;
	private EditText et_password;
	private EditText et_password2;
	private RippleView rippleView;
	/**
	 * Sent as the "type" body parameter of the SMS-code request.
	 */
	private final int MSG_TYPE = 1;
	private BusinessInfoBean.data data;
	/**
	 * Counts down 60000 ms in 1000 ms ticks. getCode starts it only after the server accepts the
	 * request, so a failed request leaves the button usable.
	 */
	private final TimeCount time = new TimeCount(60000, 1000);
	/**
	 * msg.what is read as seconds left: 0 cancels timer and re-enables the button in white. Any
	 * other value, e.g. 5, shows "5秒后重试" in gray and disables it.
	 */
	@SuppressLint("HandlerLeak")
	private final Handler handler = new Handler() {
		@SuppressWarnings("deprecation")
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
		};
	};
	private Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		setBaseTitle();
		setOnClick();
	}

	private void setBaseTitle() {
		baseTitile.setTitleTxt("注册");
		baseTitile.onclick(new ITitleCallback() {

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

	/**
	 * Passes this activity as the listener for the five views whose ids OnViewClick switches on.
	 */
	private void setOnClick() {
		bt_code.setOnClickListener(this);
		rippleView.setOnClickListener(this);
		isRegister1.setOnClickListener(this);
		isRegister2.setOnClickListener(this);
		tv_regist_next_auto_login.setOnClickListener(this);
	}

	private void initView() {
		tv_regist_next_auto_login = (TextView) findViewById(R.id.tv_regist_next_auto_login);
		isRegister1 = (ImageView) findViewById(R.id.im_regist1);
		isRegister2 = (ImageView) findViewById(R.id.im_regist_regist);
		baseTitile = (BaseTitile) findViewById(R.id.baseTitile1);
		et_name = (EditText) findViewById(R.id.et_name);
		et_number = (EditText) findViewById(R.id.et_number);
		bt_code = (RippleView) findViewById(R.id.bt_code);
		et_code = (EditText) findViewById(R.id.et_code);
		et_password = (EditText) findViewById(R.id.et_password);
		et_password2 = (EditText) findViewById(R.id.et_password2);
		rippleView = (RippleView) findViewById(R.id.rippleView);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_regiser;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void OnViewClick(View view) {
		switch (view.getId()) {
		// 获取验证码
		case R.id.bt_code:
			getCode();
			break;
		// 注册
		case R.id.rippleView:

			// The check reads the fields, so they must be refreshed from the inputs first.
			getAllmsg();
			// Checks run in a fixed order, and the first one that fails picks the toast: all five
			// fields non-empty, the two passwords equal, consent given, then length. Example:
			// "abc12" entered twice with consent passes the first three checks but has length 5,
			// so the range toast shows and no request is sent.
			if (!(TextUtils.isEmpty(name) || TextUtils.isEmpty(password) || TextUtils
					.isEmpty(password2))
					&& !(TextUtils.isEmpty(code) || TextUtils.isEmpty(phone))) {
				if (password.equals(password2)) {
					if (mIsconsent) {
						// Both bounds are inclusive and measured after trim(), so surrounding
						// spaces do not count toward the 6 to 12 characters.
						if (password.length() >= 6 && password.length() <= 12) {
							register();
						} else {
							showToast("密码在6到12位之间");

						}
					} else {
						showToast("请同意注册协议");
					}

				} else {
					showToast("二次密码输入不一致，请重新输入");
				}
			} else {
				showToast("请将信息输入完全");
			}

			break;
		// Both consent images toggle the same state; the visibility of isRegister2 acts as the
		// check mark and mirrors mIsconsent.
		case R.id.im_regist1:
			if (isRegister2.getVisibility() == View.VISIBLE) {
				isRegister2.setVisibility(View.INVISIBLE);
				mIsconsent = false;
			} else {
				isRegister2.setVisibility(View.VISIBLE);
				mIsconsent = true;
			}

			break;
		case R.id.im_regist_regist:
			if (isRegister2.getVisibility() == View.VISIBLE) {
				isRegister2.setVisibility(View.INVISIBLE);
				mIsconsent = false;
			} else {
				isRegister2.setVisibility(View.VISIBLE);
				mIsconsent = true;
			}

			break;
		case R.id.tv_regist_next_auto_login:
			// Opens the agreement page; this screen stays on the back stack.
			Intent intent_login = new Intent(RegisterActivity.this,
					RegisterAgreementActivity.class);
			startActivity(intent_login);
			break;

		default:
			break;
		}

	}

	/**
	 * builder is an inherited dialog builder. Both buttons save the raw userid and ticket from
	 * data, then finish() so that back does not return to the filled-in form.
	 */
	private void setBuilder(final BusinessInfoBean.data data) {
		builder.setTitle("提示");
		builder.setMessage("是否去完善信息");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override

			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				String shortname;
				// Null shortname, userid and ticket become "" only for the intent extras; the
				// preference writes below use the raw getters.
				if (data.getShortname() == null) {
					shortname = "";
				} else {
					shortname = data.getShortname();
				}
				String userid;
				if (data.getUserid() == null) {
					userid = "";
				} else {
					userid = data.getUserid();
				}
				String ticket;
				if (data.getTicket() == null) {
					ticket = "";
				} else {
					ticket = data.getTicket();
				}

				Intent intent = new Intent(getApplicationContext(),
						ImproveuserActivity.class);

				intent.putExtra("shortname", shortname);

				intent.putExtra("userid", userid);// 用户ID
				intent.putExtra("ticket", ticket);// ticket
				SharedPreferencesUtils.saveString(getApplicationContext(),
						"userid", data.getUserid());
				SharedPreferencesUtils.saveString(getApplicationContext(),
						"ticket", data.getTicket());
				startActivity(intent);
				finish();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				SharedPreferencesUtils.saveString(getApplicationContext(),
						"userid", data.getUserid());
				SharedPreferencesUtils.saveString(getApplicationContext(),
						"ticket", data.getTicket());
				dialog.dismiss();
				startActivity(new Intent(getApplicationContext(),
						MainActivity.class));
				finish();
			}
		});
		builder.create().show();

	}

	/**
	 * Each input is trimmed, so a field holding only spaces counts as empty in the validation that
	 * follows.
	 */
	private void getAllmsg() {
		name = et_name.getText().toString().trim();
		phone = et_number.getText().toString().trim();
		code = et_code.getText().toString().trim();
		password = et_password.getText().toString().trim();
		password2 = et_password2.getText().toString().trim();

	}

	/**
	 * Reads only the phone field. It rejects an empty value, then requires the inherited
	 * checkMobile to accept the number before any request is made.
	 */
	private void getCode() {
		phone = et_number.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			showToast("手机号码不能为空");
		} else if (checkMobile(phone)) {

			RequestParams params = new RequestParams();
			params.addBodyParameter("mobile", phone);
			params.addBodyParameter("type", MSG_TYPE + "");
			App.http.send(HttpRequest.HttpMethod.POST, "https://shop-api.example//merchant/index/sms/", params,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException error, String msg) {
							showToast("网络超时");

						}

						@Override
						public void onSuccess(ResponseInfo<String> response) {
							// "0" means success, and the comparison ignores case. For any other
							// code the server's "message" text is shown as the toast.
							String code = GsonUtils.code(response.result);
							if (code.equalsIgnoreCase("0")) {
								showToast("请注意短信查收");
								time.start();
							} else {
								String string = GsonUtils.string(
										response.result, "message");
								showToast(string);
							}

						}
					});

		} else {
			showToast("请填写正确的手机号");
		}
	}

	/**
	 * Sends the values that getAllmsg captured. The progress dialog is dismissed first in both
	 * callbacks so it never outlives the request.
	 */
	private void register() {
		showRoundProcessDialog();
		RequestParams params = new RequestParams();
		params.addBodyParameter("fullname", name);
		params.addBodyParameter("mobile", phone);
		params.addBodyParameter("password", password);
		params.addBodyParameter("code", code);
		App.http.send(HttpRequest.HttpMethod.POST, "https://shop-api.example//Merchant/user/reg/", params,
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
							BusinessInfoBean result = GsonUtils.json2bean(
									response.result, BusinessInfoBean.class);
							// The parsed data is kept in a field as well as passed to the dialog
							// that decides the next screen.
							data = result.getData();
							setBuilder(data);

						} else {
							String string = GsonUtils.string(response.result,
									"message");
							showToast(string);
						}

					}
				});
	}

	/**
	 * Drives the code button during the wait: clicks are blocked on every tick and allowed again
	 * when it finishes.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			bt_code.setText("重新验证");
			bt_code.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			bt_code.setClickable(false);
			// Shows whole seconds left by integer division, e.g. 42500 ms gives "42秒".
			bt_code.setText(millisUntilFinished / 1000 + "秒");
		}
	}
}
