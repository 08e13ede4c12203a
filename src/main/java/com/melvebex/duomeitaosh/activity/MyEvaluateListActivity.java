/*
 * Lists the user's evaluations for one project in a paged pull-to-refresh list, and opens a reply
 * detail screen for a tapped row. The user id and ticket come from shared preferences and the
 * project id from the launching Intent; request() posts all three with the page number. The page
 * and isLoardMore fields record the mode of the request in flight. requestMyEvaluate starts a
 * fresh load at page 1, requestMoreMyEvaluate asks for the next page to append, and initData reads
 * the flag to replace or extend the list. The header and footer indicators are finished after each
 * handled response.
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
import com.melvebex.duomeitaosh.adapter.MyEvaluateListAdapter;
import com.melvebex.duomeitaosh.bean.MyEvaluateBean;
import com.melvebex.duomeitaosh.callback.ITitleCallback;
import com.melvebex.duomeitaosh.ui.BaseTitile;
import com.melvebex.duomeitaosh.utils.GsonUtils;
import com.melvebex.duomeitaosh.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

public class MyEvaluateListActivity extends BaseActivity {
	private Context context = this;
	private ListView lv;
	private MyEvaluateListAdapter adapter;
	private BaseTitile baseTitle;
	private String ticket;
	private String userid;
	private String projectid;
	private AbPullToRefreshView mAbPullToRefreshView;
	/**
	 * Page numbers start at 1. A fresh load sets it to 1 and each footer load increments it before
	 * posting, so two footer pulls after a refresh send page=3.
	 */
	private int page = 1;
	/**
	 * When true, the next successful response is appended to allEvaluatesList instead of replacing
	 * it.
	 */
	private boolean isLoardMore=false;
	/**
	 * Backs both the adapter and the item-click lookup. A fresh load replaces it with the server's
	 * list object, and a new adapter is then built around it.
	 */
	private List<MyEvaluateBean.MyEvaluate> allEvaluatesList=new ArrayList<MyEvaluateBean.MyEvaluate>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		requestMyEvaluate();
		setOnClick();
	}
	@Override
	public int getLayoutId() {
		return R.layout.activity_my_evaluate_list;
	}
	private void initView() {
		baseTitle = (BaseTitile) findViewById(R.id.baseTitile1);
		baseTitle.setTitleTxt("我的评价");
		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
		lv = (ListView) findViewById(R.id.lv);
		userid = SharedPreferencesUtils.getString(getApplicationContext(), "userid", "");
		ticket = SharedPreferencesUtils.getString(getApplicationContext(), "ticket", "");
		projectid = getIntent().getStringExtra("projectid");
	}
	@Override
	public void OnViewClick(View v) {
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
			public void leftOnclik(View v) {
				finish();
			}
		});
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes this list directly. That matches the rows because the adapter
				// was built from the same list object and appends go into it.
				String comentid = allEvaluatesList.get(position).getCommentid();
				Intent intent = new Intent(context, EvaluateReplyDetailActivity.class);
				intent.putExtra("commentid", comentid);
				context.startActivity(intent);
			}
		});
		mAbPullToRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {
			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				requestMyEvaluate();
			}
		});
		mAbPullToRefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				requestMoreMyEvaluate();
			}
		});
		// The header and footer spinners use the same circular progress drawable.
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
	}
	private void requestMyEvaluate() {
		// Only fresh loads show the blocking dialog. Footer loads show no dialog of their own.
		showRoundProcessDialog("正在获取数据");
		page = 1;
		isLoardMore = false;
		request();
	}
	private void requestMoreMyEvaluate() {
		page++;
		isLoardMore = true;
		request();
	}
	private void request() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", userid);
		params.addBodyParameter("ticket", ticket);
		params.addBodyParameter("projectid", projectid);
		// The page number is sent as a decimal string form parameter.
		params.addBodyParameter("page", page + "");
	
		App.http.send(HttpRequest.HttpMethod.POST, "https://app.shop.example//Merchant/user/getCommentReplyListInfo/", params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				disMissRoundProcessDialog();
				showToast("网络超时");
				mAbPullToRefreshView.onFooterLoadFinish();
				mAbPullToRefreshView.onHeaderRefreshFinish();
			}
			@Override 
			public void onSuccess(ResponseInfo<String> responseInfo) {
				disMissRoundProcessDialog();
				// The status code is passed to backLogin first. "0" is then treated as success,
				// and any other code shows the response's message field as a toast.
				String code = GsonUtils.code(responseInfo.result);
				backLogin(code);
				if (code.equals("0")) {
					MyEvaluateBean result = GsonUtils.json2bean(responseInfo.result, MyEvaluateBean.class);
					initData(result);
				} else {
					showToast(GsonUtils.string(responseInfo.result, "message"));
					mAbPullToRefreshView.onFooterLoadFinish();
					mAbPullToRefreshView.onHeaderRefreshFinish();
				}
			}
		});
	}
	private void initData(MyEvaluateBean result) {
		List<MyEvaluateBean.MyEvaluate> evaluatesList;
		evaluatesList = result.getData();
		// When appending, an empty page only shows a "no more data" toast and leaves the list as
		// it is. Otherwise the new rows are added to the existing list and the current adapter is
		// told to redraw.
		if (isLoardMore) {
			if (evaluatesList.isEmpty()) {
				showToast("没有更多数据了");
			} else {
				allEvaluatesList.addAll(evaluatesList);
				adapter.notifyDataSetChanged();
			}
		}else {
			// A fresh load swaps in the server's list. An empty result still gets an adapter, so
			// the list shows no rows, and a toast is shown as well.
			allEvaluatesList = result.getData();
			if(allEvaluatesList.isEmpty()){
				showToast("暂无数据");
			}
			adapter = new MyEvaluateListAdapter(context, allEvaluatesList);
			adapter.notifyDataSetChanged();
			lv.setAdapter(adapter);
		}
		mAbPullToRefreshView.onFooterLoadFinish();
		mAbPullToRefreshView.onHeaderRefreshFinish();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Each return to the foreground reloads from page 1. For example, coming back from the
		// reply detail screen drops any appended pages and shows the first page again.
		requestMyEvaluate();
	}
}
