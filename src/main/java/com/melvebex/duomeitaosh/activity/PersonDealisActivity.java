/*
 * Shows the merchant's name and phone from the BusinessInfoBean.data passed in the Intent, and
 * lets the user pick a new avatar. The picked picture is saved through PhotoPopupWindows and
 * uploaded with the stored userid and ticket. On code 0 the local file path is set as result 120
 * under "url".
 */
package com.melvebex.duomeitaosh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.melvebex.duomeitaosh.App;
import com.melvebex.duomeitaosh.BaseActivity;
import com.melvebex.duomeitaosh.R;
import com.melvebex.duomeitaosh.bean.BusinessInfoBean;
import com.melvebex.duomeitaosh.callback.ITitleCallback;
import com.melvebex.duomeitaosh.http.ConstantsValue;
import com.melvebex.duomeitaosh.ui.BaseTitile;
import com.melvebex.duomeitaosh.ui.PhotoPopupWindows;
import com.melvebex.duomeitaosh.utils.GsonUtils;

import java.io.File;

/**
 * 商家资料：名称、电话，更换头像后返回给个人中心(结果码120，路径为url)
 */
public class PersonDealisActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseTitile baseTitle = (BaseTitile) findViewById(R.id.baseTitile1);
		baseTitle.setTitleTxt("商家资料");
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
		BusinessInfoBean.data data = (BusinessInfoBean.data) getIntent().getSerializableExtra("data");
		// Without the extra, both text views keep their layout text.
		if (data != null) {
			((TextView) findViewById(R.id.tv_cname)).setText(data.getShortname());
			((TextView) findViewById(R.id.tv_cphone)).setText(data.getUname());
		}
		findViewById(R.id.ll_photo).setOnClickListener(this);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_persondeail;
	}

	@Override
	public void OnViewClick(View v) {
		if (v.getId() == R.id.ll_photo) {
			// Request code 0 is used because there is only one picture slot here, so
			// onActivityResult does not check the code.
			new PhotoPopupWindows(this, 0).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			String path = PhotoPopupWindows.savePicture(this, requestCode, data);
			if (path != null) {
				// Only a successful save starts an upload; a cancel or a null path does nothing.
				uploadPicture(path);
			}
		}
	}

	private void uploadPicture(final String path) {
		showRoundProcessDialog();
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", getUserID());
		params.addBodyParameter("ticket", getUserTicket());
		params.addBodyParameter("picurl", new File(path));
		App.http.send(HttpRequest.HttpMethod.POST, ConstantsValue.PERSON_INFO, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				disMissRoundProcessDialog();
				showToast("网络超时");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				disMissRoundProcessDialog();
				String code = GsonUtils.code(arg0.result);
				// This runs before the code check: on -2 all screens close and login opens, and
				// the message toast below still shows.
				backLogin(code);
				if (code.equals("0")) {
					showToast("头像已更换");
					// The result is only set, not delivered; the caller receives it once this
					// screen finishes, e.g. through the title's back button.
					setResult(120, new Intent().putExtra("url", path));
				} else {
					showToast(GsonUtils.string(arg0.result, "message"));
				}
			}
		});
	}
}
