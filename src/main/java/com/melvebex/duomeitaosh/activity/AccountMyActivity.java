/*
 * Lets the user pick a start and end date and fetches order counts for that range from the server.
 * The total, used and unused amounts are shown in a result panel. The date fields are filled
 * through a date picker dialog, and the search button checks that both fields are filled before it
 * posts. The request carries the user id and ticket saved in shared preferences. A round progress
 * dialog covers the request and is dismissed on both success and failure. Tapping the result panel
 * opens MyOrderActivity.
 */
package com.melvebex.duomeitaosh.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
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
import com.melvebex.duomeitaosh.clazz.AccountMyBean;
import com.melvebex.duomeitaosh.ui.BaseTitile;
import com.melvebex.duomeitaosh.ui.DatePickDialog;
import com.melvebex.duomeitaosh.ui.RippleView;
import com.melvebex.duomeitaosh.utils.GsonUtils;
import com.melvebex.duomeitaosh.utils.SharedPreferencesUtils;
import com.melvebex.duomeitaosh.utils.ToolUtil;

public class AccountMyActivity extends BaseActivity {

    private BaseTitile baseTitile;
    /**
     * Kept so that anonymous listeners and dialogs can refer to the activity.
     */
    private Activity context = this;
    private TextView tv_start, tv_end;
    private RippleView bt_search;
    private RelativeLayout rl_result;
    /**
     * Result labels, filled only after a successful response that contains data.
     */
    private TextView tv_total, tv_isuse, tv_notuse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setBaseTitle();
        setOnClick();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_accountmy;
    }

    private void initView() {
        baseTitile = (BaseTitile) findViewById(R.id.baseTitile1);
        tv_start = (TextView) findViewById(R.id.tv_start);
        tv_end = (TextView) findViewById(R.id.tv_end);
        bt_search = (RippleView) findViewById(R.id.bt_search);
        rl_result = (RelativeLayout) findViewById(R.id.rl_result);
        tv_total = (TextView) findViewById(R.id.tv_total);
        tv_isuse = (TextView) findViewById(R.id.tv_isuse);
        tv_notuse = (TextView) findViewById(R.id.tv_notuse);
    }

    /**
     * All four views report to this activity, so their ids are handled in the switch in
     * OnViewClick.
     */
    private void setOnClick() {
        tv_start.setOnClickListener(this);
        tv_end.setOnClickListener(this);
        bt_search.setOnClickListener(this);
        rl_result.setOnClickListener(this);
    }

    @Override
    public void OnViewClick(View v) {
        switch (v.getId()) {

            case R.id.tv_start:
                // The picker is given the TextView to fill. The search later reads the chosen date
                // back from that view's text.
                DatePickDialog pickDialog = new DatePickDialog(context, null);
                pickDialog.datePicKDialog(tv_start);
                break;

            case R.id.tv_end:
                DatePickDialog pickDialog1 = new DatePickDialog(context, null);
                pickDialog1.datePicKDialog(tv_end);
                break;

            case R.id.bt_search:
                String startTime = tv_start.getText().toString().trim();
                String endTime = tv_end.getText().toString().trim();

                // Start is checked before end, so if both are empty only the start-time prompt is
                // shown.
                if (TextUtils.isEmpty(startTime)) {
                    showToast("请输入开始时间");
                } else if (TextUtils.isEmpty(endTime)) {
                    showToast("请输入结束时间");
                } else {
                    requestAccountMy();
                }
                break;

            case R.id.rl_result:
                Intent intent = new Intent(this, MyOrderActivity.class);
                // The "fragment" extra is the string "3", not an int, so the receiving side has to
                // read it as a string extra.
                intent.putExtra("fragment", "3");
                startActivity(intent);
                break;

        }
    }

    private void setBaseTitle() {
        baseTitile.setTitleTxt("我的订单");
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

    private void requestAccountMy() {
        showRoundProcessDialog();

        // Missing login values fall back to empty strings, so the request is still sent and the
        // server decides whether it is valid.
        String userid = SharedPreferencesUtils.getString(getApplicationContext(), "userid", "");
        String ticket = SharedPreferencesUtils.getString(getApplicationContext(), "ticket", "");
        String start = tv_start.getText().toString().trim();
        String end = tv_end.getText().toString().trim();
        // The text shown in each date field is converted into a timestamp by ToolUtil before it is
        // posted.
        String starttime = ToolUtil.getTimeStamp(start);
        String endtime = ToolUtil.getTimeStamp(end);
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", userid);
        params.addBodyParameter("ticket", ticket);
        params.addBodyParameter("starttime", starttime);
        params.addBodyParameter("endtime", endtime);

        App.http.send(HttpRequest.HttpMethod.POST, "https://app.merchant-service.example//Merchant/user/getUserCountInfo/", params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                // The dialog shown at the start of the request is dismissed on both paths so it
                // does not stay on screen.
                disMissRoundProcessDialog();
                showToast("网络超时");
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                disMissRoundProcessDialog();

                // A code of "0" means success. Any other code shows the server's "message" field
                // as a toast instead.
                if (GsonUtils.code(responseInfo.result).equals("0")) {
                    AccountMyBean accountMyBean = GsonUtils.json2bean(responseInfo.result, AccountMyBean.class);
                    AccountMyBean.AccountMy data = accountMyBean.getData();
                    if (data != null) {
                        String total = data.getTotal();
                        String isuse = data.getIsuse();
                        String notuse = data.getNotuse();
                        // Nulls become empty strings because joining null to a string prints the
                        // word "null". For example, the label would read "订单数量：null" instead of
                        // "订单数量：".
                        if (total == null) {
                            total = "";
                        }
                        if (isuse == null) {
                            isuse = "";
                        }
                        if (notuse == null) {
                            notuse = "";
                        }
                        // The panel is shown only when data is present. A success response without
                        // data leaves the screen unchanged.
                        rl_result.setVisibility(View.VISIBLE);
                        tv_total.setText("订单数量：" + total);
                        tv_isuse.setText("已使用数量：" + isuse);
                        tv_notuse.setText("未使用数量：" + notuse);
                    }


                } else {
                    showToast(GsonUtils.string(responseInfo.result, "message"));
                }
            }
        });
    }
}
