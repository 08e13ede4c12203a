/*
 * Shows one discounted project's details for a shop and lets the merchant switch its status
 * between two states. onCreate reads the project, shop and status from the launching intent, binds
 * the views, then posts the detail request. The response fills the header, image carousel,
 * ratings, web page and first page of comments. A footer under the comment list raises the page
 * counter and requests again, and later pages only append comments to the shared list the adapter
 * reads. Tapping either status button recolours both buttons and posts the new status.
 */
package com.melvebex.duomeitaosh.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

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
import com.melvebex.duomeitaosh.ui.RippleView;
import com.melvebex.duomeitaosh.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

public class SpecialprojectdeActivity extends BaseActivity {

	private BaseTitile baseTitile;
	private TextView tv_name, tv_content, tv_Price_now, tv_price, tv_maichu,
			tv_huangjing, tv_fuwu, tv_zhiliang, tv_mianbu, tv_cishu, tv_jiage,
			tv_youxiaoqi, tv_shiyongshijian, tv_shiyongguize, tv_no_comment;
	private NoScrollListView lv_pingjia;
	private RippleView rip_yes, rip_no;
	private WebView webView;
	private AbSlidingPlayView playView;
	private RatingBar ratingbar;
	/**
	 * pstatus comes from the intent, and "1" or "0" picks which status button starts highlighted;
	 * userID and ticket go with every request.
	 */
	private String pstatus,userID,ticket, projectid,shopid;
	private ProjectEvaluateListAdapter dapter;
	/**
	 * Backing list for the comment adapter. It is cleared and refilled on page 1 and appended to
	 * on later pages, and the adapter shows changes only after notifyDataSetChanged.
	 */
	private List<ProjectContentBean.Project.CommentList> mCommentLists;
	
	/**
	 * Only the footer click increments this. initData reads this field, not the argument passed to
	 * reqDate, to choose between a full fill and an append.
	 */
	private int page = 1;
	private boolean isRefreshed = false;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// initView must run first because it reads the intent extras and credentials that reqDate
		// sends, and it binds the views the callbacks write to.
		initView();
		setBaseTitile();
		setOnClick();
		reqDate(page);
		// The footer is added to the comment list so it sits below the comments, and each tap
		// loads the next page.
		View view = LayoutInflater.from(this).inflate(R.layout.rotu_footer,
				null);
		lv_pingjia.addFooterView(view);

		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The field is raised before the request so the reply takes the append branch in
				// initData. For example, the first tap sets page to 2, and that reply's comments
				// are added after page 1's.
				page++;
				reqDate(page);
			}
		});
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_specialprojectde;
	}

	/**
	 * The parameter shadows the field and is only sent as the "page" body value. On code "0" the
	 * body is parsed into ProjectContentBean and its data goes to initData; otherwise the server's
	 * message is shown. backLogin sees every code first.
	 */
	private void reqDate(int page) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", userID);
		params.addBodyParameter("ticket", ticket);
		params.addBodyParameter("shopid", shopid);
		params.addBodyParameter("projectid", projectid);
		params.addBodyParameter("lng", "16.328582");
		params.addBodyParameter("lat", "40.042237");
		params.addBodyParameter("page", page+"");
		App.http.send(HttpRequest.HttpMethod.POST, "https://app.shopsite.example/"
				+ "/Merchant/project/getProjectOnenfo/", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// Any failure is reported as a timeout.
						showToast("网络超时");
						disMissRoundProcessDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						// The dialog is dismissed before the code is checked, so it closes
						// whatever the server returns.
						disMissRoundProcessDialog();
						String code = GsonUtils.code(response.result);
						backLogin(code);
						if (code.equals("0")) {
							ProjectContentBean result = GsonUtils.json2bean(response.result, ProjectContentBean.class);
							ProjectContentBean.Project project = result.getData();
							initData(project);
						} else {
							showToast(GsonUtils.string(response.result, "message"));
						}
					}
				});
	}

	private void initData(ProjectContentBean.Project project) {
		// Page 1 fills every header field and replaces the comment list; any other page only
		// appends comments, or shows a toast when there are none.
		if(page==1){
			// The carousel is built only when at least one picture is returned.
			if(project.getPicArr().size()>0){
				setPic(project.getPicArr());
			}
			
			tv_name.setText(isEmptys(project.getTitle()));
			tv_content.setText(project.getProjecttitle());
			tv_Price_now.setText("￥" + project.getProjectnprice());
			tv_price.setText("￥" + project.getProjectoprice() + "");
			// The strike-through shows the original price as crossed out next to the current one.
			tv_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			tv_maichu.setText("已售" + project.getProjectnum());
			ratingbar.setRating(Float.valueOf(project.getStar1total()));
			tv_huangjing.setText("环境" + project.getStar2total());
			tv_fuwu.setText("服务" + project.getStar3total());
			tv_zhiliang.setText("质量" + project.getStar4total());
			setWebView(project.getWebviewurl());
			tv_mianbu.setText(project.getProjecttitle());
			tv_cishu.setText("1次");
			tv_jiage.setText("￥" + project.getProjectnprice());
			
			
			// 清理已经存在的数据
			if(project.getCommentList().size()==0){
				tv_no_comment.setVisibility(View.VISIBLE);
				ratingbar.setRating(Float.valueOf(0));
				tv_huangjing.setText("环境0");
				tv_fuwu.setText("服务0");
				tv_zhiliang.setText("质量0");
				
			}else{
				tv_no_comment.setVisibility(View.GONE);
				// Clear followed by addAll keeps the same list instance the adapter holds, so the
				// adapter is built once and still sees current data.
				mCommentLists.clear();
				mCommentLists.addAll(project.getCommentList());
			if (dapter == null) {
				dapter = new ProjectEvaluateListAdapter(SpecialprojectdeActivity.this,mCommentLists);
			}
			dapter.notifyDataSetChanged();
			lv_pingjia.setAdapter(dapter);
			}
			
			
		}else{
			// The new page's comments are appended, and the adapter built during the first load is
			// refreshed.
			if(project.getCommentList().size()>0){
				List<ProjectContentBean.Project.CommentList> list_temp = new ArrayList<ProjectContentBean.Project.CommentList>();
				list_temp = project.getCommentList();
				mCommentLists.addAll(list_temp);
				dapter.notifyDataSetChanged();
			}else{
				showToast("暂无数据");
			}
			
		}
		
		
	}
	
	/**
	 * Inflates one play_view_item per picture, loads each URL into its ImageView through xUtils
	 * BitmapUtils, adds it to the sliding view and then starts auto-play. Views are added without
	 * removing earlier ones; initData calls this only for page 1.
	 */
	private void setPic(List<ProjectContentBean.Project.PictureList> list) {
		//滑动图层
		LayoutInflater mInflater = LayoutInflater.from(this);
		View mPlayView;
		ImageView mPlayImage;
		BitmapUtils bitmap = new BitmapUtils(this);
		for (int i = 0; i< list.size(); i++) {
			mPlayView = mInflater.inflate(R.layout.play_view_item, null);
			mPlayImage = (ImageView) mPlayView.findViewById(R.id.mPlayImage);
			bitmap.display(mPlayImage, list.get(i).getPicurl());
			playView.addView(mPlayView);
		}
		//开始滑动
		playView.startPlay();
	}

	private void setOnClick() {
		
		// Both status buttons use the activity itself as their click listener.
		rip_yes.setOnClickListener(this);
		rip_no.setOnClickListener(this);
	}

	private void setBaseTitile() {
		baseTitile.setTitleTxt("特价项目详情");
		// Only the left title button acts, closing this screen; the two right-hand callbacks are
		// empty.
		baseTitile.onclick(new ITitleCallback() {

			@Override
			public void rightOnclick1(View view) {

			}

			@Override
			public void rightOnclick(View view) {

			}

			@Override
			public void leftOnclik(View view) {
				SpecialprojectdeActivity.this.finish();
			}
		});
	}

	@SuppressWarnings("static-access")
	private void initView() {
		// The list is created before any request, so the adapter and later appends always have a
		// non-null target.
		mCommentLists = new ArrayList<ProjectContentBean.Project.CommentList>();
		Intent intent = getIntent();
		projectid = intent.getStringExtra("projectid");
		shopid =  intent.getStringExtra("shopid");
		pstatus = intent.getStringExtra("pstatus");
		
		userID = getUserID();
		ticket = getUserTicket();
		baseTitile = (BaseTitile) findViewById(R.id.baseTitile1);
		playView = (AbSlidingPlayView)findViewById(R.id.abSlidingPlayView1);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_Price_now = (TextView) findViewById(R.id.tv_Price_now);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_maichu = (TextView) findViewById(R.id.tv_maichu);
		ratingbar = (RatingBar) findViewById(R.id.ratingbar);
		tv_huangjing = (TextView) findViewById(R.id.tv_huangjing);
		tv_fuwu = (TextView) findViewById(R.id.tv_fuwu);
		tv_zhiliang = (TextView) findViewById(R.id.tv_zhiliang);
		tv_mianbu = (TextView) findViewById(R.id.tv_mianbu);
		tv_cishu = (TextView) findViewById(R.id.tv_cishu);
		tv_jiage = (TextView) findViewById(R.id.tv_jiage);
		tv_youxiaoqi = (TextView) findViewById(R.id.tv_youxiaoqi);
		tv_shiyongshijian = (TextView) findViewById(R.id.tv_shiyongshijian);
		tv_shiyongguize = (TextView) findViewById(R.id.tv_shiyongguize);
		tv_no_comment =  (TextView)findViewById(R.id.tv_no_comment);

		lv_pingjia = (NoScrollListView) findViewById(R.id.lv_pingjia);
		// The comment list is made non-focusable so it does not take focus from the rest of the
		// page.
		lv_pingjia.setFocusable(false);
				
		rip_no = (RippleView) findViewById(R.id.rip_no);
		rip_yes = (RippleView) findViewById(R.id.rip_yes);

		webView = (WebView) findViewById(R.id.wb);

		// "1" highlights the yes button (white on blue) and "0" highlights no; a missing or other
		// value leaves both buttons as laid out.
		if (!TextUtils.isEmpty(pstatus) && pstatus.equalsIgnoreCase("1")) {
			rip_yes.setTextColor(getResources().getColor(R.color.white));
			rip_yes.setBackgroundColor(getResources().getColor(
					R.color.blue_title));
			rip_no.setTextColor(getResources().getColor(R.color.blue_title));
			rip_no.setBackgroundColor(getResources().getColor(R.color.white));

		} else if (!TextUtils.isEmpty(pstatus) && pstatus.equalsIgnoreCase("0")) {
			rip_no.setTextColor(getResources().getColor(R.color.white));
			rip_no.setBackgroundColor(getResources().getColor(
					R.color.blue_title));
			rip_yes.setTextColor(getResources().getColor(R.color.blue_title));
			rip_yes.setBackgroundColor(getResources().getColor(R.color.white));
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void setWebView(String mUrl) {
		// JavaScript is enabled before loading so the page's scripts run.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(mUrl);

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL here and returning true keeps followed links inside this
				// WebView.
				view.loadUrl(url);
				return true;
			}
		});

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// The activity progress scale runs 0 to 10000 while WebView reports 0 to 100, so
				// 50 becomes 5000.
				SpecialprojectdeActivity.this.setProgress(newProgress * 100);
			}
		});
	}

	@Override
	public void OnViewClick(View v) {
		// Each button marks itself selected and the other unselected before the request is sent,
		// so the colours change even if the update later fails.
		switch (v.getId()) {
		case R.id.rip_yes:

			rip_yes.setTextColor(getResources().getColor(R.color.white));
			rip_yes.setBackgroundColor(getResources().getColor(
					R.color.blue_title));
			rip_no.setTextColor(getResources().getColor(R.color.blue_title));
			rip_no.setBackgroundColor(getResources().getColor(R.color.white));

			// "1" for yes, "0" for no: the same values pstatus uses for the initial highlight.
			String status = "1";
			showRoundProcessDialog("正在发送请求..");
			reqChange(status);

			break;

		case R.id.rip_no:
			rip_no.setTextColor(getResources().getColor(R.color.white));
			rip_no.setBackgroundColor(getResources().getColor(
					R.color.blue_title));
			rip_yes.setTextColor(getResources().getColor(R.color.blue_title));
			rip_yes.setBackgroundColor(getResources().getColor(R.color.white));

			String status1 = "0";
			showRoundProcessDialog("正在发送请求..");
			reqChange(status1);
			break;

		default:
			break;
		}
	}

	/**
	 * Posts the chosen status with shop, project and credentials. Code "0" shows a success toast,
	 * any other code shows the server's message, and a failure shows a timeout. The dialog opened
	 * in OnViewClick is dismissed on both paths.
	 */
	private void reqChange(String status) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", userID);
		params.addBodyParameter("ticket", ticket);
		params.addBodyParameter("shopid", shopid);
		params.addBodyParameter("projectid", projectid);
		params.addBodyParameter("status", status);
		App.http.send(HttpRequest.HttpMethod.POST, "https://app.shopsite.example/"
				+ "/Merchant/project/editShopAndProjectStatusInfo/", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						showToast("网络超时");
						disMissRoundProcessDialog();
					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						disMissRoundProcessDialog();
						String code = GsonUtils.code(response.result);
						backLogin(code);
						if (code.equals("0")) {
							showToast("更新成功");
						} else {
							showToast(GsonUtils.string(response.result, "message"));
						}
					}
				});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps through the WebView's history, and leaves the screen only when there is
		// no earlier page.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
