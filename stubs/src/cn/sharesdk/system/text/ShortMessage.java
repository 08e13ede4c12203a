package cn.sharesdk.system.text;

/** Plain stand-in for ShareSDK's ShortMessage platform (the share service is not rebuilt): only its NAME. */
public class ShortMessage {
	public static final String NAME = "ShortMessage";
}
