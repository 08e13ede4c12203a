/*
 * Fetches the project category list from the server, appends a local consumer-card entry, and
 * shows the result in a list. Tapping a row opens either the consumer-card screen or the project
 * list for that category. onCreate builds the views and listeners before sending the request. The
 * item listener reads the same pCategoryLists that was handed to the adapter.
 */
package com.melvebex.duomeitaosh.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.melvebex.duomeitaosh.App;
import com.melvebex.duomeitaosh.BaseActivity;
import com.melvebex.duomeitaosh.R;
import com.melvebex.duomeitaosh.adapter.MyProjectClassifyAdapter;
import com.melvebex.duomeitaosh.bean.ProjectCategoryBean;
import com.melvebex.duomeitaosh.callback.ITitleCallback;
import com.melvebex.duomeitaosh.ui.BaseTitile;
import com.melvebex.duomeitaosh.utils.GsonUtils;

import java.util.List;

public class MyProjectClassifyActivity extends BaseActivity {
	private Context context = this;
	private ListView lv;
	private MyProjectClassifyAdapter adapter;
	private BaseTitile baseTitle;
	private List<ProjectCategoryBean.ProjectCategory>pCategoryLists;
	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViewAndData();
		setOnClick();
		requestProjectCategory();
		// send returns before its callbacks run, so the dialog shown here is still the one that
		// either callback dismisses.
		showRoundProcessDialog();
	}
	private void requestProjectCategory() {
		// This request posts no parameters.
		App.http.send(HttpRequest.HttpMethod.POST, "https://app.shop.example//Merchant/index/getCategoryListInfo/", new RequestCallBack<String>() {

			@Override 
			public void onFailure(HttpException error, String msg) {
				disMissRoundProcessDialog();
				showToast("网络超时");
			}

			@Override 
			public void onSuccess(ResponseInfo<String> responseInfo) {
				disMissRoundProcessDialog();
				String code = GsonUtils.code(responseInfo.result);
				backLogin(code);
				// For any code other than "0", backLogin is called and nothing else happens here:
				// no toast is shown, and the list keeps whatever it showed before.
				if (code.equals("0")) {
					ProjectCategoryBean result = GsonUtils.json2bean(responseInfo.result, ProjectCategoryBean.class);
					pCategoryLists = result.getData();
					// the consumer card entry is not part of the server's category list
					ProjectCategoryBean.ProjectCategory pc = new ProjectCategoryBean.ProjectCategory();
					// The id and title of this entry are set locally. Item clicks pick out this
					// row by its title, not by its id.
					pc.setCategoryid("5");
					pc.setCategorytitle("消费卡");
					pCategoryLists.add(pc);
					// The adapter is created only on the first successful response. Later
					// responses reuse it and only call notifyDataSetChanged and setAdapter.
					if (adapter == null) {
						adapter = new MyProjectClassifyAdapter(context, pCategoryLists);
					}
					adapter.notifyDataSetChanged();
					lv.setAdapter(adapter);
				}
			}
		});
	}

	private void initViewAndData() {
		baseTitle = (BaseTitile) findViewById(R.id.baseTitile1);
		baseTitle.setTitleTxt("我的项目");
		lv = (ListView) findViewById(R.id.lv);
		
		
	}

	private void setOnClick() {
		baseTitle.onclick(new ITitleCallback() {

			@Override 
			public void rightOnclick1(View view) {
			}

			@Override 
			public void rightOnclick(View view) {
			}

			@Override 
			public void leftOnclik(View right_ImgLine) {
				finish();
			} 
		});
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// One Intent object is shared by all taps. Each tap sets the target class and
			// categoryid again before starting the activity.
			Intent intent=new Intent();
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rows are routed by title. A row whose title equals the consumer-card text goes
				// to ConsumerCardActivity with only categoryid. Any other row goes to
				// MyProjectClassifyListActivity with its id and title. A server category with that
				// same title would also open the card screen.
				if("消费卡".equals(pCategoryLists.get(position).getCategorytitle())){
					intent.setClass(context, ConsumerCardActivity.class);
					intent.putExtra("categoryid", pCategoryLists.get(position).getCategoryid());
					startActivity(intent);
				}else{
					intent.setClass(context, MyProjectClassifyListActivity.class);
					intent.putExtra("categoryid", pCategoryLists.get(position).getCategoryid());
					intent.putExtra("category", pCategoryLists.get(position).getCategorytitle());
					startActivity(intent);
				}
			}
		});
	}
	@Override
	public int getLayoutId() {
		return R.layout.activity_my_project_classify;
	}
	
	@Override
	public void OnViewClick(View v) {

		switch (v.getId()) {

		default:
			break;
		}
	}
	
}
