/*
 * Signs a merchant in with a mobile number and password, posting them with the push registration
 * ID to a login endpoint. On a "0" result code it stores the returned user id, ticket and settings
 * in shared preferences, then opens MainActivity. The field values flow from the click handler,
 * which checks them first, through the name and password fields into login. On the first onCreate,
 * as flagged in preferences, it also posts one request reporting a value read from the manifest
 * meta-data. A back press only warns, and a second press within two seconds closes every activity
 * held by ScreenManager.
 */
package com.melvebex.duomeitaosh.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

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
import com.melvebex.duomeitaosh.ui.RippleView;
import com.melvebex.duomeitaosh.utils.GsonUtils;
import com.melvebex.duomeitaosh.utils.ScreenManager;
import com.melvebex.duomeitaosh.utils.SharedPreferencesUtils;

public class LoginActivity extends BaseActivity {

	private CheckBox cb_login_check;
	private EditText et_name;
	private EditText et_password;
	/**
	 * Shared by OnViewClick, autoLogin and login; login sends these fields, not the current
	 * EditText contents.
	 */
	private String name;
	private String password;
	private RippleView rippleView;
	private LinearLayout bg;
	private TextView tv_forget;
	private TextView tv_regist;
    ApplicationInfo appInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// initView must come first, because setOnClick registers listeners on the views it looks
		// up.
		initView();
		setOnClick();

        // The flag defaults to true when the key is absent. It is cleared right after the request
        // is sent, not when it succeeds, so the report is attempted only once.
        boolean isFirst = SharedPreferencesUtils.getBoolean(LoginActivity.this, "isFirst", true);
        if(isFirst){
            requestNetWork();
            SharedPreferencesUtils.saveBoolean(LoginActivity.this, "isFirst", false);
        }
	}
	/**
	 * 自动登录
     */
	private void autoLogin() {
		// An empty string is what login stores when the checkbox is off, so either value being
		// empty means nothing was remembered.
		name = SharedPreferencesUtils.getString(LoginActivity.this, "name", "");
		password = SharedPreferencesUtils.getString(LoginActivity.this, "password", "");
		if(!TextUtils.isEmpty(name) && !TextUtils.isEmpty(password)){
			et_name.setText(name);
			et_password.setText(password);
			// Ticking the box keeps the login success branch saving the credentials again instead
			// of clearing them.
			cb_login_check.setChecked(true);
			login();
		}
	}

	/**
	 * 给控件设置监听
	 */
	private void setOnClick() {
		// The activity itself is the listener for all four views; OnViewClick below branches on
		// their ids.
		tv_forget.setOnClickListener(this);
		rippleView.setOnClickListener(this);
		tv_regist.setOnClickListener(this);
        bg.setOnClickListener(this);
	}

	private void initView() {
		bg = (LinearLayout) findViewById(R.id.bg);
		et_name = (EditText) findViewById(R.id.et_name);
		et_password = (EditText) findViewById(R.id.et_password);
		cb_login_check = (CheckBox) findViewById(R.id.cb_login_check);
		tv_forget = (TextView) findViewById(R.id.tv_forget);		
		rippleView = (RippleView) findViewById(R.id.rippleView);		
		tv_regist = (TextView) findViewById(R.id.tv_regist);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_login;
	}


	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.bg:
			hideInputMethod();
			break;
		case R.id.rippleView:
			// Both values are trimmed, so input made only of spaces counts as empty and never
			// reaches checkMobile or login.
			name = et_name.getText().toString().trim();
			password = et_password.getText().toString().trim();
			Log.e("asd", name);
			if(TextUtils.isEmpty(name) || TextUtils.isEmpty(password)){
				showToast("请把信息填写完全");
			}else{
				if(!checkMobile(name)){
					showToast("请输入正确的手机号");
				}else{
					login();
				}
			}
			break;
		case R.id.tv_forget:
			startActivity(new Intent(getApplicationContext(), ForgetActivity.class));
			break;
		case R.id.tv_regist:
			startActivity(new Intent(getApplicationContext(), RegisterActivity.class));
			break;
		default:
			break;
		}
	}
	
	long backPressTime;
	/**
	 * 拦截返回键，两秒内再按一次退出程序
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the first ACTION_DOWN of the back key counts, so holding the key does not act as a
		// second press.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			long currentTime = System.currentTimeMillis();
			// backPressTime starts at 0, so the first press always arms it. If a press at 10,000
			// ms is stored, a press at 11,500 ms (gap 1,500) exits, while one at 12,500 ms (gap
			// 2,500) only re-arms and warns again.
			if (currentTime - backPressTime > 2000) {
				backPressTime = currentTime;
				showToast("再按一次退出程序");
			}else{
				ScreenManager.getScreenManager().popAllActivity();
			}
			// Returning true consumes the press, so the default back handling never runs for it.
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
	
	private void login() {
		// Both callbacks close this dialog before anything else.
		showRoundProcessDialog();
		RequestParams params = new RequestParams();
		params.addBodyParameter("mobile", name);
		params.addBodyParameter("password", password);
		// devicetype is always "1".
		params.addBodyParameter("devicetype", 1 + "");
		// 获取极光推送的唯一标识
		params.addBodyParameter("device", JPushInterface.getRegistrationID(this));
		Log.e("asd", "极光推送的唯一标识" + JPushInterface.getRegistrationID(this));

		App.http.send(HttpRequest.HttpMethod.POST, "https://server.example//merchant/user/login/", params, new RequestCallBack<String>() {
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				disMissRoundProcessDialog();
				showToast("网络超时");
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				disMissRoundProcessDialog();
				String code = GsonUtils.code(responseInfo.result);
				// The code is compared case-insensitively with "0"; any other code shows the
				// server's message.
				if(code.equalsIgnoreCase("0")){
					BusinessInfoBean bean = GsonUtils.json2bean(responseInfo.result, BusinessInfoBean.class);
					BusinessInfoBean.data dataBean = bean.getData();
					SharedPreferencesUtils.saveString(getApplicationContext(), "userid", dataBean.getUserid());
					SharedPreferencesUtils.saveString(getApplicationContext(), "ticket", dataBean.getTicket());
					SharedPreferencesUtils.saveString(getApplicationContext(), "is_call", dataBean.getIs_call());
					SharedPreferencesUtils.saveString(getApplicationContext(), "call_hour", dataBean.getCall_hour());
					SharedPreferencesUtils.saveString(getApplicationContext(), "downloadurl", dataBean.getDownloadurl());
					// Unchecked writes empty strings, which autoLogin treats as nothing
					// remembered.
					if(cb_login_check.isChecked()){
						SharedPreferencesUtils.saveString(getApplicationContext(), "name", name);
						SharedPreferencesUtils.saveString(getApplicationContext(), "password", password);
					}else{
						SharedPreferencesUtils.saveString(getApplicationContext(), "name", "");
						SharedPreferencesUtils.saveString(getApplicationContext(), "password", "");
					}
					Intent intent = new Intent(getApplicationContext(), MainActivity.class);
					startActivity(intent);
					// finish removes this screen, so back from MainActivity does not return to it.
					finish();					
				}else{
					showToast(GsonUtils.string(responseInfo.result, "message"));
                    // A rejected login clears only the password; the mobile number stays in place.
                    et_password.setText("");
				}
			}
		});
	}

    //第一次启动，上传设备信息
    private void requestNetWork() {
        //1.根据包的信息获取对应的市场名称
        //1.1获取去包的信息
        try {
            // GET_META_DATA is needed for metaData to be filled below.
            appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        //1.2获取到对应的市场名称
        String msg = appInfo.metaData.getString("com.melvebex.duomeitaouser.MyApplication_Key");

        RequestParams params = new RequestParams();
        // type is always "2". device is szImei, a field this class inherits.
        params.addBodyParameter("type", "2");
        params.addBodyParameter("pingyin", msg);
        params.addBodyParameter("device", szImei);
        // Both callbacks are empty, so the outcome of the report is ignored.
        App.http.send(HttpRequest.HttpMethod.POST, "https://server.example//api/index/addMarketInfo/", params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

            }
        });
    }

}
