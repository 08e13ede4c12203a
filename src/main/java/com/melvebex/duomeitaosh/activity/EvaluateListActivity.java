/*
 * Pages through consumer evaluations with pull-to-refresh and load-more. requestEvaluate resets to
 * page 1, requestMoreEvaluate increments the page, and request() posts userid, ticket and page.
 * initData then either appends to or replaces allEvaluatesList, depending on isLoardMore. Tapping
 * a row opens MyEvaluateListActivity with that row's projectid. The adapter is created only by a
 * successful refresh, so the append path relies on one having happened before.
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
import com.melvebex.duomeitaosh.adapter.EvaluateListAdapter;
import com.melvebex.duomeitaosh.bean.EvaluateBean;
import com.melvebex.duomeitaosh.callback.ITitleCallback;
import com.melvebex.duomeitaosh.ui.BaseTitile;
import com.melvebex.duomeitaosh.utils.GsonUtils;
import com.melvebex.duomeitaosh.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 消费评价列表
 */
public class EvaluateListActivity extends BaseActivity{
	private BaseTitile baseTitle;
	private Context context =this;
	/**
	 * This is the 1-based page sent with each request. A refresh resets it and each footer pull
	 * adds one.
	 */
	private int page = 1;
	/**
	 * Set just before each request. initData reads it to choose between append and replace.
	 */
	private boolean isLoardMore = false;
	private EvaluateListAdapter adapter;
	private AbPullToRefreshView mAbPullToRefreshView;
	private List<EvaluateBean.Evaluate> allEvaluatesList = new ArrayList<EvaluateBean.Evaluate>();
	private String userid;
	private String ticket;
	private ListView lv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		// initView has to precede the request, because it loads the userid and ticket sent in the
		// body. The listeners are registered afterwards, before any reply can arrive.
		requestEvaluate();
		setOnClick();
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_evaluate_list;
	}

	private void initView() {
		baseTitle = (BaseTitile) findViewById(R.id.baseTitile1);
		baseTitle.setTitleTxt("消费评价");
		
		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
		lv = (ListView) findViewById(R.id.lv);
		
		// The credentials are read straight from shared preferences, defaulting to "" when they
		// are absent.
		userid = SharedPreferencesUtils.getString(getApplicationContext(), "userid", "");
		ticket = SharedPreferencesUtils.getString(getApplicationContext(), "ticket", "");
		
	}

	@Override
	public void OnViewClick(View view) {
		
	}

	private void setOnClick() {
		baseTitle.onclick(new ITitleCallback() {
			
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
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(EvaluateListActivity.this,MyEvaluateListActivity.class);
				// The position indexes allEvaluatesList, which is the same list object the current
				// adapter holds.
				String projectid = allEvaluatesList.get(position).getProjectid();
				intent.putExtra("projectid",projectid);
				startActivity(intent);
			}
		});
		
		//刷新监听
		mAbPullToRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				
				requestEvaluate();
			}
		});

		//加载更多监听
		mAbPullToRefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {

			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				
				requestMoreEvaluate();
			}
		});

		mAbPullToRefreshView.getHeaderView()
				.setHeaderProgressBarDrawable(
						this.getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView()
				.setFooterProgressBarDrawable(
						this.getResources().getDrawable(R.drawable.progress_circular));
	}
	private void requestEvaluate(){
		// The loading dialog appears only for a refresh. Load-more relies on the footer spinner
		// instead.
		showRoundProcessDialog("正在获数据消息");
		page = 1;
		isLoardMore = false;
		request();
	}
	
	private void requestMoreEvaluate(){
		// Moves to the next page before sending, so page 1 becomes 2.
		page++;
		isLoardMore = true;
		request();
	}
	
	private void request(){
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid",userid);
		params.addBodyParameter("ticket",ticket);
		params.addBodyParameter("page",String.valueOf(page));
		
		App.http.send(HttpRequest.HttpMethod.POST, "https://app.shop-service.example//Merchant/user/getCommentListInfo/", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				disMissRoundProcessDialog();
				showToast("网络超时");
				mAbPullToRefreshView.onFooterLoadFinish();
				mAbPullToRefreshView.onHeaderRefreshFinish();
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				disMissRoundProcessDialog();
				String code = GsonUtils.code(response.result);
				// backLogin is given every reply code before the success test.
				backLogin(code);
				if (code.equals("0")) {
					EvaluateBean result = GsonUtils.json2bean(response.result, EvaluateBean.class);
					initData(result);
				}else{
					// A non-zero code shows the server's message and stops both spinners, because
					// initData is skipped.
					showToast(GsonUtils.string(response.result, "message"));
					mAbPullToRefreshView.onFooterLoadFinish();
					mAbPullToRefreshView.onHeaderRefreshFinish();
				}
			}
		});
	}
	private void initData(EvaluateBean result){
		List<EvaluateBean.Evaluate> evaluatesList = result.getData();
		if (isLoardMore) {
			// An empty page only shows a "no more data" toast and leaves the displayed list as it
			// was.
			if (evaluatesList.isEmpty()) {
				showToast("没有更多数据了");
			}else{
				allEvaluatesList.addAll(evaluatesList);
				adapter.notifyDataSetChanged();
			}
		}else{
			// A refresh replaces the list object with the server's list. A new adapter is built
			// over it because the old adapter still holds the previous list.
			allEvaluatesList = result.getData();
			if (allEvaluatesList.isEmpty()) {
				showToast("暂无数据");
			}
			adapter = new EvaluateListAdapter(context,allEvaluatesList);
			adapter.notifyDataSetChanged();
			lv.setAdapter(adapter);
		}
		
		// Both spinners are stopped on every successful reply, whichever one started the request.
		mAbPullToRefreshView.onFooterLoadFinish();
		mAbPullToRefreshView.onHeaderRefreshFinish();
	}
	
}
