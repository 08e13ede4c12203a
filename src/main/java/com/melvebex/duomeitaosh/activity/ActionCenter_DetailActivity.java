/*
 * Shows one platform activity: onCreate binds views, sets the title bar and posts the intent's
 * activity id with the stored user id and ticket. The response fills the name, dates, prices, an
 * embedded web page, an image carousel and a list of shops. The server's own id for the activity
 * is kept in a field, and that id is what the join request sends. Each shop row's status icon
 * either starts the join request, when the shop has no status yet, or shows a toast for the
 * pending, passed or failed state. A successful join closes the screen, and the back key steps
 * back through web history before leaving.
 */
package com.melvebex.duomeitaosh.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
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
import com.melvebex.duomeitaosh.bean.ProjectContentBean;
import com.melvebex.duomeitaosh.callback.ITitleCallback;
import com.melvebex.duomeitaosh.clazz.PlatActionBean;
import com.melvebex.duomeitaosh.ui.BaseTitile;
import com.melvebex.duomeitaosh.ui.NoScrollListView;
import com.melvebex.duomeitaosh.utils.GsonUtils;

import java.util.List;

@SuppressLint("SetJavaScriptEnabled")
public class ActionCenter_DetailActivity extends BaseActivity {
	
	
	private TextView tv_yet;
	private WebView webView;
	private TextView tv_atime;
	private TextView tv_btime;
	private TextView tv_now;
	private TextView tv_name;
	private NoScrollListView listview;
	private AbSlidingPlayView PlayView;
	/**
	 * Read from the launching intent's "activityid" extra in initView and sent only by the detail
	 * request.
	 */
	private String activityid;
	private String userid;
	private String ticket;
	private BaseTitile baseTitile;
	private String isverify;
	/**
	 * Set from the detail response and sent as activityid by requestAddAction. It stays null until
	 * a successful response, but the shop rows whose icons trigger the join only exist after that
	 * response.
	 */
	private String id;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// initView must run first: reqData reads userid, ticket and activityid from fields set
		// there, and its callback writes into the views found there.
		initView();
		setBaseTitle();
		reqData();
	}

	/**
	 * Created on the first response with a non-empty shop list; later responses only call
	 * notifyDataSetChanged on it.
	 */
	private ShopAdapter adapter;
	
	private void reqData() {
		showRoundProcessDialog("正在请求网络数据");
		
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", userid);
		params.addBodyParameter("ticket", ticket);
		params.addBodyParameter("activityid", activityid);
		App.http.send(HttpRequest.HttpMethod.POST,
				"https://app.shop-service.example//Merchant/project/getPlatformActivityOneInfo/", params,
				new RequestCallBack<String>() {

					

					@Override
					public void onFailure(HttpException e, String arg1) {
						disMissRoundProcessDialog();
						showToast("网络超时");
					}

					@SuppressLint("NewApi")
					@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
					@Override
					public void onSuccess(ResponseInfo<String> info) {
						disMissRoundProcessDialog();
						// Only code "0" counts as success. Any other code shows the response's
						// "message" field as a toast instead.
						String code = GsonUtils.code(info.result);
						backLogin(code);
						if (code.equals("0")) {

							PlatActionBean result = GsonUtils.json2bean(
									info.result, PlatActionBean.class);

							PlatActionBean.PlatAction action = result.getData();
							// Kept for requestAddAction, which sends this server-side id rather
							// than the intent's activityid.
							id = action.getId();
							tv_name.setText(isEmptys(action.getTitle()));
							tv_atime.setText(isEmptys(action.getAtime()));
							tv_btime.setText(isEmptys(action.getBtime()));
							
							tv_now.setText("￥"+isEmptys(action.getNprice()));
							tv_yet.setText("原价：￥"+isEmptys(action.getOprice()));
							tv_yet.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
							
							//显示webview
							setWebView(action.getWebviewurl());
							
							//显示PlayView；
							List<ProjectContentBean.Project.PictureList> picArr = action.getPicArr();
							// The carousel is filled only when at least one picture exists. setPic
							// adds pages without removing earlier ones, so each call appends to
							// the carousel.
							if(picArr.size()>0){
								setPic(picArr);
							}
							
							//显示listview
							List<PlatActionBean.Shop> shopList = action.getShopList();
							// An empty shop list reveals the no-shop label, and no adapter is
							// created in that case.
							if(shopList.isEmpty()){
								findViewById(R.id.tv_no_shop).setVisibility(View.VISIBLE);
								listview.setVisibility(View.VISIBLE);
							}else{
								if (adapter == null) {
									adapter = new ShopAdapter(shopList);
									listview.setAdapter(adapter);
								} else {
									adapter.notifyDataSetChanged();
								}
							}
							
							isverify = action.getIsverify();
						} else {
							showToast(GsonUtils.string(info.result,
									"message"));
						}
					}

					
				});
	}

	/**
	 * Inflates one play_view_item page per picture, in list order, and starts auto-play only after
	 * all pages are added. For three pictures, three pages are added and then startPlay runs once.
	 */
	private void setPic(List<ProjectContentBean.Project.PictureList> picArr) {
		LayoutInflater mInflater = LayoutInflater.from(this);
		// One BitmapUtils instance is created per call and loads every picture into its ImageView.
		BitmapUtils bitmap = new BitmapUtils(this);
		for (int i = 0; i < picArr.size(); i++) {
			View mPlayView = mInflater.inflate(R.layout.play_view_item, null);
			ImageView mPlayImage = (ImageView) mPlayView.findViewById(R.id.mPlayImage);
			bitmap.display(mPlayImage, picArr.get(i).getPicurl());
			PlayView.addView(mPlayView);
		}
		PlayView.startPlay(); // 开始轮播
	}
	
	private void setWebView(String mUrl) {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true); // 设置支持JavaScript

		webView.loadUrl(mUrl); // 加载需要显示的网页

		// 设置Web视图
		webView.setWebViewClient(new WebViewClient() {
			@Override
			// 可以拦截URL
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true; // 表示当前WebView可以处理打开新网页的请求，不用借助系统浏览器
			}
		});
		// WebChromeClient reports page progress as 0 to 100, while the activity's progress bar
		// runs 0 to 10000. That is why progress is multiplied by 100: 45 becomes 4500, and 100
		// becomes the full 10000.
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			// 载入进度改变而触发
			public void onProgressChanged(WebView view, int progress) {
				super.onProgressChanged(view, progress);
				setProgress(progress * 100);
			}
		});
	}

	private void setBaseTitle() {
		baseTitile.setTitleTxt("活动内容");
		// Only the left title button does anything; it closes the screen. Both right-button
		// callbacks are left empty.
		baseTitile.onclick(new ITitleCallback() {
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

	private void initView() {
		activityid = getIntent().getStringExtra("activityid");
		userid = getUserID();
		ticket = getUserTicket();
		baseTitile = (BaseTitile) findViewById(R.id.baseTitile1);
		tv_name = (TextView) findViewById(R.id.tv_name);
		PlayView = (AbSlidingPlayView) findViewById(R.id.PlayView);
		tv_now = (TextView) findViewById(R.id.tv_now);
		tv_yet = (TextView) findViewById(R.id.tv_yet);
		tv_atime = (TextView) findViewById(R.id.tv_atime);
		tv_btime = (TextView) findViewById(R.id.tv_btime);
		webView = (WebView) findViewById(R.id.wb);
		listview = (NoScrollListView) findViewById(R.id.listview);
		listview.setFocusable(false);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_actioncenter_detail;
	}

	@Override
	public void OnViewClick(View view) {

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key first walks back through pages opened inside the WebView. Only when there
		// is no web history does it fall through to the default handling, which leaves the
		// activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack(); // goBack()表示返回WebView的上一页面
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Binds each shop to a list_item_plat_action row. It holds the list it was constructed with,
	 * so getCount and getItem always read that same list.
	 */
	public class ShopAdapter extends BaseAdapter {

		private List<PlatActionBean.Shop> shopList;

		public ShopAdapter(List<PlatActionBean.Shop> shopList) {
			this.shopList = shopList;
		}

		@Override
		public int getCount() {
			return shopList.size();
		}

		@Override
		public Object getItem(int position) {
			return shopList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled: a new view is inflated and its children are looked up once, then
			// a ViewHolder is stored as the tag. Reused views get their holder back from getTag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(ActionCenter_DetailActivity.this, R.layout.list_item_plat_action,
						null);

				holder.iv_pic = (ImageView) convertView
						.findViewById(R.id.iv_pic);
				holder.iv_isauthority = (ImageView) convertView
						.findViewById(R.id.iv_isauthority);
				holder.tv_title = (TextView) convertView
						.findViewById(R.id.tv_title);
				holder.iv_status_ischeck = (ImageView)convertView.findViewById(R.id.iv_status_ischeck);
				holder.star = (RatingBar) convertView.findViewById(R.id.star);
				holder.tv_address = (TextView) convertView
						.findViewById(R.id.tv_address);
				holder.tv_commentcount = (TextView) convertView
						.findViewById(R.id.tv_commentcount);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			final PlatActionBean.Shop shop = shopList.get(position);
			
			// Uses the app-wide BitmapUtils, not a per-call instance as setPic does.
			App.bitmapUtils.display(holder.iv_pic, shop.getPicurl());
			holder.tv_title.setText(isEmptys(shop.getTitle()));
			holder.star.setRating(Float.valueOf(shop.getStar()));
			holder.tv_address.setText(isEmptys(shop.getAddress()));

			// A null comment count is shown as zero. A count of "5" gives 已5人评论.
			holder.tv_commentcount
					.setText(shop.getCommentcount() == null ? "已0人评论" : "已"
							+ shop.getCommentcount() + "人评论");

			// The authority badge is hidden only for exactly "0"; null or any other value shows
			// it.
			if ("0".equals(shop.getIsauthority())) {
				holder.iv_isauthority.setVisibility(View.GONE);
			} else {
				holder.iv_isauthority.setVisibility(View.VISIBLE);
			}

			final String status_ischeck = shop.getStatus_ischeck();//审核状态：空为未参加，0为审核中，1为已通过，2为未通过
			// Values other than empty, "0", "1" and "2" set no background on the icon.
			if(TextUtils.isEmpty(status_ischeck)){
				holder.iv_status_ischeck.setBackgroundResource(R.drawable.action_canjia2x);
			}else if("0".equals(status_ischeck)){
				holder.iv_status_ischeck.setBackgroundResource(R.drawable.action_shenhe_2x_2);
			}else if("1".equals(status_ischeck)){
				holder.iv_status_ischeck.setBackgroundResource(R.drawable.action_tongguo2x);
			}else if("2".equals(status_ischeck)){
				holder.iv_status_ischeck.setBackgroundResource(R.drawable.shenheweiguo2x);
			}
			// A new listener is attached on every bind, so a recycled row always reacts to the
			// status and shop captured for its current position. Only the empty status sends a
			// join request; the other known states just show a toast.
			holder.iv_status_ischeck.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (TextUtils.isEmpty(status_ischeck)) {
						String shopid = shop.getShopid();
						requestAddAction(shopid);
					} else if ("0".equals(status_ischeck)) {
						showToast("正在审核中，请耐心等待");
					} else if ("1".equals(status_ischeck)) {
						showToast("恭喜你，审核已通过");
					} else if ("2".equals(status_ischeck)) {
						showToast("对不起，您的审核未通过");
					}
				}
			});

			return convertView;
		}

		class ViewHolder {
			ImageView iv_pic;
			ImageView iv_isauthority;
			ImageView iv_status_ischeck;
			TextView tv_title;
			TextView tv_status_ischeck;
			RatingBar star;
			TextView tv_address;
			TextView tv_commentcount;
		}
	}
	/**
	 * 提交添加活动信息
	 * @param shopid 
	 */
	private void requestAddAction(String shopid) {
		showRoundProcessDialog();

		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", userid);
		params.addBodyParameter("ticket", ticket);
		// Uses the id taken from the detail response, not the activityid extra from the intent.
		params.addBodyParameter("activityid", id);
		params.addBodyParameter("shopid", shopid);
		
		App.http.send(HttpRequest.HttpMethod.POST,
				"https://app.shop-service.example//Merchant/project/addActivityAndShopInfo/", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						disMissRoundProcessDialog();
						showToast("网络超时");
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						disMissRoundProcessDialog();
						String code = GsonUtils.code(info.result);
						if (code.equals("0")) {
							showToast("参加成功");
							// Success closes the screen, so the list is not refreshed with the new
							// status here.
							finish();
						} else {
							showToast(GsonUtils.string(info.result,
									"message"));
						}
					}
				});
	}
	
	
	
}
