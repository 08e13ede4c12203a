/*
 * Custom title bar that inflates a fixed layout into itself and exposes setters for its title, a
 * left view, two right-side views and a search box. onclick forwards taps on the left and both
 * right views to one ITitleCallback. The show methods for the right views and the search box fade
 * them in with one shared animation.
 */
package com.melvebex.duomeitaosh.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvebex.duomeitaosh.R;
import com.melvebex.duomeitaosh.callback.ITitleCallback;

public class BaseTitile extends LinearLayout {

	private TextView name;
	/**
	 * Declared as View but always holds the ImageView found in initUI, which is what lets
	 * setLeftImg cast it back.
	 */
	private View iv_left;
	private TextView iv_right;
	private ImageView iv_right_right;
	private EditText et_search;
	private Animation alphaAnimation;

	public BaseTitile(Context context, AttributeSet attrs) {
		super(context, attrs);
		initUI(context);
	}
	public BaseTitile(Context context){
		super(context);
		initUI(context);
	}

	private void initUI(Context mContext){
		// Attaching to this layout makes the inflated views its children, so the findViewById
		// calls below find them.
		LayoutInflater.from(mContext).inflate(R.layout.base_titile, this, true);
		name = (TextView) findViewById(R.id.textView_title);
		iv_left = (ImageView) findViewById(R.id.imageView1_left);
		iv_right = (TextView) findViewById(R.id.imageView2_right);
		iv_right_right = (ImageView) findViewById(R.id.imageView2_right1);
		et_search = (EditText) findViewById(R.id.et_search);
		// One animation instance is reused by every show method; it fades from 10% to full opacity
		// over 500 ms.
		alphaAnimation = new AlphaAnimation(0.1f, 1f);
	    alphaAnimation.setDuration(500);
	}
	
	/**
	 * Each call replaces the three listeners set by any earlier call; a null callback fails only
	 * when a view is tapped.
	 */
	public void onclick(final ITitleCallback callback) {
		iv_left.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				callback.leftOnclik(v);
			}
		});
		iv_right.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				callback.rightOnclick(v);
			}
		});
		iv_right_right.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				callback.rightOnclick1(v);
			}
		});
	}

	public void setTitleTxt(String title) {
		// A null title throws here; a blank one such as "  " trims to "" and is ignored, so the
		// previous title stays.
		if(!title.trim().isEmpty()){
		name.setText(title);}
	}

	public String getTitleTxt(){
		return name.getText().toString();
	}

	public void setRightBack(int rid) {
		iv_right.setBackgroundResource(rid);
	}

	public void setRightBackText(String rid) {
		iv_right.setText(rid);
	}

	public String getRightBackText() {
		return iv_right.getText().toString();
	}

	public void setRightBack1(int rid) {
		iv_right_right.setBackgroundResource(rid);
	}
	
	public void setRightImg1(int rid) {
		iv_right_right.setImageResource(rid);
	}

	public void setLeftImg(int rid) {
		((ImageView)iv_left).setImageResource(rid);
	}

	public void setIsLeftVisible(boolean visible) {
		if (visible) {
			iv_left.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the left view's space in the bar, whereas the search box and the
			// title use GONE and give theirs up.
			iv_left.setVisibility(View.INVISIBLE);
		}
	}

	public void setIsRightVisible(boolean visible) {
		if (visible) {
			iv_right.setVisibility(View.VISIBLE);
			iv_right.startAnimation(alphaAnimation);
		} else {
			iv_right.setVisibility(View.INVISIBLE);
		}
	}
	
	public void setIsRight1Visible(boolean visible) {
		if (visible) {
			iv_right_right.setVisibility(View.VISIBLE);
			iv_right_right.startAnimation(alphaAnimation);
		} else {
			iv_right_right.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * 判断搜索框是否可见
	 */
	public boolean getIsSearchVisible(){
		return et_search.getVisibility()==View.VISIBLE;
	}
	/**
	 * Despite its name, this only returns the title's current visibility constant and changes
	 * nothing.
	 */
	public int setIsTitleVisible(){
		return name.getVisibility();
	}

	public void setIsSearchVisible(boolean visible){
		if(visible){
			et_search.setVisibility(View.VISIBLE);
			et_search.startAnimation(alphaAnimation);
		}else{
			// Focus is requested for the right view first so the search box does not keep focus
			// once it goes GONE; whether this succeeds depends on that view being focusable.
			iv_right.requestFocus();
			et_search.setVisibility(View.GONE);
		}
	}
	
	public EditText getSearchEditText(){
		return et_search;
	}
	
	public void setIsTitleVisible(boolean b){
		if(b){
			name.setVisibility(View.VISIBLE);
		}else{
			name.setVisibility(View.GONE);
		}
	}

	public String getSearchText() {
		return et_search.getText().toString();
	}

	public void setSearchText(String txt){
		et_search.setText(txt);
	}

	public void setsetRightImg1IsClickble(boolean clickable){
		iv_right_right.setClickable(clickable);
		
	}
}
