/*
 * Shows one consumer card. The card id comes from the launching intent and the user id and ticket
 * from the base class; all three are posted to the card-info endpoint. On code "0", initResult
 * fills the title, original price, current price, description and picture, and binds the shop
 * list. An empty shop list makes the tv_no_shop view visible instead of setting an adapter. Other
 * codes show the server message, and network failures show a toast.
 */
package com.melvebex.duomeitaosh.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.melvebex.duomeitaosh.App;
import com.melvebex.duomeitaosh.BaseActivity;
import com.melvebex.duomeitaosh.R;
import com.melvebex.duomeitaosh.adapter.ShopAdapter;
import com.melvebex.duomeitaosh.bean.CardOneInfoBean;
import com.melvebex.duomeitaosh.callback.ITitleCallback;
import com.melvebex.duomeitaosh.ui.BaseTitile;
import com.melvebex.duomeitaosh.ui.NoScrollListView;
import com.melvebex.duomeitaosh.utils.GsonUtils;

import java.util.List;

/**
 * 消费卡详情
 *
 */
public class ConsumerCardContentActivity extends BaseActivity{

	private BaseTitile baseTitle;
	private Context context=this;
	private String userid;
	private String ticket;
	private String cardid;
	private TextView tv_card_name,
						  tv_jiazhi,
						  tv_present_price,
						  tv_service_detail;
	private ImageView iv_pic;
	private NoScrollListView lv_shop;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		userid=getUserID();
		ticket=getUserTicket();
		// The "cardid" extra is the one put by ConsumerCardActivity's row click.
		cardid = getIntent().getStringExtra("cardid");
		
		initView();
		setOnClick();
		
		// The request is sent after initView, because initResult writes into the views bound
		// there.
		requestCardOneList();
	}
	
	private void initView() {
		
		baseTitle = (BaseTitile) findViewById(R.id.baseTitile1);
		baseTitle.setTitleTxt("消费卡");
		
		tv_card_name = (TextView) findViewById(R.id.tv_card_name);
		tv_jiazhi = (TextView) findViewById(R.id.tv_jiazhi);
		tv_present_price = (TextView) findViewById(R.id.tv_present_price);
		tv_service_detail = (TextView) findViewById(R.id.tv_service_detail);
		iv_pic = (ImageView) findViewById(R.id.iv_pic);
		lv_shop = (NoScrollListView) findViewById(R.id.lv_shop);
		
	}

	private void setOnClick() {
		baseTitle.onclick(new ITitleCallback() {
			
			@Override
			public void rightOnclick1(View v) {
				
			}
			
			@Override
			public void rightOnclick(View v) {
				
			}
			
			@Override
			public void leftOnclik(View v) {
				finish();
			}
		});
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.activity_consumer_card_content;
	}

	@Override
	public void OnViewClick(View view) {
		switch (view.getId()) {
		
		}
	}
	
	private void requestCardOneList(){
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid",userid);
		params.addBodyParameter("cardid",cardid);
		params.addBodyParameter("ticket",ticket);
		
		App.http.send(HttpRequest.HttpMethod.POST, "https://app.shop-service.example//Merchant/project/getCardOneInfo/", params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				disMissRoundProcessDialog();
				showToast("网络超时");
			}

			@Override
			public void onSuccess(ResponseInfo<String> response) {
				disMissRoundProcessDialog();
				if (GsonUtils.code(response.result).equals("0")) {
					CardOneInfoBean result = GsonUtils.json2bean(response.result, CardOneInfoBean.class);
					initResult(result);
				}else{
					showToast(GsonUtils.string(response.result, "message"));
				}
			}

		});
	}
	
	private void initResult(CardOneInfoBean result){
		// For this endpoint, data is a single card object rather than a list.
		CardOneInfoBean.CardOneInfo one = result.getData();
		
		// Null text fields become "", so string concatenation below can never produce the text
		// "null".
		String cardtitle = one.getCardtitle()==null?"":one.getCardtitle();//消费卡名称
		String carddescription = one.getCarddescription()==null?"":one.getCarddescription();//消费卡描述
		String cardoprice = one.getCardoprice()==null?"":one.getCardoprice();//消费卡原价
		// With a null current price, the price view shows "￥" alone rather than "￥null".
		String cardnprice = one.getCardnprice()==null?"":one.getCardnprice();//消费卡现价
		List<CardOneInfoBean.CardOneInfo.Shop> shops = one.getShopList();//门店列表
		String picurl = one.getPicurl();//图片url
		
		// display loads picurl into iv_pic. The image view is left untouched when the reply has no
		// picture url.
		BitmapUtils bitmap = new BitmapUtils(context);
		if (picurl!=null) {
			bitmap.display(iv_pic, picurl);
		}
		
		tv_card_name.setText(cardtitle);
		// The original price is shown as is, while the current price below gets the "￥" prefix.
		tv_jiazhi.setText(cardoprice);
		tv_present_price.setText("￥"+cardnprice);
		tv_service_detail.setText(carddescription);
		// With no shops, the placeholder view is made visible and lv_shop is given no adapter.
		if (shops.size()==0) {
			
			findViewById(R.id.tv_no_shop).setVisibility(View.VISIBLE);
		}else{
			lv_shop.setAdapter(new ShopAdapter(context, shops));
		}
	}
}
