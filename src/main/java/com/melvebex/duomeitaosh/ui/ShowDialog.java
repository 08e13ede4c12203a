package com.melvebex.duomeitaosh.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.melvebex.duomeitaosh.R;

/**
 * The app's "提示" dialog: a title, a message and up to two buttons, from
 * R.layout.dialog_normal_layout (ids title, message, positiveButton, negativeButton) with the
 * R.style.Dialog theme. Built through {@link Builder}, which may be reused: every create() makes
 * a new dialog from what the builder holds at that time.
 */
public class ShowDialog extends Dialog {

	public ShowDialog(Context context) {
		super(context);
	}

	public ShowDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * The builder's fields stay set after create(), so a later create() repeats them unless they
	 * are overwritten.
	 */
	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String positiveButtonText;
		private String negativeButtonText;
		private DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener negativeButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		/**
		 * Builds a new dialog each call. A button whose text was never given is hidden; a button
		 * with text but no listener just closes the dialog.
		 */
		public ShowDialog create() {
			// Each call makes a fresh dialog with the R.style.Dialog theme. Dialogs made earlier
			// are not affected.
			final ShowDialog dialog = new ShowDialog(context, R.style.Dialog);
			View layout = LayoutInflater.from(context).inflate(R.layout.dialog_normal_layout, null);
			dialog.setContentView(layout);

			TextView tv_title = (TextView) layout.findViewById(R.id.title);
			// Only null hides the title. An empty string still leaves the view visible.
			if (title != null) {
				tv_title.setText(title);
				tv_title.setVisibility(View.VISIBLE);
			} else {
				tv_title.setVisibility(View.GONE);
			}

			TextView tv_message = (TextView) layout.findViewById(R.id.message);
			tv_message.setText(message);

			setButton(dialog, (TextView) layout.findViewById(R.id.positiveButton),
					positiveButtonText, positiveButtonClickListener,
					DialogInterface.BUTTON_POSITIVE);
			setButton(dialog, (TextView) layout.findViewById(R.id.negativeButton),
					negativeButtonText, negativeButtonClickListener,
					DialogInterface.BUTTON_NEGATIVE);
			return dialog;
		}

		/**
		 * A null text hides the button and leaves it without a click handler.
		 */
		private void setButton(final ShowDialog dialog, TextView button, String text,
				final DialogInterface.OnClickListener listener, final int which) {
			if (text == null) {
				button.setVisibility(View.GONE);
				return;
			}
			button.setVisibility(View.VISIBLE);
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// When a listener is given, the dialog is not dismissed here. It stays open
					// unless the listener dismisses it.
					if (listener != null) {
						// The listener gets this dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE, so
						// one listener can serve both buttons.
						listener.onClick(dialog, which);
					} else {
						dialog.dismiss();
					}
				}
			});
		}
	}
}
