/*
 * Shows a paged list of activities fetched by POST with type 1, each row drawn with an image,
 * title, description, current and old price and a date range. Tapping a row opens the detail
 * screen for that activityid. onCreateView inflates once and caches the view, initView reads the
 * login values and sets up pull-to-refresh, and initData requests a page. Its callback grows or
 * replaces the shared list before fillData notifies InnerAdaper. Header refresh and footer load
 * share the page and isRefreshed fields with that callback, which rolls page back whenever a
 * request yields no rows.
 */
package com.melvebex.duomeitaosh.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.util.AbViewHolder;
import com.ab.view.pullview.AbPullToRefreshView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.melvebex.duomeitaosh.App;
import com.melvebex.duomeitaosh.BaseActivity;
import com.melvebex.duomeitaosh.R;
import com.melvebex.duomeitaosh.activity.ActionCenter_Detai_Plat_lActivity;
import com.melvebex.duomeitaosh.activity.LoginActivity;
import com.melvebex.duomeitaosh.adapter.MyBaseAdapter;
import com.melvebex.duomeitaosh.clazz.ActionBean;
import com.melvebex.duomeitaosh.utils.GsonUtils;
import com.melvebex.duomeitaosh.utils.ScreenManager;
import com.melvebex.duomeitaosh.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

public class MyActionFragment extends Fragment implements
		AbPullToRefreshView.OnHeaderRefreshListener,
		AbPullToRefreshView.OnFooterLoadListener {

	private AbPullToRefreshView mAbPullToRefreshView = null;
	private ListView mListView = null;
	/**
	 * Rows shown by the adapter; built in onCreate, so they are kept while the fragment instance
	 * lives even when its view is rebuilt.
	 */
	private List<ActionBean.Action> list;
	private InnerAdaper adaper;
	/**
	 * Page counter moved by the footer and header listeners and stepped back by the callback when
	 * a page returns no rows.
	 */
	private int page = 1;
	/**
	 * True between a header refresh and the first non-empty response, which then clears the old
	 * rows before adding new ones.
	 */
	private boolean isRefreshed = false;
	private String userid;
	private String ticket;
	/**
	 * Kept between onCreateView calls so the list and its rows are not rebuilt or reloaded.
	 */
	private View rootView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.e("asd", "onCreate");
		list = new ArrayList<ActionBean.Action>();
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.e("asd", "onCreateView");
		// First call only: inflate, inject, initialize and request page 1; later calls return the
		// cached view.
		if (rootView == null) {
			Log.e("asd", "加载布局和数据");
			rootView = inflater.inflate(R.layout.fragment_list, container, false);
			ViewUtils.inject(this, rootView);
			initView();
			initData(page);

			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					Intent intent = new Intent();
					// activityid of the clicked row is the only extra the detail screen receives.
					intent.putExtra("activityid", list.get(position).activityid);
					intent.setClass(getActivity(),ActionCenter_Detai_Plat_lActivity.class);
					startActivity(intent);
				}
			});
		}
		// The cached view may still belong to the previous container; a view with a parent cannot
		// be added again, so it is removed first.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
			Log.e("asd", "parent removeView");
		}

		return rootView;
	}

	private void initView() {
		userid = SharedPreferencesUtils.getString(getActivity(), "userid", "");
		// Both values fall back to an empty string when nothing has been stored.
		ticket = SharedPreferencesUtils.getString(getActivity(), "ticket", "");
		((BaseActivity) getActivity()).showRoundProcessDialog("正在疯狂请求数据...");
		mAbPullToRefreshView = (AbPullToRefreshView) rootView
				.findViewById(R.id.mPullRefreshView);
		mListView = (ListView) rootView.findViewById(R.id.mListView);

		// Pull-down stays disabled until onSuccess receives a non-empty page.
		mAbPullToRefreshView.setPullRefreshEnable(false);
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mAbPullToRefreshView.setOnFooterLoadListener(this);
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(
				getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(
				getResources().getDrawable(R.drawable.progress_circular));
	}

	/**
	 * Posts one page request with type 1; the callbacks use this parameter rather than the field,
	 * so a rollback is based on the page actually requested.
	 */
	private void initData(int page) {

		((BaseActivity) getActivity()).showRoundProcessDialog("正在疯狂请求数据...");

		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", userid);
		params.addBodyParameter("ticket", ticket);
		params.addBodyParameter("type", "1");
		params.addBodyParameter("page", "" + page);

		App.http.send(HttpRequest.HttpMethod.POST,
				"https://app.shop.example//Merchant/project/getActivityListInfo/",
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception, String message) {
						// Returns at once when the fragment has lost its activity, because each
						// following call uses getActivity.
						if (getActivity() == null) return;
						((BaseActivity) getActivity()).disMissRoundProcessDialog();
						((BaseActivity) getActivity()).showToast("连接超时");
						// For example, a failed page 4 sets the field back to 3 so the next footer
						// load retries page 4; a failed page 1 leaves the field at 1.
						if (page > 1) MyActionFragment.this.page = page - 1;
						// Either indicator may be running, depending on which gesture started the
						// load, so both are finished.
						mAbPullToRefreshView.onHeaderRefreshFinish();
						mAbPullToRefreshView.onFooterLoadFinish();


					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (getActivity() == null) return;

						((BaseActivity) getActivity()).disMissRoundProcessDialog();

						String code = GsonUtils.code(responseInfo.result);
						// On -2 the activity stack is cleared through ScreenManager and the login
						// screen is opened; execution continues into the parse below.
						if (code.equalsIgnoreCase("-2")) {
							ScreenManager.getScreenManager().popAllActivity();
							startActivity(new Intent(getActivity(),
									LoginActivity.class));
						}

						ActionBean actionBean = GsonUtils
								.json2bean(responseInfo.result,
										ActionBean.class);
						// Code 0 is success; anything else toasts the server message and rolls the
						// page back.
						if (code.equalsIgnoreCase("0")) {// 获取成功

							List<ActionBean.Action> list_temp = actionBean
									.getData();
							// An empty page still counts as success but adds nothing, so the page
							// is rolled back as on failure and the list keeps its rows.
							if (list_temp.isEmpty() && list_temp.size() == 0) {
								((BaseActivity) getActivity()).showToast("暂无数据");
								if (page > 1) MyActionFragment.this.page = page - 1;
								mAbPullToRefreshView.onHeaderRefreshFinish();
								mAbPullToRefreshView.onFooterLoadFinish();
							} else {
								// Replacing happens only when new rows are in hand, so a refresh
								// that returns nothing keeps the current rows.
								if (isRefreshed) {
									list.clear();
									isRefreshed = false;
								}
								mAbPullToRefreshView.setPullRefreshEnable(true);
								list.addAll(list_temp);
								fillData();
							}

						} else {
							((BaseActivity) getActivity()).showToast(""
									+ actionBean.getMessage());
							if (page > 1) MyActionFragment.this.page = page - 1;
							mAbPullToRefreshView.onHeaderRefreshFinish();
							mAbPullToRefreshView.onFooterLoadFinish();
						}

					}
				});
	}

	/**
	 * The adapter is built once over the same list object, so later appends only need
	 * notifyDataSetChanged; both indicators are stopped here too.
	 */
	private void fillData() {
		mAbPullToRefreshView.onHeaderRefreshFinish();
		mAbPullToRefreshView.onFooterLoadFinish();
		if (adaper == null) {
			adaper = new InnerAdaper(list);
			mListView.setAdapter(adaper);
		}
		adaper.notifyDataSetChanged();
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// Ensures the next page is appended rather than replacing the list.
		isRefreshed = false;
		page++;
		initData(page);
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// Refresh restarts at page 1 and marks the list for replacement when the rows arrive.
		page = 1;
		isRefreshed = true;
		Log.e("asd", "刷新___");
		initData(page);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private class InnerAdaper extends MyBaseAdapter {

		public InnerAdaper(List lists) {
			super(lists);
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			if (convertView == null) {
				convertView = View.inflate(getActivity(), R.layout.item_on,
						null);
			}

			ImageView iv_photo = (ImageView) AbViewHolder.get(convertView,
					R.id.iv_photo);
			// App.bitmapUtils.display loads the image at prcurl into this row's ImageView.
			App.bitmapUtils.display(iv_photo, list.get(position).prcurl);

			TextView tv_name = (TextView) AbViewHolder.get(convertView,
					R.id.tv_name);
			tv_name.setText(list.get(position).title);

			TextView tv_content = (TextView) AbViewHolder.get(convertView,
					R.id.tv_content);
			// Concatenating with an empty string turns a null description into the text null
			// instead of passing null to setText.
			tv_content.setText(""+list.get(position).description);

			TextView tv_now = (TextView) AbViewHolder.get(convertView,
					R.id.tv_now);
			tv_now.setText("￥" + list.get(position).nprice);

			TextView tv_yet = (TextView) AbViewHolder.get(convertView,
					R.id.tv_yet);
			tv_yet.setText("￥" + list.get(position).oprice);
			// setFlags sets the paint's whole flag set to strike-through, so the old price is
			// drawn crossed out.
			tv_yet.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

			TextView tv_time = (TextView) AbViewHolder.get(convertView,
					R.id.tv_time);
			// Start and end times are shown as received, joined into one label.
			tv_time.setText("活动时间：" + list.get(position).atime + "至" + list.get(position).btime);

			return convertView;
		}

	}
}
