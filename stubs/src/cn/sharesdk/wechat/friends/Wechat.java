package cn.sharesdk.wechat.friends;

/** Plain stand-in for ShareSDK's Wechat platform (the share service is not rebuilt): only its NAME. */
public class Wechat {
	public static final String NAME = "Wechat";
}
