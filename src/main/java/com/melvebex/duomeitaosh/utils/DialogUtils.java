/*
 * Builds and shows a two-button dialog from activity_two_operation_bt_dialog, with a message and a
 * labelled action button; the returned dialog is already on screen.
 */
package com.melvebex.duomeitaosh.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.melvebex.duomeitaosh.R;

/**
 * 带确定和取消两个按钮的对话框
 */
public class DialogUtils {

	public static Dialog createBigDialog(String message, String button, Context context,
			final View.OnClickListener listener) {
		final Dialog dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(R.layout.activity_two_operation_bt_dialog);
		((TextView) dialog.findViewById(R.id.message_tv2)).setText(message);
		TextView look = (TextView) dialog.findViewById(R.id.look_tv);
		look.setText(button);
		look.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog closes before the caller's listener runs, and the listener receives
				// the clicked button view.
				dialog.dismiss();
				listener.onClick(v);
			}
		});
		// The cancel button only closes the dialog and does not call the caller's listener.
		dialog.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
		return dialog;
	}
}
