package com.ab.view.sliding;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AbFrame's AbSlidingPlayView: a carousel on a ViewPager. addView(View) adds a page,
 * startPlay() moves to the next page every few seconds (wrapping round), and a tap on a page calls the
 * AbOnItemClickListener with the page's position.
 */
public class AbSlidingPlayView extends LinearLayout {

	public interface AbOnItemClickListener {
		void onClick(int position);
	}

	private static final long PLAY_DELAY = 3000;
	private final List<View> pages = new ArrayList<View>();
	private final ViewPager viewPager;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private AbOnItemClickListener onItemClickListener;
	private boolean playing;

	private final Runnable playNext = new Runnable() {
		@Override
		public void run() {
			if (pages.size() > 1) {
				viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % pages.size(), true);
			}
			handler.postDelayed(this, PLAY_DELAY);
		}
	};

	public AbSlidingPlayView(Context context) {
		this(context, null);
	}

	public AbSlidingPlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		viewPager = new ViewPager(context);
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, final int position) {
				View page = pages.get(position);
				if (page.getParent() instanceof ViewGroup) {
					((ViewGroup) page.getParent()).removeView(page);
				}
				page.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (onItemClickListener != null) {
							onItemClickListener.onClick(position);
						}
					}
				});
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		super.addView(viewPager, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Adds a page to the carousel. */
	@Override
	public void addView(View page) {
		pages.add(page);
		viewPager.getAdapter().notifyDataSetChanged();
	}

	public void setOnItemClickListener(AbOnItemClickListener listener) {
		onItemClickListener = listener;
	}

	public void startPlay() {
		handler.removeCallbacks(playNext);
		playing = true;
		handler.postDelayed(playNext, PLAY_DELAY);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (playing) {
			startPlay();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(playNext);
		super.onDetachedFromWindow();
	}
}
