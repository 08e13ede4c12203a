/*
 * Fetches and lists the replies under one comment. onCreate calls initView first, which binds the
 * views and reads userid, ticket and the commentid extra. requestEvaluateReplyDetail must come
 * after it because the request sends those values. The POST result is parsed into
 * EvaluateReplyDetailBean only when its code is "0", and initData then hands the list to
 * EvaluateReplyDetailAdapter. Other codes show the server's message, and a network failure shows a
 * timeout toast.
 */
package com.melvebex.duomeitaosh.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.melvebex.duomeitaosh.App;
import com.melvebex.duomeitaosh.BaseActivity;
import com.melvebex.duomeitaosh.R;
import com.melvebex.duomeitaosh.adapter.EvaluateReplyDetailAdapter;
import com.melvebex.duomeitaosh.bean.EvaluateReplyDetailBean;
import com.melvebex.duomeitaosh.callback.ITitleCallback;
import com.melvebex.duomeitaosh.ui.BaseTitile;
import com.melvebex.duomeitaosh.utils.GsonUtils;
import com.melvebex.duomeitaosh.utils.SharedPreferencesUtils;

import java.util.List;

public class EvaluateReplyDetailActivity extends BaseActivity {

	private BaseTitile baseTitle;
	private ListView lv;
	private String userid;
	private String ticket;
	private String commentid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		setOnClick();
		// commentid was filled by initView just above; calling this before initView would send a
		// null id.
		requestEvaluateReplyDetail(commentid);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_evaluate_reply_detail;
	}

	private void initView() {
		baseTitle = (BaseTitile) findViewById(R.id.baseTitile1);
		baseTitle.setTitleTxt("评论详情");
		lv = (ListView) findViewById(R.id.lv);
		userid = SharedPreferencesUtils.getString(getApplicationContext(),
				"userid", "");
		ticket = SharedPreferencesUtils.getString(getApplicationContext(),
				"ticket", "");
		// The same extra name that EvaluateReplyActivity reads, so both screens address a comment
		// by one id.
		commentid = getIntent().getStringExtra("commentid");
	}

	/**
	 * No view on this screen is registered with this listener, so there is nothing to route.
	 */
	@Override
	public void OnViewClick(View v) {
	}

	private void setOnClick() {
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

	private void requestEvaluateReplyDetail(String commentid) {
		showRoundProcessDialog("正在获取数据");
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", userid);
		params.addBodyParameter("ticket", ticket);
		params.addBodyParameter("commentid", commentid);
		App.http.send(HttpRequest.HttpMethod.POST,
				"https://app.shop-portal.example//Merchant/user/getCommentOneInfo/", params,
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
						// backLogin sees the code before the success check, for every response.
						backLogin(code);
						if (code.equals("0")) {
							EvaluateReplyDetailBean result = GsonUtils
									.json2bean(
											response.result,
											com.melvebex.duomeitaosh.bean.EvaluateReplyDetailBean.class);
							initData(result);
						} else {
							showToast(GsonUtils.string(response.result,
									"message"));
						}
					}
				});
	}

	private void initData(
			com.melvebex.duomeitaosh.bean.EvaluateReplyDetailBean result) {
		List<EvaluateReplyDetailBean.EvaluateReplyDetail> oneInfosList = result.getData();
		// An empty list only shows a toast and sets no adapter, so on first load the list stays
		// blank.
		if (oneInfosList.isEmpty()) {
			showToast("暂无数据");
		} else {
			lv.setAdapter(new EvaluateReplyDetailAdapter(this, oneInfosList));
		}
	}
}
