/*
 * Draws a TextView with a touch ripple: a circle that grows from the touch point and fades out,
 * plus an optional half-strength tint over the whole view while it is held. onTouchEvent records
 * the touch point and start time and asks for a redraw. onDraw works out the ripple's progress
 * from the clock on each frame and keeps asking for the next frame until the ripple is done. The
 * text is drawn first, so the ripple and tint are painted over it.
 */
package com.melvebex.duomeitaosh.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.melvebex.duomeitaosh.R;

/**
 * A text button that shows a growing ripple circle from the point touched. Attributes
 * (R.styleable.RippleView): rippleColor (color), alphaFactor (float, the ripple's opacity, 0..1),
 * hover (boolean, tint the whole button while it is pressed). Clicks go through the normal
 * TextView touch handling, so setEnabled/setClickable(false) block them as usual.
 */
public class RippleView extends TextView {

	/**
	 * Length of one ripple in milliseconds; the elapsed time is divided by this to give progress
	 * from 0 to 1.
	 */
	private static final int RIPPLE_DURATION = 300;

	private int rippleColor = Color.WHITE;
	private float alphaFactor = 0.2f;
	private boolean hover = true;

	private Paint paint;
	private float downX, downY;
	/**
	 * Start time of the running ripple, or -1 when no ripple is running; onDraw returns early
	 * while it is negative.
	 */
	private long rippleStart = -1;
	private boolean pressedDown;

	public RippleView(Context context) {
		super(context);
		init(context, null);
	}

	public RippleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RippleView);
			rippleColor = a.getColor(R.styleable.RippleView_rippleColor, rippleColor);
			alphaFactor = a.getFloat(R.styleable.RippleView_alphaFactor, alphaFactor);
			hover = a.getBoolean(R.styleable.RippleView_hover, hover);
			a.recycle();
		}
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only an enabled, clickable view records touches and starts ripples; the event is still
		// passed to super either way, so click handling is unchanged.
		if (isEnabled() && isClickable()) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				downY = event.getY();
				rippleStart = System.currentTimeMillis();
				pressedDown = true;
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				pressedDown = false;
				invalidate();
				break;
			}
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// alphaFactor is clamped to 0..1 before scaling, so 0.2 gives alpha 51 and 1.5 gives 255.
		int alpha = (int) (255 * Math.max(0f, Math.min(1f, alphaFactor)));
		if (hover && pressedDown) {
			paint.setColor(rippleColor);
			paint.setAlpha(alpha / 2);
			canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
		}
		if (rippleStart < 0) {
			return;
		}
		// Example: 150 ms after the touch, progress is 150 / 300 = 0.5, so the circle has half its
		// full radius and half its opacity.
		float progress = (System.currentTimeMillis() - rippleStart) / (float) RIPPLE_DURATION;
		if (progress >= 1f) {
			// Once the duration has passed, the ripple is cleared here and no further frame is
			// requested.
			rippleStart = -1;
			return;
		}
		// The full radius is the distance from the touch point to the farthest corner, so the last
		// circle covers the whole view; a 100x40 view touched at (10,10) gives hypot(90,30) ≈
		// 94.9.
		float maxRadius = (float) Math.hypot(Math.max(downX, getWidth() - downX),
				Math.max(downY, getHeight() - downY));
		paint.setColor(rippleColor);
		paint.setAlpha((int) (alpha * (1f - progress)));
		canvas.drawCircle(downX, downY, maxRadius * progress, paint);
		// Requests the next animation frame, which recomputes progress; this repeats until
		// progress reaches 1.
		postInvalidateOnAnimation();
	}
}
