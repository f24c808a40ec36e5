package com.quarovan.rorbibleipadadhoc.ktx.jsonrefrencepopup;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Base of the fragments shown inside JsonReferencePopUpActivity.
 */
public class BaseFragment extends Fragment {
	public JsonReferencePopUpActivity homeActivity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		homeActivity = (JsonReferencePopUpActivity) getActivity();
	}
}
