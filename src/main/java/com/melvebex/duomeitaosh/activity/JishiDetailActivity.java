/*
 * Shows one technician's profile, fetched by the id passed in the launching Intent, and lets the
 * user book a time slot with them. onCreate binds views, sets the title bar, requests the profile
 * and wires clicks, in that order. Tapping the time row opens JishiTimeActivity for a result, and
 * onActivityResult turns the returned date and hour range into start and end timestamps held in
 * fields. Tapping submit checks that a slot was chosen and that status is not "0". It then posts
 * the technician id, the two timestamps and the remark, and closes the screen on success. The
 * "show" extra makes the screen view-only.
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
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.melvebex.duomeitaosh.App;
import com.melvebex.duomeitaosh.BaseActivity;
import com.melvebex.duomeitaosh.R;
import com.melvebex.duomeitaosh.callback.ITitleCallback;
import com.melvebex.duomeitaosh.clazz.JishiDeilBean;
import com.melvebex.duomeitaosh.clazz.JishiDeilBean.Areas;
import com.melvebex.duomeitaosh.clazz.JishiDeilBean.Items;
import com.melvebex.duomeitaosh.clazz.JishiDeilBean.JishiDeil;
import com.melvebex.duomeitaosh.ui.BaseTitile;
import com.melvebex.duomeitaosh.utils.GsonUtils;
import com.melvebex.duomeitaosh.utils.ToolUtil;

import java.util.Calendar;
import java.util.List;

/**
 * initClick registers this activity as the click listener, and OnViewClick switches on the clicked
 * view's id.
 */
public class JishiDetailActivity extends BaseActivity
{
    private BaseTitile             baseTitile;
    private ImageLoader imageLoader;
    private TextView   tv_name;
    private ImageView  iv_photo;
    private RatingBar  ratingbar;
    private TextView   tv_dan;
    private TextView   tv_work;
    private TextView   tv_project;
    private TextView   tv_area;
    /**
     * Technician id read from the "id" extra, sent as techid in both requests and forwarded to the
     * time picker.
     */
    private String     id;
    /**
     * Read from the "show" extra with a default of false; when true, initView hides the booking
     * controls.
     */
    private boolean    isShow;
    private RelativeLayout   rl_mc;
    /**
     * Date picked in the time screen, in "month/day" form; the submit check reads it.
     */
    private String data;
    /**
     * Hour range from the time screen, such as "10-12".
     */
    private String time;
    private TextView   tv_timeforRs;
    private LinearLayout LL_submit;
    private EditText et;
    @Override
    public int getLayoutId()
    {
        return R.layout.activity_jishidetail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // initView must run first: it reads the intent extras and binds every view that
        // setBaseTitile, the initData callback and initClick use.
        initView();
        setBaseTitile();
        initData();
        initClick();
    }


    private void setBaseTitile()
    {
        baseTitile.setTitleTxt("美容师详情");
        // Only the left (back) action does anything; both right actions are empty.
        baseTitile.onclick(new ITitleCallback()
        {
            public void rightOnclick(View v)
            {
            }

            public void rightOnclick1(View v) 
            {
            }

            @Override
            public void leftOnclik(View v)
            {
            	finish();
            }
        });
    }
    /**
     * Set from the profile response. A value of "0" blocks submission with a fully booked toast,
     * and it stays null until the profile loads.
     */
    private String status;
    private void initClick()
    {
        rl_mc.setOnClickListener(this);
        LL_submit.setOnClickListener(this);
    }

    private void initData()
    {
        // Sends userid, ticket and techid as POST body fields. The callback runs later, so views
        // are filled only after the response arrives.
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", getUserID());
        params.addBodyParameter("ticket", getUserTicket());
        params.addBodyParameter("techid", id);
        App.http.send(HttpMethod.POST, "https://api.salon.example//Merchant/Technician/getTechnicianInfo", params, new RequestCallBack<String>()
        {
            @Override
            public void onFailure(HttpException error, String msg)
            {
            	disMissRoundProcessDialog();
                showToast("连接超时");
            }

            @Override
            public void onSuccess(ResponseInfo<String> response)
            {
            	disMissRoundProcessDialog();
                // backLogin receives every code before the "0" check; any other code leaves the
                // views with their layout defaults.
                String code = GsonUtils.code(response.result);
                backLogin(code);// 失效重新登录
                if (code.equalsIgnoreCase("0"))
                {
                    JishiDeilBean bean = GsonUtils.json2bean(response.result, JishiDeilBean.class);
                    JishiDeil jishiDeil = bean.getData();
                    // Kept for the submit check in OnViewClick.
                    status = jishiDeil.status;
                    imageLoader.displayImage(jishiDeil.headimg, iv_photo);
                    // Name and job title are shown as "tname | jobname", each passed through
                    // isEmptys.
                    tv_name.setText(isEmptys(jishiDeil.tname) + " | " + isEmptys(jishiDeil.jobname));
                    // An empty level gives 0 stars; otherwise a level of "4.5" becomes a rating of
                    // 4.5.
                    ratingbar.setRating(TextUtils.isEmpty(jishiDeil.level) ? 0 : Float.parseFloat(jishiDeil.level));
                    tv_dan.setText(isEmptys(jishiDeil.ordernum));
                    tv_work.setText(isEmptys(jishiDeil.exp));
                    tv_price.setText("￥" + isEmptys(jishiDeil.price) + "/单");
                    List<Items> item = jishiDeil.item;
                    // Joins item names with commas: items "A" and "B" give "A,B,", and the
                    // trailing comma is cut below to show "A,B". An empty list leaves the label
                    // unset.
                    String items ="";
                    for (int i = 0; i < item.size(); i++)
                    {
                        String itemsString = item.get(i).itemname;
                        items += itemsString+",";
                    }
                    if(!TextUtils.isEmpty(items))
                    tv_project.setText(items.subSequence(0, items.length()-1));
                    // Area names are joined the same way as item names.
                    List<Areas> area = jishiDeil.area;
                    String areas ="";
                    for (int i = 0; i < area.size(); i++)
                    {
                        String areString = area.get(i).name;
                        areas += areString+",";
                    }
                    if(!TextUtils.isEmpty(areas))
                    tv_area.setText(areas.subSequence(0, areas.length()-1));
                }
            }
        });
    }

    private void initView()
    {
        imageLoader = ImageLoader.getInstance();
       // The shared ImageLoader is initialised here, before displayImage is called in the profile
       // callback.
       imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        id = getIntent().getStringExtra("id");
        isShow = getIntent().getBooleanExtra("show", false);
        Log.e("asd", "___id_"+id);
        baseTitile = (BaseTitile) findViewById(R.id.baseTitile1);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_price = (TextView) findViewById(R.id.tv_price);
        iv_photo= (ImageView) findViewById(R.id.iv_photo);
        ratingbar= (RatingBar) findViewById(R.id.ratingbar);
        tv_dan= (TextView) findViewById(R.id.tv_dan);
        tv_work= (TextView) findViewById(R.id.tv_work);
        tv_project= (TextView) findViewById(R.id.tv_project);
        tv_area= (TextView) findViewById(R.id.tv_area);
        rl_mc= (RelativeLayout) findViewById(R.id.rl_mc);
        tv_timeforRs= (TextView) findViewById(R.id.tv_timeforRs);
        LL_submit= (LinearLayout) findViewById(R.id.LL_submit);

        et= (EditText) findViewById(R.id.et);
        et.clearFocus();
        if(isShow)
        {
            // In view-only mode the submit bar disappears and the time row is marked unclickable.
            LL_submit.setVisibility(View.GONE);
            rl_mc.setClickable(false);
        }
    }
    /**
     * Price label bound in initView and filled as "￥price/单" when the profile loads.
     */
    private TextView tv_price;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on resultCode, not requestCode. Only a result returned with code 10 is read, so
        // a cancelled picker (code 0) changes nothing.
        switch (resultCode)
        {
            case 10:
                // date comes as "month/day", time as "startHour-endHour"
                Bundle bundle = data.getExtras();
                // Both extras are stored so the submit check can see that a slot was chosen.
                this.data = bundle.getString("data");
                this.time = bundle.getString("time");
                Log.e("asd", this.data);
                Log.e("asd", this.time);
                int year = Calendar.getInstance().get(Calendar.YEAR);
                Log.e("asd", year+"年");
                // Splits "M/D" at the slash: the month is the text before it and the day the text
                // after.
                int indexOf = this.data.indexOf("/");
                String month=this.data.substring(0, indexOf);
                Log.e("asd", month+"月");
                Log.e("asd", "text"+year+"-"+month);
                String day=this.data.substring(indexOf+1,this.data.length());
                Log.e("asd", day+"日");
                // Splits the hour range at its first dash, so "10-12" gives start "10" and end
                // "12".
                String substring = this.time.substring(0, this.time.indexOf("-"));
                Log.e("asd", substring+"开始 ");
                String substring2 = this.time.substring(this.time.indexOf("-")+1, this.time.length());
                Log.e("asd", substring2+" 结束");
                String time2=year+"-"+month+"-"+day+" "+substring+":00";
                Log.e("asd", "___当前时间："+time2);
                // The label shows the raw range, e.g. "Y-M-D 10-12" for the current year Y.
                tv_timeforRs.setText( year+"-"+month+"-"+day+" "+this.time);
                // For that example the timestamps are built from "Y-M-D 10:00" and "Y-M-D 12:00".
                timestampstart = ToolUtil.getTimeStamp2(year+"-"+month+"-"+day+" "+substring+":00");
                timestampend = ToolUtil.getTimeStamp2(year+"-"+month+"-"+day+" "+substring2+":"+"00");

                
                break;

            default:
                break;
        }
    }
    /**
     * Start and end of the chosen slot as returned by ToolUtil.getTimeStamp2. Both are null until
     * a slot is picked and are sent as bookingstarttime and bookingendtime.
     */
    String timestampstart;
    String timestampend;

    @Override
    public void OnViewClick(View view)
    {
        switch (view.getId())
        {
            case R.id.rl_mc:
                // Opens the time picker with the technician id under request code 10; its answer
                // arrives in onActivityResult.
                Intent intent = new Intent(getApplicationContext(), JishiTimeActivity.class);
                intent.putExtra("id", id);
                startActivityForResult(intent, 10);
                break;
            case R.id.LL_submit:
                // Returns here only when both the date and the hour range are empty;
                // onActivityResult sets them together.
                if(TextUtils.isEmpty(data)&&TextUtils.isEmpty(time))
                {
                    showToast("请先选择时间日期");
                    return;
                }
                // A status of "0" from the profile stops the booking, while a null status (profile
                // not yet loaded) passes.
                if(!TextUtils.isEmpty(status)&&status.equals("0"))
                {
                    showToast("预约已满");
                    return;
                }
                // The dialog is dismissed in both callbacks.
                showRoundProcessDialog("正在提交...");
                RequestParams params = new RequestParams();
                params.addBodyParameter("userid", getUserID());
                params.addBodyParameter("ticket", getUserTicket());
                params.addBodyParameter("techid", id);
                params.addBodyParameter("bookingstarttime", timestampstart);
                params.addBodyParameter("bookingendtime", timestampend);
                // The remark is trimmed, and an empty remark is still sent.
                params.addBodyParameter("remark", et.getText().toString().trim());
                App.http.send(HttpMethod.POST, "https://api.salon.example//Merchant/Technician/getBookingTechnicianData", params, new RequestCallBack<String>()
                {
                    @Override
                    public void onFailure(HttpException error, String msg)
                    {
                    	disMissRoundProcessDialog();
                        showToast("连接超时");
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> response)
                    {
                    	disMissRoundProcessDialog();
                        String code = GsonUtils.code(response.result);
                        backLogin(code);// 失效重新登录
                        // On success the screen closes; any other code shows the server's
                        // "message" field.
                        if (code.equalsIgnoreCase("0"))
                        {
                            showToast("预约成功");
                            finish();
                        }else{
                            showToast(GsonUtils.string(response.result, "message"));
                        }
                    }
                });
                
                
                break;

            default:
                break;
        }
    }
}
