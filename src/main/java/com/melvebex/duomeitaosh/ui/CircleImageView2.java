/*
 * Draws the image inside a circle, then a ring over it, then a dark arc over the part of the ring
 * not yet reached by the progress. onDraw clips the canvas before super.onDraw so the ImageView
 * draws only inside the circle. It restores the canvas before drawing the ring so the ring is not
 * clipped away. setScore clamps the value and asks for a redraw.
 */
package com.melvebex.duomeitaosh.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.melvebex.duomeitaosh.R;

/**
 * An ImageView that shows its picture clipped to a circle with a border around it. Attributes
 * (R.styleable.CircleImageView): border_width (dimension), border_color (color).
 * setScore(0..100) shows a loading progress as an arc over the border until it reaches 100.
 */
public class CircleImageView2 extends ImageView {

	private int borderWidth = 0;
	private int borderColor = Color.WHITE;
	private int score = 100;

	/**
	 * Allocated once and reused by every onDraw, so drawing creates no new objects.
	 */
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path clipPath = new Path();
	private final RectF rect = new RectF();

	public CircleImageView2(Context context) {
		super(context);
		init(context, null);
	}

	public CircleImageView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public CircleImageView2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
			borderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
			borderColor = a.getColor(R.styleable.CircleImageView_border_color, borderColor);
			a.recycle();
		}
		// STROKE makes drawOval and drawArc paint only an outline of borderWidth, not a filled
		// disc.
		borderPaint.setStyle(Paint.Style.STROKE);
	}

	/** Loading progress in percent; below 100 an arc shows how far the picture has come. */
	public void setScore(int score) {
		// Clamped to 0..100: setScore(150) stores 100 and hides the arc, and setScore(-5) stores 0
		// and darkens the whole ring.
		this.score = Math.max(0, Math.min(100, score));
		invalidate();
	}

	public int getScore() {
		return score;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float radius = Math.min(getWidth(), getHeight()) / 2f;
		// Before layout, width and height are 0, so nothing is drawn.
		if (radius <= 0) {
			return;
		}
		clipPath.reset();
		// The picture circle is inset by borderWidth: a 100 by 80 view with borderWidth 4 has
		// radius 40 and a picture radius of 36.
		clipPath.addCircle(cx, cy, radius - borderWidth, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restore();

		// Without a border no arc is drawn, whatever the score.
		if (borderWidth > 0) {
			// A stroke is centred on its path, so the ring path sits half a width inside the edge:
			// in the example r is 38 and the stroke covers 36 to 40.
			float r = radius - borderWidth / 2f;
			rect.set(cx - r, cy - r, cx + r, cy + r);
			borderPaint.setStrokeWidth(borderWidth);
			// The colour is set again on each draw because the arc below leaves the paint dark.
			borderPaint.setColor(borderColor);
			canvas.drawOval(rect, borderPaint);
			if (score < 100) {
				borderPaint.setColor(Color.argb(160, 0, 0, 0));
				// Starts at the top (-90 degrees), turned by the score's share of the circle, and
				// sweeps the rest clockwise: score 25 starts at 0 degrees and sweeps 270.
				canvas.drawArc(rect, -90 + 360 * score / 100f, 360 * (100 - score) / 100f,
						false, borderPaint);
			}
		}
	}
}
