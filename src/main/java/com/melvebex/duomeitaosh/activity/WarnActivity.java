/*
 * Lists the reminders from the WARN endpoint and links to WarnSetActivity through textView1. The
 * request runs in onResume, so the list loads when the screen opens and again each time it returns
 * to the front, such as after the settings screen closes. Results refill the list the adapter was
 * built with.
 */
package com.melvebex.duomeitaosh.activity;

import android.content.Intent;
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
import com.melvebex.duomeitaosh.bean.WarnBean;
import com.melvebex.duomeitaosh.callback.ITitleCallback;
import com.melvebex.duomeitaosh.http.ConstantsValue;
import com.melvebex.duomeitaosh.ui.BaseTitile;
import com.melvebex.duomeitaosh.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 预约提醒列表，可进入提醒设置
 */
public class WarnActivity extends BaseActivity {
	private ListView lv;
	/**
	 * Created once and handed to the adapter; it is only cleared and refilled, never replaced.
	 */
	private List<WarnBean.Warn> list = new ArrayList<WarnBean.Warn>();
	private WarnAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseTitile baseTitle = (BaseTitile) findViewById(R.id.baseTitile1);
		baseTitle.setTitleTxt("预约提醒");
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
		findViewById(R.id.textView1).setOnClickListener(this);
		lv = (ListView) findViewById(R.id.lv);
		adapter = new WarnAdapter(this, list);
		lv.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		requestWarn();
	}

	private void requestWarn() {
		// Each resume shows a dialog; showRoundProcessDialog closes any earlier one first.
		showRoundProcessDialog();
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", getUserID());
		params.addBodyParameter("ticket", getUserTicket());
		App.http.send(HttpRequest.HttpMethod.POST, ConstantsValue.WARN, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				disMissRoundProcessDialog();
				showToast("网络超时");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				disMissRoundProcessDialog();
				String code = GsonUtils.code(arg0.result);
				// On -2 all screens close and login opens before the code check.
				backLogin(code);
				if (code.equals("0")) {
					// The list is cleared only on code 0, so a failed or rejected request keeps
					// the rows already shown.
					list.clear();
					WarnBean result = GsonUtils.json2bean(arg0.result, WarnBean.class);
					// A null data array leaves the list empty rather than failing.
					if (result.getData() != null) {
						list.addAll(result.getData());
					}
					adapter.notifyDataSetChanged();
				} else {
					showToast(GsonUtils.string(arg0.result, "message"));
				}
			}
		});
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_warn;
	}

	@Override
	public void OnViewClick(View v) {
		if (v.getId() == R.id.textView1) {
			startActivity(new Intent(getApplicationContext(), WarnSetActivity.class));
		}
	}
}
