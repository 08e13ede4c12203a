/*
 * Two tabs switch a shared content frame between AccountNoFragment and AccountYesFragment. Both
 * fragments are created once. Each click first resets both tab labels and underlines to black and
 * gray, then highlights the chosen tab and replaces the fragment in the frame. The
 * AccountNoFragment tab opens first, using the transaction begun in initView. The back key closes
 * the screen instead of returning to earlier tabs.
 */
package com.melvebex.duomeitaosh.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melvebex.duomeitaosh.BaseActivity;
import com.melvebex.duomeitaosh.R;
import com.melvebex.duomeitaosh.callback.ITitleCallback;
import com.melvebex.duomeitaosh.fragment.AccountNoFragment;
import com.melvebex.duomeitaosh.fragment.AccountYesFragment;
import com.melvebex.duomeitaosh.ui.BaseTitile;

public class AccountStatementAvtivity extends BaseActivity {

    private BaseTitile baseTitile;
    private TextView my_action, platform_action;
    private View line1, line2;
    private FrameLayout LL_content;

    /**
     * Created once and reused, so switching tabs back and forth places the same instances in the
     * frame.
     */
    private AccountNoFragment fragment1;
    private AccountYesFragment fragment2;
    private FragmentManager manager;
    /**
     * Holds one pending transaction. A transaction can only be committed once, so a new one is
     * begun before each switch.
     */
    private FragmentTransaction transaction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
        setBasetitle();
        setOnClick();
        setMy();   //默认为未确认Fragment

    }

    private void setBasetitle() {
        baseTitile.setTitleTxt("对账单");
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

    private void setOnClick() {
        my_action.setOnClickListener(this);
        platform_action.setOnClickListener(this);
    }

    private void initView() {
        baseTitile= (BaseTitile) findViewById(R.id.baseTitile1);
        my_action= (TextView) findViewById(R.id.my_action);
        platform_action= (TextView) findViewById(R.id.platform_action);
        line1=findViewById(R.id.line1);
        line2=findViewById(R.id.line2);
        LL_content= (FrameLayout) findViewById(R.id.LL_content);

        fragment1=new AccountNoFragment();
        fragment2=new AccountYesFragment();
        manager=getSupportFragmentManager();
        // setMy commits this first transaction from onCreate.
        transaction=manager.beginTransaction();

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_accountstatement;
    }

    @Override
    public void OnViewClick(View v) {

        manager=getSupportFragmentManager();
        transaction=manager.beginTransaction();
        // Both tabs go back to black text and a gray underline first, so only the tab set below
        // stays highlighted.
        initViewColor(my_action,line1);
        initViewColor(platform_action,line2);
        switch (v.getId()){
            case R.id.my_action:
                setMy();
                break;
            case R.id.platform_action:

                setPlatform();
                break;
        }

    }
    private void setMy() {

        changeColor(my_action,line1);
        transaction.replace(R.id.LL_content, fragment1);
        // Each switch is added to the back stack, but onBackPressed calls finish first, so back
        // leaves the screen rather than returning to the previous tab.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    private void setPlatform() {

        changeColor(platform_action,line2);
        transaction.replace(R.id.LL_content, fragment2);
        transaction.addToBackStack(null);
        transaction.commit();
    }
    //字体颜色修改
    private void changeColor(TextView textView,View view){
        textView.setTextColor(getResources().getColor(R.color.blue_title));
        view.setBackgroundColor(getResources().getColor(R.color.blue_title));
    }
    //初始字体颜色修改
    private void initViewColor(TextView textView,View view){
        textView.setTextColor(getResources().getColor(R.color.black));
        view.setBackgroundColor(getResources().getColor(R.color.gray_light));
    }

    @Override
    public void onBackPressed() {
        //重写键退关闭Activity
        finish();
        super.onBackPressed();
    }


}
