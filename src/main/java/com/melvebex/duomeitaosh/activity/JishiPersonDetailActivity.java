/*
 * Shows one technician's details for a booking, in a read-only form. onCreate runs four steps in
 * order: initView binds the views and reads the Intent extras, setBaseTitile sets up the title
 * bar, initData fetches the technician info and fills the views, and initClick wires the clicks.
 * The server reply, when its code is "0", overwrites the remark that initView first showed from
 * the Intent. With the "show" extra set, the submit area is hidden.
 */
package com.melvebex.duomeitaosh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.melvebex.duomeitaosh.callback.ITitleCallback;
import com.melvebex.duomeitaosh.clazz.JishiDeilBean;
import com.melvebex.duomeitaosh.ui.BaseTitile;
import com.melvebex.duomeitaosh.utils.GsonUtils;

import java.util.List;

public class JishiPersonDetailActivity extends BaseActivity{

	private BaseTitile baseTitile;
	private TextView tv_name,tv_dan,tv_work,tv_project,tv_area,tv_price,tv_timeforRs;
	private ImageView iv_photo,imageView1;
	private RatingBar ratingbar;
	private ImageLoader imageLoader;
	private RelativeLayout rl_mc;
	/**
	 * id and bookingid are read from the launching Intent in initView, and initData sends them as
	 * techid and bookingid.
	 */
	private String data,time,id,bookingid,timestampstart,timestampend;
	private EditText et;
	/**
	 * Taken from the "show" extra, which defaults to false; true hides LL_submit and makes rl_mc
	 * unclickable.
	 */
	private boolean isShow;
	private LinearLayout LL_submit;
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_jishidetail;
	}
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// Must run before the other steps, because they use the bound views and the id and
		// bookingid it reads; if they ran first, those would still be null.
		initView();
		setBaseTitile();
		initData();
		initClick();
	}

	private void setBaseTitile() {
		baseTitile.setTitleTxt("预约美容师详情");
		baseTitile.onclick(new ITitleCallback() {
			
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
	}

	private void initClick() {
		// rl_mc is made unclickable here whatever isShow is, and only LL_submit is registered with
		// this activity as its click listener.
		rl_mc.setClickable(false);
		LL_submit.setOnClickListener(this);
	}

	private void initData() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", getUserID());
		params.addBodyParameter("ticket",getUserTicket());
		params.addBodyParameter("techid", id);
		params.addBodyParameter("bookingid", bookingid);
		// Both callbacks dismiss the progress dialog. The views are filled only when the reply
		// code is "0"; any other code leaves the layout defaults and the Intent remark as they
		// are.
		App.http.send(HttpRequest.HttpMethod.POST, "https://app.beautyshop.example//Merchant/Technician/getTechnicianInfo", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				disMissRoundProcessDialog();
				showToast("连接超时");
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				disMissRoundProcessDialog();
				final String code = GsonUtils.code(arg0.result);
				Log.e("asd", "____" + arg0.result);
				backLogin(code);
				if(code.equalsIgnoreCase("0")){
					JishiDeilBean bean = GsonUtils.json2bean(arg0.result, JishiDeilBean.class);
					JishiDeilBean.JishiDeil jishiDeil = bean.getData();
					imageLoader.displayImage(jishiDeil.headimg, iv_photo);
					tv_name.setText(isEmptys(jishiDeil.tname)+" | "+isEmptys(jishiDeil.jobname));
					// An empty level gives zero stars; otherwise the text is parsed as a float, so
					// "4.5" shows four and a half stars.
					ratingbar.setRating(TextUtils.isEmpty(jishiDeil.level) ? 0 : Float.parseFloat(jishiDeil.level));
					tv_dan.setText(isEmptys(jishiDeil.ordernum));
					tv_work.setText(isEmptys(jishiDeil.exp));
					tv_price.setText("￥"+isEmptys(jishiDeil.price)+"/单");
					List<JishiDeilBean.Items> item = jishiDeil.getItem();
					// Each name is appended with a trailing comma: ["A","B"] builds "A,B,", and
					// the subSequence below drops the last comma to give "A,B".
					String items = "";
					for (int i = 0; i < item.size(); i++) {
						String itemsString = item.get(i).getItemname();
						items = items + itemsString + ",";
					}
					// An empty list leaves "", where subSequence(0, -1) would throw, so the view
					// keeps its layout text instead.
					if (!TextUtils.isEmpty(items)) {
						tv_project.setText(items.subSequence(0,items.length()-1));
					}
					List<JishiDeilBean.Areas> area = jishiDeil.getArea();
					String areas = "";
					for (int i = 0; i < area.size(); i++) {
						String areString = area.get(i).getName();
						areas = areas + areString + ",";
					}
					Log.e("asd", areas);
					if (!TextUtils.isEmpty(areas)) {
						tv_area.setText(areas.subSequence(0,areas.length()-1));
					}
					// The booking window shows as "start~end", using the server's start and end
					// time strings unchanged.
					JishiDeilBean.Bookingdata bookingdata = jishiDeil.getBookingdata();
					tv_timeforRs.setText(bookingdata.getBookingstarttime()+"~"+bookingdata.getBookingendtime());
					// Replaces the "mark" extra that initView put in et; an empty remark shows the
					// no-remark placeholder instead.
					if (TextUtils.isEmpty(bookingdata.getRemark())) {
						et.setText("没有备注");
					}else {
						et.setText(bookingdata.getRemark());
					}
				}
			}
		});
	}
	
	private void initView() {
		imageLoader = ImageLoader.getInstance();
		// Initialises the shared ImageLoader singleton with the default configuration on each
		// creation, before initData calls displayImage.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		id = getIntent().getStringExtra("id");
		isShow = getIntent().getBooleanExtra("show", false);
		Log.e("asd", "___id_" + id);
		baseTitile = (BaseTitile)this.findViewById(R.id.baseTitile1);
		tv_name = (TextView)this.findViewById(R.id.tv_name);
		iv_photo = (ImageView)this.findViewById(R.id.iv_photo);
		tv_price = (TextView)this.findViewById(R.id.tv_price);
		ratingbar = (RatingBar)this.findViewById(R.id.ratingbar);
		tv_dan = (TextView)this.findViewById(R.id.tv_dan);
		tv_work = (TextView)this.findViewById(R.id.tv_work);
		tv_project = (TextView)this.findViewById(R.id.tv_project);
		tv_area = (TextView)this.findViewById(R.id.tv_area);
		rl_mc = (RelativeLayout)this.findViewById(R.id.rl_mc);
		tv_timeforRs = (TextView)this.findViewById(R.id.tv_timeforRs);
		LL_submit = (LinearLayout)this.findViewById(R.id.LL_submit);
		imageView1 = (ImageView)this.findViewById(R.id.imageView1);
		imageView1.setVisibility(View.INVISIBLE);
		et = (EditText)this.findViewById(R.id.et);
		// et is made unfocusable, so the remark can be shown but not edited.
		et.clearFocus();
		et.setFocusable(false);
		et.setText(getIntent().getStringExtra("mark"));
		bookingid = getIntent().getStringExtra("bookingid");
		timestampstart = getIntent().getStringExtra("start");
		timestampend = getIntent().getStringExtra("end");
		// Read-only mode: the submit area disappears and the time row stays unclickable.
		if (isShow) {
			LL_submit.setVisibility(View.GONE);
			rl_mc.setClickable(false);
		}
	}
	
	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		// Opens the time picker for this technician; request code 10 is the same code
		// JishiTimeActivity passes to setResult.
		case R.id.rl_mc:
			Intent intent = new Intent(getApplicationContext(), JishiTimeActivity.class);
			intent.putExtra("id", id);
			startActivityForResult(intent, 10);
			break;
		default:
			break;
		}
	}
	
}
