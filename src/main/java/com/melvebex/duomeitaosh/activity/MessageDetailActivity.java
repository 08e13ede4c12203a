/*
 * Shows one message's title, time and content, which arrive as string extras on the launching
 * Intent. onCreate reads the extras, then looks up the views and copies the text into them, then
 * sets up the title bar so that its left button closes the screen.
 */
package com.melvebex.duomeitaosh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melvebex.duomeitaosh.BaseActivity;
import com.melvebex.duomeitaosh.R;
import com.melvebex.duomeitaosh.callback.ITitleCallback;
import com.melvebex.duomeitaosh.ui.BaseTitile;

public class MessageDetailActivity extends BaseActivity {
	private BaseTitile baseTitile;
	private TextView tv_msg_title;
	private TextView tv_msg_time;
	private TextView tv_msg_content;
	private Intent intent;
	private String title;
	private String time;
	private String content;
	private String messageid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		intent = getIntent();
		// This call must come before initView, because initView ends in initData, which reads the
		// title, time and content fields. Any missing extra leaves its field null.
		getMessageDetail();
		initView();
		setBaseTitile();
		setOnClick();
	}
	private void getMessageDetail() {
		title = intent.getStringExtra("title");
		time = intent.getStringExtra("time");
		content = intent.getStringExtra("content");
		messageid = intent.getStringExtra("messageid");
}
	private void initView() {
		baseTitile = (BaseTitile) findViewById(R.id.baseTitile1);
		tv_msg_title = (TextView) findViewById(R.id.tv_msg_title);
		tv_msg_time = (TextView) findViewById(R.id.tv_msg_time);
		tv_msg_content = (TextView) findViewById(R.id.tv_msg_content);
		initData();
	}
	private void initData() {
		tv_msg_title.setText(title);
		tv_msg_time.setText(time);
		tv_msg_content.setText(content);
	}
	private void setBaseTitile() {
		baseTitile.setTitleTxt("消息详情");
		// Only the left button has behaviour. Both right-side callbacks are empty, so taps there
		// do nothing on this screen.
		baseTitile.onclick(new ITitleCallback() {
			@Override
			public void rightOnclick(View view) {
			}
			@Override
			public void rightOnclick1(View view) {
			}
			@Override
			public void leftOnclik(View v) {
				finish();
			}
		});
	}
	private void setOnClick() {
	}
	@Override
	public int getLayoutId() {
		return R.layout.activity_message_detail;
	}
	@Override
	public void OnViewClick(View v) {
	}
}
