/*
 * Downloads an APK to external storage while showing progress in a custom notification, then
 * launches the system installer on the file. downloadAPK builds the shared static RemoteViews,
 * builder and manager that the download callbacks later read, so it must run before download. The
 * download starts only when external storage is mounted; otherwise just the start toast appears.
 */
package com.melvebex.duomeitaosh.utils;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.melvebex.duomeitaosh.MainActivity;
import com.melvebex.duomeitaosh.R;

import java.io.File;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class VersionUpdateUtil {
	private static NotificationManager manager;
	private static NotificationCompat.Builder builder;
	private static Intent intent;
	private static RemoteViews contentViews;

	public static void downloadAPK(String url, Context context) {
		contentViews = new RemoteViews(context.getPackageName(),
				R.layout.my_notification_layout);
		contentViews.setImageViewResource(R.id.image,
				R.drawable.notification_logo);
		intent = new Intent(context, MainActivity.class);

		builder = new NotificationCompat.Builder(context)
				.setSmallIcon(R.drawable.notification_logo)
				.setContentTitle("正在下载多美淘客户端");
		builder.setContent(contentViews);
		builder.setAutoCancel(true);
		manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		download(url, context);
	}

	private static void download(String URL, final Context context) {
		Toast.makeText(context.getApplicationContext(), "开始下载", Toast.LENGTH_SHORT)
				.show();
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			final FinalHttp http = new FinalHttp();
			http.download(
					URL,
					Environment.getExternalStorageDirectory()
							.getAbsolutePath() + "/duomeitaouser.apk",
					new AjaxCallBack<File>() {
						@Override
						public void onFailure(Throwable t, int errorNo,
								String strMsg) {
							super.onFailure(t, errorNo, strMsg);
							Toast.makeText(context.getApplicationContext(),
									"下载失败，请检查网络！", Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onLoading(long count, long current) {
							super.onLoading(count, current);
							// Progress is a whole percent of the total: 512 of 2048 bytes gives
							// 51200 / 2048 = 25.
							int progress = (int) (current * 100 / count);

							// The notification is posted before the progress bar and text are
							// updated, so each notify shows the values set by the previous
							// callback.
							manager.notify(0, builder.build());
							contentViews.setProgressBar(
									R.id.notificationProgress, 100, progress,
									false);
							contentViews.setTextViewText(R.id.text, progress
									+ "%");
						}

						@Override
						public void onSuccess(final File f) {
							super.onSuccess(f);
							Toast.makeText(context.getApplicationContext(),
									"下载完成", Toast.LENGTH_SHORT).show();
							builder.setContentText("下载完成");
							builder.setProgress(0, 0, false);
							manager.notify(0, builder.build());
							// Cancelling id 0 right after the final notify removes the progress
							// notification, leaving the toast as the completion signal.
							manager.cancel(0);
							installAPK(f, context);
						}
					});

		}
	}

	private static void installAPK(File apk, Context context) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// The package-archive MIME type with a file Uri makes the system open its package
		// installer for the downloaded file.
		intent.setDataAndType(Uri.fromFile(apk),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}
}
