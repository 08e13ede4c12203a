package com.lidroid.xutils.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.net.HttpCookie;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for xUtils 2's PreferencesCookieStore: the cookies the server sets, kept in SharedPreferences
 * (so a log-in survives a restart) and sent back to the hosts and paths they belong to.
 */
public class PreferencesCookieStore {
	private final SharedPreferences prefs;

	public PreferencesCookieStore(Context context) {
		prefs = context.getSharedPreferences("CookiePrefsFile", Context.MODE_PRIVATE);
	}

	/** Keeps the cookies of the Set-Cookie header values that answered a request to url. */
	public synchronized void saveCookies(URL url, List<String> setCookieHeaders) {
		SharedPreferences.Editor editor = prefs.edit();
		for (String header : setCookieHeaders) {
			List<HttpCookie> cookies;
			try {
				cookies = HttpCookie.parse(header);
			} catch (IllegalArgumentException e) {
				continue;
			}
			for (HttpCookie c : cookies) {
				String domain = c.getDomain() == null ? url.getHost() : c.getDomain();
				String path = c.getPath() == null ? "/" : c.getPath();
				// key: domain \t path \t name; value: expiry (ms, -1 = session) \t value
				String key = domain.toLowerCase() + "\t" + path + "\t" + c.getName();
				if (c.getMaxAge() == 0) {
					editor.remove(key);
				} else {
					long expiry = c.getMaxAge() < 0 ? -1 : System.currentTimeMillis() + c.getMaxAge() * 1000;
					editor.putString(key, expiry + "\t" + c.getValue());
				}
			}
		}
		editor.apply();
	}

	/** The Cookie header value for a request to url, or null when no kept cookie belongs to it. */
	public synchronized String getCookieHeader(URL url) {
		String host = url.getHost().toLowerCase();
		String path = url.getPath().length() == 0 ? "/" : url.getPath();
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
			String[] key = e.getKey().split("\t", 3);
			String[] value = String.valueOf(e.getValue()).split("\t", 2);
			if (key.length < 3 || value.length < 2) {
				continue;
			}
			long expiry = Long.parseLong(value[0]);
			if (expiry != -1 && expiry < System.currentTimeMillis()) {
				continue;
			}
			String domain = key[0].startsWith(".") ? key[0].substring(1) : key[0];
			if ((host.equals(domain) || host.endsWith("." + domain)) && path.startsWith(key[1])) {
				if (sb.length() > 0) {
					sb.append("; ");
				}
				sb.append(key[2]).append('=').append(value[1]);
			}
		}
		return sb.length() == 0 ? null : sb.toString();
	}
}
