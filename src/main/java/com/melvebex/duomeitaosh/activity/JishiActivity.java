/*
 * Shows a paged list of technicians loaded from the server by POST, with pull-to-refresh, footer
 * paging, a title-bar search, an area filter and a sort filter. The search text, sort code, area
 * id and page number live in fields, and every request sends all four. A refresh, search or filter
 * change resets page to 1 and sets isRefreshed, so the next non-empty response replaces the list;
 * footer loads append instead. The area popup works in two steps: the area list fills from one
 * request, and picking an area loads its circles into a second list. Picking a circle then reloads
 * the technicians.
 */
package com.melvebex.duomeitaosh.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.ToggleButton;

import com.ab.util.AbViewHolder;
import com.ab.view.pullview.AbPullToRefreshView;
import com.ab.view.pullview.AbPullToRefreshView.OnFooterLoadListener;
import com.ab.view.pullview.AbPullToRefreshView.OnHeaderRefreshListener;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.melvebex.duomeitaosh.App;
import com.melvebex.duomeitaosh.BaseActivity;
import com.melvebex.duomeitaosh.R;
import com.melvebex.duomeitaosh.adapter.MyBaseAdapter;
import com.melvebex.duomeitaosh.adapter.RankListAdapter;
import com.melvebex.duomeitaosh.adapter.RankListTwoAdapter;
import com.melvebex.duomeitaosh.adapter.RankSortAdapter;
import com.melvebex.duomeitaosh.bean.RankListBean;
import com.melvebex.duomeitaosh.bean.RankListDataBean;
import com.melvebex.duomeitaosh.callback.ITitleCallback;
import com.melvebex.duomeitaosh.clazz.JishiBean;
import com.melvebex.duomeitaosh.ui.BaseTitile;
import com.melvebex.duomeitaosh.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity's own item-click handler serves the three popup lists, while the main list gets a
 * separate anonymous listener in onCreate.
 */
public class JishiActivity extends BaseActivity implements
		OnHeaderRefreshListener, OnFooterLoadListener, OnCheckedChangeListener,
		OnItemClickListener {
	private BaseTitile baseTitile;
	private AbPullToRefreshView mAbPullToRefreshView;
	private ListView mListView;
	private InnerAdaper adaper;
	/**
	 * Rows on screen. Responses clear or append to this same object, and the adapter is built on
	 * it once, so only a notify is needed afterwards.
	 */
	private List<JishiBean.Jishi> list;
	private ImageLoader imageLoader;
	/**
	 * One-based page number. Footer loads increment it, and refresh, search and filter picks reset
	 * it to 1.
	 */
	private int page = 1;
	/**
	 * Search text, sort code and area id, each sent as-is with every request. Choosing the first
	 * area row resets all three to empty.
	 */
	private String key = "";
	private String order = "";
	private String areaid = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run first, because setOnClick, the popups and the first request all use
		// the views and screen size it sets.
		initView();
		initlist_orderData();
		setBaseTitile();
		setOnClick();
		// The dialog opened here is closed by either callback of the request that follows.
		showRoundProcessDialog("正在疯狂请求数据...");
		initData(page, key, order, areaid);

		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The tapped row's id goes to the detail screen under the "id" extra.
				String jishiID = list.get(position).getId();
				Intent intent = new Intent(getApplicationContext(),
						JishiDetailActivity.class);
				intent.putExtra("id", jishiID);
				Log.e("asd", jishiID + "_________");
				startActivity(intent);
			}
		});
	}

	/**
	 * Fills the sort choices. Each second value ("1" to "4") is read back through getCountryid and
	 * sent as order, so picking row 2 sends "3".
	 */
	private void initlist_orderData() {
		list_order.add(new RankListDataBean("等级由高到低", "1"));
		list_order.add(new RankListDataBean("价格由高到低", "2"));
		list_order.add(new RankListDataBean("价格由低到高", "3"));
		list_order.add(new RankListDataBean("单数由高到低", "4"));
	}

	/**
	 * Acts only when the toggle has just become checked. A previous popup is dismissed first,
	 * which runs its own dismiss listener and unchecks the toggle that opened it, so at most one
	 * popup is held in mPopupWindow.
	 */
	public void creatPopWindow(View v, View PopView) {
		final ToggleButton button = (ToggleButton) v;
		if (button.isChecked()) {
			if (mPopupWindow != null) {
				Log.e("asd", "___pop null");
				mPopupWindow.dismiss();
				mPopupWindow = null;
				mPopupWindow = showMapTitlePopupWindow(PopView, v, this, 0, 0);
			} else {
				Log.e("asd", "___pop else");
				mPopupWindow = showMapTitlePopupWindow(PopView, v, this, 0, 0);
			}
			// 监听小窗口关闭事件
			mPopupWindow.setOnDismissListener(new OnDismissListener() {

				@Override
				public void onDismiss() {
					button.setChecked(false);
				}
			});
		}

	}

	/**
	 * Static, so it sizes the popup from the static displayHeight, which is zero until initView
	 * runs. On a 1920-pixel-tall display the popup is 960 pixels tall and as wide as its parent.
	 */
	public static PopupWindow showMapTitlePopupWindow(final View view,
			View anchor, Context context, int xoff, int yoff) {
		final PopupWindow mPopupWindow = new PopupWindow(view,
				LayoutParams.MATCH_PARENT, displayHeight / 2, false);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		// A background drawable plus focus lets the popup close on the back key or an outside
		// touch.
		mPopupWindow.setFocusable(true);
		mPopupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
		mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		mPopupWindow.showAsDropDown(anchor, xoff, yoff);
		mPopupWindow.setOutsideTouchable(true);

		return mPopupWindow;
	}

	/**
	 * The parameters shadow the fields, so the callbacks roll back from the page this request
	 * sent. For example, a footer load sends page 3, gets no rows, and sets the field back to 2.
	 */
	private void initData(int page, String key, String order, String areaid) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", getUserID());
		params.addBodyParameter("key", "" + key);
		params.addBodyParameter("order", "" + order);
		params.addBodyParameter("areaid", "" + areaid);
		params.addBodyParameter("page", "" + page);

		Log.e("asd", "getUserID_" + getUserID() + "\n_areaid_" + areaid
				+ "\n_order_" + order + "\n_key_" + key + "\n_page_" + page);
		App.http.send(HttpMethod.POST,
				"https://app.shop.example//Merchant/Technician/technicianList", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						disMissRoundProcessDialog();
						showToast("连接超时");
						// A failed footer load gives its page back, so the next one asks for it again.
						if (page > 1) {
							JishiActivity.this.page = page - 1;
						}
						mAbPullToRefreshView.onHeaderRefreshFinish();
						mAbPullToRefreshView.onFooterLoadFinish();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						disMissRoundProcessDialog();
						String code = GsonUtils.code(responseInfo.result);
						Log.e("asd", "json_技师列表___" + responseInfo.result);
						backLogin(code);
						// Only code "0" counts as success here; any other code falls to the else
						// branch.
						if (code.equalsIgnoreCase("0")) {
							JishiBean bean = GsonUtils.json2bean(responseInfo.result,
									JishiBean.class);
							List<JishiBean.Jishi> list_temp = bean.getData();
							// Both checks test the same condition. An empty page means paging has
							// run out; page is rolled back, so each further footer load asks for
							// the same page again. An empty first page empties the list.
							if (list_temp.isEmpty() && list_temp.size() == 0) {
								// 数据已经加载完了,没有新数据了
								showToast("暂无数据");
								if (page == 1) {
									list.clear();
									fillData();
								} else {
									JishiActivity.this.page = page - 1;
								}
								mAbPullToRefreshView.onHeaderRefreshFinish();
								mAbPullToRefreshView.onFooterLoadFinish();
							} else {
								// isRefreshed is cleared only here, after a non-empty page
								// arrives. If a refresh or filter change returns no rows, the list
								// is emptied above and the flag stays set until the next non-empty
								// response.
								if (isRefreshed) {
									list.clear();
									isRefreshed = false;
								}
								// Pull-to-refresh starts disabled in setOnClick and is turned on
								// only once a non-empty page arrives.
								mAbPullToRefreshView.setPullRefreshEnable(true);
								list.addAll(list_temp);
								fillData();
							}
						} else {
							// An error on the first page empties the list, so rows from an earlier
							// filter or search are not left on screen. The server's message text
							// is then shown.
							if (page == 1) {
								list.clear();
								fillData();
								Log.e("asd", list.isEmpty() + "____list");
							}
							showToast(GsonUtils.string(responseInfo.result, "message"));
							mAbPullToRefreshView.onHeaderRefreshFinish();
							mAbPullToRefreshView.onFooterLoadFinish();
						}
					}

				});
	}

	/**
	 * Ends both the header and footer indicators. It creates the adapter on the first call only;
	 * later calls just notify it of changes.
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

	private void setBaseTitile() {
		baseTitile.setTitleTxt("美容师列表");
		// The search icon shows the search box and clears key without reloading. Cancel only hides
		// the box, so key keeps the last searched text until the icon is pressed again.
		baseTitile.onclick(new ITitleCallback() {

			@Override
			public void rightOnclick1(View v) {
				Log.e("asd", "搜索");
				if (!baseTitile.getIsSearchVisible()) {
					baseTitile.setIsRight1Visible(false);
					baseTitile.setIsRightVisible(true);
					baseTitile.setIsSearchVisible(true);
					key = "";
				}
			}

			@Override
			public void rightOnclick(View v) {
				baseTitile.setIsRight1Visible(true);
				baseTitile.setIsRightVisible(false);
				baseTitile.setIsSearchVisible(false);

			}

			@Override
			public void leftOnclik(View v) {
				finish();
			}
		});
		baseTitile.setIsRight1Visible(true);
		baseTitile.setRightBackText("取消");
		baseTitile.setRightImg1(R.drawable.search_icon);
		EditText editText = baseTitile.getSearchEditText();
		editText.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Returns true only for the search action, leaving other editor actions to the
				// default handling.
				boolean isActionSearch = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					isActionSearch = true;
					hideInputMethod();
					// A search resets page to 1 and keeps the area and sort filters, which later
					// paging and refresh send as well.
					key = baseTitile.getSearchText();
					page = 1;
					isRefreshed = true;
					initData(page, key, order, areaid);
				}
				return isActionSearch;
			}
		});

	}

	/**
	 * One activity listener handles both toggles and all three popup lists. onCheckedChanged and
	 * onItemClick tell them apart by view id.
	 */
	private void setOnClick() {
		tg_1.setOnCheckedChangeListener(this);
		tg_2.setOnCheckedChangeListener(this);
		listView.setOnItemClickListener(this);
		listView2.setOnItemClickListener(this);
		listView3.setOnItemClickListener(this);
		mAbPullToRefreshView.setOnHeaderRefreshListener(this);
		mAbPullToRefreshView.setOnFooterLoadListener(this);

		mAbPullToRefreshView.setPullRefreshEnable(false);
		mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(
				getResources().getDrawable(R.drawable.progress_circular));
		mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(
				getResources().getDrawable(R.drawable.progress_circular));

	}

	/**
	 * The popup layouts are inflated once and kept, so their list views and adapters carry over
	 * from one popup to the next. The display size is read here for popup sizing.
	 */
	private void initView() {
		ImageLoaderConfiguration config = ImageLoaderConfiguration
				.createDefault(this);
		ImageLoader.getInstance().init(config);
		Log.e("asd", "_____进入技师");
		baseTitile = (BaseTitile) findViewById(R.id.baseTitile1);

		mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
		mListView = (ListView) findViewById(R.id.listview);
		list = new ArrayList<JishiBean.Jishi>();
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		displayWidth = getWindowManager().getDefaultDisplay().getWidth();
		displayHeight = getWindowManager().getDefaultDisplay().getHeight();

		mPopView = LayoutInflater.from(this).inflate(R.layout.view_region, null);
		listView = (ListView) mPopView.findViewById(R.id.listView);
		listView2 = (ListView) mPopView.findViewById(R.id.listView2);

		mPopView2 = LayoutInflater.from(this).inflate(R.layout.pop_list, null);
		listView3 = (ListView) mPopView2.findViewById(R.id.listView3);
		tg_1 = (ToggleButton) findViewById(R.id.tg_1);
		tg_2 = (ToggleButton) findViewById(R.id.tg_2);

	}

	/**
	 * Fills each row from the entry at the same position in list, reusing convertView when one is
	 * given. The order count gets a unit suffix, and the price gets a currency prefix and a
	 * per-order suffix.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private class InnerAdaper extends MyBaseAdapter {

		public InnerAdaper(List lists) {
			super(lists);
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(),
						R.layout.item_jishi, null);
			}
			ImageView iv_photo = AbViewHolder.get(convertView, R.id.iv_photo);
			App.bitmapUtils.display(iv_photo, list.get(position).headimg);
			TextView tv_name = AbViewHolder.get(convertView, R.id.tv_name);
			tv_name.setText(isEmptys(list.get(position).tname));
			TextView tv_content = AbViewHolder
					.get(convertView, R.id.tv_content);
			tv_content.setText(isEmptys(list.get(position).intro));
			RatingBar ratingbar = AbViewHolder.get(convertView,
					R.id.ratingbar);
			// level must be numeric text when present. An empty or missing level shows no stars.
			ratingbar.setRating(TextUtils.isEmpty(list.get(position).level) ? 0
					: Float.parseFloat(list.get(position).level));
			TextView tv_user = AbViewHolder.get(convertView, R.id.tv_user);
			tv_user.setText(isEmptys(list.get(position).jobname));
			TextView tv_dan = AbViewHolder.get(convertView, R.id.tv_dan);
			tv_dan.setText(isEmptys(list.get(position).ordernum) + "单");
			TextView tv_price = AbViewHolder.get(convertView, R.id.tv_price);
			tv_price.setText("￥" + isEmptys(list.get(position).price) + "/单");

			return convertView;
		}

	}

	private PopupWindow mPopupWindow;
	private View mPopView;
	private View mPopView2;
	/**
	 * Static because the static showMapTitlePopupWindow reads it.
	 */
	private static int displayHeight;
	private int displayWidth;
	private ListView listView;
	private ListView listView2;
	private ListView listView3;
	private ToggleButton tg_1, tg_2;
	/**
	 * Set when the next non-empty response must replace the list instead of appending to it.
	 */
	private boolean isRefreshed = false;
	private RankListAdapter areAdapter;
	private RankListTwoAdapter addAdapter;
	/**
	 * Each list is replaced whole by its request's successful response. The click handler indexes
	 * into them by list position.
	 */
	private List<RankListDataBean> list_area = new ArrayList<RankListDataBean>();
	private List<RankListDataBean> list_add = new ArrayList<RankListDataBean>();

	@Override
	public int getLayoutId() {
		return R.layout.activity_jishilist;
	}

	@Override
	public void OnViewClick(View v) {

	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		showRoundProcessDialog("正在玩命加载...");
		// page is incremented before the request and restored when the load fails or comes back
		// empty, so no page is skipped.
		page++;
		initData(page, key, order, areaid);

	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		showRoundProcessDialog("正在疯狂刷新...");
		page = 1;
		isRefreshed = true;
		initData(page, key, order, areaid);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.tg_1:

			RequestArea();
			creatPopWindow(tg_1, mPopView);
			break;
		case R.id.tg_2:
			// A fresh sort adapter over the same list_order is attached on every change of tg_2.
			orderAdapter = new RankSortAdapter(getApplicationContext());
			orderAdapter.setList(list_order);
			listView3.setAdapter(orderAdapter);
			creatPopWindow(tg_2, mPopView2);
			break;
		default:
			break;
		}

	}

	/**
	 * Loads the first-level area list for a fixed cityid into listView. Success here means the
	 * code text ends with "0".
	 */
	private void RequestArea() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("cityid", "2");
		App.http.send(HttpMethod.POST, "https://app.shop.example//Api/index/getAreaListInfo/", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						disMissRoundProcessDialog();
						showToast("连接超时");
						mAbPullToRefreshView.onHeaderRefreshFinish();
						mAbPullToRefreshView.onFooterLoadFinish();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						disMissRoundProcessDialog();
						String code = GsonUtils.code(responseInfo.result);
						Log.e("asd", "json___list1_" + responseInfo.result);
						backLogin(code);
						if (code.endsWith("0")) {
							RankListBean bean2 = GsonUtils.json2bean(responseInfo.result,
									RankListBean.class);
							list_area = bean2.getData();
							// The first success creates and attaches the adapter, and later
							// successes update the existing one in place.
							if (areAdapter != null) {
								areAdapter.setList(list_area);
								areAdapter.notifyDataSetChanged();
							} else {
								areAdapter = new RankListAdapter(
										getApplicationContext());
								areAdapter.setList(list_area);
								listView.setAdapter(areAdapter);
							}
						}
					}
				});
	}

	/**
	 * Loads the circles of the chosen area into listView2, using the same success test and adapter
	 * handling as RequestArea.
	 */
	private void RequestAdd(String countryid) {
		RequestParams params = new RequestParams();
		Log.e("asd", countryid + "__countryid__");
		params.addBodyParameter("countryid", countryid);
		App.http.send(HttpMethod.POST, "https://app.shop.example//Api/index/getCircleidListInfo/", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						disMissRoundProcessDialog();
						showToast("连接超时");
						mAbPullToRefreshView.onHeaderRefreshFinish();
						mAbPullToRefreshView.onFooterLoadFinish();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						disMissRoundProcessDialog();
						String code = GsonUtils.code(responseInfo.result);
						Log.e("asd", "json___list2_" + responseInfo.result);
						backLogin(code);
						if (code.endsWith("0")) {
							RankListBean bean2 = GsonUtils.json2bean(responseInfo.result,
									RankListBean.class);
							list_add = bean2.getData();
							if (addAdapter != null) {
								addAdapter.setList(list_add);
								addAdapter.notifyDataSetChanged();
							} else {
								addAdapter = new RankListTwoAdapter(
										getApplicationContext());
								addAdapter.setList(list_add);
								listView2.setAdapter(addAdapter);
							}
						}
					}
				});

	}

	private RankSortAdapter orderAdapter;
	private List<RankListDataBean> list_order = new ArrayList<RankListDataBean>();

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.listView:
			// Row 0 is the "all" choice, and row n maps to list_area entry n-1, so row 3 reads
			// index 2.
			if (position == 0) {
				tg_1.setTextOff("全部");

				page = 1;
				key = "";
				order = "";
				areaid = "";
				isRefreshed = true;
				// Clears the search text and sort as well as the area, then reloads the first page
				// and closes the popup.
				initData(page, "", "", "");
				showRoundProcessDialog();
				mPopupWindow.dismiss();
			} else if (position > 0) {
				// Picking an area does not reload the technicians. It only fills the second list
				// with that area's circles, and the popup stays open.
				tg_1.setText(list_area.get(position - 1).getName());
				String countryid = list_area.get(position - 1).getCountryid();
				RequestAdd(countryid);
			}
			break;
		case R.id.listView2:
			// A circle pick sets areaid to the circle id and reloads page 1 with the current
			// search text and sort.
			page = 1;
			isRefreshed = true;
			tg_1.setTextOff(list_add.get(position).getName());
			areaid = list_add.get(position).getCircleid();
			mPopupWindow.dismiss();
			showRoundProcessDialog();
			initData(page, key, order, areaid);
			break;
		case R.id.listView3:
			// A sort pick sends the code paired with the chosen label and keeps the current search
			// text and area.
			page = 1;
			isRefreshed = true;
			tg_2.setTextOff(list_order.get(position).getName());
			order = list_order.get(position).getCountryid();
			Log.e("asd", order + "__listView3__");
			showRoundProcessDialog();
			initData(page, key, order, areaid);
			mPopupWindow.dismiss();
			break;
		default:
			break;
		}
	}

}
