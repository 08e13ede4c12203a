/*
 * Hosts the order screens. A row of three text tabs with underline bars switches the content area
 * between three order fragments. A radio group chooses between that tabbed view and a fourth
 * fragment, with the tab row hidden. Fragment instances come from the shared FragmentFactory and
 * are placed into rl_content through switchFragment. The starting tab is taken from a "fragment"
 * string extra, and a static field exposes the running instance outside this class.
 */
package com.melvebex.duomeitaosh.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melvebex.duomeitaosh.BaseActivity;
import com.melvebex.duomeitaosh.R;
import com.melvebex.duomeitaosh.fragment.OrderFragment;
import com.melvebex.duomeitaosh.fragment.OrderIngFragment;
import com.melvebex.duomeitaosh.fragment.OrderRightFragment;
import com.melvebex.duomeitaosh.fragment.OrderWeiFragment;
import com.melvebex.duomeitaosh.fragment.OrderedFragment;
import com.melvebex.duomeitaosh.utils.FragmentFactory;

public class MyOrderActivity extends BaseActivity {
	private LinearLayout ll_title;
	private TextView tv_untreated;
	private TextView tv_order;
	private TextView tv_complete;
	private OrderWeiFragment untreatedFragment;
	private OrderFragment orderFragment;
	private OrderFragment completeFragment;
	private OrderFragment allFragment;
	private OrderRightFragment rightFragment;
	private ImageView left;
	private ImageView line1;
	private ImageView line2;
	private ImageView line3;
	private FragmentFactory fragmentFactory;
	private int states = 0;
	private RadioGroup rg;
	private RadioButton radio_custom;
	private RadioButton radio_goods;
	private int type;
	/**
	 * Set to the newest instance in onCreate. No shown method clears it.
	 */
	public static Activity myOrderActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		setOnClick();
		
		myOrderActivity = this;
		// This must be set before selectTab runs, because selectTab asks the factory for the
		// fragment to show.
		fragmentFactory = FragmentFactory.getInstance();
		// Extra "2" opens the second tab and "3" opens the third. A missing value or any other
		// value falls back to the first tab. getExtras is called directly, so the launching Intent
		// is expected to carry extras.
		String fragment = getIntent().getExtras().getString("fragment");
		if(fragment!=null&&fragment.equals("2"))
			selectTab(1);
		else if(fragment!=null&&fragment.equals("3"))
			selectTab(2);
		else
			selectTab(0);
		
	}

	private void initView() {
		ll_title = (LinearLayout) findViewById(R.id.ll_title);
		line1 = (ImageView) findViewById(R.id.line1);
		line2 = (ImageView) findViewById(R.id.line2);
		line3 = (ImageView) findViewById(R.id.line3);
		tv_untreated = (TextView) findViewById(R.id.tv_untreated);
		tv_order = (TextView) findViewById(R.id.tv_order);
		tv_complete = (TextView) findViewById(R.id.tv_complete);
		left = (ImageView) findViewById(R.id.left);
		rg = (RadioGroup) findViewById(R.id.rg);
		radio_custom = (RadioButton) findViewById(R.id.radio_custom);
		radio_goods = (RadioButton) findViewById(R.id.radio_goods);
	}

	private void setOnClick() {
		// These four views use the activity itself as their click listener. OnViewClick below
		// switches on their ids.
		tv_untreated.setOnClickListener(this);
		tv_order.setOnClickListener(this);
		tv_complete.setOnClickListener(this);
		left.setOnClickListener(this);
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The custom option shows the tab row and goes back to the first tab, dropping
				// whichever tab was selected before. The goods option hides the row and shows the
				// fourth fragment.
				if (checkedId == radio_custom.getId()) {
					ll_title.setVisibility(View.VISIBLE);
					selectTab(0);
				}
				if (checkedId == radio_goods.getId()) {
					ll_title.setVisibility(View.GONE);
					selectTab(3);
				}
			}
		});
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_my_order;
	}

	@Override
	public void OnViewClick(View v) {
		switch (v.getId()) {
		// The back arrow just finishes the activity. It does not apply the exit animation that
		// doBack sets.
		case R.id.left:
			finish();
			break;
		case R.id.tv_untreated:
			selectTab(0);
			break;
		case R.id.tv_order:
			selectTab(1);
			break;
		case R.id.tv_complete:
			selectTab(2);
			break;

		default:
			break;
		}
	}

	/**
	 * First resets all three tabs to unselected, then colours the chosen tab's text and underline
	 * blue and swaps in its fragment. Index 3 only swaps the fragment and leaves every tab
	 * unselected; it is reached when the goods option hides the tab row. Any value outside 0 to 3
	 * just clears the highlight.
	 */
	private void selectTab(int index) {
		clearSelection();

		switch (index) {
		case 0:
			tv_untreated.setTextColor(getResources().getColor(R.color.blue_txt));
			line1.setBackgroundColor(getResources().getColor(R.color.blue_txt));
			switchFragment(R.id.rl_content, fragmentFactory.getFragment(OrderWeiFragment.class, false), false);
			break;
		case 1:
			tv_order.setTextColor(getResources().getColor(R.color.blue_txt));
			line2.setBackgroundColor(getResources().getColor(R.color.blue_txt));
			switchFragment(R.id.rl_content, fragmentFactory.getFragment(OrderIngFragment.class, false), false);
			break;
		case 2:
			tv_complete.setTextColor(getResources().getColor(R.color.blue_txt));
			line3.setBackgroundColor(getResources().getColor(R.color.blue_txt));
			switchFragment(R.id.rl_content, fragmentFactory.getFragment(OrderedFragment.class, false), false);
			break;
		case 3:
			switchFragment(R.id.rl_content, fragmentFactory.getFragment(OrderRightFragment.class, false), false);
			break;
		}

	}

	/**
	 * Sets every tab's text to black and makes every underline visible in light gray. As a result,
	 * at most one tab shows as selected after selectTab colours one of them.
	 */
	private void clearSelection() {
		
		tv_untreated.setTextColor(getResources().getColor(R.color.black));

		line1.setVisibility(View.VISIBLE);
		line1.setBackgroundColor(getResources().getColor(R.color.gray_light));
		
		tv_order.setTextColor(getResources().getColor(R.color.black));
		
		line2.setVisibility(View.VISIBLE);
		line2.setBackgroundColor(getResources().getColor(R.color.gray_light));
		
		tv_complete.setTextColor(getResources().getColor(R.color.black));
		
		line3.setVisibility(View.VISIBLE);
		line3.setBackgroundColor(getResources().getColor(R.color.gray_light));
	}

	// 将所有的Fragment都置为隐藏状态。
	private void hideFragments(FragmentTransaction transaction) {
		if (untreatedFragment != null) {
			transaction.hide(untreatedFragment);
		}
		if (orderFragment != null) {
			transaction.hide(orderFragment);
		}
		if (completeFragment != null) {
			transaction.hide(completeFragment);
		}
		if (allFragment != null) {
			transaction.hide(allFragment);
		}
		if (rightFragment != null) {
			transaction.hide(rightFragment);
		}
	}
	/**
	 * Runs the normal back handling, then replaces the exit animation with the push-right pair.
	 * overridePendingTransition has to follow the call that finishes the activity for the new
	 * animation to take effect.
	 */
	public void doBack(View view){
		onBackPressed();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
}
