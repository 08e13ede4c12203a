/*
 * Lists statement entries page by page for a clearing period passed in as intent extras. Pull-down
 * reloads from page one and pull-up fetches the next page. Both paths go through request(), and
 * the page and isLoardMore fields tell its shared callback whether to replace the list or append
 * to it. Tapping an entry opens BillOrderDealActivity with that entry's trade serial number.
 */
package com.melvebex.duomeitaosh.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.melvebex.duomeitaosh.App;
import com.melvebex.duomeitaosh.BaseActivity;
import com.melvebex.duomeitaosh.R;
import com.melvebex.duomeitaosh.adapter.BillDetailAdapter;
import com.melvebex.duomeitaosh.callback.ITitleCallback;
import com.melvebex.duomeitaosh.clazz.BillDetailBean;
import com.melvebex.duomeitaosh.ui.BaseTitile;
import com.melvebex.duomeitaosh.utils.GsonUtils;
import com.melvebex.duomeitaosh.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

public class BillDetailActivity extends BaseActivity {

	private Context context = this;
	private BaseTitile baseTitle;
	private ListView lv;
	private BillDetailAdapter adapter;
	private AbPullToRefreshView mAbPullToRefreshView;
	/**
	 * Page number of the last page requested: it is reset to 1 on refresh and incremented by 1 on
	 * each load-more.
	 */
	private int page = 1;
	/**
	 * Tells the single response callback whether the reply is an extra page to append or a fresh
	 * first page that replaces the list.
	 */
	private boolean isLoardMore = false;
	/**
	 * Also read by the item click handler. After a refresh, initData points this field at the
	 * newly received list, so clicks always index into what is displayed.
	 */
	private List<BillDetailBean.BillDetail> allBillDetailsList = new ArrayList<BillDetailBean.BillDetail>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		setOnClick();
		requestBillDetailList();
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_bill_detail;
	}

	private void initView() {
		baseTitle = (BaseTitile) findViewById(R.id.baseTitile1);
		baseTitle.setTitleTxt("对账单");
		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
		lv = (ListView) findViewById(R.id.lv);
		adapter = new BillDetailAdapter(context, allBillDetailsList);
		lv.setAdapter(adapter);
	}

	private void setOnClick() {
		baseTitle.onclick(new ITitleCallback() {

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

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(),
						BillOrderDealActivity.class);
				intent.putExtra("sn",
						allBillDetailsList.get(position).getTrade_sn());
				startActivity(intent);
			}
		});

		mAbPullToRefreshView
				.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
					@Override
					public void onHeaderRefresh(AbPullToRefreshView view) {
						requestBillDetailList();
					}
				});
		mAbPullToRefreshView
				.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {

					@Override
					public void onFooterLoad(AbPullToRefreshView view) {
						requestMoreBillDetailList();
					}
				});

		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
	}

	@Override
	public void OnViewClick(View view) {
	}

	private void requestBillDetailList() {
		// Only a full refresh shows the blocking progress dialog; load-more relies on the footer
		// indicator.
		showRoundProcessDialog();

		page = 1;
		isLoardMore = false;
		request();
	}

	private void requestMoreBillDetailList() {
		// The page is advanced before the request is sent. If the request then fails, onFailure
		// undoes the increment.
		page++;
		isLoardMore = true;
		request();
	}

	private void request() {
		// Credentials are read from SharedPreferences on every request, with an empty string when
		// a value is missing.
		String userid = SharedPreferencesUtils.getString(getApplicationContext(), "userid", "");
		String ticket = SharedPreferencesUtils.getString(getApplicationContext(), "ticket", "");

		Intent intent = getIntent();
		// The clearing period comes from the launching intent each time, so every page is fetched
		// for the same date range.
		String clearing_starttime = intent.getStringExtra("clearing_starttime");
		String clearing_endtime = intent.getStringExtra("clearing_endtime");
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", userid);
		params.addBodyParameter("ticket", ticket);
		params.addBodyParameter("clearing_starttime", clearing_starttime);
		params.addBodyParameter("clearing_endtime", clearing_endtime);
		params.addBodyParameter("page", page + "");

		App.http.send(HttpRequest.HttpMethod.POST,
				"https://app.shop-service.example//Merchant/user/getUserClearingOrderListInfo/", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException e, String arg1) {
						disMissRoundProcessDialog();
						showToast("网络超时");
						// Rolling back a failed load-more means the next pull asks for the same
						// page again. For example, page 3 fails, page returns to 2, and the next
						// pull-up requests 3 again.
						if (isLoardMore) {
							page--;
						}
						// Both indicators are finished because this callback does not know whether
						// a header refresh or a footer load started it.
						mAbPullToRefreshView.onFooterLoadFinish();
						mAbPullToRefreshView.onHeaderRefreshFinish();
					}

					@Override
					public void onSuccess(ResponseInfo<String> info) {
						disMissRoundProcessDialog();
						String code = GsonUtils.code(info.result);
						backLogin(code);
						if (code.equals("0")) {
							BillDetailBean result = GsonUtils.json2bean(
									info.result, BillDetailBean.class);
							initData(result);
						} else {
							showToast(GsonUtils.string(info.result, "message"));
							mAbPullToRefreshView.onFooterLoadFinish();
							mAbPullToRefreshView.onHeaderRefreshFinish();
						}
					}
				});
	}

	private void initData(BillDetailBean result) {
		// Load-more appends to the current list, and an empty or null page only shows a "no more
		// data" toast.
		if (isLoardMore) {
			List<BillDetailBean.BillDetail> billDetailsList = result.getData();
			if (billDetailsList != null && billDetailsList.size() > 0) {
				allBillDetailsList.addAll(billDetailsList);
				adapter.notifyDataSetChanged();
			} else {
				showToast("没有更多数据了");
			}
		} else {
			// A refresh replaces the field with the server's list, or an empty list when data is
			// null.
			allBillDetailsList = result.getData() != null ? result.getData()
					: new ArrayList<BillDetailBean.BillDetail>();
			if (allBillDetailsList.isEmpty()) {
				showToast("暂无数据");
			}
			// A new adapter is built because the old one still holds the list reference from
			// before the field was reassigned.
			adapter = new BillDetailAdapter(context, allBillDetailsList);
			adapter.notifyDataSetChanged();
			lv.setAdapter(adapter);
		}
		// Ends whichever pull indicator is running after a successful response of either kind.
		mAbPullToRefreshView.onFooterLoadFinish();
		mAbPullToRefreshView.onHeaderRefreshFinish();

	}

}
