/*
 * Bottom popup with four share tiles and a cancel button; constructing it shows it at once over
 * the given parent. Each tile calls showShare with silent set and one fixed platform name, then
 * dismisses the popup. showShare builds a OnekeyShare request from the static share fields and
 * starts it from the stored context. Those static fields are shared by every instance, so callers
 * set them before a tile is tapped.
 */
package com.melvebex.duomeitaosh.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.melvebex.duomeitaosh.R;

public class SharedPopWindows extends PopupWindow {
	private Context mContext;

	/**
	 * The parent must belong to an attached window when this runs, because showAtLocation is
	 * called from inside the constructor.
	 */
	public SharedPopWindows(Context mContext, View parent) {
		this.mContext = mContext;
		View view = View.inflate(mContext, R.layout.pop_share, null);
		view.startAnimation(AnimationUtils.loadAnimation(mContext,
				R.anim.fade_ins));
		LinearLayout ll_popup = (LinearLayout) view
				.findViewById(R.id.ll_popup_1);
		ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,
				R.anim.push_bottom_in_2));

		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// A background is set so that, together with focusable and outside-touchable, taps outside
		// and the back key close the popup on platform versions that need one for that.
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.setContentView(view);
		this.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		this.update();
		TextView tv_share_1 = (TextView) view.findViewById(R.id.tv_share_1);
		TextView tv_share_2 = (TextView) view.findViewById(R.id.tv_share_2);
		TextView tv_share_3 = (TextView) view.findViewById(R.id.tv_share_3);
		TextView tv_share_4 = (TextView) view.findViewById(R.id.tv_share_4);
		Button bt_share_cancel = (Button) view
				.findViewById(R.id.bt_share_cancel);
		bt_share_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPopWindows.this.dismiss();
			}
		});
		tv_share_1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The share starts first and the popup is dismissed afterwards; the share view is
				// shown from mContext, not from this popup.
				showShare(true, WechatMoments.NAME);
				SharedPopWindows.this.dismiss();
			}
		});
		tv_share_2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showShare(true, Wechat.NAME);
				SharedPopWindows.this.dismiss();
			}
		});
		tv_share_3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showShare(true, ShortMessage.NAME);
				SharedPopWindows.this.dismiss();
			}
		});
		tv_share_4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showShare(true, QQ.NAME);
				SharedPopWindows.this.dismiss();
			}
		});
	}

	/**
	 * Read each time showShare runs, so a value set after construction still applies to the next
	 * share.
	 */
	public static String shareText = "项目描述";
	public static String shareProName = "项目名称";
	public static String shareImageURL = "http://s0.hao123img.com/res/img/logo/logonew1.png";
	public static String shareUrl = "";

	/**
	 * @param silent
	 *            是否直接分享
	 * @param platform
	 *            平台名称
	 */
	public void showShare(boolean silent, String platform) {
		// 显示分享菜单
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();
		oks.setSilent(silent);
		if (platform != null) {
			oks.setPlatform(platform);
		}
		oks.setNotification(R.drawable.logo,
				mContext.getString(R.string.app_name));
		oks.setTitle(shareProName);
		// Anything starting with http, including https, is passed as an image URL; any other
		// value, null included, is passed as a local image path.
		if (shareImageURL != null && shareImageURL.startsWith("http"))
			oks.setImageUrl(shareImageURL);
		else
			oks.setImagePath(shareImageURL);
		// The same shareUrl is used as the title link, the content link and the site link.
		oks.setTitleUrl(shareUrl);
		oks.setText(shareText);
		oks.setUrl(shareUrl);
		oks.setComment("");
		oks.setSite(mContext.getString(R.string.app_name));
		oks.setSiteUrl(shareUrl);

		// 启动分享
		oks.show(mContext);
	}
}
