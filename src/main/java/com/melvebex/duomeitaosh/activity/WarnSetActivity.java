/*
 * Lets the user set the booking reminder: whether calls are on and how many hours ahead they come.
 * onCreate loads the stored is_call ("1" on, "2" off) and call_hour from SharedPreferences into
 * the toggle and the label. The toggle and an hour wheel then change only in-memory values, and
 * the ripple button posts them to the server. Only a response code of "0" writes is_call and the
 * hour back to SharedPreferences. The hour lives in two fields: val, picked on the AbWheelView
 * dialog and sent to the server, and call_hour, which the WheelPopWindow path updates.
 */
package com.melvebex.duomeitaosh.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ab.util.AbDialogUtil;
import com.ab.view.wheel.AbNumericWheelAdapter;
import com.ab.view.wheel.AbWheelView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.melvebex.duomeitaosh.App;
import com.melvebex.duomeitaosh.BaseActivity;
import com.melvebex.duomeitaosh.R;
import com.melvebex.duomeitaosh.callback.ITitleCallback;
import com.melvebex.duomeitaosh.ui.BaseTitile;
import com.melvebex.duomeitaosh.ui.RippleView;
import com.melvebex.duomeitaosh.utils.GsonUtils;
import com.melvebex.duomeitaosh.utils.SharedPreferencesUtils;
import com.melvebex.duomeitaosh.view.dataPicker.DateWheelViewAdapter;
import com.melvebex.duomeitaosh.view.dataPicker.WheelPopWindow;
import com.melvebex.duomeitaosh.view.dataPicker.WheelView;

public class WarnSetActivity extends BaseActivity implements WheelView.OnWheelItemChangeListener {
    private BaseTitile baseTitile;
    private LinearLayout bg;
    private RippleView rippleView;
    private ToggleButton Tg_btn;
    private TextView tv_time;
    /**
     * Holds "1" when calls are on and "2" when off, the same values that are stored and sent.
     */
    private String is_call;
    private String call_hour;
    /**
     * The hour that request posts; it starts from the stored call_hour, and only the AbWheelView
     * dialog changes it after that.
     */
    private String val;
    private View wheelView;
    private LayoutInflater mInflater;
    private WheelPopWindow mPopWindow;
    private View mContentView;
    private WheelView hourView;
    /**
     * The last hour text picked in the WheelPopWindow; setDate falls back to "0" if it is null.
     */
    private String mHour = "0";
    private int hourIndex = 12;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run first because initData and setOnClick use the views it looks up.
        initView();
        initData();
        setBasetitle();
        setOnClick();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_warnset;
    }

    private void initView() {
        mInflater = LayoutInflater.from(this);
        bg = (LinearLayout) findViewById(R.id.bg);
        baseTitile = (BaseTitile) findViewById(R.id.baseTitile1);
        Tg_btn = (ToggleButton) findViewById(R.id.Tg_btn);
        tv_time = (TextView) findViewById(R.id.tv_time);
        rippleView = (RippleView) findViewById(R.id.rippleView);
        // A separate inflated copy of the layout, not the view shown on screen, used only as the
        // anchor passed to showAtLocation.
        mContentView = View.inflate(this, R.layout.activity_warnset, null);
    }

    private void initData() {
        is_call = SharedPreferencesUtils.getString(this, "is_call", "");
        // An empty stored hour makes the label read without a number.
        val = call_hour = SharedPreferencesUtils.getString(this, "call_hour", "");
        // Any other stored value, including the empty default, leaves the toggle in its layout
        // state.
        if ("1".equals(is_call)) {
            Tg_btn.setChecked(true);
        } else if ("2".equals(is_call)) {
            Tg_btn.setChecked(false);
        }
        tv_time.setText("提前" + call_hour + "小时");


    }

    private void setOnClick() {
        rippleView.setOnClickListener(this);
        // Changes only the in-memory flag; nothing is saved until request succeeds.
        Tg_btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    is_call = "1";
                } else {
                    is_call = "2";
                }
            }
        });
        tv_time.setOnClickListener(this);
    }


    /**
     * Routes clicks from the two views registered with this activity in setOnClick.
     */
    public void OnViewClick(View v) {
        switch (v.getId()) {
            case R.id.tv_time:
                showWheelView();
                break;
            case R.id.rippleView:
                // request is asynchronous, so finish runs right after the POST is sent, not after
                // the reply arrives.
                request();
                finish();
                break;
        }

    }

    private void setBasetitle() {
        baseTitile.setTitleTxt("消息提醒设置");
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

    private void request() {
        showRoundProcessDialog();
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", getUserID());
        params.addBodyParameter("ticket", getUserTicket());
        params.addBodyParameter("is_call", is_call);
        // The hour parameter is val, not call_hour, so the posted hour is either the stored value
        // or one picked on the AbWheelView dialog.
        params.addBodyParameter("call_hour", val);
        App.http.send(HttpRequest.HttpMethod.POST, "https://app.merchant-api.example//Merchant/user/updateUserInfo/", params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                disMissRoundProcessDialog();
                showToast("网络超时");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                disMissRoundProcessDialog();
                // backLogin receives every code before the success check.
                String code = GsonUtils.code(responseInfo.result);
                backLogin(code);
                // On success both values are saved with the application context and the screen
                // closes. Any other code shows the server's message field and saves nothing.
                if (code.equals("0")) {
                    showToast("操作成功");
                    SharedPreferencesUtils.saveString(getApplicationContext(), "is_call", is_call);
                    SharedPreferencesUtils.saveString(getApplicationContext(), "call_hour", val);
                    finish();
                } else {
                    showToast(GsonUtils.string(responseInfo.result, "message"));
                }
            }
        });
    }

    public void showWheelView() {
        // A fresh view is inflated on each open, so the wheel starts at item 0 with a single
        // change listener.
        wheelView = mInflater.inflate(R.layout.wheelview, null);
        setWheelview();
        AbDialogUtil.showDialog(wheelView, Gravity.BOTTOM);
    }

    private void setWheelview() {
        // 初始化时间数据
        final AbWheelView mWheelView1 = (AbWheelView) wheelView.findViewById(R.id.wheelview);
        // The numeric range 0 to 12 inclusive gives 13 items, and cyclic scrolling wraps from 12
        // back to 0.
        mWheelView1.setAdapter(new AbNumericWheelAdapter(0, 12));
        mWheelView1.setCyclic(true);
        mWheelView1.setLabel("小时");
        mWheelView1.setCurrentItem(0);
        mWheelView1.setValueTextSize(35);
        mWheelView1.setLabelTextSize(35);
        mWheelView1.setLabelTextColor(0x80000000);
        mWheelView1.setCenterSelectDrawable(getResources().getDrawable(R.drawable.lunzi));
        mWheelView1.addChangingListener(new AbWheelView.AbOnWheelChangedListener() {

            @Override
            public void onChanged(AbWheelView wheel, int oldValue, int newValue) {
                // Because the range starts at 0, the item text equals its index. Scrolling to
                // index 3 sets val to "3" and the label to three hours ahead.
                int index = mWheelView1.getCurrentItem();
                val = mWheelView1.getAdapter().getItem(index);
                tv_time.setText("提前" + val + "小时");
            }
        });

    }

    /**
     * An alternative WheelPopWindow picker. Id 11 set below is what onSelectedItemChanged matches
     * to send changes to setDate.
     */
    public void showDatePickerPopupWindow() {
        mPopWindow = new WheelPopWindow(this, 1);
        hourView = mPopWindow.getWheelView1();
        hourView.setId(11);
        hourView.setLightBar(true);
        hourView.setLabel("小时");
        hourView.setOnWheelItemChangeListener(this);
        // Integer.valueOf requires call_hour to be a numeric string, so the empty default throws
        // NumberFormatException. The hour is used directly as the wheel index.
        setDateWheelData(Integer.valueOf(call_hour));
        mPopWindow.showAtLocation(mContentView, Gravity.BOTTOM, 0, 0);
    }

    /**
     * The parameter shadows the hourIndex field, so the field is not changed here.
     */
    private void setDateWheelData(int hourIndex) {
        DateWheelViewAdapter hour_adapter = new DateWheelViewAdapter(this, 0, 12);
        hourView.setAdapter(hour_adapter);
        hourView.setCurrentItem(hourIndex);
    }

    public void onSelectedItemChanged(WheelView wheel, int lastpos, int newpos) {
        switch (wheel.getId()) {
            case 11:
                // Takes mHour and hourIndex from the wheel, then refreshes call_hour and the
                // label.
                mHour = (String) wheel.getSelectedItem();
                hourIndex = wheel.getCurrentItem();
                setDate();
                break;

        }
    }

    private void setDate() {
        // Only call_hour and the label change here; val keeps its earlier value.
        call_hour = mHour == null ? "0" : mHour + "";
        tv_time.setText("提前" + call_hour + "小时");
    }
}
