/*
 * Shows a paged list of projects for the category passed in the launching intent. Pulling down
 * reloads page 1 and pulling up asks for the next page. Both go through request(), which posts the
 * stored user id and ticket, the category id and the page number. The callback hands the parsed
 * list to initData, which replaces or appends rows depending on isLoardMore. page and isLoardMore
 * are shared state: they are set before each request and read back in the async callbacks. Tapping
 * a row opens MyProjectContentActivity for that row's shop and project.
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
import com.melvebex.duomeitaosh.adapter.MyProjectClassifyListAdapter;
import com.melvebex.duomeitaosh.bean.MyProjectListBean;
import com.melvebex.duomeitaosh.callback.ITitleCallback;
import com.melvebex.duomeitaosh.ui.BaseTitile;
import com.melvebex.duomeitaosh.utils.GsonUtils;
import com.melvebex.duomeitaosh.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

public class MyProjectClassifyListActivity extends BaseActivity implements AbPullToRefreshView.OnHeaderRefreshListener,
		AbPullToRefreshView.OnFooterLoadListener {
	
	private MyProjectClassifyListAdapter myProjectClassifyListAdapter;
	private Context context=this;
	private String userid,ticket;
	private String category;
	private ListView lv;
	private String categoryid;
	/**
	 * 1-based page sent to the server. A refresh resets it to 1 and a load-more increments it; a
	 * failed or empty load-more decrements it again so the next pull-up retries the same page.
	 * Example: while on page 2, a pull-up sends 3, and if no rows come back page returns to 2.
	 */
	private int page=1;//页码
	/**
	 * Set before each request and read by the callbacks to choose between appending and replacing,
	 * and to decide whether to roll back page; the latest request's mode wins.
	 */
	private boolean isLoardMore = false;//是否加载更多
	private AbPullToRefreshView mAbPullToRefreshView;
	private BaseTitile baseTitle;
	/**
	 * Rows backing the adapter; item clicks index into this list by position, so it must stay the
	 * same list object the adapter holds.
	 */
	private List<MyProjectListBean.MyProject> mProjectList=new ArrayList<MyProjectListBean.MyProject>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Credentials default to empty strings when absent and are sent with every request.
		userid=SharedPreferencesUtils.getString(getApplicationContext(), "userid", "");
		ticket=SharedPreferencesUtils.getString(getApplicationContext(), "ticket", "");
		
		Intent intent = getIntent();
		// categoryid selects the list on the server; category is only used as the title text.
		categoryid = intent.getStringExtra("categoryid");
		category = intent.getStringExtra("category");
		
		// Views must be found before listeners are attached to them and before any callback
		// touches the list or refresh view.
		initView();
		setOnClick();
		requestProjectList();
		showRoundProcessDialog();
	}

	private void initView() {
		baseTitle = (BaseTitile) findViewById(R.id.baseTitile1);
		baseTitle.setTitleTxt(category);

		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
		lv = (ListView) findViewById(R.id.lv);
		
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
				Intent intent = new Intent(context, MyProjectContentActivity.class);
				// The position maps straight onto mProjectList because the adapter is built over
				// that same list.
				intent.putExtra("shopid", mProjectList.get(position).getShopid());
				intent.putExtra("projectid", mProjectList.get(position).getProjectid());
				startActivity(intent);
			}
		});
		
		// The activity itself handles both the pull-down and pull-up gestures.
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mAbPullToRefreshView.setOnFooterLoadListener(this);
		// 设置进度条的样式
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
	}
	
	

	@Override
	public int getLayoutId() {
		return R.layout.activity_my_project_classify_list;
	}

	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.iv_phone:

			break;
		}
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		requestProjectList();
		
	}
	
	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		requestMoreProjectList();
	}

	private void requestProjectList() {
		showRoundProcessDialog("正在获取数据");
		// A refresh always restarts from the first page, so initData will replace the rows.
		page = 1;
		isLoardMore = false;
		request();
	}
	
	
	private void requestMoreProjectList() {
		// The page is advanced before the request so the next page number is the one sent.
		page++;
		isLoardMore = true;
		request();
	}
	

	private void request() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", userid);
		params.addBodyParameter("ticket", ticket);
		params.addBodyParameter("categoryid", categoryid);
		params.addBodyParameter("page", page+"");

		App.http.send(HttpRequest.HttpMethod.POST, "https://app.shop.example//Merchant/project/getProjectListInfo/",
				params, new RequestCallBack<String>() {


					@Override
					public void onFailure(HttpException exception, String message) {
						disMissRoundProcessDialog();
						showToast("网络超时");
						// Only a load-more has an increment to undo; a refresh is already at page
						// 1.
						if (isLoardMore) {
							page--;
						}
						// Both indicators are finished because either gesture may have started
						// this request.
						mAbPullToRefreshView.onFooterLoadFinish();
						mAbPullToRefreshView.onHeaderRefreshFinish();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						disMissRoundProcessDialog();

						// Only code "0" is parsed into the bean; any other code shows the server's
						// "message" field instead.
						String code = GsonUtils.code(responseInfo.result);
						backLogin(code);
						if (code.equals("0")) {
							MyProjectListBean result = GsonUtils.json2bean(
									responseInfo.result, MyProjectListBean.class);
							initData(result);
							
						} else {
							showToast(GsonUtils.string(responseInfo.result,
									"message"));
							mAbPullToRefreshView.onFooterLoadFinish();
							mAbPullToRefreshView.onHeaderRefreshFinish();
						}

					}

				});

	}

	private void initData(MyProjectListBean result) {
		// Append mode; the adapter is created lazily in case no earlier load built one.
		if (isLoardMore) {
			List<MyProjectListBean.MyProject> projectList = result.getData();
			if (projectList != null && projectList.size() > 0) {
				mProjectList.addAll(projectList);
				if (myProjectClassifyListAdapter == null) {
					myProjectClassifyListAdapter = new MyProjectClassifyListAdapter(context,mProjectList);
					lv.setAdapter(myProjectClassifyListAdapter);
				}
				myProjectClassifyListAdapter.notifyDataSetChanged();;
				
			}else {
				// An empty page means there is nothing further, so the increment is undone.
				page--;
				showToast("没有更多数据了");
			}
		}else {
			// Replace mode swaps the list reference and builds a new adapter over it, keeping the
			// adapter and the click handler on the same list.
			mProjectList = result.getData();
			myProjectClassifyListAdapter = new MyProjectClassifyListAdapter(context,mProjectList);
			myProjectClassifyListAdapter.notifyDataSetChanged();
			lv.setAdapter(myProjectClassifyListAdapter);
		}
		
		// Stops both progress indicators after either mode.
		mAbPullToRefreshView.onFooterLoadFinish();
		mAbPullToRefreshView.onHeaderRefreshFinish();
	
	}
}
