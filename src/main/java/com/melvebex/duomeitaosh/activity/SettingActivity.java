/*
 * Settings screen that lets the user switch push notifications on or off, open the about, feedback
 * and help screens, and check for a newer app version. The switch starts from the stored
 * preference "Tg_btn" (default true). Each change pauses or resumes JPush, saves the new value
 * locally and posts it to the server as is_message. The update row fetches the latest version,
 * compares it numerically with the installed versionName, and offers a download dialog when the
 * server's version is higher. onCreate must run initView first, because every later setup step
 * uses the views it looks up.
 */
package com.melvebex.duomeitaosh.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.melvebex.duomeitaosh.App;
import com.melvebex.duomeitaosh.BaseActivity;
import com.melvebex.duomeitaosh.R;
import com.melvebex.duomeitaosh.bean.VersionUpdateBean;
import com.melvebex.duomeitaosh.callback.ITitleCallback;
import com.melvebex.duomeitaosh.ui.BaseTitile;
import com.melvebex.duomeitaosh.utils.GsonUtils;
import com.melvebex.duomeitaosh.utils.SharedPreferencesUtils;
import com.melvebex.duomeitaosh.utils.VersionUpdateUtil;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity {
	private BaseTitile baseTitile;
	private ToggleButton Tg_btn;
	private RelativeLayout rl_aboutus;// 关于我们
	private RelativeLayout rl_feedback;// 反馈建议
	private RelativeLayout rl_help;// 使用帮助
	private RelativeLayout rl_update;// 版本更新
	private TextView app_version;// 应用当前版本
	/**
	 * Installed versionName, captured just before each version check so updateOperation can parse
	 * it.
	 */
	private String version;
	/**
	 * Holds only the state restored at startup; later toggles are saved to preferences, not to
	 * this field.
	 */
	private Boolean ischeck;// 打开推送还是关闭

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come first: setTg_btn, setBaseTitle and setOnClick all dereference the fields set
		// here.
		initView();
		setTg_btn();
		setBaseTitle();
		setOnClick();
	}

	private void setBaseTitle() {
		baseTitile.setTitleTxt("更多设置");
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

	// 消息推送开关
	private void setTg_btn() {
		// With the default of true, push counts as on until the user first switches it off.
		ischeck = SharedPreferencesUtils.getBoolean(getApplicationContext(),
				"Tg_btn", true);
		// Checked state is restored before the listener is attached, so restoring it sends no
		// request and does not touch JPush.
		Tg_btn.setChecked(ischeck);
		Tg_btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// JPush is paused or resumed locally before the server hears of it, and this
				// happens whatever the request's outcome.
				if (isChecked) {
					JPushInterface.resumePush(getApplicationContext()); // 恢复推送
					reqData(isChecked);
				} else {
					JPushInterface.stopPush(getApplicationContext()); // 暂停推送
					reqData(isChecked);
				}
			}
		});
	}

	private void reqData(boolean isChecked) {
		showRoundProcessDialog("正在提交...");

		// Saved before the request is sent, so the stored choice stands and the switch stays where
		// the user put it even when the request fails.
		SharedPreferencesUtils.saveBoolean(getApplicationContext(), "Tg_btn",
				isChecked);

		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", getUserID());
		params.addBodyParameter("ticket", getUserTicket());
		// The server encodes on as "1" and off as "2".
		if (isChecked) {
			params.addBodyParameter("is_message", "1");
		} else {
			params.addBodyParameter("is_message", "2");
		}
		App.http.send(HttpRequest.HttpMethod.POST,
				"https://app.shop-service.example//Merchant/user/updateUserInfo/", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException e, String s) {
						disMissRoundProcessDialog();
						showToast("网络超时");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						disMissRoundProcessDialog();
						String code = GsonUtils.code(responseInfo.result);
						backLogin(code);
						// Code "0" means the change was accepted; for any other code the server's
						// "message" field is shown instead.
						if(code.equalsIgnoreCase("0")){
							showToast("修改成功");
						}else{
							showToast(GsonUtils.string(responseInfo.result, "message"));
						}
					}
				});
	}

	private void setOnClick() {
		// The activity itself is the listener, and the four row ids are dispatched in OnViewClick.
		rl_aboutus.setOnClickListener(this);
		rl_feedback.setOnClickListener(this);
		rl_help.setOnClickListener(this);
		rl_update.setOnClickListener(this);
	}

	private void initView() {
		baseTitile = (BaseTitile) findViewById(R.id.baseTitile1);
		Tg_btn = (ToggleButton) findViewById(R.id.Tg_btn);
		rl_aboutus = (RelativeLayout) findViewById(R.id.rl_aboutus);
		rl_feedback = (RelativeLayout) findViewById(R.id.rl_feedback);
		rl_help = (RelativeLayout) findViewById(R.id.rl_help);
		rl_update = (RelativeLayout) findViewById(R.id.rl_update);
		app_version = (TextView) findViewById(R.id.app_version);
		// Runs here because it needs app_version, which is only found a line earlier.
		initData();
	}

	private void initData() {
		// For example, a versionName of "2.1" is shown as "V2.1".
		app_version.setText("V" + getVersionName());
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_seting;
	}

	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.rl_aboutus:// 关于我们
			startActivity(new Intent(getApplicationContext(),
					AboutusActivity.class));
			break;
		case R.id.rl_feedback:// 反馈建议
			startActivity(new Intent(getApplicationContext(),
					FeedbackActivity.class));
			break;
		case R.id.rl_help:// 使用帮助
			startActivity(new Intent(getApplicationContext(),
					UserHelpActivity.class));
			break;
		case R.id.rl_update:// 版本更新
			// This dialog is dismissed in both callbacks of requestVersionUpdate.
			showRoundProcessDialog();
			version = getVersionName();
			requestVersionUpdate();
			break;
		}
	}

	private void requestVersionUpdate() {
		RequestParams params = new RequestParams();
		// Sends no parameters: the latest-version lookup needs no user id or ticket.
		App.http.send(HttpRequest.HttpMethod.POST,
				"https://app.shop-service.example//api/index/getNewsVersion/", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException e, String s) {
						disMissRoundProcessDialog();
						showToast("网络超时");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						disMissRoundProcessDialog();
						String code = GsonUtils.code(responseInfo.result);
						backLogin(code);
						if (code.equals("0")) {// 请求成功
							VersionUpdateBean result = GsonUtils.json2bean(
									responseInfo.result,
									VersionUpdateBean.class);
							updateOperation(result);

						} else {// 返回失败说明
							showToast(GsonUtils.string(responseInfo.result,
									"message"));
						}
					}
				});
	}

	private void updateOperation(VersionUpdateBean result) {
		// Final so the "update now" click listener can still read the file URL after this method
		// returns.
		final VersionUpdateBean.NewVersionInfo vInfo = result.getData();
		String nversion = vInfo.getSversion();
		
		// Versions are compared as decimal numbers. For example, server "1.3" against installed
		// "1.2" gives 1.3 > 1.2, so the dialog appears; an equal or lower value shows the "already
		// latest" toast instead.
		double nVersion = Double.parseDouble(nversion);
		double cVersion = Double.parseDouble(version);
		
		if (nVersion > cVersion) {
			builder.setTitle("提示");
			builder.setMessage("检测到新版本：" + nversion);
			builder.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Starts the APK download from the server-given file URL, using this activity
					// as context, then closes the dialog.
					VersionUpdateUtil.downloadAPK(vInfo.getSfileurl(),
							SettingActivity.this);
					dialog.dismiss();
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
		} else {
			showToast("当前是最新版本");
		}
	}

	/**
	 * Reads this app's own versionName from the package manager; flag 0 asks for no extra package
	 * details.
	 */
	private String getVersionName() {
		// 获取packagemanager的实例
		PackageManager packageManager = getPackageManager();
		// getPackageName()是你当前类的包名
		PackageInfo packInfo = null;
		try {
			packInfo = packageManager.getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return packInfo.versionName;
	}
}
