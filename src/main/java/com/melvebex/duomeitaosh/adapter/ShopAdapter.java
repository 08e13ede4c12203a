/*
 * Feeds a ListView with shop rows built from the list_item_card_one_info layout. Each row gets the
 * shop's title and address, and its picture is loaded through the shared App.bitmapUtils loader.
 */
package com.melvebex.duomeitaosh.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.melvebex.duomeitaosh.App;
import com.melvebex.duomeitaosh.R;
import com.melvebex.duomeitaosh.bean.CardOneInfoBean.CardOneInfo.Shop;

import java.util.List;

public class ShopAdapter extends BaseAdapter{

	private Context context;
	/**
	 * Must be non-null, because getCount and getView index into it directly.
	 */
	private List<Shop> list;
	private BitmapUtils bitmap;
	
	public ShopAdapter(Context context, List<Shop> list) {
		super();
		this.context = context;
		this.list = list;
		this.bitmap = new BitmapUtils(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHoler;
		// Inflating only when convertView is null lets the ListView reuse rows, and the tag
		// carries the cached view lookups to later calls.
		if(convertView ==null){
			viewHoler = new ViewHolder();
			convertView = View.inflate(context, R.layout.list_item_card_one_info, null);
			viewHoler.tv_action_title = (TextView) convertView.findViewById(R.id.tv_action_title);
			viewHoler.tv_action_address = (TextView) convertView.findViewById(R.id.tv_action_address);
			viewHoler.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
			convertView.setTag(viewHoler);
		}
		else{
			viewHoler=(ViewHolder)convertView.getTag();
		}
		Shop shop = list.get(position);
		viewHoler.tv_action_title.setText(shop.getTitle());
		viewHoler.tv_action_address.setText(shop.getAddress());
		String url = shop.getPicurl();
		// When the picture URL is null, the loader is not called at all and the ImageView is left
		// untouched.
		if(url!=null){
			App.bitmapUtils.display(viewHoler.iv_pic, url);
		}
		return convertView;
	}

	class ViewHolder {
		TextView tv_action_title;//店铺的名字
		TextView tv_action_address;//店铺的地址
		ImageView iv_pic;//店铺的图片
	}
}
