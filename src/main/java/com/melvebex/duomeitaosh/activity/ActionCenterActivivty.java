/*
 * Two tabs switch a shared content frame between MyActionFragment and PlatformActionFragment and
 * highlight the chosen tab's label and underline. The screen opens on the PlatformActionFragment
 * tab. Each click begins a fresh transaction and resets both tabs before highlighting one, and
 * back closes the screen. On every resume the second underline is recomputed from the first
 * underline's color, so line2 turns blue whenever line1 is idle gray.
 */
package com.melvebex.duomeitaosh.activity;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melvebex.duomeitaosh.BaseActivity;
import com.melvebex.duomeitaosh.R;
import com.melvebex.duomeitaosh.callback.ITitleCallback;
import com.melvebex.duomeitaosh.fragment.MyActionFragment;
import com.melvebex.duomeitaosh.fragment.PlatformActionFragment;
import com.melvebex.duomeitaosh.ui.BaseTitile;

public class ActionCenterActivivty extends BaseActivity {
    private BaseTitile baseTitile;

    private TextView my_action, platform_action;
    private View line1, line2;
    private FrameLayout LL_content;

    private MyActionFragment fragment1;
    private PlatformActionFragment fragment2;
    private FragmentManager manager;
    /**
     * Begun in initView for the first switch and begun again in OnViewClick, because a committed
     * transaction cannot be reused.
     */
    private FragmentTransaction transaction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
        setBaseTitle();

        // Only the first tab is reset here, and setPlatform then highlights the second, so the
        // screen opens on the platform tab. This reset also gives line1 the ColorDrawable
        // background that onResume casts.
        initViewColor(my_action, line1);
        setPlatform();
        my_action.setOnClickListener(this);
        platform_action.setOnClickListener(this);




    }

    private void setBaseTitle() {
        baseTitile.setTitleTxt("活动中心");
        baseTitile.onclick(new ITitleCallback() {
            @Override
            public void rightOnclick1(View view) {

            }

            @Override
            public void rightOnclick(View view) {

            }

            @Override
            public void leftOnclik(View view) {
                finish();
            }
        });
    }

    private void initView() {

        baseTitile = (BaseTitile) findViewById(R.id.baseTitile1);

        my_action = (TextView) findViewById(R.id.my_action);
        platform_action = (TextView) findViewById(R.id.platform_action);
        line1 = findViewById(R.id.line1);
        line2 = findViewById(R.id.line2);
        LL_content = (FrameLayout) findViewById(R.id.LL_content);

        fragment1 = new MyActionFragment();
        fragment2 = new PlatformActionFragment();
        manager = getSupportFragmentManager();
        transaction = manager.beginTransaction();

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_actioncenter;
    }

    @Override
    public void OnViewClick(View v) {

        // A fresh transaction for each click, because the one already committed in onCreate or on
        // an earlier click cannot be committed again.
        manager = getSupportFragmentManager();
        transaction = manager.beginTransaction();
        initViewColor(my_action, line1);
        initViewColor(platform_action, line2);
        switch (v.getId()) {
            case R.id.my_action:
                setMy();
                break;
            case R.id.platform_action:

                setPlatform();
                break;
        }

    }

    private void setMy() {

        // Highlights the first tab's label and underline after OnViewClick has reset both tabs.
        changeColor(my_action, line1);
        transaction.replace(R.id.LL_content, fragment1);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    private void setPlatform() {

        changeColor(platform_action, line2);
        transaction.replace(R.id.LL_content, fragment2);
        // Each switch adds an entry to the back stack, though back calls finish before the stack
        // is used.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    //字体颜色修改
    private void changeColor(TextView textView, View view) {
        textView.setTextColor(getResources().getColor(R.color.blue_title));
        view.setBackgroundColor(getResources().getColor(R.color.blue_title));
    }

    //初始字体颜色修改
    private void initViewColor(TextView textView, View view) {
        textView.setTextColor(getResources().getColor(R.color.black));
        view.setBackgroundColor(getResources().getColor(R.color.gray_light));
    }

    @Override
    public void onBackPressed() {
        //重写键退关闭Activity
        finish();
        super.onBackPressed();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // line1 got its color through setBackgroundColor, which stores a ColorDrawable, so the
        // cast holds. Its color shows which tab is selected.
        Drawable background = line1.getBackground();
        ColorDrawable drawable = (ColorDrawable) background;
        int color1 = drawable.getColor();
        // A gray line1 means the platform tab is active, so line2 is made blue. Any other color
        // means the first tab is active, and line2 turns gray. Only the underline changes here,
        // and the tab text colors are left as they are.
        if (getResources().getColor(R.color.gray_light) == color1) {
            line2.setBackgroundColor(getResources().getColor(R.color.blue_title));
        } else {
            line2.setBackgroundColor(getResources().getColor(R.color.gray_light));
        }
    }

}
