package cn.sharesdk.wechat.moments;

/** Plain stand-in for ShareSDK's WechatMoments platform (the share service is not rebuilt): only its NAME. */
public class WechatMoments {
	public static final String NAME = "WechatMoments";
}
