/*
 * LinearLayout subclass whose constructors only pass their arguments to the matching superclass
 * constructors, so it behaves as a plain LinearLayout.
 */
package com.melvebex.duomeitaosh.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class TopTabView extends LinearLayout {

    private Runnable mTabSelector;
	private Context context;

    public TopTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    public TopTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

	/**
	 * Passes null attributes to the two-argument superclass constructor.
	 */
	public TopTabView(Context context) {
		super(context,null);
	}

}
