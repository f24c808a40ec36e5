/*
 * Builds the Support screen of the settings area: a top bar that closes the fragment and a
 * three-row list. The first row opens HelpCenterActivity, and the other two ask the navigation
 * drawer fragment to show the terms or privacy page. Row order in getAdapter must match the
 * position cases in the item click listener.
 */
package com.quarovan.rorbibleipadadhoc;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.quarovan.rorbibleipadadhoc.adapter.DisplaySettingsBaseAdapter;
import com.quarovan.rorbibleipadadhoc.model.DisplaySettingsMenu;

import java.util.ArrayList;
import java.util.List;

public class SupportSettingsFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated with attachToRoot false, as fragment views are added to their container by the
        // framework.
        View view = layoutInflater.inflate(R.layout.layout_support_settings, viewGroup, false);
        TextView titleTextView = (TextView) view.findViewById(R.id.txt_topbar_title);
        titleTextView.setText("Support");

        TextView backTextView = (TextView) view.findViewById(R.id.txt_backText);
        backTextView.setText("Settings");

        view.findViewById(R.id.topLayout).setOnClickListener(this);

        ListView listView = (ListView) view.findViewById(R.id.listview);
        listView.setAdapter(getAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int selected_position, long id) {
                // Positions follow getAdapter's row order: 0 Help Center, 1 Terms and Conditions,
                // 2 Privacy Policy; any other position does nothing.
                if (selected_position >= 0) {
                    switch (selected_position) {
                        case 0:
                            showHelpCenterPopup();
                            break;
                        case 1:
                            homeActivity.mNavigationDrawerFragment.
                                    navigateToTermsAndConditionFragment("https://api.scripture-app.example/terms.php");
                            break;
                        case 2:
                            homeActivity.mNavigationDrawerFragment.
                                    navigateToTermsAndConditionFragment("https://api.scripture-app.example/privacy.php");
                            break;
                    }
                }
            }
        });

        return view;
    }

    private DisplaySettingsBaseAdapter getAdapter() {
        List<DisplaySettingsMenu> displaySettingsMenuList = new ArrayList<>();
        displaySettingsMenuList.add(new DisplaySettingsMenu("Help Center", 0, false, false, false, false));
        displaySettingsMenuList.add(new DisplaySettingsMenu("Terms and Conditions", 0, false, false, false, false));
        displaySettingsMenuList.add(new DisplaySettingsMenu("Privacy Policy", 0, false, false, false, false));

        DisplaySettingsBaseAdapter adapter = new DisplaySettingsBaseAdapter(homeActivity, displaySettingsMenuList, null);
        return adapter;
    }

    /**
     * Runs the base handler first, then closes this fragment when the top bar registered in
     * onCreateView is tapped.
     */
    @Override public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.topLayout:
                homeActivity.closeCurrentFragment();
                break;
        }
    }

    /**
     * Started from the host activity, so it opens as a separate screen above the settings.
     */
    private void showHelpCenterPopup() {
        Intent intent = new Intent(homeActivity, HelpCenterActivity.class);
        homeActivity.startActivity(intent);
    }
}
