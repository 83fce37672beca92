/*
 * Base fragment with typed access to its host activity and action bar; the host must be a
 * BActivity, or the cast in GetActivity throws.
 */
package com.belsavel.view;

import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;

public class BFragment extends Fragment {


	public BFragment() 
	{

	}

	/**
	 * True only while the fragment is attached and not being removed.
	 */
	public boolean isFragmentUIActive() {
    	return isAdded() && !isDetached() && !isRemoving();
	}

	public void SetTitle(String Title)
	{
		GetActivity().getSupportActionBar().setTitle(Title);
	}

	public ActionBar GetActionBar()
	{
		return GetActivity().getSupportActionBar();
	}

	public BActivity GetActivity()
	{
		return (BActivity)getActivity();
	}
}
