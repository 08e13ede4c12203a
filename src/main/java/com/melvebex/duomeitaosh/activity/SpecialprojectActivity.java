/*
 * Paged pull-to-refresh list of discounted projects. initData posts userid, ticket and page, then
 * either appends the returned rows to the shared list or, when isRefreshed was set by a header
 * pull or by onResume, replaces them. fillData stops both refresh animations, creates the adapter
 * once, and notifies it. Because onResume always reloads page 1, it serves both as the first load
 * and as a reload whenever the screen returns. Tapping a row opens the detail screen with that
 * row's projectid, shopid and status.
 */
package com.melvebex.duomeitaosh.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.ab.view.pullview.AbPullToRefreshView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.melvebex.duomeitaosh.App;
import com.melvebex.duomeitaosh.BaseActivity;
import com.melvebex.duomeitaosh.R;
import com.melvebex.duomeitaosh.adapter.MyBaseAdapter;
import com.melvebex.duomeitaosh.callback.ITitleCallback;
import com.melvebex.duomeitaosh.clazz.ProjectBean_model;
import com.melvebex.duomeitaosh.clazz.SpecialprojectBean;
import com.melvebex.duomeitaosh.ui.BaseTitile;
import com.melvebex.duomeitaosh.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

/*
 * 特价项目
 */
public class SpecialprojectActivity extends BaseActivity implements
		AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {
	private BaseTitile baseTitile;
	private AbPullToRefreshView mAbPullToRefreshView;
	private ListView mListView;
	/**
	 * Backing data for both the adapter and the row click handler. It is created once in initView
	 * and emptied only when a refresh brings new rows.
	 */
	private List<ProjectBean_model> list;
	private ImageLoader imageLoader;
	/**
	 * Page number, starting at 1, sent to the server. A footer load increments it; a header
	 * refresh or onResume resets it to 1.
	 */
	private int page = 1;
	/**
	 * Set before a page-1 load so the next non-empty result replaces the list instead of appending
	 * to it; cleared again once the list is emptied.
	 */
	private boolean isRefreshed = false;// 判断是否是刷新过来的
	private InnerAdaper adaper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		setBaseTitile();
		setOnClick();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes the same list object the adapter displays.
				String projectid = list.get(position).getProjectid();
				String shopid = list.get(position).getShopid();
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(),
						SpecialprojectdeActivity.class);
				intent.putExtra("projectid", projectid);
				intent.putExtra("shopid", shopid);
				// Status is passed on as the raw server string.
				intent.putExtra("pstatus", list.get(position).getStatus());
				startActivity(intent);
			}
		});
	}

	private void initData(int page) {
		showRoundProcessDialog("正在疯狂请求数据...");
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", getUserID());
		params.addBodyParameter("ticket", getUserTicket());
		// Sent as a string; for example, page 3 becomes "3".
		params.addBodyParameter("page", "" + page);
		App.http.send(HttpRequest.HttpMethod.POST,
				"https://app.shop-service.example//Merchant/project/getProjectSpecialListInfo/", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException e, String s) {
						disMissRoundProcessDialog();
						showToast("连接超时");
						// Both spinners are stopped because this request may have been started by
						// either the header or the footer.
						mAbPullToRefreshView.onHeaderRefreshFinish();
						mAbPullToRefreshView.onFooterLoadFinish();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						disMissRoundProcessDialog();
						String code = GsonUtils.code(responseInfo.result);
						backLogin(code);
						if (code.equalsIgnoreCase("0")) {// 成功返回
							SpecialprojectBean bean = GsonUtils.json2bean(
									responseInfo.result,
									SpecialprojectBean.class);
							List<ProjectBean_model> list_temp = bean.getData();

							// For an empty page nothing in list or isRefreshed changes, so the
							// rows already shown stay in place.
							if (list_temp.isEmpty()
									&& list_temp.size() == 0) {
								showToast("暂无数据");
								mAbPullToRefreshView.onHeaderRefreshFinish();
								mAbPullToRefreshView.onFooterLoadFinish();
							} else {
								// Clearing waits until new rows have arrived, so a refresh that
								// fails or comes back empty keeps the old rows visible.
								if (isRefreshed) {
									list.clear();
									isRefreshed = false;
								}
								mAbPullToRefreshView.setPullRefreshEnable(true);
								// For example, page 2's rows are added after page 1's rows, which
								// are already in list.
								list.addAll(list_temp);
								fillData();
							}
						} else {// 返回失败说明
							showToast(GsonUtils.string(responseInfo.result,
									"message"));
							mAbPullToRefreshView.onHeaderRefreshFinish();
							mAbPullToRefreshView.onFooterLoadFinish();
						}
					}
				});
	}

	private void fillData() {
		mAbPullToRefreshView.onHeaderRefreshFinish();
		mAbPullToRefreshView.onFooterLoadFinish();
		// The adapter is created on the first data and bound to this same list object, so later
		// loads only need notifyDataSetChanged.
		if (adaper == null) {
			adaper = new InnerAdaper(list);
			mListView.setAdapter(adaper);
		}
		adaper.notifyDataSetChanged();
	}

	private void setBaseTitile() {
		baseTitile.setTitleTxt("特价项目");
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

	private void setOnClick() {
		// This activity handles both pull-down refresh and pull-up load-more.
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mAbPullToRefreshView.setOnFooterLoadListener(this);
		// Header and footer spinners both use the progress_circular drawable.
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView
				.getFooterView()
				.setFooterProgressBarDrawable(
						this.getResources().getDrawable(
								R.drawable.progress_circular));
	}

	private void initView() {
		ImageLoaderConfiguration config = ImageLoaderConfiguration
				.createDefault(this);
		ImageLoader.getInstance().init(config);
		baseTitile = (BaseTitile) findViewById(R.id.baseTitile1);
		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
		mListView = (ListView) findViewById(R.id.listview);
		// Created before any load; the first request comes from onResume, which runs after
		// onCreate.
		list = new ArrayList<ProjectBean_model>();
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_specialproject;
	}

	@Override
	public void OnViewClick(View v) {
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		showRoundProcessDialog("正在玩命加载...");
		// Requests the next page; for example, after pages 1 and 2 have loaded, this asks for page
		// 3.
		page++;
		initData(page);
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		showRoundProcessDialog("正在疯狂刷新...");
		// Restarts from page 1 and flags the request as a refresh so its results replace the list.
		page = 1;
		isRefreshed = true;
		initData(page);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate as well, so it performs the initial load and also reloads each time
		// the screen returns to the foreground.
		page = 1;
		isRefreshed = true;
		initData(page);
	}

	/**
	 * setBackground, used in getView, needs API 16, which is why this class and getView carry
	 * these annotations.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private class InnerAdaper extends MyBaseAdapter {

		/**
		 * The list passed to the superclass and the outer list read in getView are the same
		 * object.
		 */
		public InnerAdaper(List lists) {
			super(lists);
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated only when there is no recycled view to reuse.
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(),
						R.layout.item_specialproject, null);
			}
			ImageView iv_photo = AbViewHolder.get(convertView, R.id.iv_photo);
			ImageView iv_set = AbViewHolder.get(convertView, R.id.iv_set);
			TextView tv_name = AbViewHolder.get(convertView, R.id.tv_name);
			TextView tv_now = AbViewHolder.get(convertView, R.id.tv_now);
			TextView tv_yet = AbViewHolder.get(convertView, R.id.tv_yet);
			App.bitmapUtils.display(iv_photo, list.get(position).getPicurl());

			tv_name.setText(isEmptys(list.get(position).getShoptitle()));// 店铺名
			tv_name.setText(""
					+ isEmptys(list.get(position).getTitle()));// 项目名
			// Both prices are prefixed with "￥"; the original price is shown struck through.
			tv_now.setText("￥"
					+ isEmptys(list.get(position).getNprice()));// 现价
			tv_yet.setText("￥"
					+ isEmptys(list.get(position).getOprice()));// 原价
			// setFlags replaces the paint flags with strike-through alone, and it is applied again
			// on every bind.
			tv_yet.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线
			// Status "1", in any case, gets the specialproject_yi_2 badge; every other status gets
			// specialproject_wei_2.
			if (list.get(position).getStatus().equalsIgnoreCase("1")) {
				iv_set.setBackground(getResources().getDrawable(
						R.drawable.specialproject_yi_2));
			} else {
				iv_set.setBackground(getResources().getDrawable(
						R.drawable.specialproject_wei_2));
			}
			return convertView;
		}

	}

}
