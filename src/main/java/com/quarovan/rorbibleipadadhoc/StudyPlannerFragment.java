package com.quarovan.rorbibleipadadhoc;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarovan.rorbibleipadadhoc.studycenter.StudyCenterFragment;

/**
 * The drawer's study planner tab: the study center (study resources, all study planners, my study kit),
 * opened on the page that the argument "page" names, as NavigationDrawerFragment.navigateToStudyPlannerFragment
 * hands it (1, 2: my study kit and the plan to open; StudyCenterFragment.ALL_PLANNERS_FRAGMENT: all planners).
 */
public class StudyPlannerFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_study_planner_home, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (savedInstanceState == null) {
			StudyCenterFragment studyCenterFragment = new StudyCenterFragment();
			studyCenterFragment.setArguments(getArguments());
			getChildFragmentManager().beginTransaction()
					.replace(R.id.studyCenterContainer, studyCenterFragment)
					.commit();
		}
	}
}
