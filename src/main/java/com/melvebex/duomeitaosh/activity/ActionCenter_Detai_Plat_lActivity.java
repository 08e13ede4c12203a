/*
 * Shows the detail page for one activity. onCreate reads the activity id and the user's id and
 * ticket, sets up the title bar, then posts all three to the server. A successful JSON response
 * fills the name, time and price labels, loads the activity's web page, feeds any pictures to the
 * sliding carousel and binds the shop list through InnerAdapter. The verify flag stored from the
 * response is shared with InnerAdapter, which reads it for each row's status icon. The back key
 * steps back through the WebView's history before leaving the screen.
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
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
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
import com.melvebex.duomeitaosh.adapter.MyBaseAdapter;
import com.melvebex.duomeitaosh.bean.ProjectContentBean;
import com.melvebex.duomeitaosh.callback.ITitleCallback;
import com.melvebex.duomeitaosh.clazz.MyActionBean;
import com.melvebex.duomeitaosh.ui.BaseTitile;
import com.melvebex.duomeitaosh.ui.NoScrollListView;
import com.melvebex.duomeitaosh.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动中心--》详情页面。 
 */
@SuppressLint("SetJavaScriptEnabled")
@SuppressWarnings({ "rawtypes", "unchecked" })
public class ActionCenter_Detai_Plat_lActivity extends BaseActivity {

	private BaseTitile baseTitile;
	private AbSlidingPlayView PlayView;
	private LinearLayout LL_shop;
	// Comes from the launching intent's "activityid" extra, and is null when that extra is absent.
	private String activityid;
	private WebView webView;
	private NoScrollListView listView;
	// Sent with the ticket and activity id in the request body.
	private String userid;
	private String ticket;
	private TextView tv_name;
	private TextView tv_now;
	private TextView tv_yet;
	private TextView tv_atime;
	private TextView tv_btime;
	// Holds "1" when the activity passed review and "0" when it did not. It stays null until a
	// successful response arrives.
	private String isverify;
	// Replaced by the list from the response. InnerAdapter reads its rows from this field by
	// position.
	private List<MyActionBean.MyAction.Shop> shopList=new ArrayList<MyActionBean.MyAction.Shop>();
	// Created on the first non-empty shop list. Later responses only call notifyDataSetChanged on
	// it.
	private InnerAdapter adapter;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView runs first because the response callback writes into the views it finds and
		// reads the ids it stores.
		initView();
		setBaseTitle();
		reqData();
		
	}

	private void reqData() {
		// The dialog is closed in both the failure and the success callback.
		showRoundProcessDialog("正在请求网络数据");
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", userid);
		params.addBodyParameter("ticket", ticket);
		params.addBodyParameter("activityid", activityid);
		App.http.send(HttpRequest.HttpMethod.POST,"https://api.shop.example//Merchant/project/getMyActivityOneInfo/", params, new RequestCallBack<String>() {
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				disMissRoundProcessDialog();
				showToast("网络超时");
			}

			@SuppressLint("NewApi")
			@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				disMissRoundProcessDialog();
				// A code of "0" means success. Any other code shows the response's "message" field
				// as a toast.
				String code = GsonUtils.code(arg0.result);
				if(code.equals("0")){
					MyActionBean bean = GsonUtils.json2bean(arg0.result, MyActionBean.class);
					MyActionBean.MyAction data = bean.getData();
					tv_name.setText(isEmptys(data.getTitle()));
					tv_atime.setText(isEmptys(data.getAtime()));
					tv_btime.setText(isEmptys(data.getBtime()));
					tv_now.setText("￥"+isEmptys(data.getNprice()));
					tv_yet.setText("原价：￥"+isEmptys(data.getOprice()));
					// setFlags replaces the whole flag set on this view's paint with the
					// strike-through flag.
					tv_yet.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
					
					//加载网页
					setWebView(data.getWebviewurl());
					//轮播图
					if(data.getPicArr().size()>0){
						setPic(data.getPicArr());
					}
					
					//商铺
					shopList = data.getShoList();
					// An empty list shows the no-shop notice and binds no adapter.
					if(shopList.isEmpty()){//空
						findViewById(R.id.tv_no_shop).setVisibility(View.VISIBLE);
						listView.setVisibility(View.VISIBLE);
					}else{
						// The adapter is built once and kept for later responses.
						if(adapter==null){
							adapter = new InnerAdapter(shopList);
							listView.setAdapter(adapter);
						}
						adapter.notifyDataSetChanged();
					}
					
					
					//审核通过状态
					isverify = data.getIsverify(); //(0代表审核未过 1通过)
					
				}else{
					showToast(GsonUtils.string(arg0.result, "message"));
				}
				
			}
		});
	}
	

	/**
	 * 加载图片数据
	 */
	private void setPic(List<ProjectContentBean.Project.PictureList> picArr) {
		LayoutInflater mInflater = LayoutInflater.from(this);
		// Loads each picture URL into its own image view.
		BitmapUtils bitmap = new BitmapUtils(this);
		
			// Inflates one item per picture and adds it to the carousel in list order. Play starts
			// only after every item has been added.
			for (int i = 0; i < picArr.size(); i++) {
				View mPlayView = mInflater.inflate(R.layout.play_view_item,null);
				ImageView mPlayImage = (ImageView) mPlayView.findViewById(R.id.mPlayImage);
				bitmap.display(mPlayImage, picArr.get(i).getPicurl());
				PlayView.addView(mPlayView);
			}
			PlayView.startPlay();
	}

	/**
	 * 设置webview 加载h5
	 */
	private void setWebView(String webviewurl) {
		// JavaScript is enabled before the page loads.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(webviewurl);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		// 设置显示进度条
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// The activity's progress scale runs from 0 to 10000, while the WebView reports 0
				// to 100. A report of 45 therefore becomes 4500.
				setProgress(newProgress * 100);
			}
		});
	}

	private void setBaseTitle() {
		baseTitile.setTitleTxt("活动内容");
		// Only the left button acts: it closes this screen. Both right buttons do nothing.
		baseTitile.onclick(new ITitleCallback() {
			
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

	private void initView() {
		activityid = getIntent().getStringExtra("activityid");
		userid = getUserID();
		ticket = getUserTicket();
		LL_shop = (LinearLayout) findViewById(R.id.LL_shop);
		baseTitile = (BaseTitile) findViewById(R.id.baseTitile1);
		tv_name = (TextView) findViewById(R.id.tv_name);
		PlayView = (AbSlidingPlayView) findViewById(R.id.PlayView);
		tv_now = (TextView) findViewById(R.id.tv_now);
		tv_yet = (TextView) findViewById(R.id.tv_yet);
		tv_atime = (TextView) findViewById(R.id.tv_atime);
		tv_btime = (TextView) findViewById(R.id.tv_btime);
		webView = (WebView) findViewById(R.id.wb);
		listView = (NoScrollListView) findViewById(R.id.listview);
		// Makes the shop section visible before any data arrives.
		LL_shop.setVisibility(View.VISIBLE);
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_actioncenter_detail;
	}

	@Override
	public void OnViewClick(View v) {
		
	}
	/*
	 * 监控返回键告诉webview返回
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When the page has history, back goes to the previous page. Otherwise the default
		// handling runs.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	class InnerAdapter extends MyBaseAdapter{

		public InnerAdapter(List lists) {
			super(lists);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row view is reused as is. AbViewHolder looks up the child views within
			// this row.
			if(convertView==null){
				convertView = View.inflate(getApplicationContext(), R.layout.list_item_plat_action, null);
			}
			
			ImageView iv_pic = AbViewHolder.get(convertView, R.id.iv_pic);//商家图片
			ImageView iv_isauthority = AbViewHolder.get(convertView, R.id.iv_isauthority);
			TextView tv_title = AbViewHolder.get(convertView, R.id.tv_title);//商家名称
			ImageView iv_status_ischeck= AbViewHolder.get(convertView, R.id.iv_status_ischeck);//审核状态
			RatingBar star = AbViewHolder.get(convertView, R.id.star);//星
			TextView tv_address = AbViewHolder.get(convertView, R.id.tv_address);//商家地址
			TextView tv_commentcount = AbViewHolder.get(convertView, R.id.tv_commentcount);//商家评论数
			
			// Reads from the outer shopList field, not from the list passed to the constructor.
			MyActionBean.MyAction.Shop shop = shopList.get(position);
			//设置商家图片
			App.bitmapUtils.display(iv_pic, shop.getPicurl());
			//设置商家名称
			tv_title.setText(isEmptys(shop.getTitle()));
			//设置星级
			star.setRating(Float.valueOf(shop.getStar()));
			//设置商家地址
			tv_address.setText(isEmptys(shop.getAddress()));
			//设置商家评论数
			tv_commentcount.setText(shop.getCommentcount()==null?"已0人评论":"已"+shop.getCommentcount()+"人评论");
			//0隐藏图标,1显示图标
			String isauthority = shop.getIsauthority();
			// Values other than "0" or "1" leave the icon with whatever visibility the recycled
			// view already had.
			if("0".equals(isauthority)){
				iv_isauthority.setVisibility(View.GONE);
			}else if("1".equals(isauthority)){
				iv_isauthority.setVisibility(View.VISIBLE);
			}
			
			//审核状态,根据活动的审核状态
			if(TextUtils.isEmpty(isverify)){
				return convertView;
			}
			if("1".equals(isverify)){//通过
				iv_status_ischeck.setImageResource(R.drawable.action_tongguo2x);
			}else if("0".equals(isverify)){//未通过
				iv_status_ischeck.setImageResource(R.drawable.shenheweiguo2x);
			}
			
			return convertView;
		}
		
	}

}
