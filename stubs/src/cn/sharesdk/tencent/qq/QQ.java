package cn.sharesdk.tencent.qq;

/** Plain stand-in for ShareSDK's QQ platform (the share service is not rebuilt): only its NAME. */
public class QQ {
	public static final String NAME = "QQ";
}
