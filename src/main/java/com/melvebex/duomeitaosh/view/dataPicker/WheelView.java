/*
 * Makes a ListView act as a picker wheel. onSizeChanged pads the top and bottom so that one row
 * fits in the middle band. scrollToCurrent then places the current row at the top of the content
 * area, which puts it in that band. A row tap (performItemClick) and a finished scroll
 * (onScrollStateChanged) both go through pick, which clamps the position, snaps to it and calls
 * the listener only when the row changed. dispatchDraw paints the band lines and label over the
 * rows.
 */
package com.melvebex.duomeitaosh.view.dataPicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A simple picker wheel: a vertical list whose current row sits in the middle band. Tapping a row,
 * or letting a scroll come to rest, makes the row in the middle current and tells the
 * OnWheelItemChangeListener. setCurrentItem only moves the wheel, without telling the listener.
 * setLightBar draws lines around the middle band, setLabel a text to the right of it.
 */
public class WheelView extends ListView implements AbsListView.OnScrollListener {

	private static final int DEFAULT_ROW_DP = 40;

	/**
	 * Always kept in range by clamp: between 0 and count - 1 when there is an adapter with rows,
	 * and 0 or more otherwise.
	 */
	private int currentItem = 0;
	private boolean lightBar = false;
	private String label;
	private OnWheelItemChangeListener wheelItemChangeListener;

	private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public WheelView(Context context) {
		super(context);
		init();
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		float density = getResources().getDisplayMetrics().density;
		setVerticalScrollBarEnabled(false);
		setDivider(null);
		// With padding that is not clipped, rows above and below the band stay visible in the
		// padded areas.
		setClipToPadding(false);
		setOnScrollListener(this);
		barPaint.setColor(0xFF2FA8E1);
		barPaint.setStrokeWidth(density);
		labelPaint.setColor(Color.GRAY);
		labelPaint.setTextSize(16 * density);
	}

	public void setOnWheelItemChangeListener(OnWheelItemChangeListener listener) {
		this.wheelItemChangeListener = listener;
	}

	public void setLightBar(boolean lightBar) {
		this.lightBar = lightBar;
		invalidate();
	}

	public void setLabel(String label) {
		this.label = label;
		invalidate();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// Clamps again because the new adapter may have fewer rows than the old position needs.
		currentItem = clamp(currentItem);
		scrollToCurrent();
	}

	/** Makes the row current and brings it into the middle band. */
	public void setCurrentItem(int index) {
		currentItem = clamp(index);
		scrollToCurrent();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	@Override
	public Object getSelectedItem() {
		ListAdapter adapter = getAdapter();
		if (adapter == null || currentItem < 0 || currentItem >= adapter.getCount()) {
			return null;
		}
		return adapter.getItem(currentItem);
	}

	@Override
	public boolean performItemClick(View view, int position, long id) {
		// Runs the normal item-click handling first, so any OnItemClickListener fires before the
		// wheel snaps and reports the change.
		boolean handled = super.performItemClick(view, position, id);
		pick(position);
		return handled;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE) {
			// When scrolling stops, the row under the view's centre becomes current. If the centre
			// is over no row, the wheel snaps back to the current row instead.
			int position = pointToPosition(getWidth() / 2, getHeight() / 2);
			if (position != INVALID_POSITION) {
				pick(position);
			} else {
				scrollToCurrent();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
	}

	private void pick(int position) {
		int last = currentItem;
		currentItem = clamp(position);
		scrollToCurrent();
		invalidate();
		// The listener is only called on a real change; tapping the current row snaps the wheel
		// but reports nothing.
		if (last != currentItem && wheelItemChangeListener != null) {
			wheelItemChangeListener.onSelectedItemChanged(this, last, currentItem);
		}
	}

	private int clamp(int index) {
		ListAdapter adapter = getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		if (count == 0) {
			// With no rows, only negative indexes are raised to 0, so a position set before the
			// adapter is kept and clamped when setAdapter runs.
			return Math.max(0, index);
		}
		// Example: with 5 rows, index 7 becomes 4 and -2 becomes 0.
		return Math.max(0, Math.min(index, count - 1));
	}

	/**
	 * Puts the current row at the top of the content area, which the padding set in onSizeChanged
	 * makes the middle band.
	 */
	private void scrollToCurrent() {
		if (getAdapter() != null && getAdapter().getCount() > 0) {
			// Offset 0 is measured from the top padding, which onSizeChanged sized so that this
			// row lands in the middle band.
			setSelectionFromTop(currentItem, 0);
		}
	}

	private int rowHeight() {
		// Takes the first visible row's height as the row height for all rows, or 40 dp before any
		// row has been laid out.
		View child = getChildCount() > 0 ? getChildAt(0) : null;
		if (child != null && child.getHeight() > 0) {
			return child.getHeight();
		}
		return (int) (DEFAULT_ROW_DP * getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Example: a 200 px view with 40 px rows gets 80 px padding above and below, leaving a 40
		// px band from 80 to 120.
		int pad = Math.max(0, h / 2 - rowHeight() / 2);
		setPadding(getPaddingLeft(), pad, getPaddingRight(), pad);
		// Deferred by a post because new padding only takes effect on the next layout, and the
		// selection is set after it.
		post(new Runnable() {
			@Override
			public void run() {
				scrollToCurrent();
			}
		});
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int half = rowHeight() / 2;
		int center = getHeight() / 2;
		if (lightBar) {
			// The band lines sit half a row above and below the centre, so they frame the row that
			// pick would choose.
			canvas.drawLine(0, center - half, getWidth(), center - half, barPaint);
			canvas.drawLine(0, center + half, getWidth(), center + half, barPaint);
		}
		if (label != null) {
			// The label is right-aligned inside the right padding, with a gap of half its text
			// size.
			float x = getWidth() - getPaddingRight() - labelPaint.measureText(label)
					- labelPaint.getTextSize() / 2;
			// Moves the baseline so the text's vertical middle sits on the view's centre line.
			float y = center - (labelPaint.descent() + labelPaint.ascent()) / 2;
			canvas.drawText(label, x, y, labelPaint);
		}
	}

	public interface OnWheelItemChangeListener {
		void onSelectedItemChanged(WheelView wheelView, int lastpos, int newpos);
	}
}
