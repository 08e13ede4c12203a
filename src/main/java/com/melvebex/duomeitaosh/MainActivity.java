/*
 * Home screen. On create it reads the screen height, binds the views, splits the space below the
 * title between a carousel and a menu, and sends three requests: carousel pictures, the latest
 * version and the pending-order count. The count is fetched again on every resume and on pull-down
 * refresh. Each menu tile plays a short shrink animation and opens its activity only when the
 * animation ends. The carousel response fills picList, and item clicks read that list by position
 * through one shared Intent. A back press needs a second press within 2 seconds before it closes
 * every activity through ScreenManager.
 */
package com.melvebex.duomeitaosh;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.ab.view.sliding.AbSlidingPlayView;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.melvebex.duomeitaosh.activity.ActionCenterActivivty;
import com.melvebex.duomeitaosh.activity.EvaluateListActivity;
import com.melvebex.duomeitaosh.activity.JishiActivity;
import com.melvebex.duomeitaosh.activity.MyOrderActivity;
import com.melvebex.duomeitaosh.activity.MyProjectClassifyActivity;
import com.melvebex.duomeitaosh.activity.PersonActivity;
import com.melvebex.duomeitaosh.activity.PlayViewDetailActivity;
import com.melvebex.duomeitaosh.activity.SpecialprojectActivity;
import com.melvebex.duomeitaosh.activity.ValidActivity;
import com.melvebex.duomeitaosh.bean.MainPlayBean;
import com.melvebex.duomeitaosh.bean.OrderNum;
import com.melvebex.duomeitaosh.bean.VersionUpdateBean;
import com.melvebex.duomeitaosh.callback.ITitleCallback;
import com.melvebex.duomeitaosh.ui.BaseTitile;
import com.melvebex.duomeitaosh.utils.GsonUtils;
import com.melvebex.duomeitaosh.utils.ScreenManager;
import com.melvebex.duomeitaosh.utils.VersionUpdateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class MainActivity extends BaseActivity implements AbPullToRefreshView.OnHeaderRefreshListener{
	/**
	 * custom_title1 and baseTitile1 are both bound to R.id.baseTitile1, so they refer to the same
	 * title view.
	 */
	private BaseTitile custom_title1;
	private LinearLayout ll_main;
	private FrameLayout ll_project;
	private LinearLayout ll_order;
	private LinearLayout ll_pay;
	private LinearLayout ll_assessment;
	private Intent intent;
	private LinearLayout ll_sale_project;
	private TextView tv_order_num;
	private AbPullToRefreshView mPullRefreshView;
	private TextView tv_num;
	private TextView app_version;
	private String version;
	
	private LinearLayout ll_action_center;
    /**
     * Time in ms of the last back press that showed the exit hint. It starts at 0, so the first
     * press always counts as a first press.
     */
    long backPressTime;
    private BaseTitile baseTitile1;
    private LinearLayout ll_JISHI;
	private DisplayMetrics metrics;
	private int screenHeight;
	private AbSlidingPlayView playView;
	/**
	 * Replaced wholesale by the carousel response. The click listener indexes into it by carousel
	 * position.
	 */
	private List<MainPlayBean.PicList.PicInfo> picList = new ArrayList<MainPlayBean.PicList.PicInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Full display height in pixels, used later in the layout split.
		screenHeight = metrics.heightPixels;
		// Views must be bound before setOnClick and the request callbacks touch them. version is
		// read before the version request is sent, so it is set when the response arrives.
		initView();
		setBaseTitle();
		setOnClick();
		requestCarouselPic();
		version = getVersionName();// 本地版本号
		requestVersionUpdate();
		requestOrderNum();
	}
	
	
	@Override
	protected void onResume() {
		// onResume also runs right after onCreate, and again every time the user comes back to
		// this screen.
		super.onResume();
		//在主页的时候查询未读订单数量
		requestOrderNum();
	}
	
	/**
	 * 获取状态栏高度
	 * @return
	 */
	public int getStatusBarHeight(){
	int result = 0;
	// Looks up the framework dimension by name. If it is not found, 0 is returned and the height
	// split ignores the status bar.
	int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
	if (resourceId > 0) {
	result = getResources().getDimensionPixelSize(resourceId);
	}
	return result;
	}
	
	/**
	 * 请求轮播图片的接口
	 */
	private void requestCarouselPic() {
		// Each callback closes this dialog, on failure and on success.
		showRoundProcessDialog();
		RequestParams params = new RequestParams();
		App.http.send(HttpRequest.HttpMethod.POST,
				"https://app.shop.example//Merchant/index/getIndexPicListInfo/", new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						disMissRoundProcessDialog();
						showToast("网络超时");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						disMissRoundProcessDialog();
						// A code of "0" means success. Any other code shows the server's message
						// field as a toast.
						String code = GsonUtils.code(arg0.result);
						backLogin(code);
						if (code.equals("0")) {
							MainPlayBean result = GsonUtils.json2bean(arg0.result, MainPlayBean.class);
							// setPic builds one carousel page for each entry of this list.
							picList = result.getData().getBannerList();
							setPic();
						}else{
							showToast(GsonUtils.string(arg0.result, "message"));
						}
					}
				});
	}
	
	/**
	 * 请求待处理订单的数量
	 */
	private void requestOrderNum() {
		// Both callbacks also end the pull-to-refresh header, so its spinner stops whether or not
		// a pull started this request.
		showRoundProcessDialog();
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", getUserID());
		params.addBodyParameter("ticket", getUserTicket());
		App.http.send(HttpRequest.HttpMethod.POST,
				"https://app.shop.example//Merchant/user/getUserUntreatedBookingCount/", params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						disMissRoundProcessDialog();
						mPullRefreshView.onHeaderRefreshFinish();
						showToast("网络超时");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						disMissRoundProcessDialog();
						mPullRefreshView.onHeaderRefreshFinish();
						String code = GsonUtils.code(arg0.result);
						backLogin(code);
						if (code.equals("0")) {
							OrderNum result = GsonUtils.json2bean(arg0.result, OrderNum.class);
							String num = result.getData();
							// The count arrives as a string: "3" shows the badge with 3, and "0"
							// hides it.
							if (!num.equals("0")) {
								tv_num.setVisibility(View.VISIBLE);
								tv_num.setText(num);
							}else{
							    tv_num.setVisibility(View.GONE);
							}
						}else{
							showToast(GsonUtils.string(arg0.result, "message"));
						}
					}
				});
	}
	
	/**
	 * 网络请求成功返回数据后，为控件设置响应的数据
	 */
	private void setPic() {
		LayoutInflater mInflater = LayoutInflater.from(this);
		BitmapUtils bitmapUtils = new BitmapUtils(this);
		// One Intent serves every carousel item. Each click overwrites the detailUrl extra before
		// starting it.
		intent = new Intent(MainActivity.this, PlayViewDetailActivity.class);
		for (int i = 0; i < picList.size(); i++) {
			// 初始化视图
			View mPlayView = mInflater.inflate(R.layout.play_view_item, null);
			ImageView mPlayImage = (ImageView) mPlayView.findViewById(R.id.mPlayImage);
			TextView mPlayText = (TextView) mPlayView.findViewById(R.id.mPlayText);
			//设置网络请求到的数据
			App.bitmapUtils.display(mPlayImage, picList.get(i).getPicurl());
			mPlayText.setText(isEmptys(picList.get(i).getTitle()));
			// 把轮播子项添加到轮播View中
			playView.addView(mPlayView);
		}
		// Autoplay starts only after every page has been added.
		playView.startPlay();
		playView.setOnItemClickListener(new AbSlidingPlayView.AbOnItemClickListener() {
			@Override
			public void onClick(int position) {
				//点击轮播item,页面跳转到详情页面
				intent.putExtra("detailUrl", picList.get(position).getUrl());
				startActivity(intent);
			}
		});
	}
	
	/**
	 * 对各个控件设置点击事件
	 */
	private void setOnClick() {
		// Each tile uses this activity as its listener. OnViewClick switches on these same ids.
		ll_project.setOnClickListener(this);
		ll_order.setOnClickListener(this);
		ll_pay.setOnClickListener(this);
		ll_assessment.setOnClickListener(this);
		ll_action_center.setOnClickListener(this);
		ll_sale_project.setOnClickListener(this);
		ll_JISHI.setOnClickListener(this);
	}

	/**
	 * 设置标题
	 */
	private void setBaseTitle() {
		custom_title1.setTitleTxt("首页");
		custom_title1.setLeftImg(R.drawable.headimage_small);
		// Only the left image does something, opening PersonActivity. Both right callbacks are
		// empty.
		custom_title1.onclick(new ITitleCallback() {
			
			@Override
			public void rightOnclick1(View v) {
				
			}
			
			@Override
			public void rightOnclick(View v) {
			}
			
			@Override
			public void leftOnclik(View v) {
				startActivity(new Intent(getApplicationContext(), PersonActivity.class));
			}
		});
	}
	/**
	 * 初始化视图控件
	 */
	private void initView() {
		
		custom_title1 = (BaseTitile) findViewById(R.id.baseTitile1);
		mPullRefreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
		mPullRefreshView.setOnHeaderRefreshListener(this);
        mPullRefreshView.setLoadMoreEnable(false);
        //实例化轮播
        playView = (AbSlidingPlayView) findViewById(R.id.abSlidingPlayView1);
		tv_order_num = (TextView) findViewById(R.id.tv_order_num);
		ll_main = (LinearLayout) findViewById(R.id.ll_main);
		ll_project = (FrameLayout) findViewById(R.id.ll_project);
		ll_order = (LinearLayout) findViewById(R.id.ll_order);
		ll_pay = (LinearLayout) findViewById(R.id.ll_pay);
		ll_assessment = (LinearLayout) findViewById(R.id.ll_assessment);
		ll_action_center = (LinearLayout) findViewById(R.id.ll_action_center);
		ll_sale_project = (LinearLayout) findViewById(R.id.ll_sale_project);
		tv_num = (TextView) findViewById(R.id.tv_num);
		ll_JISHI = (LinearLayout) findViewById(R.id.ll_JISHI);
		baseTitile1 = (BaseTitile) findViewById(R.id.baseTitile1);
		// The title has no measured height until its first layout, so resizing waits for that
		// point. The listener removes itself, so the resize runs once.
		baseTitile1.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
		    
			@Override
			public void onGlobalLayout() {
				baseTitile1.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				int titileH = baseTitile1.getMeasuredHeight();
				ViewGroup.LayoutParams params1 = playView.getLayoutParams();
				//((screenHeight-标题高度-状态栏高度) * 轮播占屏占比) - 1
				params1.height = (int) ((screenHeight - titileH - getStatusBarHeight()) * 0.375) -1;
				playView.setLayoutParams(params1);
				ViewGroup.LayoutParams params2 = ll_main.getLayoutParams();
				//((screenHeight-标题高度-状态栏高度) * 主菜单占屏占比) - 1
				params2.height = (int) ((screenHeight - titileH - getStatusBarHeight()) * 0.625) -1;
				ll_main.setLayoutParams(params2);
			}
		});
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_main;
	}

	@Override
	public void OnViewClick(View v) {
		// Shrinks the tile from 100% to 90% around its center over 100 ms. It is not kept after
		// the end, so the tile returns to full size.
		Animation scalAnimation = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		scalAnimation.setDuration(100);
		scalAnimation.setFillBefore(true);
		// Each case attaches the target before starting, so the new screen opens only after the
		// 100 ms shrink has played.
		switch (v.getId()) {
		case R.id.ll_project:
			setListeners(scalAnimation, MyOrderActivity.class);
			ll_project.startAnimation(scalAnimation);
			break;
		case R.id.ll_order:
			setListeners(scalAnimation, MyProjectClassifyActivity.class);
			ll_order.startAnimation(scalAnimation);
			break;
		case R.id.ll_pay:
			setListeners(scalAnimation, EvaluateListActivity.class);
			ll_pay.startAnimation(scalAnimation);
			break;
		case R.id.ll_sale_project:
			setListeners(scalAnimation, SpecialprojectActivity.class);
			ll_sale_project.startAnimation(scalAnimation);
			break;
		case R.id.ll_assessment:
			setListeners(scalAnimation, ValidActivity.class);
			ll_assessment.startAnimation(scalAnimation);
			break;
		case R.id.ll_action_center:
			setListeners(scalAnimation, ActionCenterActivivty.class);
			ll_action_center.startAnimation(scalAnimation);
			break;
		case R.id.ll_JISHI://点击技师
			Log.e("asd","点击技师");
			
			setListeners(scalAnimation, JishiActivity.class);
			ll_JISHI.startAnimation(scalAnimation);
			
			break;
		default:
			break;
		}
	}

	/**
	 * A new Animation is created on every click, so each listener is tied to the one target class
	 * passed here.
	 */
	private void setListeners(Animation scalAnimation,
			final Class<?> activity) {
		scalAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				Intent intent = new Intent(getApplicationContext(),
						activity);
				// Every tile's target receives the same "fragment"="1" extra.
				intent.putExtra("fragment", "1");
				startActivity(intent);
				
			}
		});
	}


	/**
	 * 请求版本更新接口
	 */
	private void requestVersionUpdate() {
		RequestParams params = new RequestParams();
		App.http.send(HttpRequest.HttpMethod.POST,
				"https://app.shop.example//api/index/getNewsVersion/", params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						disMissRoundProcessDialog();
						showToast("网络超时");
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						disMissRoundProcessDialog();
						String code = GsonUtils.code(arg0.result);
						backLogin(code);
						if (code.equals("0")) {
							VersionUpdateBean result = GsonUtils.json2bean(arg0.result, VersionUpdateBean.class);
							updateOperation(result);
						}else{
							showToast(GsonUtils.string(arg0.result, "message"));
						}
					}
		});
	}

	/**
	 * 版本更新处理逻辑
	 * 
	 * @param result
	 */
	private void updateOperation(VersionUpdateBean result) {
		final VersionUpdateBean.NewVersionInfo vInfo = result.getData();
		final String nversion = vInfo.getSversion();// 获取服务器最新版本号
		// Both versions are compared as decimals. Server "1.2" against local "1.1" shows the
		// prompt, and an equal or lower server version shows nothing.
		if (Double.parseDouble(nversion) > Double.parseDouble(version)) {
			// 提示是否更新
			builder.setTitle("提示");
			builder.setMessage("检测到新版本：" + nversion);
			builder.setPositiveButton("立即更新",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							// Starts the download from the file URL given in the same response.
							VersionUpdateUtil
									.downloadAPK(vInfo.getSfileurl(),
											MainActivity.this);
							dialog.dismiss();
						}
					});

			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
		}
	}

	/**
	 * 获取版本号
	 * 
	 * @return 当前应用的版本号
	 */
	private String getVersionName() {
		// 获取packagemanager的实例
		PackageManager packageManager = getPackageManager();
		// 按当前应用的包名获取包信息
		PackageInfo packInfo = null;
		try {
			packInfo = packageManager.getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return packInfo.versionName;
	}


	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean flag;
		// Only the first ACTION_DOWN of a back press counts. Key repeats from holding the button
		// are ignored.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			long current = System.currentTimeMillis();
			// Example: a press at 10,000 ms stores that time and shows the hint. A press at 11,500
			// (1,500 ≤ 2000) closes everything, and a press at 13,000 (3,000 > 2000) counts as a
			// first press again.
			if (current - backPressTime > 2000) {
				backPressTime = current;
				showToast("再按一次退出程序");
			} else {
				ScreenManager.getScreenManager().popAllActivity();
			}
			// Returning true consumes the back key, so the system never finishes this activity by
			// itself.
			flag = true;
		} else {
			flag = super.dispatchKeyEvent(event);
		}
		return flag;
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// Pull-down refreshes only the order count. The carousel and version are not requested
		// again.
		requestOrderNum();
	}
}
