/*
 * Fragment that inflates the study planner screen and, once its view exists, looks up its
 * TabLayout and ViewPager. CustomViewPagerAdapter describes a two-page pager whose first tab takes
 * the my study plans label and second the store label.
 */
package com.quarovan.rorbibleipadadhoc.studyplanner;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarovan.rorbibleipadadhoc.BaseFragment;
import com.quarovan.rorbibleipadadhoc.R;

public class StudyPlannerMainFragment extends BaseFragment {

    ViewPager viewPager;
    TabLayout tabLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.study_planner_main_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // getView() returns the layout from onCreateView only after that method has returned,
        // which is why the lookups happen here.
        tabLayout = getView().findViewById(R.id.tabLayout);
        viewPager = getView().findViewById(R.id.viewPager);

    }

    private class CustomViewPagerAdapter extends FragmentPagerAdapter {

        public CustomViewPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }


        @Override
        public int getCount() {
            // Fixed at two pages, matching the two titles getPageTitle can give.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Position 0 gets the study plans label; any other position falls through to the store
            // label, so position 1 is the store.
            if (position == 0)
                return getString(R.string.label_my_study_plans);
            return getString(R.string.label_store);
        }

        @Override
        public Fragment getItem(int position) {
            return null;
        }
    }


}
