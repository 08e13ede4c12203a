/*
 * Shows a bottom popup offering camera, gallery or cancel, and turns the chosen picture into a
 * file in the app's cache directory. The popup starts the camera or the picker with request code
 * requestBase plus CAMERA or PHOTO. The activity receives the result in onActivityResult and
 * passes the code and the Intent to savePicture. savePicture tells the two cases apart by the last
 * decimal digit of the code.
 */
package com.melvebex.duomeitaosh.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.melvebex.duomeitaosh.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 选择图片：拍照或从相册选取，结果在onActivityResult里用savePicture保存成文件
 */
public class PhotoPopupWindows extends PopupWindow implements View.OnClickListener {
	public static final int CAMERA = 1;
	public static final int PHOTO = 2;
	private Activity activity;
	/**
	 * Should be a multiple of 10 so that requestCode % 10 in savePicture yields CAMERA or PHOTO:
	 * base 100 gives 101 and 102, while base 5 would give 6 and 7, and both would be read as
	 * gallery.
	 */
	private int requestBase;

	public PhotoPopupWindows(Activity activity, int requestBase) {
		// The last argument makes the popup focusable, so it takes touches and the back key while
		// it is shown.
		super(View.inflate(activity, R.layout.item_popupwindows, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.activity = activity;
		this.requestBase = requestBase;
		View view = getContentView();
		view.findViewById(R.id.item_popupwindows_camera).setOnClickListener(this);
		view.findViewById(R.id.item_popupwindows_Photo).setOnClickListener(this);
		view.findViewById(R.id.item_popupwindows_cancel).setOnClickListener(this);
	}

	public void show() {
		showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onClick(View v) {
		// Every button closes the popup first, cancel included; only camera and gallery start an
		// activity.
		dismiss();
		switch (v.getId()) {
		case R.id.item_popupwindows_camera:
			// No output Uri is passed, so the camera returns only a small bitmap in the result's
			// extras under "data", which savePicture then reads.
			activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), requestBase + CAMERA);
			break;
		case R.id.item_popupwindows_Photo:
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			activity.startActivityForResult(intent, requestBase + PHOTO);
			break;
		default:
			break;
		}
	}

	/**
	 * 把拍到或选中的图片存到缓存目录，返回文件路径；没有图片时返回null
	 */
	public static String savePicture(Activity activity, int requestCode, Intent data) {
		if (data == null) {
			return null;
		}
		// The current time in milliseconds names the file, so each call writes a new file instead
		// of overwriting the last one.
		File file = new File(activity.getCacheDir(), "pic_" + System.currentTimeMillis() + ".jpg");
		try {
			OutputStream out = new FileOutputStream(file);
			try {
				// Any code ending in 1 is taken as a camera result, and every other code as a
				// gallery Uri.
				if (requestCode % 10 == CAMERA) {
					Bitmap bitmap = (Bitmap) data.getExtras().get("data");
					bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
				} else {
					InputStream in = activity.getContentResolver().openInputStream(data.getData());
					byte[] buffer = new byte[4096];
					// Copies in 4096-byte blocks until read returns 0 or -1.
					for (int n; (n = in.read(buffer)) > 0;) {
						out.write(buffer, 0, n);
					}
					in.close();
				}
			} finally {
				out.close();
			}
			return file.getPath();
		} catch (Exception e) {
			return null;
		}
	}
}
