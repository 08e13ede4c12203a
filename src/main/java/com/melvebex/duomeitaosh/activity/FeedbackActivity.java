/*
 * Collects free-text feedback and posts it for the current user. A text watcher keeps a live
 * character counter in tv_zishu. The title bar's right button, labeled "发 送" in setBaseTitle,
 * validates the text and calls submitFeed. initView must run before the other two setup calls
 * because both use the views it binds. A result code of "0" shows a success toast and closes the
 * screen; any other code shows the server's message.
 */
package com.melvebex.duomeitaosh.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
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
import com.melvebex.duomeitaosh.utils.GsonUtils;

public class FeedbackActivity extends BaseActivity {

	private BaseTitile baseTitile;
	private EditText et_feed;
	private String feedback;
	private TextView tv_zishu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		setEdittext();
		setBaseTitle();
	}

	/**
	 * 字数统计
	 */
	private void setEdittext() {
		et_feed.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Reads the whole field rather than the changed span, so the count is always the
				// total length, e.g. "hello" shows "5/500". The 500 is only the displayed figure.
				String content = et_feed.getText().toString();
				tv_zishu.setText(content.length() + "/" + 500);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	private void setBaseTitle() {
		baseTitile.setTitleTxt("意见反馈");
		baseTitile.setRightBackText("发 送");
		baseTitile.setIsRightVisible(true);
		baseTitile.onclick(new ITitleCallback() {

			@Override
			public void rightOnclick1(View view) {
				
			}

			@Override
			public void rightOnclick(View view) {
				// Trimmed before the empty check, so whitespace-only input is rejected with a
				// toast and nothing is sent.
				feedback = et_feed.getText().toString().trim();
				if(TextUtils.isEmpty(feedback)){
					showToast("请填写反馈信息");
				}else{
					submitFeed(feedback);
				}
			}

			@Override
			public void leftOnclik(View view) {
				finish();
			}
		});
	}

	/**
	 * 提交意见反馈
	 */
	private void submitFeed(String feed) {
		// Dismissed first thing in both callbacks so the dialog never outlives the request.
		showRoundProcessDialog();
		RequestParams params = new RequestParams();
		// getUserID comes from BaseActivity; unlike the reply screens, no ticket is sent here, and
		// type is fixed at "2".
		params.addBodyParameter("userid", getUserID());
		params.addBodyParameter("type", "2");
		params.addBodyParameter("content", feed);
		App.http.send(HttpRequest.HttpMethod.POST,
				"https://app.shop-portal.example//merchant/user/login/", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						disMissRoundProcessDialog();
						showToast("网络超时");
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						disMissRoundProcessDialog();
						if (GsonUtils.code(response.result).equals("0")) {
							showToast("提交成功");
							// The screen closes only when the code is "0"; on other codes the
							// typed text stays so the user can retry.
							finish();
						} else {
							showToast(GsonUtils.string(response.result, "message"));
						}
					}
				});
	}

	private void initView() {
		baseTitile = (BaseTitile) findViewById(R.id.baseTitile1);
		et_feed = (EditText) findViewById(R.id.et_feed);
		tv_zishu = (TextView) findViewById(R.id.tv_zishu);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_feedback;
	}

	@Override
	public void OnViewClick(View v) {

	}

}
