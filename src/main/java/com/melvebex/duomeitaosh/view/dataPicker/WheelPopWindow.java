/*
 * A full-screen popup with a translucent dark background that holds one, two or three WheelView
 * columns side by side. The constructor builds the content once; setWheelAdapter1 to 3 wire each
 * column's adapter and item-change listener, and both show methods attach that content before
 * displaying it. A press above the wheel container dismisses the popup.
 */
package com.melvebex.duomeitaosh.view.dataPicker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

import com.melvebex.duomeitaosh.R;
import com.melvebex.duomeitaosh.view.dataPicker.WheelView.OnWheelItemChangeListener;

public class WheelPopWindow extends PopupWindow {

	private Context mContext;
	private WheelView mWheelView1;
	private WheelView mWheelView2;
	private WheelView mWheelView3;

	private View mContentView;
	private int mWheelCount;

	private CallBack mCallBack;

	public WheelPopWindow(Context context, int wheelCount) {
		super(context);
		mContext = context;
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		// 0x66000000 is black with alpha 0x66, about 40 percent opaque, dimming whatever lies
		// beneath the popup.
		ColorDrawable dw = new ColorDrawable(0x66000000);
		setBackgroundDrawable(dw);
		// Counts below 1 are clamped to 1; any count above 3 still builds three columns, since
		// only mWheelCount > 2 is checked.
		this.mWheelCount = wheelCount < 1 ? 1 : wheelCount;
		mContentView = getWheelContentView();
		mContentView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					View container = v.findViewById(R.id.pop_wheel_container);

					// Only presses above the container's top edge, in the content view's
					// coordinates, dismiss; other touches return false so they pass on.
					if (container.getTop() > event.getY()) {
						dismiss();
						return true;
					}
				}
				return false;
			}
		});
	}

	public void setCallBack(CallBack cb) {
		this.mCallBack = cb;
	}

	private View getWheelContentView() {
		View content = View.inflate(mContext, R.layout.wheel_popup_layout, null);
		LinearLayout listContainer = (LinearLayout) content.findViewById(R.id.pop_wheellist_container);
		mWheelView1 = new WheelView(mContext);

		// With one wheel it fills the container; otherwise each column gets width 0 and weight 1
		// so they share the width equally, separated by 1-pixel divider views.
		if (mWheelCount == 1) {
			LinearLayout.LayoutParams llp;
			llp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			listContainer.addView(mWheelView1, llp);
		} else {
			mWheelView2 = new WheelView(mContext);
			LinearLayout.LayoutParams llp;
			llp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
			llp.weight = 1;
			listContainer.addView(mWheelView1, llp);
			View dividerLine = new View(mContext);
			llp = new LayoutParams(1, LayoutParams.MATCH_PARENT);
			listContainer.addView(dividerLine, llp);

			llp = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
			llp.weight = 1;
			listContainer.addView(mWheelView2, llp);

			if (mWheelCount > 2) {
				View dividerLine1 = new View(mContext);
				llp = new LayoutParams(1, LayoutParams.MATCH_PARENT);
				listContainer.addView(dividerLine1, llp);

				mWheelView3 = new WheelView(mContext);
				llp = new LayoutParams(0, LayoutParams.MATCH_PARENT);
				llp.weight = 1;
				listContainer.addView(mWheelView3, llp);
			}
		}


		return content;
	}

	public void setWheelAdapter1(ListAdapter adapter, OnWheelItemChangeListener listener) {
		mWheelView1.setAdapter(adapter);
		mWheelView1.setOnWheelItemChangeListener(listener);
	}

	public void setWheelAdapter2(ListAdapter adapter, OnWheelItemChangeListener listener) {
		// Column two exists only when wheelCount was at least 2, so calling this on a single-wheel
		// popup throws instead of failing with a null pointer.
		if (null == mWheelView2) {
			throw new UnsupportedOperationException("you must be sure WheelPopWindow(Context context, int wheelCount)  wheelCount param is 2 or 3!");
		}

		mWheelView2.setAdapter(adapter);
		mWheelView2.setOnWheelItemChangeListener(listener);
	}

	public void setWheelAdapter3(ListAdapter adapter, OnWheelItemChangeListener listener) {
		// Column three exists only when wheelCount was above 2.
		if (null == mWheelView3) {
			throw new UnsupportedOperationException("you must be sure WheelPopWindow(Context context, int wheelCount)  wheelCount param is 3 !");
		}

		mWheelView3.setAdapter(adapter);
		mWheelView3.setOnWheelItemChangeListener(listener);
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		// The content view is set at show time rather than in the constructor, and showAsDropDown
		// does the same.
		setContentView(mContentView);
		super.showAtLocation(parent, gravity, x, y);
	}

	/**
	 * These getters return null for columns that the chosen wheelCount did not create.
	 */
	public WheelView getWheelView1() {
		return mWheelView1;
	}

	public WheelView getWheelView2() {
		return mWheelView2;
	}

	public WheelView getWheelView3() {
		return mWheelView3;
	}

	@SuppressLint("NewApi")
	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff) {
		setContentView(mContentView);
		super.showAsDropDown(anchor, xoff, yoff);
	}

	/**
	 * Confirm and cancel hooks, stored through setCallBack.
	 */
	public interface CallBack {
		public void onOk();

		public void onCancel();
	}
}
