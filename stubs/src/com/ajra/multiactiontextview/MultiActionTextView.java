package com.ajra.multiactiontextview;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for multiactiontextview's MultiActionTextView helpers: marks a part of a SpannableStringBuilder
 * as clickable (a ClickableSpan calling the InputObject's listener with it), then puts the text in a
 * TextView with LinkMovementMethod, the clickable parts in the given colour.
 */
public class MultiActionTextView {

	/** Makes the InputObject's part of its text clickable, coloured but not underlined. */
	public static void addActionOnTextViewWithoutLink(final InputObject inputObject) {
		inputObject.getStringBuilder().setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				if (inputObject.getMultiActionTextviewClickListener() != null) {
					inputObject.getMultiActionTextviewClickListener().onTextClick(inputObject);
				}
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setColor(ds.linkColor);
				ds.setUnderlineText(false);
			}
		}, inputObject.getStartSpan(), inputObject.getEndSpan(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	public static void setSpannableText(TextView textView, SpannableStringBuilder text, int linkColor) {
		textView.setLinkTextColor(linkColor);
		textView.setHighlightColor(Color.TRANSPARENT);
		textView.setMovementMethod(LinkMovementMethod.getInstance());
		textView.setText(text);
	}
}
