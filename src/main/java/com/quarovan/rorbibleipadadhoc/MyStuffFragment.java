package com.quarovan.rorbibleipadadhoc;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quarovan.rorbibleipadadhoc.adapter.DisplaySettingsBaseAdapter;
import com.quarovan.rorbibleipadadhoc.model.DisplaySettingsMenu;

import java.util.ArrayList;
import java.util.List;

/** The drawer's "My Stuff": about the app, its release notes, how to contact us, the user's bookmarks and the Pulpit. */
public class MyStuffFragment extends BaseFragment {

    public static final String ABOUT = "About ROR Bible+";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mystuff, container, false);
        view.setOnClickListener(this);

        ListView listView = (ListView) view.findViewById(R.id.listview);
        listView.setAdapter(getAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        homeActivity.mNavigationDrawerFragment.navigateToMyStuffHelpFragment(ABOUT);
                        break;
                    case 1:
                        homeActivity.mNavigationDrawerFragment.navigateToMyStuffHelpFragment(MyStuffHelpFragment.RELEASE_NOTES);
                        break;
                    case 2:
                        homeActivity.mNavigationDrawerFragment.navigateToContactUsFragment();
                        break;
                    case 3:
                        homeActivity.showBookMarkPopup();
                        break;
                    case 4:
                        homeActivity.navigateToPulpitFragment();
                        break;
                }
            }
        });
        return view;
    }

    private DisplaySettingsBaseAdapter getAdapter() {
        List<DisplaySettingsMenu> list = new ArrayList<>();
        list.add(new DisplaySettingsMenu(ABOUT, 0, true, false, false, false));
        list.add(new DisplaySettingsMenu(MyStuffHelpFragment.RELEASE_NOTES, 0, true, false, false, false));
        list.add(new DisplaySettingsMenu("Contact Us", 0, true, false, false, false));
        list.add(new DisplaySettingsMenu("Bookmarks", 0, true, false, false, false));
        list.add(new DisplaySettingsMenu("Pulpit", 0, true, false, false, false));
        return new DisplaySettingsBaseAdapter(homeActivity, list, null);
    }
}
