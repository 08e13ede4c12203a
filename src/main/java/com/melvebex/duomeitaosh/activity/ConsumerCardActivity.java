/*
 * Lists consumer cards page by page, with pull-to-refresh and load-more. A header pull resets to
 * page 1 and replaces the list. A footer pull increments page and appends. Both go through
 * request(), which posts userid, ticket and page, and then through initResult, which picks append
 * or replace from isLoardMore as set just before the call. Tapping a row opens
 * ConsumerCardContentActivity with that row's card id. Every reply path ends by calling both
 * finish methods on the pull view, so whichever spinner is running stops.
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
import com.melvebex.duomeitaosh.adapter.BusinessCardListAdapter;
import com.melvebex.duomeitaosh.bean.ConsumerCardBean;
import com.melvebex.duomeitaosh.callback.ITitleCallback;
import com.melvebex.duomeitaosh.ui.BaseTitile;
import com.melvebex.duomeitaosh.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 消费卡列表
 */
public class ConsumerCardActivity extends BaseActivity{
	private BaseTitile baseTitle;
	private Context context=this;
	/**
	 * This is the 1-based page number sent with each request. It is shared by refresh, load-more
	 * and the failure rollback.
	 */
	private int page =1;
	/**
	 * Set just before each request. It decides whether initResult appends or replaces, and whether
	 * a network failure rolls page back.
	 */
	private boolean isLoardMore=false;
	private BusinessCardListAdapter adapter;
	private AbPullToRefreshView mPullRefreshView;
	/**
	 * The adapter holds this same list. A refresh replaces the list object, which is why
	 * initResult also builds a new adapter.
	 */
	private List<ConsumerCardBean.ConsumerCard> AllConsumerCards=new ArrayList<ConsumerCardBean.ConsumerCard>();
	private ListView lv;
	private String userid;
	private String ticket;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The credentials are read before the first request, which sends them in its body.
		userid=getUserID();
		ticket=getUserTicket();
		
		initView();
		setOnClick();
		
		requestConsumerCardList();
	}

	private void initView() {
		baseTitle=(BaseTitile) findViewById(R.id.baseTitile1);
		baseTitle.setTitleTxt("消费卡");
		mPullRefreshView=(AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
		lv=(ListView) findViewById(R.id.lv);
		// The ListView gets an adapter over the still-empty list, so the append branch in
		// initResult always has an adapter to notify.
		adapter = new BusinessCardListAdapter(context,AllConsumerCards);
		lv.setAdapter(adapter);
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
				
				// The position indexes AllConsumerCards directly. This works because the adapter
				// always wraps that same list object.
				String cardid = AllConsumerCards.get(position).getCardid();
				
				Intent intent = new Intent(context,ConsumerCardContentActivity.class);
				intent.putExtra("cardid",cardid);
				startActivity(intent);
			}
		});
		
		//刷新监听
		mPullRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener() {

			@Override
			public void onHeaderRefresh(AbPullToRefreshView view) {
				
				requestConsumerCardList();
			}
		});
		
		//加载更多监听
		mPullRefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
			
			@Override
			public void onFooterLoad(AbPullToRefreshView view) {
				
				requestMoreConsumerCardList();
			}
		});
		
		mPullRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		mPullRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_consumer_card;
	}

	@Override
	public void OnViewClick(View view) {
		switch (view.getId()) {
		
		}
	}
	private void requestConsumerCardList(){
		showRoundProcessDialog();
		// A refresh always restarts from page 1 and clears load-more mode.
		page=1;
		isLoardMore=false;
		request();
	}
	
	private void requestMoreConsumerCardList(){
		// The page is incremented before sending: from page 2, a footer pull requests page 3.
		page++;
		isLoardMore =true;
		request();
	}
	
	private void request(){
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid",userid);
		params.addBodyParameter("ticket",ticket);
		params.addBodyParameter("page",String.valueOf(page));
		
		App.http.send(HttpRequest.HttpMethod.POST, "https://app.shop-service.example//Merchant/project/getCardListInfo/", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				disMissRoundProcessDialog();
				showToast("网络超时");
				if (isLoardMore) {
					// On a network failure during load-more, the page goes back (3 to 2), so the
					// next footer pull asks for the same page again.
					page--;
				}
				mPullRefreshView.onFooterLoadFinish();
				mPullRefreshView.onHeaderRefreshFinish();
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				disMissRoundProcessDialog();
				if (GsonUtils.code(response.result).equals("0")) {
					ConsumerCardBean result = GsonUtils.json2bean(response.result, ConsumerCardBean.class);
					initResult(result);
				}else{
					// For a non-zero code, the server's own "message" field is shown, and the
					// spinners are stopped here because initResult is skipped.
					showToast(GsonUtils.string(response.result, "message"));
					mPullRefreshView.onFooterLoadFinish();
					mPullRefreshView.onHeaderRefreshFinish();
				}
			}

		});
	}
	
	private void initResult(ConsumerCardBean result){
		if (isLoardMore) {
			List<ConsumerCardBean.ConsumerCard> consumerCardsList = result.getData();
			// A null or empty page leaves the list unchanged and only reports that there is no
			// more data.
			if (consumerCardsList != null && consumerCardsList.size()>0) {
				AllConsumerCards.addAll(consumerCardsList);
				adapter.notifyDataSetChanged();
			}else{
				showToast("没有更多数据了");
			}
		}else{
			// A refresh swaps in the server's list, or a new empty list if data is null. The old
			// adapter still points at the previous list, so a new adapter is created and set.
			AllConsumerCards = result.getData() != null ? result.getData() : new ArrayList<ConsumerCardBean.ConsumerCard>();
			if (AllConsumerCards.isEmpty()) {
				showToast("暂无数据");
			}
			adapter = new BusinessCardListAdapter(context,AllConsumerCards);
			adapter.notifyDataSetChanged();
			lv.setAdapter(adapter);
		}
		// Both finish calls run on every success, whichever pull triggered the request.
		mPullRefreshView.onFooterLoadFinish();
		mPullRefreshView.onHeaderRefreshFinish();
		
		
	}
}
