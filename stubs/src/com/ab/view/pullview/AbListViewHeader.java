package com.ab.view.pullview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** Stand-in for AbFrame's pull-to-refresh header: a spinner and a line of text above the list, as AbPullToRefreshView.getHeaderView(). */
public class AbListViewHeader extends LinearLayout {
	private final ProgressBar progressBar;
	private final TextView textView;

	public AbListViewHeader(Context context) {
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

	public void setHeaderProgressBarDrawable(Drawable drawable) {
		progressBar.setIndeterminateDrawable(drawable);
	}

	void setState(boolean releaseToRefresh, boolean refreshing) {
		progressBar.setVisibility(refreshing ? VISIBLE : GONE);
		textView.setText(refreshing ? "正在刷新..." : releaseToRefresh ? "松开刷新" : "下拉刷新");
	}
}
