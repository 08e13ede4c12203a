/*
 * Shows one project's details for the shopid and projectid in the launching intent, plus its paged
 * comments. One endpoint returns both: page 1 fills the header views, picture slideshow, web view
 * and first comment batch, and each pull-up requests the next page and appends its comments.
 * Pull-down refresh is disabled. The last parsed project is kept so the share action can fill the
 * static SharedPopWindows fields. Its phone number feeds a confirm dialog that places a call.
 * ShareSDK is stopped when the screen is destroyed.
 */
package com.melvebex.duomeitaosh.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.ab.view.pullview.AbPullToRefreshView;
import com.ab.view.sliding.AbSlidingPlayView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.melvebex.duomeitaosh.App;
import com.melvebex.duomeitaosh.BaseActivity;
import com.melvebex.duomeitaosh.R;
import com.melvebex.duomeitaosh.adapter.ProjectEvaluateListAdapter;
import com.melvebex.duomeitaosh.bean.ProjectContentBean;
import com.melvebex.duomeitaosh.callback.ITitleCallback;
import com.melvebex.duomeitaosh.ui.BaseTitile;
import com.melvebex.duomeitaosh.ui.NoScrollListView;
import com.melvebex.duomeitaosh.ui.SharedPopWindows;
import com.melvebex.duomeitaosh.utils.GsonUtils;
import com.melvebex.duomeitaosh.utils.SharedPreferencesUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class MyProjectContentActivity extends BaseActivity implements AbPullToRefreshView.OnFooterLoadListener{

	private String userid, ticket;
	private AbPullToRefreshView mAbPullToRefreshView;
	private AbSlidingPlayView abSlidingPlayView;
	private TextView tv_seller_name, tv_project_name, tv_huodongjia,
			tv_shichangjia, tv_yishou, tv_environment,
			tv_service, tv_quality, tv_seller_name2, tv_address,tv_no_evaluate;
	private ImageView iv_phone;
	private Intent intent;
	private String shopid;
	private String projectid;
	private BaseTitile baseTitile;
	private RatingBar ratingBar;
	private NoScrollListView lv_evaluate;
	private ViewPager vp;
	private String title,content;
	private ProjectEvaluateListAdapter projectEvaluateListAdapter;
	private WebView wv_taocun, wv_goumaixuzhi;
	/**
	 * Accumulated comments across pages, backing the evaluation adapter; page 1 clears it and
	 * later pages append to it.
	 */
	List<ProjectContentBean.Project.CommentList> mCommentLists=new ArrayList<ProjectContentBean.Project.CommentList>();
	/**
	 * 1 for the initial load and incremented by each pull-up; initData checks page == 1 to tell
	 * the first load from later ones.
	 */
	private int page = 1;// 页码
	private boolean isLoardMore = false;// 是否加载更多
	/**
	 * Phone number from the page-1 response; it is null until details arrive.
	 */
	private String callNum;
	/**
	 * Last parsed project; shared() returns early while it is null.
	 */
	private ProjectContentBean.Project project;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		intent = getIntent();

		// Must run before any request, since request() reads userid, ticket, shopid and projectid,
		// which are taken from the intent stored just above.
		getRequestParams();
		initView();
		setOnClick();
		requestProjectDetail();
		showRoundProcessDialog();
	}

	private void getRequestParams() {
		userid = SharedPreferencesUtils.getString(getApplicationContext(), "userid", "");
		ticket = SharedPreferencesUtils.getString(getApplicationContext(), "ticket", "");
		shopid = intent.getStringExtra("shopid");
		projectid = intent.getStringExtra("projectid");
	}

	private void initView() {
		baseTitile = (BaseTitile) findViewById(R.id.baseTitile1);
		baseTitile.setTitleTxt("项目详情");
		baseTitile.setRightImg1(R.drawable.shared_icon);
		baseTitile.setIsRight1Visible(true);

		abSlidingPlayView = (AbSlidingPlayView) findViewById(R.id.abSlidingPlayView1);

		tv_seller_name = (TextView) findViewById(R.id.tv_seller_name);
		tv_project_name = (TextView) findViewById(R.id.tv_project_name);
		tv_huodongjia = (TextView) findViewById(R.id.tv_huodongjia);
		tv_shichangjia = (TextView) findViewById(R.id.tv_shichangjia);
		// Draws the market price with a strike-through through its paint flags.
		tv_shichangjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		tv_yishou = (TextView) findViewById(R.id.tv_yishou);

		tv_yishou.setCompoundDrawablePadding(10);
		ratingBar = (RatingBar) findViewById(R.id.ratingbar);
		tv_environment = (TextView) findViewById(R.id.tv_environment);
		tv_service = (TextView) findViewById(R.id.tv_service);
		tv_quality = (TextView) findViewById(R.id.tv_quality);
		tv_seller_name2 = (TextView) findViewById(R.id.tv_seller_name2);
		tv_address = (TextView) findViewById(R.id.tv_address);
		iv_phone = (ImageView) findViewById(R.id.iv_phone);
		wv_taocun = (WebView) findViewById(R.id.wv_taocun);

		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
		// Only the footer load is enabled, so the details themselves are fetched once, from
		// onCreate.
		mAbPullToRefreshView.setPullRefreshEnable(false);
		
		lv_evaluate = (NoScrollListView) findViewById(R.id.lv_evaluate);
		lv_evaluate.setFocusable(false);
		tv_no_evaluate = (TextView) findViewById(R.id.tv_no_evaluate);
		
	}

	private void setOnClick() {
		baseTitile.onclick(new ITitleCallback() {

			@Override
			public void rightOnclick1(View view) {
				shared();
			}

			@Override
			public void rightOnclick(View view) {

			}

			@Override
			public void leftOnclik(View view) {
				MyProjectContentActivity.this.finish();
			}
		});
		mAbPullToRefreshView.setOnFooterLoadListener(this);
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		// Taps on the phone icon go to the activity, handled in OnViewClick.
		iv_phone.setOnClickListener(this);
	}
	
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		requestMoreProjectDetail();
	}

	/**
	 * Resetting page to 1 makes initData rebuild the header content and restart the comment list.
	 */
	private void requestProjectDetail() {
		showRoundProcessDialog("正在获取数据");
		page = 1;
		isLoardMore = false;
		request();
	}
	
	
	private void requestMoreProjectDetail() {
		page++;
		isLoardMore = true;
		request();
	}
	
	

	private void request() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", userid);
		params.addBodyParameter("ticket", ticket);
		params.addBodyParameter("shopid", shopid);
		params.addBodyParameter("projectid", projectid);
		params.addBodyParameter("lng", "");
		params.addBodyParameter("lat", "");
		params.addBodyParameter("page", page+"");

		App.http.send(HttpRequest.HttpMethod.POST, "https://app.shop.example//Merchant/project/getProjectOnenfo/",
				params, new RequestCallBack<String>() {


					@Override
					public void onFailure(HttpException exception, String message) {
						disMissRoundProcessDialog();
						showToast("网络超时");
						mAbPullToRefreshView.onFooterLoadFinish();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						disMissRoundProcessDialog();

						String code = GsonUtils.code(responseInfo.result);
						backLogin(code);
						if (code.equals("0")) {
							ProjectContentBean result = GsonUtils.json2bean(
									responseInfo.result, ProjectContentBean.class);
							// Stored before initData so shared() uses the most recent response,
							// including one from a later comment page.
							project = result.getData();
							initData(project);
							
						} else {
							showToast(GsonUtils.string(responseInfo.result,
									"message"));
						}
						// The footer indicator is stopped whether the server code was success or
						// error.
						mAbPullToRefreshView.onFooterLoadFinish();

					}

				});

	}

	private void initData(ProjectContentBean.Project project) {
		// Page 1 fills all detail views and resets the comments; later pages only append comments.
		if (page == 1) {
			// The slideshow is built only when there are pictures; setPic adds views without
			// removing earlier ones.
			if (project.getPicArr().size() > 0) {
				setPic(project.getPicArr());
			}
			tv_seller_name.setText(project.getTitle());
			tv_project_name.setText(project.getProjecttitle());
			tv_huodongjia.setText(project.getProjectnprice() + "");
			tv_shichangjia.setText("￥" + project.getProjectoprice());
			tv_yishou.setText("已售" + project.getProjectnum());

			// The overall score drives the RatingBar; the three sub-scores are shown as labelled
			// text.
			ratingBar.setRating(Float.valueOf(project.getStar1total()));
			tv_environment.setText("环境" + project.getStar2total());
			tv_service.setText("服务" + project.getStar3total());
			tv_quality.setText("质量" + project.getStar4total());
			tv_seller_name2.setText(project.getTitle());
			tv_address.setText(project.getAddress());
			callNum = project.getTel();
			wv_taocun.loadUrl(project.getWebviewurl());

			//判断评论有没
			if (project.getCommentList().size() == 0) {
				lv_evaluate.setVisibility(View.GONE);
				tv_no_evaluate.setVisibility(View.VISIBLE);
			}else {
				// Clearing and refilling keeps the same list object, so an existing adapter stays
				// bound to it.
				mCommentLists.clear();
				mCommentLists.addAll(project.getCommentList());
				if (projectEvaluateListAdapter==null) {
					projectEvaluateListAdapter = new ProjectEvaluateListAdapter(this, mCommentLists);
				}
				projectEvaluateListAdapter.notifyDataSetChanged();
				lv_evaluate.setAdapter(projectEvaluateListAdapter);
				
			}
		}else {
			// If page 1 had no comments the adapter is still null here, so it is created and the
			// empty-state text is swapped for the list.
			if (project.getCommentList().size() > 0) {
				mCommentLists.addAll(project.getCommentList());
				if (projectEvaluateListAdapter == null) {
					projectEvaluateListAdapter = new ProjectEvaluateListAdapter(this, mCommentLists);
					lv_evaluate.setAdapter(projectEvaluateListAdapter);
					lv_evaluate.setVisibility(View.VISIBLE);
					tv_no_evaluate.setVisibility(View.GONE);
				}
				projectEvaluateListAdapter.notifyDataSetChanged();
			}else {
				// An empty later page only shows a toast; page is not changed here.
				showToast("没有更多数据了");
			}
		}
	}

	/**
	 * 初始化热点
	 */
	private void setPic(List<ProjectContentBean.Project.PictureList> list) {
		// One item view is inflated per picture. BitmapUtils loads each image from its URL into
		// the view, and playback starts after all views are added.
		LayoutInflater mInflater = LayoutInflater.from(this);
		BitmapUtils bitmap = new BitmapUtils(this);
		for (int i = 0; i < list.size(); i++) {
			// 网络图片例子,异步拉取

			View mPlayView = mInflater.inflate(R.layout.play_view_item, null);
			ImageView mPlayImage = (ImageView) mPlayView
					.findViewById(R.id.mPlayImage);
			bitmap.display(mPlayImage, list.get(i)
					.getPicurl());
			abSlidingPlayView.addView(mPlayView);
		}
		abSlidingPlayView.startPlay();
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_my_project_content;
	}

	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.iv_phone:

			// Asks for confirmation before dialling; the positive button starts ACTION_CALL with a
			// tel: URI, which Android allows only with the CALL_PHONE permission.
			builder.setTitle("提示");
			builder.setMessage("拨打：" + callNum+"？");
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// Reuses the intent field, replacing the launching intent whose extras
							// were already read in getRequestParams.
							intent = new Intent(Intent.ACTION_CALL, Uri
									.parse("tel:" + callNum));
							startActivity(intent);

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
		}
	}

	protected void shared() {
		if (project == null) {// 详情未返回时无可分享
			return;
		}
		// The download link defaults to an empty string when absent and is embedded in the share
		// text.
		String downloadurl = SharedPreferencesUtils.getString(getApplicationContext(), "downloadurl", "");
		
		// Share content is passed through static fields, so they must be set before the popup is
		// constructed.
		SharedPopWindows.shareProName = project.getProjecttitle();
		SharedPopWindows.shareText = "世界这么大，我们都爱美；打开多美淘，美丽在眼前！美丽人生养成记从多美淘开始，现在注册“多美淘”，海量红包等你拿！～快来体验吧！苹果用户请到app store下载，安卓用户下载连接："+ downloadurl + "。";
		SharedPopWindows.shareImageURL = getLogo();
		SharedPopWindows.shareUrl = project.getShareurl();

		new SharedPopWindows(MyProjectContentActivity.this, baseTitile);
	}

	

	/**
	 * Copies assets/logo.png to the root of external storage in 1024-byte chunks, overwriting any
	 * earlier copy, and returns that path as the share image. On an IOException it returns null.
	 */
	public String getLogo() {

		try {
			InputStream is = getResources().getAssets().open("logo.png");
			File file = new File(Environment.getExternalStorageDirectory(),
					"logo.png");
			FileOutputStream fos = new FileOutputStream(file);
			byte[] buffer = new byte[1024];
			int len = 0;
			while ((len = is.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
			}
			fos.flush();
			fos.close();
			is.close();

			return Environment.getExternalStorageDirectory() + "/logo.png";

		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// Stops ShareSDK for this context after the base teardown.
		ShareSDK.stopSDK(this);
	}
	
}
