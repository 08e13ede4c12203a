/*
 * Shows the three guide images in a ViewPager, one page per drawable, and reveals the enter button
 * only on the last page. Tapping it opens login and finishes this screen, so back does not return
 * to the guide.
 */
package com.melvebex.duomeitaosh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.melvebex.duomeitaosh.BaseActivity;
import com.melvebex.duomeitaosh.R;

/**
 * 第一次启动的引导页，最后一页进入登录
 */
public class GuideActivity extends BaseActivity {
	/**
	 * Both the page order and the page count come from this array.
	 */
	private int[] pages = { R.drawable.iphone5_1, R.drawable.iphone5_2, R.drawable.iphone5_3 };
	private ViewPager viewPager_guide;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		viewPager_guide = (ViewPager) findViewById(R.id.viewPager_guide);
		viewPager_guide.setAdapter(new GuideAdapter());
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_guide;
	}

	@Override
	public void OnViewClick(View view) {
		if (view.getId() == R.id.textView_guide_enter) {
			startActivity(new Intent(getApplicationContext(), LoginActivity.class));
			finish();
		}
	}

	class GuideAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pages.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are the inflated views themselves, because instantiateItem returns page as the
			// key.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View page = View.inflate(GuideActivity.this, R.layout.activity_fragment_guide, null);
			page.setBackgroundResource(pages[position]);
			View enter = page.findViewById(R.id.textView_guide_enter);
			// With three pages, only position 2 shows the button; the other pages hide it with
			// GONE.
			enter.setVisibility(position == pages.length - 1 ? View.VISIBLE : View.GONE);
			enter.setOnClickListener(GuideActivity.this);
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
