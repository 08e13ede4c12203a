/*
 * Draws a two-state switch and toggles it on each tap. The touch handler consumes every event
 * while the view is enabled and calls performClick on finger-up. performClick flips the state,
 * redraws and tells the listener, then runs the normal click handling. onDraw paints the track and
 * knob from the current state and the padding. Size defaults to 52x30 dp unless the layout gives
 * one.
 */
package com.melvebex.duomeitaosh.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * An on/off switch: a rounded track (blue when on, gray when off) with a white knob. A tap toggles
 * it and tells the OnChangedListener; setCheck only sets the state, without telling anyone.
 */
public class SlipButton extends View {

	private static final int COLOR_ON = 0xFF2FA8E1;
	private static final int COLOR_OFF = 0xFFCCCCCC;
	private static final int COLOR_KNOB = 0xFFFFFFFF;

	/**
	 * The switch state: true means on, with the knob at the right and the blue track.
	 */
	private boolean nowChoose = false;
	private OnChangedListener changedListener;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();

	public SlipButton(Context context) {
		super(context);
		init();
	}

	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SlipButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// Made clickable so that performClick's super call and the view's click state behave as
		// for a normal button.
		setClickable(true);
	}

	public void setCheck(boolean isChecked) {
		nowChoose = isChecked;
		invalidate();
	}

	public boolean isChecked() {
		return nowChoose;
	}

	public void SetOnChangedListener(OnChangedListener listener) {
		changedListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// resolveSize uses the 52 dp by 30 dp default unless the parent's spec is exact or
		// smaller; on a density of 2 the default is 104 by 60 px.
		int w = resolveSize((int) (52 * density), widthMeasureSpec);
		int h = resolveSize((int) (30 * density), heightMeasureSpec);
		setMeasuredDimension(w, h);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A disabled switch returns false, so touches pass to views beneath it and the state
		// cannot change.
		if (!isEnabled()) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// Only finger-up toggles; returning true for the down event is what makes the view
			// receive the later up event.
			performClick();
		}
		return true;
	}

	@Override
	public boolean performClick() {
		// The state flips before the listener runs, so the listener gets the new state.
		nowChoose = !nowChoose;
		invalidate();
		if (changedListener != null) {
			changedListener.OnChanged(nowChoose);
		}
		return super.performClick();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth() - getPaddingLeft() - getPaddingRight();
		float h = getHeight() - getPaddingTop() - getPaddingBottom();
		if (w <= 0 || h <= 0) {
			return;
		}
		float left = getPaddingLeft();
		float top = getPaddingTop();
		float radius = h / 2f;

		paint.setStyle(Paint.Style.FILL);
		paint.setColor(nowChoose ? COLOR_ON : COLOR_OFF);
		rect.set(left, top, left + w, top + h);
		canvas.drawRoundRect(rect, radius, radius, paint);

		// The knob is inset by a tenth of the track height; with h = 30 px the track radius is 15
		// and the knob radius is 12.
		float knobRadius = radius - h / 10f;
		// The knob centre sits one track radius in from the right end when on, and from the left
		// end when off.
		float cx = nowChoose ? left + w - radius : left + radius;
		paint.setColor(COLOR_KNOB);
		canvas.drawCircle(cx, top + radius, knobRadius, paint);
	}

	public interface OnChangedListener {
		void OnChanged(boolean CheckState);
	}
}
