/*
 * Collects two pictures after registration and uploads them with the userid and ticket this screen
 * received in its Intent. Each image view opens a PhotoPopupWindows with its own request code.
 * onActivityResult saves the picked picture, sends its path to path1 or path2 by request code, and
 * shows a preview. The submit button does nothing until both paths exist; it then posts both files
 * to PERSON_INFO and opens MainActivity on code 0.
 */
package com.melvebex.duomeitaosh.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.melvebex.duomeitaosh.App;
import com.melvebex.duomeitaosh.BaseActivity;
import com.melvebex.duomeitaosh.MainActivity;
import com.melvebex.duomeitaosh.R;
import com.melvebex.duomeitaosh.http.ConstantsValue;
import com.melvebex.duomeitaosh.ui.PhotoPopupWindows;
import com.melvebex.duomeitaosh.utils.GsonUtils;

import java.io.File;

/**
 * 注册后完善商家信息：两张图片，提交后进入首页
 */
public class ImproveuserActivity extends BaseActivity {
	/**
	 * Request codes that tell the two picture slots apart in onActivityResult.
	 */
	private static final int PHOTO1 = 10;
	private static final int PHOTO2 = 20;
	private ImageView iv_photo1;
	private ImageView iv_photo2;
	private String path1;
	private String path2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.tv_shortname)).setText(getIntent().getStringExtra("shortname"));
		iv_photo1 = (ImageView) findViewById(R.id.iv_photo1);
		iv_photo2 = (ImageView) findViewById(R.id.iv_photo2);
		iv_photo1.setOnClickListener(this);
		iv_photo2.setOnClickListener(this);
		findViewById(R.id.rippleView).setOnClickListener(this);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_improveuser;
	}

	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.iv_photo1:
			new PhotoPopupWindows(this, PHOTO1).show();
			break;
		case R.id.iv_photo2:
			new PhotoPopupWindows(this, PHOTO2).show();
			break;
		case R.id.rippleView:
			// path1 and path2 are set only after a successful save, so passing this check means
			// both pictures were picked.
			if (path1 == null || path2 == null) {
				showToast("请上传两张图片");
			} else {
				submit();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		String path = PhotoPopupWindows.savePicture(this, requestCode, data);
		// A null path leaves the earlier picture of that slot unchanged.
		if (path == null) {
			return;
		}
		// Integer division: codes 10 to 19 give 1 and fill the first slot; 20 gives 2, and any
		// other code also falls to the second slot.
		if (requestCode / PHOTO1 == 1) {
			path1 = path;
			iv_photo1.setImageBitmap(BitmapFactory.decodeFile(path));
		} else {
			path2 = path;
			iv_photo2.setImageBitmap(BitmapFactory.decodeFile(path));
		}
	}

	private void submit() {
		showRoundProcessDialog();
		RequestParams params = new RequestParams();
		// The account comes from the Intent, not from the stored preferences that getUserID reads.
		params.addBodyParameter("userid", getIntent().getStringExtra("userid"));
		params.addBodyParameter("ticket", getIntent().getStringExtra("ticket"));
		params.addBodyParameter("picurl1", new File(path1));
		params.addBodyParameter("picurl2", new File(path2));
		App.http.send(HttpRequest.HttpMethod.POST, ConstantsValue.PERSON_INFO, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				disMissRoundProcessDialog();
				showToast("网络超时");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				disMissRoundProcessDialog();
				// On code 0 this screen finishes, so back does not return to it; any other code
				// leaves it open and shows the server message.
				if (GsonUtils.code(arg0.result).equals("0")) {
					startActivity(new Intent(getApplicationContext(), MainActivity.class));
					finish();
				} else {
					showToast(GsonUtils.string(arg0.result, "message"));
				}
			}
		});
	}
}
