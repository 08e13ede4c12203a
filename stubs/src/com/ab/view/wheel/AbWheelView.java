package com.ab.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AbFrame's AbWheelView: a simple wheel that shows the current item big in the middle (with
 * its label and the centre drawable behind it), its neighbours faded above and below, and steps one item
 * per item height of a vertical drag, telling the changing listeners.
 */
public class AbWheelView extends View {

	public interface AbOnWheelChangedListener {
		void onChanged(AbWheelView wheel, int oldValue, int newValue);
	}

	private final List<AbOnWheelChangedListener> changingListeners = new ArrayList<AbOnWheelChangedListener>();
	private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private AbNumericWheelAdapter adapter;
	private boolean cyclic;
	private String label;
	private int currentItem;
	private Drawable centerSelectDrawable;
	private float lastY;
	private float dragged;

	public AbWheelView(Context context) {
		this(context, null);
	}

	public AbWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		valuePaint.setColor(Color.BLACK);
		valuePaint.setTextAlign(Paint.Align.CENTER);
		valuePaint.setTextSize(24 * density);
		labelPaint.setColor(Color.BLACK);
		labelPaint.setTextSize(16 * density);
	}

	public void setAdapter(AbNumericWheelAdapter adapter) {
		this.adapter = adapter;
		currentItem = 0;
		requestLayout();
		invalidate();
	}

	public AbNumericWheelAdapter getAdapter() {
		return adapter;
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
	}

	public void setLabel(String label) {
		this.label = label;
		invalidate();
	}

	public void setValueTextSize(int size) {
		valuePaint.setTextSize(size);
		requestLayout();
	}

	public void setLabelTextSize(int size) {
		labelPaint.setTextSize(size);
		requestLayout();
	}

	public void setLabelTextColor(int color) {
		labelPaint.setColor(color);
		invalidate();
	}

	public void setCenterSelectDrawable(Drawable drawable) {
		centerSelectDrawable = drawable;
		invalidate();
	}

	public void addChangingListener(AbOnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (count == 0) {
			return;
		}
		if (cyclic) {
			index = ((index % count) + count) % count;
		} else {
			index = Math.max(0, Math.min(count - 1, index));
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			invalidate();
			for (AbOnWheelChangedListener l : new ArrayList<AbOnWheelChangedListener>(changingListeners)) {
				l.onChanged(this, old, currentItem);
			}
		}
	}

	private int itemHeight() {
		return (int) (valuePaint.getTextSize() * 1.8f);
	}

	private String itemText(int index) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (count == 0) {
			return null;
		}
		if (cyclic) {
			index = ((index % count) + count) % count;
		}
		return adapter.getItem(index);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = (int) (valuePaint.measureText("0000") + (label == null ? 0 : labelPaint.measureText(label) * 2))
				+ getPaddingLeft() + getPaddingRight();
		int height = itemHeight() * 3 + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int h = itemHeight();
		int centerY = getHeight() / 2;
		float centerX = getWidth() / 2f;
		if (centerSelectDrawable != null) {
			centerSelectDrawable.setBounds(0, centerY - h / 2, getWidth(), centerY + h / 2);
			centerSelectDrawable.draw(canvas);
		}
		float baseline = centerY - (valuePaint.descent() + valuePaint.ascent()) / 2;
		for (int i = -1; i <= 1; i++) {
			String text = itemText(currentItem + i);
			if (text != null) {
				valuePaint.setAlpha(i == 0 ? 255 : 90);
				canvas.drawText(text, centerX, baseline + i * h, valuePaint);
			}
		}
		if (label != null) {
			float x = centerX + valuePaint.measureText(String.valueOf(itemText(currentItem))) / 2 + 8;
			canvas.drawText(label, x, baseline, labelPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			dragged = 0;
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			dragged += event.getY() - lastY;
			lastY = event.getY();
			int h = itemHeight();
			while (dragged >= h) {
				dragged -= h;
				setCurrentItem(currentItem - 1);
			}
			while (dragged <= -h) {
				dragged += h;
				setCurrentItem(currentItem + 1);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragged = 0;
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}
}
