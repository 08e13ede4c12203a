package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for afinal's FinalHttp: download(url, target, callBack) fetches url into the file target with
 * HttpURLConnection on a background thread, telling the callBack (on the main thread) the progress about
 * every 200 ms, then onSuccess with the file, or onFailure.
 */
public class FinalHttp {
	private final Handler handler = new Handler(Looper.getMainLooper());

	public void download(final String url, final String target, final AjaxCallBack<File> callBack) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final File file = new File(target);
				int status = 0;
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(15000);
					conn.setReadTimeout(30000);
					try {
						status = conn.getResponseCode();
						if (status >= 300) {
							throw new IOException("HTTP " + status + " " + conn.getResponseMessage());
						}
						long total = conn.getContentLength();
						if (file.getParentFile() != null) {
							file.getParentFile().mkdirs();
						}
						InputStream in = conn.getInputStream();
						OutputStream out = new FileOutputStream(file);
						try {
							byte[] b = new byte[8192];
							long current = 0;
							long lastReport = 0;
							int n;
							while ((n = in.read(b)) != -1) {
								out.write(b, 0, n);
								current += n;
								long now = System.currentTimeMillis();
								if (now - lastReport >= 200) {
									lastReport = now;
									postLoading(callBack, total, current);
								}
							}
							postLoading(callBack, total > 0 ? total : current, current);
						} finally {
							out.close();
							in.close();
						}
					} finally {
						conn.disconnect();
					}
					handler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onSuccess(file);
						}
					});
				} catch (final Exception e) {
					final int errorNo = status;
					handler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onFailure(e, errorNo, String.valueOf(e.getMessage()));
						}
					});
				}
			}
		}).start();
	}

	/** Progress with an unknown or empty length is not told (the app divides by count). */
	private void postLoading(final AjaxCallBack<File> callBack, final long count, final long current) {
		if (count <= 0) {
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				callBack.onLoading(count, current);
			}
		});
	}
}
