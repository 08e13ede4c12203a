/*
 * Lists the user's booked technicians page by page in a pull-to-refresh ListView. onCreate binds
 * views, sets up the title and refresh listeners, shows a progress dialog and requests page 1.
 * initData posts the page number and either appends the returned rows to the shared list or, after
 * a pull-down refresh, clears the list first. It steps the page counter back when a later page
 * fails or comes back empty. fillData ties that list to InnerAdaper and redraws it, and tapping a
 * row opens JishiPersonDetailActivity with that booking's ids, times and remark.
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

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
import com.melvebex.duomeitaosh.callback.ITitleCallback;
import com.melvebex.duomeitaosh.clazz.JishiBean;
import com.melvebex.duomeitaosh.clazz.JishiBean.Jishi;
import com.melvebex.duomeitaosh.ui.BaseTitile;
import com.melvebex.duomeitaosh.utils.GsonUtils;

import java.util.ArrayList;
import java.util.List;

public class JishiPersonActivity extends BaseActivity implements OnHeaderRefreshListener, OnFooterLoadListener 
{
    private BaseTitile          baseTitile;
    /**
     * Page last requested. It starts at 1, is incremented by footer loads and reset by header
     * refreshes, and is stepped back when a later page fails or is empty.
     */
    private int                 page   = 1;
    private AbPullToRefreshView mAbPullToRefreshView;
    private ListView            mListView;
    /**
     * The single list instance shared with the adapter; it is changed in place so
     * notifyDataSetChanged sees each update.
     */
    private List<Jishi>         list;
    private InnerAdaper         adaper;
    /**
     * Set by onHeaderRefresh so the next non-empty response replaces the rows instead of appending
     * to them.
     */
    private boolean             isRefreshed = false;
    private ImageLoader         imageLoader;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        initView();
        setBaseTitile();
        setOnClick();
        showRoundProcessDialog("正在疯狂请求数据...");
        initData(page);
        mListView.setOnItemClickListener(new OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    // Reads the tapped row from list, which the adapter also displays, so
                    // positions match.
                    String jishiID = list.get(position).getId();
                    Intent intent = new Intent(getApplicationContext(), JishiPersonDetailActivity.class);
                    intent.putExtra("id", jishiID);
                    intent.putExtra("bookingid", list.get(position).getBookingid());
                    intent.putExtra("start",list.get(position).getBookingstarttime());
                    intent.putExtra("end", list.get(position).getBookingendtime());
                    intent.putExtra("mark",list.get(position).getRemark());
                    intent.putExtra("show", true);
                    Log.e("asd", jishiID+"_________");
                    startActivity(intent);
                }
            });
    }

    /**
     * The page parameter shadows the field, so the callbacks test the requested page and write any
     * correction back to JishiPersonActivity.this.page.
     */
    private void initData(int page)
    {
        RequestParams params = new RequestParams();
        params.addBodyParameter("userid", getUserID());
        params.addBodyParameter("ticket",getUserTicket());
        params.addBodyParameter("page", page + "");
        App.http.send(HttpMethod.POST, "https://api.salon.example//Merchant/Technician/getMyBookingTechnicianList", params, new RequestCallBack<String>()
            {
                @Override
                public void onFailure(HttpException error, String msg)
                {
                    disMissRoundProcessDialog();
                    showToast("连接超时");
                    // Rolls back a failed footer load: a failure on page 4 sets page to 3, so the
                    // next pull asks for page 4 again. Page 1 is left alone.
                    if (page > 1)
                    {
                        JishiPersonActivity.this.page = page - 1;
                    }
                    // Both refresh indicators are stopped because the request may have come from
                    // either gesture.
                    mAbPullToRefreshView.onHeaderRefreshFinish();
                    mAbPullToRefreshView.onFooterLoadFinish();
                }

                @Override
                public void onSuccess(ResponseInfo<String> response)
                {
                    disMissRoundProcessDialog();
                    String code = GsonUtils.code(response.result);
                    backLogin(code);// 失效重新登录
                    if (code.equalsIgnoreCase("0"))
                    {
                        JishiBean bean = GsonUtils.json2bean(response.result, JishiBean.class);
                        List<Jishi> list_temp = bean.getData();
                        // An empty page 1 clears the shown rows, while an empty later page steps
                        // the counter back so the next footer load asks for it again.
                        if (list_temp.isEmpty() && list_temp.size() == 0)
                        {
                            showToast("暂无数据");
                            if (page == 1)
                            {
                                list.clear();
                                fillData();
                            }
                            else
                            {
                                JishiPersonActivity.this.page = page - 1;
                            }
                            mAbPullToRefreshView.onHeaderRefreshFinish();
                            mAbPullToRefreshView.onFooterLoadFinish();
                        }
                        else
                        {
                            // After a pull-down refresh the old rows are dropped before page 1 is
                            // added; footer loads append.
                            if (isRefreshed)
                            {
                                list.clear();
                                isRefreshed = false;
                            }
                            // setOnClick disables pull-down refresh, and it is enabled here once
                            // some rows have arrived.
                            mAbPullToRefreshView.setPullRefreshEnable(true);
                            list.addAll(list_temp);
                            fillData();
                        }
                    }
                    else
                    {
                        // On a non-zero code the page counter is not stepped back.
                        showToast(GsonUtils.string(response.result, "message"));
                        mAbPullToRefreshView.onHeaderRefreshFinish();
                        mAbPullToRefreshView.onFooterLoadFinish();
                    }
                }
            });
    }

    private void fillData()
    {
        // Stops both indicators and creates the adapter on the first call only; later calls just
        // notify it.
        mAbPullToRefreshView.onHeaderRefreshFinish();
        mAbPullToRefreshView.onFooterLoadFinish();
        if (adaper == null)
        {
            adaper = new InnerAdaper(list);
            mListView.setAdapter(adaper);
        }
        adaper.notifyDataSetChanged();
    }

    private void setBaseTitile()
    {
        baseTitile.setTitleTxt("预约美容师列表");
        baseTitile.onclick(new ITitleCallback()
            {
                public void rightOnclick(View v)
                {
                }

                public void rightOnclick1(View v)
                {
                }

                public void leftOnclik(View v)
                {
                    finish();
                }
            });
    }

    private void setOnClick()
    {
        mAbPullToRefreshView.setOnHeaderRefreshListener(this);
        mAbPullToRefreshView.setOnFooterLoadListener(this);
        mAbPullToRefreshView.setPullRefreshEnable(false);
        // The header and footer both use the progress_circular drawable for their spinners.
        mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(
            getResources().getDrawable(R.drawable.progress_circular));
        mAbPullToRefreshView.getFooterView().setFooterProgressBarDrawable(
            getResources().getDrawable(R.drawable.progress_circular));
    }

    private void initView()
    {
        ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(this);
        ImageLoader.getInstance().init(config);
        Log.e("asd", "_____进入技师");
        baseTitile = (BaseTitile) findViewById(R.id.baseTitile1);
        mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.mPullRefreshView);
        mListView = (ListView) findViewById(R.id.listview);
        list = new ArrayList<Jishi>();
       
        imageLoader = ImageLoader.getInstance();

        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_jishiperson;
    }

    @Override
    public void OnViewClick(View view)
    {
    }

    /**
     * getView reads rows from the activity's list field, the same object that fillData gives to
     * the constructor.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private class InnerAdaper extends MyBaseAdapter
    {

        public InnerAdaper(List lists)
        {
            super(lists);
        }

        @SuppressLint("NewApi") @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
           // Inflates item_jishi only when no recycled row is offered; reused rows are rebound
           // below.
           if(convertView==null)
           {
               convertView = View.inflate(getApplicationContext(), R.layout.item_jishi, null);
           }
          
           // AbViewHolder.get looks up each child of the row by id.
           ImageView  iv_photo = AbViewHolder.get(convertView, R.id.iv_photo);
           TextView tv_name = AbViewHolder.get(convertView, R.id.tv_name);
           TextView tv_content= AbViewHolder.get(convertView, R.id.tv_content);
           RatingBar  ratingbar= AbViewHolder.get(convertView, R.id.ratingbar);
           TextView tv_user= AbViewHolder.get(convertView, R.id.tv_user);
           TextView tv_dan= AbViewHolder.get(convertView, R.id.tv_dan);
           App.bitmapUtils.display(iv_photo, list.get(position).headimg);
           tv_name.setText(isEmptys(list.get(position).tname));
           // An empty level gives 0 stars; otherwise it is parsed as a float.
           ratingbar.setRating(TextUtils.isEmpty(list.get(position).level) ? 0 : Float.parseFloat(list.get(position).level));
           tv_content.setText(isEmptys(list.get(position).intro));
           tv_user.setText(isEmptys(list.get(position).jobname));
           // The order count gets the 单 suffix and the price is shown as "￥price/单", with each
           // value passed through isEmptys first.
           tv_dan.setText(isEmptys(list.get(position).ordernum)+"单");
           TextView tv_price = AbViewHolder.get(convertView, R.id.tv_price);
           tv_price.setText("￥"+isEmptys(list.get(position).price)+"/单");
            return convertView;
        }
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view)
    {
        showRoundProcessDialog("正在玩命加载...");
        // Advances the page before requesting; initData steps it back if that page fails or is
        // empty.
        page++;
        initData(page);
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view)
    {
        showRoundProcessDialog("正在疯狂刷新...");
        // Resets to page 1 and sets isRefreshed so the success path clears the list before adding
        // rows.
        page = 1;
        isRefreshed = true;
        initData(page);
    }
}
