package com.quarovan.rorbibleipadadhoc;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;

/**
 * Categories tab of the store: picking a category shows its products on the store's home tab.
 */
public class CategoryFragment extends BaseFragment {

    private static final String[] CATEGORIES = {"Bibles", "Resources", "Translations"};

    private static StoreFragment storeFragment;

    public static CategoryFragment newInstance(StoreFragment _storeFragment) {
        storeFragment = _storeFragment;
        return new CategoryFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        storeFragment = (StoreFragment) getParentFragment();
        View rootView = inflater.inflate(R.layout.fragment_category, container, false);
        ListView listView = (ListView) rootView.findViewById(R.id.list_categories);
        listView.setAdapter(new ArrayAdapter<>(homeActivity, android.R.layout.simple_list_item_1, CATEGORIES));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UserPreferences.getInstance(homeActivity).setHomeselection(CATEGORIES[position]);
                storeFragment.showFragment(StoreFragment.HOME);
                storeFragment.changeTabImage(StoreFragment.HOME);
            }
        });
        return rootView;
    }
}
