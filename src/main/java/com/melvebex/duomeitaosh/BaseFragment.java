/*
 * Base fragment that, in onCreate, keeps the hosting activity as its context and builds a dialog
 * builder on it for subclasses to use.
 */
package com.melvebex.duomeitaosh;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.melvebex.duomeitaosh.ui.LoadingDialog;
import com.melvebex.duomeitaosh.ui.ShowDialog;

public abstract class BaseFragment extends Fragment {

	public Context mContext;
	private LoadingDialog loadingDialog;
	public ShowDialog.Builder builder;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getActivity is the attached activity here, so mContext and builder are valid from
		// onCreate until detach.
		mContext=getActivity();
		builder=new ShowDialog.Builder(mContext);
	}
	
	
}
