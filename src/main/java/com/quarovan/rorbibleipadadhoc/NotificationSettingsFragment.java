/*
 * Builds a notifications screen with a fixed two-row list and a top bar that returns to the
 * previous screen. onCreateView inflates the layout, sets the bar texts and hands the list an
 * adapter from getAdapter; taps on the top bar reach onClick, which calls
 * homeActivity.closeCurrentFragment.
 */
package com.quarovan.rorbibleipadadhoc;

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

/**
 * This fragment is used to Set the NotificationSettings.
 *
 */
public class NotificationSettingsFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_notifications_settings, container, false);
        ((TextView) view.findViewById(R.id.txt_topbar_title)).setText("Notifications");
        ((TextView) view.findViewById(R.id.txt_backText)).setText("Settings");
        // The fragment itself is the click listener for the top bar, so onClick below must handle
        // R.id.topLayout.
        view.findViewById(R.id.topLayout).setOnClickListener(this);
        ListView listview = (ListView) view.findViewById(R.id.listview);
        listview.setAdapter(getAdapter());
        // Row taps are received but change nothing, so the rows keep the fixed values given in
        // getAdapter.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                return;
            }
        });


        return view;
    }

    /**
     * Builds a new list on each call with no icon (drawable 0); the two rows differ only in their
     * fourth flag, which is true for the first row and false for the second. The adapter gets null
     * as its third argument.
     */
    private DisplaySettingsBaseAdapter getAdapter() {
        List<DisplaySettingsMenu> menuList = new ArrayList<>();

        menuList.add(new DisplaySettingsMenu("New Releases",
                0, false, true, true, false));

        menuList.add(new DisplaySettingsMenu("Trending Products",
                0, false, false, true, false));

        return new DisplaySettingsBaseAdapter(homeActivity, menuList, null);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int viewId = v.getId();

        // Any other view id gets only the base class handling from super.onClick.
        if (viewId == R.id.topLayout) {
            // Back pressed.
            homeActivity.closeCurrentFragment();
            return;
        }
    }
}
