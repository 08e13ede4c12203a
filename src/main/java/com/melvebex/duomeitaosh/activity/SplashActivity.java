/*
 * Launch screen that waits three seconds, then routes to the guide, the login screen or an
 * automatic login, depending on saved preferences. A flag saved on every launch marks the guide as
 * seen. On later launches an advert image is fetched and a skip button is revealed. The delayed
 * handler message and the skip button lead to the same destinations, and the shared check flag
 * stops the delayed message from acting once skip has been tapped.
 */
package com.melvebex.duomeitaosh.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.melvebex.duomeitaosh.App;
import com.melvebex.duomeitaosh.BaseActivity;
import com.melvebex.duomeitaosh.MainActivity;
import com.melvebex.duomeitaosh.R;
import com.melvebex.duomeitaosh.bean.ADBean;
import com.melvebex.duomeitaosh.bean.BusinessInfoBean;
import com.melvebex.duomeitaosh.utils.GsonUtils;
import com.melvebex.duomeitaosh.utils.SharedPreferencesUtils;

public class SplashActivity extends BaseActivity {

	private ImageView iv_welcome;
	private TextView tv_next;
	/**
	 * True only on the first launch, because the preference defaults to true and is set false in
	 * each onCreate; it chooses the guide over login.
	 */
	private Boolean Login;

	/**
	 * checkLogin sends messages 1, 2 and 3 after 3000 ms to open the guide, open the login screen,
	 * or start automatic login; each is ignored once check is true.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (!check) {

					startActivity(new Intent(SplashActivity.this,
							GuideActivity.class));
					finish();
				}
				break;
			case 2:
				if (!check) {
					startActivity(new Intent(SplashActivity.this,
							LoginActivity.class));
					finish();
				}
				break;

			case 3:
				if (!check) {
					startActivityUser();
				}

				break;
			default:
				break;
			}
		}
	};

	/**
	 * Logs in with the stored name and password, sending device type "1" and the JPush
	 * registration ID as the device. On code "0" the returned userid, ticket, is_call and
	 * call_hour are saved before MainActivity opens. Any other code, or a network failure, opens
	 * the login screen, and every path finishes the splash.
	 */
	private void startActivityUser() {
		String name = SharedPreferencesUtils.getString(
				getApplicationContext(), "name", "");
		String password = SharedPreferencesUtils.getString(
				getApplicationContext(), "password", "");
		RequestParams params = new RequestParams();
		params.addBodyParameter("mobile", name);
		params.addBodyParameter("password", password);
		params.addBodyParameter("devicetype", "1");
		params.addBodyParameter("device", JPushInterface.getRegistrationID(getApplicationContext()));
		Log.e("asd","极光推送的唯一标识"+JPushInterface.getRegistrationID(getApplicationContext()));
		App.http.send(HttpRequest.HttpMethod.POST, "https://app.shopsite.example/"
				+ "/merchant/user/login/", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						startActivity(new Intent(getApplicationContext(),
								LoginActivity.class));
						finish();
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						disMissRoundProcessDialog();
						String code = GsonUtils.code(response.result);
						if (code.equalsIgnoreCase("0")) {
							BusinessInfoBean result = GsonUtils.json2bean(
									response.result, BusinessInfoBean.class);
							BusinessInfoBean.data data = result.getData();
							// 保存userid
							SharedPreferencesUtils.saveString(
									getApplicationContext(), "userid",
									data.getUserid());
							// 保存ticket
							SharedPreferencesUtils.saveString(
									getApplicationContext(), "ticket",
									data.getTicket());
							SharedPreferencesUtils.saveString(
									getApplicationContext(), "is_call",
									data.getIs_call());
							SharedPreferencesUtils.saveString(
									getApplicationContext(), "call_hour",
									data.getCall_hour());
						}
						// 自动登录被拒绝（如密码已改）时回到登录界面
						Intent intent = new Intent(getApplicationContext(),
								code.equalsIgnoreCase("0") ? MainActivity.class : LoginActivity.class);
						startActivity(intent);
						finish();

					}
				});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// 判断手机版本
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB) {
			showToast("你的手机应用版本低于软件系统要求，此版本不适配");
			finish();
		} else {
		Log.e("asd",  "手机唯一标识"+szImei);
		iv_welcome = (ImageView) findViewById(R.id.iv_welcome);
		tv_next = (TextView) findViewById(R.id.tv_next);
		// This is read before the flag is overwritten below, so the first launch still sees true.
		Login = SharedPreferencesUtils.getBoolean(this, "Login", true);
		
		// The advert is fetched only on later launches. The skip button appears only when this
		// request returns code "0"; a failure leaves the plain screen.
		if (!Login) {
			RequestParams params = new RequestParams();
			params.addBodyParameter("actkey", "2");
			App.http.send(HttpRequest.HttpMethod.POST, "https://app.shopsite.example"
					+ "/Api/Index/getOneAdPic", params,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException arg0, String arg1) {

						}

						@Override
						public void onSuccess(ResponseInfo<String> response) {
							String code = GsonUtils.code(response.result);
							Log.e("asd", "广告："+isEmptys(response.result));
							if (code.equalsIgnoreCase("0")) {
								ADBean result = GsonUtils.json2bean(
										response.result, ADBean.class);
								// RGB_565 uses two bytes per pixel instead of four for ARGB_8888,
								// halving memory for the splash image.
								DisplayImageOptions options = new DisplayImageOptions.Builder()
										.showImageOnLoading(R.drawable.loading0) // 设置图片在下载期间显示的图片
										.showImageOnFail(R.drawable.loading0) // 设置图片加载/解码过程中错误时候显示的图片
										.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
										.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
										.bitmapConfig(Bitmap.Config.RGB_565)
										.build(); // 创建配置过的DisplayImageOption对象
								// 显示网络上的图片
								ImageLoader.getInstance().displayImage(
										isEmptys(result.getData()), iv_welcome,
										options);
								tv_next.setVisibility(View.VISIBLE);
							}

						}
					});
		}
		tv_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Setting check first turns the pending delayed message into a no-op, so only this
				// path navigates.
				check = true;
				String name = SharedPreferencesUtils.getString(
						getApplicationContext(), "name", "");
				// An empty saved name means no earlier login, so the login screen opens directly.
				if (!name.equals("")) {
					startActivityUser();
				} else {
					startActivity(new Intent(SplashActivity.this,
							LoginActivity.class));
					finish();
				}
			}
		});
		// 启动该界面后，以下次导航界面不启动
		SharedPreferencesUtils.saveBoolean(this, "Login", false);
		checkLogin();
		}
	}

	/**
	 * Instance field initialisers run before onCreate wherever they are declared, so check is
	 * false when checkLogin first reads it.
	 */
	private Boolean check = false;

	private void checkLogin() {
		// When check is already true, no delayed message is scheduled.
		if (check) {
		} else {
			if (Login) {
				handler.sendEmptyMessageDelayed(1, 3000);

			} else {
				String name = SharedPreferencesUtils.getString(this, "name", "");
				if (!name.equals("")) {
					// A saved name schedules automatic login (3); an empty one schedules the login
					// screen (2).
					handler.sendEmptyMessageDelayed(3, 3000);
				} else if (name.equals("")) {
					handler.sendEmptyMessageDelayed(2, 3000);
				}
			}
		}
	}

	@Override
	public int getLayoutId() {

		return R.layout.activity_welcome;
	}

	@Override
	public void OnViewClick(View view) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key returns false without reaching the base class, so this override does not
		// run the base class's back handling during the splash.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
