/*
 * Shows a screen of seven display options and saves each choice in UserPreferences. Rows 5 and 6
 * are on/off switches that are saved at once and rebuild the main list. Rows 0 to 4 open a nested
 * list of window or column types inside the tapped row. A tap in that nested list, or a check
 * reported by its adapter, goes through onNestedItemClick, which stores the chosen type and marks
 * the new row as checked. selectedPosition, currentNestedList, previousView and isChecked carry
 * state between these calls. The outer list's pixel height is worked out again each time a row
 * opens or closes.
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
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;
import com.quarovan.rorbibleipadadhoc.util.ViewUtils;
import com.quarovan.rorbibleipadadhoc.views.ExpandableHeightListView;
import com.quarovan.rorbibleipadadhoc.views.SettingsItemCheckedListener;

import java.util.ArrayList;
import java.util.List;

public class DisplaySettingsFragment extends BaseFragment implements
        SettingsItemCheckedListener {
    private TextView txt_topbar_title;
    private TextView txt_backText;

    private ListView listview;

    /**
     * Rows of the three-choice submenus (Popup, Split, Main Window) used for main rows 1, 2 and 4;
     * updateGeneralTypesList refills this list in place.
     */
    private ArrayList<DisplaySettingsMenu> displaySettingsTypesArrayList = new ArrayList<>();
    /**
     * Rows of the two-choice submenus. updateVerseTypesList and updateSplitTypesList both refill
     * this same list, so it holds whichever of the two was built last.
     */
    private ArrayList<DisplaySettingsMenu> displaySettingsSplitTypesArrayList = new ArrayList<>();


    /**
     * Sets the top bar texts and makes the top bar act as the back control through onClick. It
     * then fills the list with the main menu and fixes the list's height to fit all of its rows.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_display_settings, container, false);

        txt_topbar_title = (TextView) rootView.findViewById(R.id.txt_topbar_title);
        txt_topbar_title.setText("Display Settings");

        txt_backText = (TextView) rootView.findViewById(R.id.txt_backText);
        txt_backText.setText("Settings");

        (rootView.findViewById(R.id.topLayout)).setOnClickListener(this);

        listview = (ListView) rootView.findViewById(R.id.listview);

        listview.setAdapter(getMainAdapter());
        ExpandableHeightListView.setListViewHeightBasedOnChildren(listview);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                handleItemClickEvent(position, view);
            }
        });

        return rootView;
    }

    /**
     * Builds a new main menu on each call, so the two toggle rows show the values stored in
     * UserPreferences at that moment. The five submenu rows take positions 0 to 4 and the toggles
     * take 5 and 6; handleItemClickEvent and onNestedItemClick depend on this order.
     */
    private DisplaySettingsBaseAdapter getMainAdapter() {
        List<DisplaySettingsMenu> menuList = new ArrayList<>();
        menuList.add(new DisplaySettingsMenu("Verse Display", R.drawable.verse_display_icon, true, false, false, false));
        menuList.add(new DisplaySettingsMenu("Reference View", R.drawable.reference_view_icon, true, false, false, false));
        menuList.add(new DisplaySettingsMenu("Note-taking View", R.drawable.note_taking_view_icon, true, false, false, false));
        menuList.add(new DisplaySettingsMenu("Parallel Study View", R.drawable.parallel_study_view_icon, true, false, false, false));
        menuList.add(new DisplaySettingsMenu("Dictionary View", R.drawable.dict_view_icon, true, false, false, false));
        menuList.add(new DisplaySettingsMenu("Show Reference Letters", R.drawable.reference_icon, false, UserPreferences.getInstance(homeActivity).isReferenceNumberDisplayed(), true, false));
        menuList.add(new DisplaySettingsMenu("Show Strong’s Numbers", R.drawable.strongs_icon, false, UserPreferences.getInstance(homeActivity).isStrongNumberDisplayed(), true, false));

        DisplaySettingsBaseAdapter adapter = new DisplaySettingsBaseAdapter(homeActivity, menuList, new SettingsItemCheckedListener() {
            @Override
            public void onItemSelected(int position, boolean isChecked) {
                // The checked state goes into the field before the call because
                // handleItemClickEvent takes only a position and reads isChecked from there when
                // it saves a toggle.
                DisplaySettingsFragment.this.isChecked = isChecked;
                handleItemClickEvent(position, null);
            }
        });

        return adapter;
    }


    /**
     * Back on the top bar: if the list's current adapter is flagged as a submenu, restore the main
     * menu and its titles; otherwise close the screen.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.topLayout) {
            if (((DisplaySettingsBaseAdapter) (listview.getAdapter())).isDisplaySettingsSubMenu) {
                listview.setAdapter(getMainAdapter());
                txt_topbar_title.setText("Display Settings");
                txt_backText.setText("Settings");
            } else {
                homeActivity.closeCurrentFragment();
            }
        }
    }

    /**
     * Parallel Study View options. An option is checked when its label matches the stored
     * preference, ignoring case, so at most one of the two is checked.
     */
    private void updateSplitTypesList() {
        displaySettingsSplitTypesArrayList.clear();
        String selectedType = UserPreferences.getInstance(homeActivity).getSelectedTypeForParallelView();
        String item1 = "Split Window";
        String item2 = "2-Column Window";
        displaySettingsSplitTypesArrayList.add(new DisplaySettingsMenu(item1, R.drawable.split_windows_icon, false, (selectedType.equalsIgnoreCase(item1)), true, true));
        displaySettingsSplitTypesArrayList.add(new DisplaySettingsMenu(item2, R.drawable.two_column_window_icon, false, (selectedType.equalsIgnoreCase(item2)), true, true));
    }

    /**
     * Verse Display options, built the same way from the stored column display type into the same
     * list that updateSplitTypesList uses.
     */
    private void updateVerseTypesList() {
        displaySettingsSplitTypesArrayList.clear();
        String selectedType = UserPreferences.getInstance(homeActivity).getColumnDisplayType();
        String item1 = "1-Column Display";
        String item2 = "2-Column Display";
        displaySettingsSplitTypesArrayList.add(new DisplaySettingsMenu(item1, R.drawable.one_column_icon, false, (selectedType.equalsIgnoreCase(item1)), true, true));
        displaySettingsSplitTypesArrayList.add(new DisplaySettingsMenu(item2, R.drawable.two_column_icon, false, (selectedType.equalsIgnoreCase(item2)), true, true));
    }


    /**
     * pos chooses which preference marks the checked row: 1 is the reference view, 2 the
     * note-taking view, and any other value the dictionary view (main row 4). onNestedItemClick
     * relies on this row order: 0 Popup, 1 Split, 2 Main.
     */
    private void updateGeneralTypesList(int pos) {
        displaySettingsTypesArrayList.clear();
        String selectedType = "";
        if (pos == 1) {
            selectedType = UserPreferences.getInstance(homeActivity).getSelectedTypeForReferenceView();
        } else if (pos == 2) {
            selectedType = UserPreferences.getInstance(homeActivity).getSelectedTypeForNoteTakingView();
        } else {
            selectedType = UserPreferences.getInstance(homeActivity).getSelectedTypeForDictionaryView();
        }
        String item1 = "Popup Window";
        String item2 = "Split Window";
        String item3 = "Main Window";
        displaySettingsTypesArrayList.add(new DisplaySettingsMenu(item1, R.drawable.pop_up_icon, false, (selectedType.equalsIgnoreCase(item1)), true, true));
        displaySettingsTypesArrayList.add(new DisplaySettingsMenu(item2, R.drawable.split_windows_icon, false, selectedType.equalsIgnoreCase(item2), true, true));
        displaySettingsTypesArrayList.add(new DisplaySettingsMenu(item3, R.drawable.main_window_icon, false, (selectedType.equalsIgnoreCase(item3)), true, true));
    }


    /**
     * Handles a tap on a main row. It is called either from the list, with the row view, or from
     * the main adapter's check callback, with view null. Negative positions are ignored.
     */
    private void handleItemClickEvent(int pos, View view) {

        if (pos < 0) {
            return;
        }
        DisplaySettingsBaseAdapter baseAdapter;

        // Strong's numbers toggle: save isChecked and rebuild the main adapter so the row shows
        // the new value. It then forgets any open row and resets the list height to one tab item
        // height per row, so 7 rows give 7 × tabItemHeight.
        if (pos == 6) {

            UserPreferences.getInstance(homeActivity).setStrongNumberDisplayView(isChecked);

            listview.setAdapter(getMainAdapter());

            previousView = null;
            int listHeight = 0;
            for (int i = 0; i < listview.getAdapter().getCount(); i++) {
                listHeight = listHeight + getResources().getDimensionPixelSize(R.dimen.tabItemHeight);
            }

            ViewGroup.LayoutParams params = listview.getLayoutParams();
            params.height = listHeight;
            listview.setLayoutParams(params);
            listview.requestLayout();

            return;
        }

        // Reference letters toggle, handled the same way as position 6.
        if (pos == 5) {
            UserPreferences.getInstance(homeActivity).setReferenceNumberDisplayView(isChecked);

            listview.setAdapter(getMainAdapter());

            previousView = null;
            int listHeight = 0;
            for (int i = 0; i < listview.getAdapter().getCount(); i++) {
                listHeight = listHeight + getResources().getDimensionPixelSize(R.dimen.tabItemHeight);
            }

            ViewGroup.LayoutParams params = listview.getLayoutParams();
            params.height = listHeight;
            listview.setLayoutParams(params);
            listview.requestLayout();
            return;
        }

        // Kept so that onItemSelected and the nested click listener know which submenu is open.
        selectedPosition = pos;

        txt_topbar_title.setText("");
        txt_backText.setText("Display Settings");

        // Rows 0 and 3 use the two-choice list; rows 1, 2 and 4 use the three-choice list.
        if (selectedPosition == 0) {
            updateVerseTypesList();
            baseAdapter = new DisplaySettingsBaseAdapter(homeActivity, displaySettingsSplitTypesArrayList, this);
        } else if (selectedPosition == 3) {
            updateSplitTypesList();
            baseAdapter = new DisplaySettingsBaseAdapter(homeActivity, displaySettingsSplitTypesArrayList, this);
        } else {
            updateGeneralTypesList(pos);
            baseAdapter = new DisplaySettingsBaseAdapter(homeActivity, displaySettingsTypesArrayList, this);
        }


        // onClick reads this flag to decide whether back returns to the main menu.
        baseAdapter.isDisplaySettingsSubMenu = true;

        final DisplaySettingsBaseAdapter displaySettingsSubMenuAdapter = baseAdapter;

        // Only a real list tap supplies a row view that holds the nested list. On the check
        // callback path, the method stops after setting the titles and selectedPosition.
        if (view != null) {
            currentNestedList = (ExpandableHeightListView) view.findViewById(R.id.nestedListView);
            currentNestedList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    onNestedItemClick(selectedPosition, position, currentNestedList, displaySettingsSubMenuAdapter);
                }
            });


            boolean shouldExpand = true;


            // Any open row is collapsed first. If it is the row just tapped, the tap only closes
            // it, so a second tap on the same row acts as a toggle.
            if (previousView != null) {
                ViewUtils.collapseNew(previousView);
                if (previousView.equals((View) currentNestedList.getParent())) {
                    shouldExpand = false;
                } else {
                    shouldExpand = true;
                }
            }
            if (shouldExpand) {
                previousView = (View) currentNestedList.getParent();
                previousView.setTag(selectedPosition);

                currentNestedList.setExpanded(true);
                currentNestedList.setAdapter(baseAdapter);

                int itemHeight = getResources().getDimensionPixelSize(R.dimen.tabItemHeight);

                // The outer list must grow by the number of nested rows. For example, 3 options in
                // the nested list plus 7 main rows give 10 × tabItemHeight.
                int nestedHeight = currentNestedList.getAdapter().getCount() * itemHeight;
                nestedHeight = nestedHeight + (listview.getAdapter().getCount() * itemHeight);

                ViewGroup.LayoutParams params = previousView.getLayoutParams();
                params = listview.getLayoutParams();
                params.height = nestedHeight;
                listview.setLayoutParams(params);
                listview.requestLayout();

                ViewUtils.expandNew(previousView);
            } else {
                // Closing path: hide the row's nested container and shrink the list back to one
                // item height per main row.
                previousView.setVisibility(View.GONE);

                int listHeight = 0;
                for (int i = 0; i < listview.getAdapter().getCount(); i++) {
                    listHeight = listHeight + getResources().getDimensionPixelSize(R.dimen.tabItemHeight);
                }

                ViewGroup.LayoutParams params = listview.getLayoutParams();
                params.height = listHeight;
                listview.setLayoutParams(params);
                listview.requestLayout();


                previousView = null;
            }
        }

    }

    /**
     * Turns a submenu row index back into its label and saves it to the preference for the open
     * main row. It then rebuilds that submenu's list so the new choice is checked and passes the
     * list to the adapter. The label mapping follows the row order built by the update methods;
     * for example, subPos 2 under Reference View stores Main Window.
     */
    private void onNestedItemClick(int pos, int subPos, ExpandableHeightListView nestedLV, DisplaySettingsBaseAdapter adapter) {
        String selectedType = "";

        // Verse Display: row 0 is 1-Column and any other row is 2-Column. The nested list gets the
        // adapter again and its container is made visible, so the refreshed rows appear.
        if (pos == 0) {
            if (subPos == 0) {
                selectedType = "1-Column Display";
            } else {
                selectedType = "2-Column Display";
            }
            UserPreferences.getInstance(homeActivity).setColumnDisplayType(selectedType);
            updateVerseTypesList();
            adapter.updateAdapter(displaySettingsSplitTypesArrayList);
            nestedLV.setAdapter(adapter);
            ((View) nestedLV.getParent()).setVisibility(View.VISIBLE);
        } else {

            // Reference View and, below it, Note-taking and Dictionary View share one mapping: 1
            // is Split, 2 is Main, and any other row is Popup.
            if (pos == 1) {
                if (subPos == 1) {
                    selectedType = "Split Window";
                } else if (subPos == 2) {
                    selectedType = "Main Window";
                } else {
                    selectedType = "Popup Window";
                }
                UserPreferences.getInstance(homeActivity).setSelectedTypeForReferenceView(selectedType);

                updateGeneralTypesList(pos);
                adapter.updateAdapter(displaySettingsTypesArrayList);

            } else if (pos == 2) {
                if (subPos == 1) {
                    selectedType = "Split Window";
                } else if (subPos == 2) {
                    selectedType = "Main Window";
                } else {
                    selectedType = "Popup Window";
                }
                UserPreferences.getInstance(homeActivity).setSelectedTypeForNoteTakingView(selectedType);

                updateGeneralTypesList(pos);
                adapter.updateAdapter(displaySettingsTypesArrayList);

            } else if (pos == 3) {
                // Parallel Study View: row 1 is 2-Column Window and any other row is Split Window,
                // matching the order in updateSplitTypesList.
                if (subPos == 1) {
                    selectedType = "2-Column Window";
                } else {
                    selectedType = "Split Window";
                }

                UserPreferences.getInstance(homeActivity).setSelectedTypeForParallelView(selectedType);
                updateSplitTypesList();
                adapter.updateAdapter(displaySettingsSplitTypesArrayList);
            } else {
                if (subPos == 1) {
                    selectedType = "Split Window";
                } else if (subPos == 2) {
                    selectedType = "Main Window";
                } else {
                    selectedType = "Popup Window";
                }
                UserPreferences.getInstance(homeActivity).setSelectedTypeForDictionaryView(selectedType);
                updateGeneralTypesList(pos);
                adapter.updateAdapter(displaySettingsTypesArrayList);
            }
        }

    }

    /**
     * Main row whose submenu was opened most recently; stays -1 until a row from 0 to 4 is tapped.
     */
    private int selectedPosition = -1;
    private ExpandableHeightListView currentNestedList;
    /**
     * Last state sent by the main adapter's check callback, read when a toggle row is saved.
     */
    private boolean isChecked;


    /**
     * Callback from the submenu adapters. Only the reported row index decides the stored value;
     * the checked flag is not used. It acts on the submenu of selectedPosition and on
     * currentNestedList as last set in handleItemClickEvent.
     */
    @Override
    public void onItemSelected(int pos, boolean isChecked) {
        onNestedItemClick(selectedPosition, pos, currentNestedList, (DisplaySettingsBaseAdapter) currentNestedList.getAdapter());
    }


    /**
     * Container of the row whose nested list is open, or null when none is. It is cleared when a
     * toggle row rebuilds the main list and when the open row is closed.
     */
    private View previousView;

}
