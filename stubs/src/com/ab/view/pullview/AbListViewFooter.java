package com.ab.view.pullview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** Stand-in for AbFrame's load-more footer: a spinner and a line of text below the list, as AbPullToRefreshView.getFooterView(). */
public class AbListViewFooter extends LinearLayout {
	private final ProgressBar progressBar;
	private final TextView textView;

	public AbListViewFooter(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		int size = (int) (24 * context.getResources().getDisplayMetrics().density);
		progressBar = new ProgressBar(context);
		addView(progressBar, new LayoutParams(size, size));
		textView = new TextView(context);
		textView.setPadding(size / 2, 0, 0, 0);
		addView(textView);
		setState(false, false);
	}

	public void setFooterProgressBarDrawable(Drawable drawable) {
		progressBar.setIndeterminateDrawable(drawable);
	}

	void setState(boolean releaseToLoad, boolean loading) {
		progressBar.setVisibility(loading ? VISIBLE : GONE);
		textView.setText(loading ? "正在加载..." : releaseToLoad ? "松开加载更多" : "上拉加载更多");
	}
}
