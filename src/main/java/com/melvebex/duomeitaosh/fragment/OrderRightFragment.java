/*
 * Shows a paged, pull-to-refresh list of the stored merchant user's orders, fetched by POST with
 * the saved user id, ticket, an empty keyword and a page number. onCreateView reads the stored
 * credentials, binds the views and requests page 1. Header refresh resets to page 1 and footer
 * load moves to the next page, both through initData. Each successful response either replaces or
 * extends the shared list that InnerAdaper renders, and a failed or empty page steps the page
 * counter back. Tapping a row opens OrderDelActivity with that order's trade number, and a "-2"
 * response code clears the activity stack and opens login.
 */
package com.melvebex.duomeitaosh.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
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
import com.melvebex.duomeitaosh.activity.LoginActivity;
import com.melvebex.duomeitaosh.activity.OrderDelActivity;
import com.melvebex.duomeitaosh.adapter.MyBaseAdapter;
import com.melvebex.duomeitaosh.bean.OrderBean;
import com.melvebex.duomeitaosh.utils.GsonUtils;
import com.melvebex.duomeitaosh.utils.ScreenManager;
import com.melvebex.duomeitaosh.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

public class OrderRightFragment extends Fragment implements AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener{

	/**
	 * Filled from the "type" argument in initDatas; keeps 0 when no arguments were given.
	 */
	private int type = 0;
	private String userid;
	private ListView lv;
	private View view;
	/**
	 * Backing list shared with InnerAdaper; created in initView, then cleared or appended to by
	 * the request callback.
	 */
	private List<OrderBean.Order> list;

	private AbPullToRefreshView mAbPullToRefreshView;
	private ListView mListView;
	private ImageLoader imageLoader;
	
	private String ticket;
	private InnerAdaper adaper;
	private Context context = getActivity();
	private String keyword = "";
	/**
	 * Page last requested. onFooterLoad raises it before the request, and the callback lowers it
	 * again when that page is empty or fails, so the next footer load asks for the same page
	 * again. Example: page 3 comes back empty, page drops to 2, and the next pull requests 3
	 * again.
	 */
	private int page = 1;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = View.inflate(getActivity(), R.layout.fragment_order, null);
		// initDatas runs first so userid and ticket are set before the request. initView runs
		// before initData because the callback writes to list and mAbPullToRefreshView.
		initDatas();
		initView();
		initData(page);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// arg2 is the row position, and it indexes list directly because the adapter is
				// built on that same list.
				String trade = list.get(arg2).getTrade_sn();
				Intent intent = new Intent();
				intent.putExtra("trade", trade);
				intent.setClass(getActivity(), OrderDelActivity.class);
				startActivity(intent);
			}
		});
		
		return view;
	}
	
	private void initView() {
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getActivity()));
		mAbPullToRefreshView = (AbPullToRefreshView) view.findViewById(R.id.mPullRefreshView);
		mAbPullToRefreshView.setOnFooterLoadListener(this);
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		
		mListView = (ListView) view.findViewById(R.id.listview);
		list = new ArrayList<OrderBean.Order>();
		
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
	}

	private void initDatas(){
		Bundle bundle = getArguments();
		if (bundle != null) {
			type = bundle.getInt("type");
		}
		
		// Both fall back to an empty string when nothing is stored.
		userid = SharedPreferencesUtils.getString(getActivity(), "userid", "");
		ticket = SharedPreferencesUtils.getString(getActivity(), "ticket","");
	}
	/**
	 * Set by onHeaderRefresh so that the next non-empty response clears the list before adding
	 * rows; reset after one use and by onFooterLoad.
	 */
	private boolean isRefreshed = false;
	/**
	 * The page parameter shadows the field. The request and the callback use the parameter's
	 * value, and the rollbacks write to the field through OrderRightFragment.this.page.
	 */
	private void initData(int page){
		((BaseActivity) getActivity()).showRoundProcessDialog("正在获取数据");
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", userid);
		params.addBodyParameter("ticket", ticket);
		params.addBodyParameter("q", keyword);
		params.addBodyParameter("page", page+"");
		App.http.send(HttpRequest.HttpMethod.POST, "https://app.order-backend.example//Merchant/User/getAllBrandOrderInfo", params, new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				// The fragment may be detached by the time the response arrives. getActivity is
				// then null, and all UI work is skipped.
				if (getActivity() == null) return;
				((BaseActivity) getActivity()).disMissRoundProcessDialog();
				
				String res = arg0.result;
				String code = GsonUtils.code(res);
				// "-2" pops every activity through ScreenManager and starts LoginActivity. The
				// code is then still checked against "0" below.
				if (code.equalsIgnoreCase("-2")) {
					ScreenManager.getScreenManager().popAllActivity();
					startActivity(new Intent(getActivity(),LoginActivity.class));
				}
				if(code.equals("0")){
					OrderBean result = GsonUtils.json2bean(arg0.result, OrderBean.class);
					List<OrderBean.Order> list_temp = result.getData();
					// Empty data: show a toast, roll back the page and stop both pull indicators,
					// leaving the list as it is.
					if (list_temp.isEmpty() && list_temp.size() ==0) {
						((BaseActivity) getActivity()).showToast("暂无数据");
						if (page > 1) OrderRightFragment.this.page = page - 1;
						mAbPullToRefreshView.onHeaderRefreshFinish();
						mAbPullToRefreshView.onFooterLoadFinish();
					}else {
						if(isRefreshed== true){
							list.clear();
							isRefreshed = false;
						}
						mAbPullToRefreshView.setPullRefreshEnable(true);
						// Page 1 always replaces the list, so a first load, refresh or onResume
						// never duplicates rows; later pages append.
						if (page == 1) list.clear();
						list.addAll(list_temp);
						fillData();
					}
				}else {
					((BaseActivity) getActivity()).showToast(GsonUtils.string(arg0.result, "message"));
					// Any other code shows the server's "message" field and undoes the page step,
					// the same way as for an empty page.
					if (page > 1) OrderRightFragment.this.page = page - 1;
					mAbPullToRefreshView.onHeaderRefreshFinish();
					mAbPullToRefreshView.onFooterLoadFinish();
				}
			}
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				if (getActivity() == null) return;
				((BaseActivity) getActivity()).disMissRoundProcessDialog();
				((BaseActivity) getActivity()).showToast("网络超时");
				if (page > 1) OrderRightFragment.this.page = page - 1;
				mAbPullToRefreshView.onHeaderRefreshFinish();
				mAbPullToRefreshView.onFooterLoadFinish();
				
			}
		});
	}
	
	/**
	 * Stops both pull indicators, then creates the adapter only once on the shared list. Later
	 * calls just notify it, because the adapter holds the same list object that was changed.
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

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private class InnerAdaper extends MyBaseAdapter {

		public InnerAdaper(List lists) {
			super(lists);
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(getActivity(), R.layout.list_item_order, null);
			}
			
			// Reads from the outer list. This is the same object that was passed to the super
			// constructor in fillData.
			OrderBean.Order order = list.get(position);
			
			ImageView iv_state = AbViewHolder.get(convertView, R.id.iv_state);
			// A null or empty verifytime shows the not-verified drawable; any other value shows
			// the verified one.
			if (TextUtils.isEmpty(order.verifytime)) {
				iv_state.setBackground(getResources().getDrawable(R.drawable.weiyanzheng));
			}else {
				iv_state.setBackground(getResources().getDrawable(R.drawable.yiyanzheng));
			}
			
			TextView tv_customer_name =AbViewHolder.get(convertView, R.id.tv_customer_name);
			tv_customer_name.setText(order.getUser_name());
			
			TextView tv_project_name = AbViewHolder.get(convertView, R.id.tv_project_name);
			tv_project_name.setText(order.getTitle());
			
			TextView tv_order_time = AbViewHolder.get(convertView, R.id.tv_order_time);
			tv_order_time.setText(order.getPaytime());
			
			TextView tv_phone = AbViewHolder.get(convertView, R.id.tv_phone);
			tv_phone.setText(order.getUser_tel());
			
			return convertView;
		}
	}
	/**
	 * Returns a single space for null or empty input, so callers never get null or "".
	 */
	public String isEmptys(String string) {
		return TextUtils.isEmpty(string) ? " " : string;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Each resume reloads page 1, which replaces the list contents.
		page = 1;
		initData(page);
		if(adaper!=null){
			adaper.notifyDataSetChanged();
		}
	}
	@Override
	public void onFooterLoad(AbPullToRefreshView arg0) {
		// Clears the refresh flag so that a pending header refresh does not wipe the list when
		// this page arrives.
		isRefreshed = false;
		page++;
		initData(page);
	}
	@Override
	public void onHeaderRefresh(AbPullToRefreshView arg0) {
		// Resetting to page 1 and setting isRefreshed both lead the callback to replace the list.
		page = 1;
		isRefreshed = true;
		initData(page);
	}

}
