/*
 * Dialog in the dialog style that shows the loading_dialog layout and sizes its window to a fixed
 * share of the screen; the second constructor also fills in a message text.
 */
package com.melvebex.duomeitaosh.ui;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.melvebex.duomeitaosh.BaseActivity;
import com.melvebex.duomeitaosh.R;
import com.melvebex.duomeitaosh.utils.ScreenUtils;

public class LoadingDialog extends Dialog {
	/**
	 * Stored only for callers; nothing in this class reads it.
	 */
	private String TAG;

	public String getTAG() {
		return TAG;
	}

	public void setTAG(String tAG) {
		TAG = tAG;
	}

	public LoadingDialog(BaseActivity context) {
		super(context, R.style.dialog);
		
		// Inflated without a parent, so the layout's own root size is not applied; the window
		// parameters below set the size instead.
		View views = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null);
		setContentView(views);
		
		WindowManager.LayoutParams params = this.getWindow().getAttributes();
		// The cast truncates: a 1080-pixel-wide screen gives 648 here, and a 1920-pixel-high one
		// gives 384 for the height below.
		params.width = (int) (ScreenUtils.getScreenWidth(context)*0.6); // 宽度
		params.height = (int) (ScreenUtils.getScreenHigh(context)*0.2); // 高度
		this.getWindow().setAttributes(params);
	}
	
	public LoadingDialog(BaseActivity context, String message) {
		super(context, R.style.dialog);
		
		View views = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null);
		TextView textView = (TextView)views.findViewById(R.id.id_tv_loadingmsg);
		textView.setText(message);
		setContentView(views);
		
		android.view.WindowManager.LayoutParams params = this.getWindow().getAttributes();
		params.width = (int) (ScreenUtils.getScreenWidth(context)*0.6); // 宽度
		params.height = (int) (ScreenUtils.getScreenHigh(context)*0.2); // 高度
		this.getWindow().setAttributes(params);
	}
}
