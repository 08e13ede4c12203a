package com.ab.view.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;

/**
 * Stand-in for AbFrame's AbPullToRefreshView: a vertical LinearLayout around one list (or scroll view).
 * A downward drag while the list is at its top shows the header above it; released past the header's
 * height it stays shown and the OnHeaderRefreshListener is called until onHeaderRefreshFinish(). An upward
 * drag at the list's bottom does the same with the footer and the OnFooterLoadListener.
 */
public class AbPullToRefreshView extends LinearLayout {

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(AbPullToRefreshView view);
	}

	public interface OnFooterLoadListener {
		void onFooterLoad(AbPullToRefreshView view);
	}

	private static final int IDLE = 0;
	private static final int PULL_HEADER = 1;
	private static final int PULL_FOOTER = 2;
	private static final int REFRESHING = 3;
	private static final int LOADING = 4;

	private final AbListViewHeader headerView;
	private final AbListViewFooter footerView;
	private final int barHeight;
	private final int touchSlop;
	private View content;
	private OnHeaderRefreshListener headerRefreshListener;
	private OnFooterLoadListener footerLoadListener;
	private boolean pullRefreshEnable = true;
	private boolean loadMoreEnable = true;
	private int state = IDLE;
	private float downX;
	private float downY;

	public AbPullToRefreshView(Context context) {
		this(context, null);
	}

	public AbPullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		barHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		headerView = new AbListViewHeader(context);
		footerView = new AbListViewFooter(context);
		// the bars sit just outside the view (negative margins) and come into sight by scrolling it
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, barHeight);
		lp.topMargin = -barHeight;
		addView(headerView, 0, lp);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		attachFooter();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		attachFooter();
	}

	/** Puts the footer after the content, and lets the content fill the view. */
	private void attachFooter() {
		if (footerView.getParent() == this) {
			if (indexOfChild(footerView) == getChildCount() - 1) {
				return;
			}
			removeView(footerView);
		}
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child != headerView) {
				content = child;
				LayoutParams clp = (LayoutParams) child.getLayoutParams();
				clp.height = 0;
				clp.weight = 1;
				child.setLayoutParams(clp);
				break;
			}
		}
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, barHeight);
		lp.bottomMargin = -barHeight;
		addView(footerView, lp);
	}

	public AbListViewHeader getHeaderView() {
		return headerView;
	}

	public AbListViewFooter getFooterView() {
		return footerView;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		headerRefreshListener = listener;
	}

	public void setOnFooterLoadListener(OnFooterLoadListener listener) {
		footerLoadListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
	}

	public void setLoadMoreEnable(boolean enable) {
		loadMoreEnable = enable;
	}

	public void onHeaderRefreshFinish() {
		if (state == REFRESHING) {
			reset();
		}
	}

	public void onFooterLoadFinish() {
		if (state == LOADING) {
			reset();
		}
	}

	private void reset() {
		state = IDLE;
		scrollTo(0, 0);
		headerView.setState(false, false);
		footerView.setState(false, false);
	}

	private boolean isContentAtTop() {
		if (content instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) content;
			return list.getChildCount() == 0
					|| (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop());
		}
		return content == null || !content.canScrollVertically(-1);
	}

	private boolean isContentAtBottom() {
		if (content instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) content;
			int n = list.getChildCount();
			return n == 0 || (list.getLastVisiblePosition() == list.getCount() - 1
					&& list.getChildAt(n - 1).getBottom() <= list.getHeight() - list.getPaddingBottom());
		}
		return content == null || !content.canScrollVertically(1);
	}

	/** Starts pulling the header or the footer if a drag of dy (and dx) allows it. */
	private boolean startPull(float dx, float dy) {
		if (state != IDLE || Math.abs(dy) <= touchSlop || Math.abs(dy) < Math.abs(dx)) {
			return false;
		}
		if (dy > 0 && pullRefreshEnable && isContentAtTop()) {
			state = PULL_HEADER;
		} else if (dy < 0 && loadMoreEnable && isContentAtBottom()) {
			state = PULL_FOOTER;
		} else {
			return false;
		}
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && startPull(ev.getX() - downX, ev.getY() - downY)) {
			downY = ev.getY();
			return true;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (state == IDLE && startPull(ev.getX() - downX, ev.getY() - downY)) {
				downY = ev.getY();
			}
			int offset = (int) ((ev.getY() - downY) / 2);
			if (state == PULL_HEADER) {
				offset = Math.max(0, offset);
				scrollTo(0, -offset);
				headerView.setState(offset >= barHeight, false);
			} else if (state == PULL_FOOTER) {
				offset = Math.max(0, -offset);
				scrollTo(0, offset);
				footerView.setState(offset >= barHeight, false);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (state == PULL_HEADER) {
				if (-getScrollY() >= barHeight && headerRefreshListener != null) {
					state = REFRESHING;
					scrollTo(0, -barHeight);
					headerView.setState(false, true);
					headerRefreshListener.onHeaderRefresh(this);
				} else {
					reset();
				}
			} else if (state == PULL_FOOTER) {
				if (getScrollY() >= barHeight && footerLoadListener != null) {
					state = LOADING;
					scrollTo(0, barHeight);
					footerView.setState(false, true);
					footerLoadListener.onFooterLoad(this);
				} else {
					reset();
				}
			}
			return true;
		default:
			return true;
		}
	}
}
