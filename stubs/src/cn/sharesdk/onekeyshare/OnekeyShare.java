package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Plain stand-in for ShareSDK's OnekeyShare (the share service is not rebuilt): the setters keep what is
 * to be shared, and show(Context) logs it (tag "OnekeyShare") with the platform it would go to.
 */
public class OnekeyShare {
	private final Map<String, Object> values = new LinkedHashMap<String, Object>();

	public void disableSSOWhenAuthorize() {
		values.put("sso", false);
	}

	public void setSilent(boolean silent) {
		values.put("silent", silent);
	}

	public void setPlatform(String platform) {
		values.put("platform", platform);
	}

	public void setNotification(int icon, String title) {
		values.put("notification", title);
	}

	public void setTitle(String title) {
		values.put("title", title);
	}

	public void setTitleUrl(String titleUrl) {
		values.put("titleUrl", titleUrl);
	}

	public void setText(String text) {
		values.put("text", text);
	}

	public void setImagePath(String imagePath) {
		values.put("imagePath", imagePath);
	}

	public void setImageUrl(String imageUrl) {
		values.put("imageUrl", imageUrl);
	}

	public void setUrl(String url) {
		values.put("url", url);
	}

	public void setComment(String comment) {
		values.put("comment", comment);
	}

	public void setSite(String site) {
		values.put("site", site);
	}

	public void setSiteUrl(String siteUrl) {
		values.put("siteUrl", siteUrl);
	}

	public void show(Context context) {
		Object platform = values.containsKey("platform") ? values.get("platform") : "(menu of all platforms)";
		Log.i("OnekeyShare", "share to " + platform + ": " + values);
	}
}
