/*
 * Account screen for the logged-in user. It fetches the user's profile with the stored userid and
 * ticket and fills the avatar, name and phone. It saves the help URL and shows menu rows according
 * to the account's group id. Clicks open other screens or start logout. Logout clears the saved
 * name and password, pops every activity through ScreenManager and opens LoginActivity. The last
 * profile received is kept in data and sent to PersonDealisActivity when the avatar is tapped. A
 * result code of 120 from that screen reloads the avatar from a local file. onRestart fetches the
 * profile again, so the screen refreshes when it comes back into view.
 */
package com.melvebex.duomeitaosh.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.melvebex.duomeitaosh.App;
import com.melvebex.duomeitaosh.BaseActivity;
import com.melvebex.duomeitaosh.R;
import com.melvebex.duomeitaosh.bean.BusinessInfoBean;
import com.melvebex.duomeitaosh.ui.CircleImageView2;
import com.melvebex.duomeitaosh.ui.RippleView;
import com.melvebex.duomeitaosh.utils.GsonUtils;
import com.melvebex.duomeitaosh.utils.ScreenManager;
import com.melvebex.duomeitaosh.utils.SharedPreferencesUtils;

public class PersonActivity extends BaseActivity {
	private RelativeLayout rl_duizhangdan;
	private RelativeLayout rl_myzhangdan;
	private RelativeLayout rl_mc;
	private RelativeLayout rl_remind;
	private RelativeLayout rl_js;
	/**
	 * Set once in initData and reused unchanged by onRestart and every requestPersonalInfo call.
	 */
	String userid;
	String ticket;
	protected static final CircleImageView2 user_head_img = null;

	private ImageView iv_back;
	private ImageView iv_set;
	private CircleImageView2 iv_head;
	private TextView tv_name;
	private TextView tv_phone;
	private RippleView rippleView;
	/**
	 * Built at the end of initData and passed to ImageLoader in initResult.
	 */
	private DisplayImageOptions options; // 图片相关配置信息
	/** 用户信息数据 */
	private BusinessInfoBean.data data = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Views are bound first, because setOnClick and initResult dereference them.
		super.onCreate(savedInstanceState);
		initView();
		setOnClick();
		initData();
	}

	private void initData() {
		userid = SharedPreferencesUtils.getString(getApplicationContext(),
				"userid", "");
		ticket = SharedPreferencesUtils.getString(getApplicationContext(),
				"ticket", "");
		Log.e("asd", "__userid__ " + userid);
		// The request is made only when both values are non-null; otherwise a toast reports that
		// the user info could not be loaded.
		if (userid != null && ticket != null) {
			requestPersonalInfo();
		} else {
			showToast("获取用户信息失败");
		}

		// The default head image is used while loading, for an empty URI and on failure. Images
		// are cached in memory and on disk, decoded as RGB_565 and faded in over 100 ms.
		this.options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.head_img_default)
				.showImageForEmptyUri(R.drawable.head_img_default)
				.showImageOnFail(R.drawable.head_img_default).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true)
				.displayer(new FadeInBitmapDisplayer(100)).build();
	}

	@Override
	protected void onRestart() {
		super.onRestart();

		if (userid != null && ticket != null) {
			requestPersonalInfo();
		} else {
			showToast("获取用户信息失败");
		}
	}

	private void setOnClick() {
		iv_back.setOnClickListener(this);
		iv_set.setOnClickListener(this);
		iv_head.setOnClickListener(this);
		rl_mc.setOnClickListener(this);
		rl_remind.setOnClickListener(this);
		rl_duizhangdan.setOnClickListener(this);
		rl_myzhangdan.setOnClickListener(this);
		rippleView.setOnClickListener(this);
		rl_js.setOnClickListener(this);
	}

	private void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		iv_set = (ImageView) findViewById(R.id.iv_set);
		iv_head = (CircleImageView2) findViewById(R.id.iv_head);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		rl_mc = (RelativeLayout) findViewById(R.id.rl_mc);
		rl_remind = (RelativeLayout) findViewById(R.id.rl_remind);
		rl_duizhangdan = (RelativeLayout) findViewById(R.id.rl_duizhangdan);
		rl_myzhangdan = (RelativeLayout) findViewById(R.id.rl_myzhangdan);
		rl_js = (RelativeLayout) findViewById(R.id.rl_js);
		rippleView = (RippleView) findViewById(R.id.rippleView);

	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_person;
	}

	@Override
	public void OnViewClick(View v) {
		// Every view registered in setOnClick has a case here. Most cases start another activity,
		// iv_back finishes, and rippleView asks for logout confirmation.
		switch (v.getId()) {
		case R.id.rippleView:

			// builder is not declared here; the same instance is configured again on each tap
			// before create().show().
			builder.setTitle("提示");
			builder.setMessage("是否退出登录");
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Logout order: close the dialog, pop all activities, blank the stored
							// name and password, then start LoginActivity.
							dialog.dismiss();
							ScreenManager.getScreenManager().popAllActivity();
							SharedPreferencesUtils.saveString(
									getApplicationContext(), "name", "");
							SharedPreferencesUtils.saveString(
									getApplicationContext(), "password", "");
							startActivity(new Intent(getApplicationContext(),
									LoginActivity.class));
						}
					});
			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
			break;
		case R.id.rl_mc:
			startActivity(new Intent(getApplicationContext(),
					MessageActivity.class));
			break;
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_set:
			startActivity(new Intent(getApplicationContext(),
					SettingActivity.class));
			break;
		case R.id.iv_head:
			Intent intent = new Intent(getApplicationContext(),
					PersonDealisActivity.class);
			Bundle bundle = new Bundle();
			// The current profile travels as a Serializable extra. Request code 120 is used, and
			// onActivityResult checks the same number against resultCode.
			bundle.putSerializable("data", data);
			intent.putExtras(bundle);
			startActivityForResult(intent, 120);
			break;
		case R.id.rl_remind:
			startActivity(new Intent(getApplicationContext(),
					WarnActivity.class));
			break;
		case R.id.rl_duizhangdan:
			startActivity(new Intent(getApplicationContext(),
					AccountStatementAvtivity.class));
			break;
		case R.id.rl_myzhangdan:
			startActivity(new Intent(getApplicationContext(),
					AccountMyActivity.class));
			break;
		case R.id.rl_js:
			startActivity(new Intent(getApplicationContext(),
					JishiPersonActivity.class));
			break;
		}
	}

	private void requestPersonalInfo() {
		// Posts ticket and userid to the profile endpoint. The progress dialog is dismissed in
		// both callbacks.
		showRoundProcessDialog();
		RequestParams params = new RequestParams();
		params.addBodyParameter("ticket", ticket);
		params.addBodyParameter("userid", userid);
		App.http.send(HttpRequest.HttpMethod.POST,
				"https://app.shop.example//merchant/user/getUserinfo/", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						disMissRoundProcessDialog();
						showToast("网络超时");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						disMissRoundProcessDialog();

						String code = GsonUtils.code(arg0.result);
						backLogin(code);
						// Code "0", matched ignoring case, parses the whole response into
						// BusinessInfoBean and hands its data to initResult. Any other code toasts
						// the "message" field.
						if (code.equalsIgnoreCase("0")) {
							BusinessInfoBean result = GsonUtils
									.json2bean(arg0.result, BusinessInfoBean.class);
							BusinessInfoBean.data data = result.getData();
							initResult(data);
						} else {
							showToast(GsonUtils.string(arg0.result, "message"));
						}
					}
				});

	}

	private void initResult(BusinessInfoBean.data info) {
		// Keeps the profile so that a later avatar tap can forward it.
		this.data = info;
		String url = info.getPicurl();
		// With a URL, iv_head's score tracks the load: 0 at start, a percentage during download
		// and 100 on completion. Failure and cancel leave the score unchanged and fall back to the
		// options' fail image.
		if (url != null) {
			ImageLoader.getInstance().displayImage(url, iv_head, options,
					new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
							iv_head.setScore(0);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {

						}

						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							iv_head.setScore(100);
						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {

						}
					}, new ImageLoadingProgressListener() {

						@Override
						public void onProgressUpdate(String imageUri,
								View view, int current, int total) {
							// The score is a percentage of bytes received. For example, 30720 of
							// 122880 gives 3072000 / 122880 = 25.
							int progress = (int) ((float) (current * 100) / total);
							iv_head.setScore(progress);
						}
					});
		} else {
			// With no URL, the default head image is set directly and a toast reports the failed
			// image load.
			iv_head.setImageResource(R.drawable.head_img_default);
			showToast("图片加载失败");
		}

		tv_name.setText(info.getShortname());
		tv_phone.setText(info.getUname());
		String helpurl = info.getHelpurl();

		// The help URL is overwritten in preferences on every successful load, whatever its value.
		SharedPreferencesUtils.saveString(getApplicationContext(), "helpurl",
				info.getHelpurl());

		// 根据账户分组显示对应的菜单项
		String groupid = info.getGroupid();
		// Group "2" shows the statement row and its divider and hides rl_js. Group "3" shows
		// rl_js, rl_remind, rl_myzhangdan and the same divider. An empty or any other group id
		// leaves the layout's default visibility.
		if (!TextUtils.isEmpty(groupid)) {
			if ("2".equals(groupid)) {
				findViewById(R.id.rl_duizhangdan).setVisibility(View.VISIBLE);
				findViewById(R.id.iv_line_duizhangdan).setVisibility(
						View.VISIBLE);
				findViewById(R.id.rl_js).setVisibility(View.GONE);
			} else if ("3".equals(groupid)) {
				findViewById(R.id.rl_js).setVisibility(View.VISIBLE);
				findViewById(R.id.rl_remind).setVisibility(View.VISIBLE);
				findViewById(R.id.rl_myzhangdan).setVisibility(View.VISIBLE);
				findViewById(R.id.iv_line_duizhangdan).setVisibility(
						View.VISIBLE);
			}
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The switch tests resultCode, not requestCode. Only 120 is handled: it reads the "url"
		// extra, using an empty string if it is absent.
		switch (resultCode) {
		case 120: {
			String s = data.getStringExtra("url") == null ? "" : data
					.getStringExtra("url");
			ImageLoader.getInstance().displayImage("file://" + s, iv_head);
		}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
