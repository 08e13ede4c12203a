/*
 * Lets the user pick a booking day and time slot for a technician, then returns both to the
 * caller. onCreate binds the views, sets the title and click listeners, and starts an asynchronous
 * request for the technician's morning, afternoon and evening slot texts. It then labels three day
 * buttons, today through two days ahead, from a Calendar it moves forward one day per label. By
 * default the first day and the morning slot are selected. Clicks update the shared fields data
 * and time, and submitting returns them under result code 10.
 */
package com.melvebex.duomeitaosh.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.melvebex.duomeitaosh.App;
import com.melvebex.duomeitaosh.BaseActivity;
import com.melvebex.duomeitaosh.R;
import com.melvebex.duomeitaosh.callback.ITitleCallback;
import com.melvebex.duomeitaosh.clazz.TimeBean;
import com.melvebex.duomeitaosh.ui.BaseTitile;
import com.melvebex.duomeitaosh.ui.RippleView;
import com.melvebex.duomeitaosh.utils.GsonUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Needed because View.setBackground, used for the slot icons, exists only from API 16 (Jelly
 * Bean).
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class JishiTimeActivity extends BaseActivity {
	
	private BaseTitile baseTitile;
	private TextView tv_1,tv_2,tv_3,tv_am,tv_mm,tv_pm;
	private RippleView rv_submit;
	private ImageView iv_am,iv_mm,iv_pm;
	private LinearLayout ll_am,ll_mm,ll_pm;
	
	/**
	 * Starts at the current time; initData advances it one day per label, so afterwards it points
	 * three days ahead. startReasult reads it later.
	 */
	private final Calendar calendar = Calendar.getInstance(); 
	/**
	 * Holds "M/D" strings at indexes 0 to 2, in the order tv_1, tv_2, tv_3; setBg looks them up by
	 * that index.
	 */
	List<String> datas;
	/**
	 * data is the selected "M/D" day; time is the selected slot's text after its full-width colon.
	 * startReasult returns both.
	 */
	private String data,time;
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_jishitime;
	}
	
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		initView();
		initTitle();
		initClick();
		// The slot request is asynchronous, so initData runs right away, before the reply fills
		// tv_am, tv_mm and tv_pm.
		initTime();
		initData();
	}

	private void initTime() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", getUserID());
		params.addBodyParameter("ticket",getUserTicket());
		// The "id" extra is the technician id that JishiPersonDetailActivity passes in.
		params.addBodyParameter("techid", getIntent().getStringExtra("id"));
		App.http.send(HttpRequest.HttpMethod.POST, "https://app.beautyshop.example//Merchant/Technician/getBookingTime", params, new RequestCallBack<String>() {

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
				if (code.equalsIgnoreCase("0")) {
					TimeBean timeBean = GsonUtils.json2bean(arg0.result, TimeBean.class);
					TimeBean.Tim tim = timeBean.getData();
					// Each prefix ends with the full-width colon that setBgdata splits on. Note
					// that tv_mm gets getPm() and tv_pm gets getNi().
					tv_am.setText("上午："+tim.getAm());
					tv_mm.setText("下午："+tim.getPm());
					tv_pm.setText("晚上："+tim.getNi());
				}
			}
		});
	}
	
	private void initData() {
		List<TextView> listTextViews = new ArrayList<TextView>();
		datas = new ArrayList<String>();
		listTextViews.add(tv_1);
		listTextViews.add(tv_2);
		listTextViews.add(tv_3);
		for (int i = 0; i < listTextViews.size(); i++) {
			int m,month = calendar.get(Calendar.MONTH);
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			String num = "";
			// Calendar.MONTH is zero-based, so March (2) becomes 3 and the label reads "3/7", with
			// no zero padding.
			m = month+1;
			if (i==0) {
				num = "今天";
			}else if (i==1) {
				 num = "明天";
			}else if (i==2) {
				 num = "后天";
			}
			datas.add(m+"/"+day);
			listTextViews.get(i).setText(num+"\n"+m+"/"+day);
			// Calendar rolls the month and year over, so a start on Dec 31 gives the labels 12/31,
			// 1/1 and 1/2.
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}
		// Selects the first day and the morning slot by default. setBgdata reads tv_am now, before
		// the server reply, so time holds the layout text of tv_am until a slot is tapped.
		setBg(tv_1,0);
		setBgdata(iv_am,tv_am);
	}


	private void initClick() {
		tv_1.setOnClickListener(this);
		tv_2.setOnClickListener(this);
		tv_3.setOnClickListener(this);
		ll_am.setOnClickListener(this);
		ll_mm.setOnClickListener(this);
		ll_pm.setOnClickListener(this);
		rv_submit.setOnClickListener(this);
	}

	private void initTitle() {
		baseTitile.setTitleTxt("预约时间");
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

	private void initView() {
		baseTitile = (BaseTitile)this.findViewById(R.id.baseTitile1);
		tv_1 = (TextView)this.findViewById(R.id.tv_1);
		tv_2 = (TextView)this.findViewById(R.id.tv_2);
		tv_3 = (TextView)this.findViewById(R.id.tv_3);
		iv_am = (ImageView)this.findViewById(R.id.iv_am);
		iv_mm = (ImageView)this.findViewById(R.id.iv_mm);
		iv_pm = (ImageView)this.findViewById(R.id.iv_pm);
		tv_am = (TextView)this.findViewById(R.id.tv_am);
		tv_mm = (TextView)this.findViewById(R.id.tv_mm);
		tv_pm = (TextView)this.findViewById(R.id.tv_pm);
		ll_mm = (LinearLayout)this.findViewById(R.id.ll_mm);
		ll_am = (LinearLayout)this.findViewById(R.id.ll_am);
		ll_pm = (LinearLayout)this.findViewById(R.id.ll_pm);
		rv_submit = (RippleView)this.findViewById(R.id.rv_submit);
	}
	
	private void startReasult() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// This fallback uses calendar, which initData has already moved three days past today.
		if (TextUtils.isEmpty(data)) {
			int m = calendar.get(Calendar.MONTH)+1;
			int d = calendar.get(Calendar.DAY_OF_MONTH);
			data = m+"/"+d;
		}
		if (TextUtils.isEmpty(time)) {
			String timetemp = tv_am.getText().toString().trim();
			Log.e("asd", "time为空:"+timetemp);
			// indexOf returns -1 when there is no full-width colon, so the start index becomes 0
			// and the whole trimmed text is kept.
			time = timetemp.substring(timetemp.indexOf("：")+1, timetemp.length());
		}
		bundle.putString("data", data);
		bundle.putString("time", time);
		Log.e("asd", "_JishiTimeActivity_"+data+"___"+time);
		intent.putExtras(bundle);
		// Result code 10 with the extras "data" and "time", matching request code 10 in the detail
		// screen.
		setResult(10, intent);
		finish();
	}
	private void setBg(TextView textView,int i){
		textView.setTextColor(getResources().getColor(R.color.white));
		textView.setBackgroundColor(getResources().getColor(R.color.blue_title));
		// i must be the position of textView in datas (tv_1 is 0, tv_2 is 1, tv_3 is 2), or data
		// takes another day's label.
		data = datas.get(i);
		Log.e("asd", data);
	}
	private void setBgdefalut(TextView textView){
		textView.setTextColor(getResources().getColor(R.color.black));
		textView.setBackgroundColor(getResources().getColor(R.color.transparency));
	}
	@SuppressWarnings("deprecation")
	private void setBgdata(ImageView imageView,TextView textView){
		// apply_refund1 marks the selected slot, and setBgdatafalut resets the others to
		// apply_refund2.
		imageView.setBackground(getResources().getDrawable(R.drawable.apply_refund1));
		String timetemp = textView.getText().toString().trim();
		Log.e("asd", "textView"+timetemp);
		// For example, "上午：9:00-12:00" gives "9:00-12:00".
		time = timetemp.substring(timetemp.indexOf("：")+1, timetemp.length());
	}
	@SuppressLint("NewApi") @SuppressWarnings("deprecation")
	private void setBgdatafalut(ImageView imageView){
		imageView.setBackground(getResources().getDrawable(R.drawable.apply_refund2));
	}
	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		case R.id.rv_submit:
			startReasult();
			break;
		case R.id.tv_1:
			// All three day labels are reset before one is highlighted, so only one day shows as
			// selected at a time.
			setBgdefalut(tv_1);
			setBgdefalut(tv_2);
			setBgdefalut(tv_3);
			setBg(tv_1,0);
			break;
		case R.id.tv_2:
			setBgdefalut(tv_1);
			setBgdefalut(tv_2);
			setBgdefalut(tv_3);
			setBg(tv_2,1);
			break;
		case R.id.tv_3:
			setBgdefalut(tv_1);
			setBgdefalut(tv_2);
			setBgdefalut(tv_3);
			setBg(tv_3,2);
			break;
		case R.id.ll_am:
			// Likewise, all three slot icons are reset first, so only the tapped slot keeps the
			// selected icon, and time takes its text.
			setBgdatafalut(iv_am);
			setBgdatafalut(iv_mm);
			setBgdatafalut(iv_pm);
			setBgdata(iv_am,tv_am);
			break;
		case R.id.ll_mm:
			setBgdatafalut(iv_am);
			setBgdatafalut(iv_mm);
			setBgdatafalut(iv_pm);
			setBgdata(iv_mm,tv_mm);
			break;
		case R.id.ll_pm:
			setBgdatafalut(iv_am);
			setBgdatafalut(iv_mm);
			setBgdatafalut(iv_pm);
			setBgdata(iv_pm,tv_pm);
			break;
		default:
			break;
		}
	}
	
}
