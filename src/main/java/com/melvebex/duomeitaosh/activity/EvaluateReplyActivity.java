/*
 * Shows one comment passed in by the Intent and lets the signed-in user post a reply to it.
 * onCreate binds the views, then reads the stored userid and ticket plus the commentid extra and
 * fills the views, then wires the submit button and back arrow. request depends on that order
 * because it sends those fields. Tapping submit reaches OnViewClick, which calls request to POST
 * the trimmed reply text; a result code of "0" closes the screen, and anything else shows the
 * server's message.
 */
package com.melvebex.duomeitaosh.activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.melvebex.duomeitaosh.ui.RippleView;
import com.melvebex.duomeitaosh.utils.GsonUtils;
import com.melvebex.duomeitaosh.utils.SharedPreferencesUtils;

public class EvaluateReplyActivity extends BaseActivity {

	private BaseTitile baseTitle;
	private TextView tv_name;
	private TextView tv_time;
	private TextView tv_content;
	private EditText et_reply;
	private RippleView rv_submit;
	private String userid;
	private String ticket;
	/**
	 * Taken from the Intent extra "commentid" and sent with the reply; it is null if the caller
	 * did not supply that extra.
	 */
	private String commentid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
		setOnClick();
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_evaluate_reply;
	}

	private void initView() {
		baseTitle = (BaseTitile) findViewById(R.id.baseTitile1);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_content = (TextView) findViewById(R.id.tv_content);
		et_reply = (EditText) findViewById(R.id.et_reply);
		rv_submit = (RippleView) findViewById(R.id.rv_submit);
	}

	private void initData() {
		// Both credentials fall back to an empty string when nothing has been stored, and are
		// posted as-is with the reply.
		userid = SharedPreferencesUtils.getString(getApplicationContext(),
				"userid", "");
		ticket = SharedPreferencesUtils.getString(getApplicationContext(),
				"ticket", "");
		Intent intent = getIntent();
		String name = intent.getStringExtra("name");
		String ctime = intent.getStringExtra("ctime");
		commentid = intent.getStringExtra("commentid");
		String content = intent.getStringExtra("content");

		baseTitle.setTitleTxt("回复");
		tv_name.setText(name);
		tv_time.setText(ctime);
		tv_content.setText(content);
	}

	private void setOnClick() {
		rv_submit.setOnClickListener(this);
		baseTitle.onclick(new ITitleCallback() {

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

	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.rv_submit:
			request();
			break;
		}
	}

	public void request() {
		// Both callbacks dismiss this dialog before doing anything else, so it closes on success,
		// server error and network failure alike.
		showRoundProcessDialog("正在获取数据");
		// Trimmed, so a reply of only spaces is sent as an empty string.
		String content = et_reply.getText().toString().trim();

		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", userid);
		params.addBodyParameter("ticket", ticket);
		params.addBodyParameter("commentid", commentid);
		params.addBodyParameter("content", content);
		App.http.send(HttpRequest.HttpMethod.POST,
				"https://app.shop-portal.example//Merchant/user/addCommentOneInfo/", params,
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
						// Every server response passes through backLogin before the success check,
						// whatever its code.
						backLogin(code);
						// Only "0" counts as success: the toast is shown and the screen closes;
						// any other code leaves the typed reply in place and shows the response's
						// "message" field.
						if (code.equals("0")) {
							showToast("回复成功");
							finish();
						} else {
							showToast(GsonUtils.string(response.result,
									"message"));
						}
					}
				});
	}
}
