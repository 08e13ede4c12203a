/*
 * Shows a paged list of account clearing records fetched by POST and lets the user open one
 * record's details. onCreateView inflates the layout once. initView reads the stored userid and
 * ticket and wires up the pull-to-refresh view. initData then sends the request for one page; its
 * callback appends rows to, or replaces rows in, the shared list, and fillData binds that list to
 * InnerAdaper. The header and footer listeners drive paging through the page and isRefreshed
 * fields, which the callback rolls back or clears depending on the outcome.
 */
package com.melvebex.duomeitaosh.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.melvebex.duomeitaosh.activity.BillDetailActivity;
import com.melvebex.duomeitaosh.activity.LoginActivity;
import com.melvebex.duomeitaosh.adapter.MyBaseAdapter;
import com.melvebex.duomeitaosh.clazz.AccountBean;
import com.melvebex.duomeitaosh.utils.GsonUtils;
import com.melvebex.duomeitaosh.utils.ScreenManager;
import com.melvebex.duomeitaosh.utils.SharedPreferencesUtils;
import com.melvebex.duomeitaosh.utils.ToolUtil;

import java.util.ArrayList;
import java.util.List;

public class AccountYesFragment extends Fragment implements
		AbPullToRefreshView.OnHeaderRefreshListener,
		AbPullToRefreshView.OnFooterLoadListener {
	private AbPullToRefreshView mAbPullToRefreshView = null;
	private ListView mListView = null;
	/**
	 * Backing rows for the adapter, created in onCreate so they survive view recreation; footer
	 * loads append to it and a refresh clears it before adding new rows.
	 */
	private List<AccountBean.Accout> list;
	private InnerAdaper adaper;
	/**
	 * Set by a header refresh so the next non-empty successful response clears the old rows first;
	 * reset after that clear or by a footer load.
	 */
	private boolean isRefreshed = false;
	private String userid;
	private String ticket;
	/**
	 * Last page requested: starts at 1, goes up on a footer load, back to 1 on a refresh, and is
	 * stepped back when that page fails or comes back empty.
	 */
	private int page = 1;
	/**
	 * Cached so that returning to this fragment reuses the inflated view and its loaded rows
	 * instead of loading again.
	 */
	private View rootView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.e("asd", "onCreate");
		list = new ArrayList<AccountBean.Accout>();
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.e("asd", "onCreateView");
		// Only the first call inflates, injects, initializes and loads page 1; later calls just
		// hand back the cached view.
		if (rootView == null) {
			Log.e("asd", "加载布局和数据");
			rootView = inflater.inflate(R.layout.fragment_list_acc, container,
					false);
			ViewUtils.inject(this, rootView);
			initView();
			initData(page);

			mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent(getActivity(),
							BillDetailActivity.class);
					// The clicked row's clearing window goes out as two extras; position indexes
					// the same list the adapter draws from.
					intent.putExtra("clearing_starttime", list.get(position)
							.getClearing_starttime());
					intent.putExtra("clearing_endtime", list.get(position)
							.getClearing_endtime());
					startActivity(intent);
				}
			});
		}
		// A view can have only one parent, so the cached view is detached from the container it
		// was last added to; otherwise the framework adding it again would throw.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
			Log.e("asd", "parent removeView");
		}

		return rootView;
	}

	private void initView() {
		// Empty strings are the fallback when nothing is stored, and they are sent as they are.
		userid = SharedPreferencesUtils.getString(getActivity(), "userid", "");
		ticket = SharedPreferencesUtils.getString(getActivity(), "ticket", "");
		((BaseActivity) getActivity()).showRoundProcessDialog("正在疯狂请求数据...");
		mAbPullToRefreshView = (AbPullToRefreshView) rootView
				.findViewById(R.id.mPullRefreshView);
		mListView = (ListView) rootView.findViewById(R.id.mListView);
		// Pulling down is off until a page with rows arrives in onSuccess, so before that only
		// footer loads can request data.
		mAbPullToRefreshView.setPullRefreshEnable(false);
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mAbPullToRefreshView.setOnFooterLoadListener(this);
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(
				getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(
				getResources().getDrawable(R.drawable.progress_circular));
	}

	/**
	 * Posts one page request with type 2; the parameter shadows the field, so the callbacks see
	 * the page this call asked for even if the field has moved since.
	 */
	private void initData(int page) {

		((BaseActivity) this.getActivity())
				.showRoundProcessDialog("正在疯狂请求数据...");

		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", userid);
		params.addBodyParameter("ticket", ticket);
		params.addBodyParameter("type", "2");
		params.addBodyParameter("page", "" + page);

		App.http.send(HttpRequest.HttpMethod.POST,
				"https://app.shop.example//Merchant/user/getUserClearingListInfo/",
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception, String message) {
						// The fragment may be detached by the time the response arrives; the
						// activity calls below would then throw on null, so the callback returns
						// early.
						if (getActivity() == null) return;
						((BaseActivity) getActivity()).disMissRoundProcessDialog();
						((BaseActivity) getActivity()).showToast("连接超时");
						// Undoes the page advance: a footer load moved the field to 3, page 3
						// failed, so the field goes back to 2 and the next footer load asks for 3
						// again; page 1 is never stepped below 1.
						if (page > 1) AccountYesFragment.this.page = page - 1;
						// Both indicators are stopped because either a header refresh or a footer
						// load may have started this request.
						mAbPullToRefreshView.onHeaderRefreshFinish();
						mAbPullToRefreshView.onFooterLoadFinish();

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (getActivity() == null) return;

						((BaseActivity) getActivity())
								.disMissRoundProcessDialog();

						String code = GsonUtils.code(responseInfo.result);
						// A code of -2 sends the user to the login screen after
						// ScreenManager.popAllActivity; parsing below still runs afterwards.
						if (code.equalsIgnoreCase("-2")) {
							ScreenManager.getScreenManager().popAllActivity();
							startActivity(new Intent(getActivity(),
									LoginActivity.class));
						}

						AccountBean actionBean = GsonUtils
								.json2bean(responseInfo.result,
										AccountBean.class);
						// Only code 0 counts as success; any other code shows the server message
						// and rolls back the page.
						if (code.equalsIgnoreCase("0")) {// 获取成功

							List<AccountBean.Accout> list_temp = actionBean
									.getData();
							if (list_temp.isEmpty() && list_temp.size() == 0) {
								((BaseActivity) getActivity()).showToast("暂无数据");
								if (page > 1) AccountYesFragment.this.page = page - 1;
								mAbPullToRefreshView.onHeaderRefreshFinish();
								mAbPullToRefreshView.onFooterLoadFinish();
							} else {
								// A refresh clears the old rows only here, once new rows exist, so
								// a failed or empty refresh leaves the old rows on screen.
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
							if (page > 1) AccountYesFragment.this.page = page - 1;
							mAbPullToRefreshView.onHeaderRefreshFinish();
							mAbPullToRefreshView.onFooterLoadFinish();
						}

					}
				});
	}

	/**
	 * Stops both indicators and creates the adapter on the first filled page, then reuses it,
	 * since list stays the same object; notifyDataSetChanged redraws after each append.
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
		// Clearing the flag makes the next page append instead of replacing a refresh's rows.
		isRefreshed = false;
		page++;
		initData(page);
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		page = 1;
		isRefreshed = true;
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
				convertView = View.inflate(getActivity(),
						R.layout.item_account, null);
			}

			TextView tv_num = (TextView) AbViewHolder.get(convertView,
					R.id.tv_num);
			// Each row reads the outer list field at position.
			tv_num.setText(list.get(position).totalnum);

			TextView tv_price = (TextView) AbViewHolder.get(convertView,
					R.id.tv_price);
			tv_price.setText("￥" + list.get(position).totalprice);

			TextView tv_time = (TextView) AbViewHolder.get(convertView,
					R.id.tv_time);
			// clearing_endtime arrives as text and is parsed with Long.valueOf, which throws
			// NumberFormatException unless it is a whole number.
			tv_time.setText(ToolUtil
					.getTime(Long.valueOf(list.get(position).clearing_endtime)));

			return convertView;
		}

	}
}
