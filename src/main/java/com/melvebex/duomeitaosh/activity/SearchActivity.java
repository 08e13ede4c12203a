/*
 * Searches the user's orders by keyword. Tapping the search icon posts the userid and ticket
 * stored in shared preferences, the trimmed keyword as "q", and the "type" int from the launching
 * intent. A reply with code "0" is parsed into OrderBean and shown through a new MyOrderAdapter.
 * Any other code shows the server's "message". Every code is first passed to the inherited
 * backLogin, and the progress dialog is dismissed in both callbacks.
 */
package com.melvebex.duomeitaosh.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.melvebex.duomeitaosh.App;
import com.melvebex.duomeitaosh.BaseActivity;
import com.melvebex.duomeitaosh.R;
import com.melvebex.duomeitaosh.adapter.MyOrderAdapter;
import com.melvebex.duomeitaosh.bean.OrderBean;
import com.melvebex.duomeitaosh.callback.ITitleCallback;
import com.melvebex.duomeitaosh.ui.BaseTitile;
import com.melvebex.duomeitaosh.utils.GsonUtils;
import com.melvebex.duomeitaosh.utils.SharedPreferencesUtils;

import java.util.List;

public class SearchActivity extends BaseActivity {
	private BaseTitile baseTitle;
	private ListView listview;
	private EditText et_search_content;
	private ImageView iv_search;
	private MyOrderAdapter adapter;
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		setOnClick();
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_search;
	}

	private void initView() {
		baseTitle = (BaseTitile) findViewById(R.id.baseTitile1);
		// The title is set here because setOnClick only attaches the back handler.
		baseTitle.setTitleTxt("搜索");
		listview = (ListView) findViewById(R.id.listview);
		et_search_content = (EditText) findViewById(R.id.et_search_content);
		iv_search = (ImageView) findViewById(R.id.iv_search);
	}

	@Override
	public void OnViewClick(View view) {
		switch (view.getId()) {
		case R.id.iv_search:
			request();
			break;

		default:
			break;
		}

	}

	private void setOnClick() {
		iv_search.setOnClickListener(this);
		baseTitle.onclick(new ITitleCallback() {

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
	 * Missing preferences fall back to "", so the request is still sent without saved credentials
	 * and the server decides the outcome.
	 */
	private void request() {
		showRoundProcessDialog("正在获取数据");
		String userid = SharedPreferencesUtils.getString(
				getApplicationContext(), "userid", "");
		String ticket = SharedPreferencesUtils.getString(
				getApplicationContext(), "ticket", "");
		String keyword = et_search_content.getText().toString().trim();
		// Defaults to 0 when the launching intent carries no "type" extra, and is sent as its
		// decimal string.
		int type = getIntent().getIntExtra("type", 0);
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", userid);
		params.addBodyParameter("ticket", ticket);
		params.addBodyParameter("q", keyword);
		params.addBodyParameter("type", type + "");
		App.http.send(HttpRequest.HttpMethod.POST, "https://shop-api.example//Merchant/user/getUserBookingListInfo/", params,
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
						// Called for every response code before branching; its effect is defined
						// in BaseActivity.
						backLogin(code);
						if (code.equals("0")) {
							OrderBean result = GsonUtils.json2bean(
									response.result, OrderBean.class);
							List<OrderBean.Order> mOrderList = result.getData();

							// For an empty result the toast always shows. The list is replaced
							// with an empty adapter only if an earlier search set one, which
							// clears old rows; on a first search the list is left untouched.
							if (mOrderList.isEmpty()) {
								showToast("暂无数据");
								if (adapter != null) {
									adapter = new MyOrderAdapter(SearchActivity.this,type,mOrderList);
									adapter.notifyDataSetChanged();
									listview.setAdapter(adapter);
								}
							} else {
								// Each search builds a fresh adapter, and setAdapter makes the
								// list redraw with the new orders.
								adapter = new MyOrderAdapter(SearchActivity.this,type,mOrderList);
								adapter.notifyDataSetChanged();
								listview.setAdapter(adapter);
							}
						} else {
							String string = GsonUtils.string(response.result,
									"message");
							showToast(string);
						}
					}
				});

	}
}
