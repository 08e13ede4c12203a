/*
 * Shared base for the app's screens. onCreate registers the screen with ScreenManager, sets the
 * layout a subclass names in getLayoutId, and prepares a dialog builder and the device's
 * ANDROID_ID; onDestroy removes the registration again. Clicks on views that use the activity as
 * their listener are passed to the subclass's OnViewClick. It also keeps at most one loading
 * dialog, reads the stored login values, and sends the user back to login when a response carries
 * code -2.
 */
package com.melvebex.duomeitaosh;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.melvebex.duomeitaosh.activity.LoginActivity;
import com.melvebex.duomeitaosh.ui.LoadingDialog;
import com.melvebex.duomeitaosh.ui.ShowDialog;
import com.melvebex.duomeitaosh.utils.ScreenManager;
import com.melvebex.duomeitaosh.utils.SharedPreferencesUtils;

import java.util.regex.Pattern;

/**
 * 所有界面的基类：布局、点击、加载框、提示和登录信息
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

	public ShowDialog.Builder builder;
	public String szImei;
	private LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ScreenManager.getScreenManager().pushActivity(this);
		// Subclasses call super.onCreate before findViewById, so the content view must be set
		// here.
		setContentView(getLayoutId());
		builder = new ShowDialog.Builder(this);
		szImei = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	@Override
	protected void onDestroy() {
		// The dialog is dismissed before the pop, so no loading dialog outlives the destroyed
		// window.
		disMissRoundProcessDialog();
		ScreenManager.getScreenManager().popActivity(this);
		super.onDestroy();
	}

	public abstract int getLayoutId();

	public abstract void OnViewClick(View view);

	@Override
	public void onClick(View v) {
		OnViewClick(v);
	}

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public void showRoundProcessDialog() {
		showRoundProcessDialog(null);
	}

	/**
	 * 同一时间只显示一个加载框
	 */
	public void showRoundProcessDialog(String msg) {
		// Closing the previous dialog first keeps a single instance; a null msg picks the
		// constructor without a message.
		disMissRoundProcessDialog();
		loadingDialog = msg == null ? new LoadingDialog(this) : new LoadingDialog(this, msg);
		loadingDialog.show();
	}

	public void disMissRoundProcessDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		// The field is cleared even when the dialog was already hidden, so the next show always
		// builds a new one.
		loadingDialog = null;
	}

	public String getUserID() {
		return SharedPreferencesUtils.getString(this, "userid", "");
	}

	public String getUserTicket() {
		return SharedPreferencesUtils.getString(this, "ticket", "");
	}

	/**
	 * 登录失效时关闭所有界面，回到登录界面
	 */
	public void backLogin(String code) {
		// Only code -2 reacts; every other code, null included, is ignored. All registered screens
		// close before the login screen starts.
		if ("-2".equals(code)) {
			ScreenManager.getScreenManager().popAllActivity();
			startActivity(new Intent(getApplicationContext(), LoginActivity.class));
		}
	}

	public String isEmptys(String string) {
		// Null or empty becomes a single space, e.g. "" gives " ".
		return TextUtils.isEmpty(string) ? " " : string;
	}

	public boolean checkMobile(String mobile) {
		// The number must be eleven digits: a 1, then 3 to 9, then nine more digits. 13812345678
		// matches; 12812345678 does not.
		return Pattern.matches("^1[3-9]\\d{9}$", mobile);
	}

	public void hideInputMethod() {
		if (getCurrentFocus() != null) {
			App.manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
	}

	public void switchFragment(int containerId, Fragment fragment, boolean addToBackStack) {
		android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(containerId, fragment);
		if (addToBackStack) {
			transaction.addToBackStack(null);
		}
		transaction.commit();
	}
}
