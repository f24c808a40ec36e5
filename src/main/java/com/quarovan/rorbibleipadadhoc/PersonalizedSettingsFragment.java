/*
 * Builds an accordion of settings sections, each row hosting a child settings fragment in a
 * collapsible container. onCreateView inflates the screen and calls addView five times; addView
 * inflates a row, gives its inner FrameLayout a new id, commits the supplied fragment into it
 * through the child fragment manager, and wires a tap that opens that row and collapses the one
 * open before. The sync row has no fragment and launches SyncDataActivity instead; any RESULT_OK
 * in onActivityResult flags the home screen for refresh and closes the navigation drawer.
 */
package com.quarovan.rorbibleipadadhoc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quarovan.rorbibleipadadhoc.model.DisplaySettingsMenu;
import com.quarovan.rorbibleipadadhoc.util.ViewUtils;

/**
 * This fragment is used to Set the PersonalizedSettings.
 *
 */
public class PersonalizedSettingsFragment extends BaseFragment {

    public LinearLayout ll_container;
    /**
     * Supplies ids for the inner containers, starting at 51 and incremented per row, so the five
     * rows get 51 to 55 and each fragment transaction finds its row by that id.
     */
    int nextViewId = 51;
    /**
     * Holds the inner container that is currently expanded, or null when none is open.
     */
    private View lastClickedView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.layout_personalized_settings, container, false);
        ll_container = (LinearLayout) view.findViewById(R.id.ll_container);
        ((TextView) view.findViewById(R.id.txt_topbar_title)).setText("Personalize Settings");
        ((TextView) view.findViewById(R.id.txt_backText)).setText("Settings");
        view.findViewById(R.id.topLayout).setOnClickListener(this);


        // The order of these calls sets both the row order on screen and the ids: Bible 51, Pop-up
        // 52, Display 53, Payment 54, Sync 55.
        addView(new DisplaySettingsMenu("Bible Settings",
                        R.drawable.bible_settings_icon, true, false, false, false),
                new BibleSettingsFragment());

        addView(new DisplaySettingsMenu("Pop-up Settings",
                        R.drawable.pop_up_icon, true, false, false, false),
                new PopupSettingsFragment());

        addView(new DisplaySettingsMenu("Display Settings",
                        R.drawable.display_settings_icon, true, false, false, false),
                new DisplaySettingsFragment());

        addView(new DisplaySettingsMenu("Payment Settings",
                        R.drawable.money_icon, true, false, false, false),
                new PaymentSettingsFragment());

        addView(new DisplaySettingsMenu("Sync Data with MyCloud",
                        R.drawable.cloud, true, false, false, false),
                null);

        return view;
    }


    /**
     * Returns the row view for an adapter position: the live child when the position is on screen,
     * otherwise a new view built by the adapter with no recycled view. With first visible 10 and 5
     * children, positions 10 to 14 are live, so 12 gives child 2, while 20 is built fresh.
     */
    public View getViewByPosition(int pos, ListView listView) {
        final int firstListItemPosition = listView.getFirstVisiblePosition();
        final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;

        if (pos < firstListItemPosition || pos > lastListItemPosition) {
            return listView.getAdapter().getView(pos, null, listView);
        } else {
            final int childIndex = pos - firstListItemPosition;
            return listView.getChildAt(childIndex);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reacts to any RESULT_OK, including the one from the sync screen started with request
        // code 123.
        if (resultCode == Activity.RESULT_OK) {
            homeActivity.refreshScreen = true;
            homeActivity.mNavigationDrawerFragment.closeDrawer();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int viewId = v.getId();

        if (viewId == R.id.topLayout) {
            // Back pressed.
            homeActivity.closeCurrentFragment();
            return;
        }
    }


    private void addView(final DisplaySettingsMenu displaySettingsMenu, Fragment fragment) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        final View customView = inflater.inflate(R.layout.list_item_main_settings, ll_container, false);

        customView.findViewById(R.id.divider).setVisibility(View.VISIBLE);
        final FrameLayout innerContainer = (FrameLayout) customView.findViewById(R.id.inner_container);
        // The id has to be set before the fragment transaction below, because replace finds the
        // container by this id.
        innerContainer.setId(nextViewId++);

        customView.findViewById(R.id.item_text_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sync row is recognised by its title text and opens an activity instead of
                // expanding.
                if (displaySettingsMenu.menuTitle.equals("Sync Data with MyCloud")) {
                    Intent intent = new Intent(getActivity(), SyncDataActivity.class);
                    intent.putExtra("SELECTED_BIBLE_ID", homeActivity.getSelectedBibleID());
                    startActivityForResult(intent, 123);
                    return;
                }

                // status 1 means expand and 0 means the tapped row was already open, so the tap
                // only closes it. Tapping A opens A; tapping B then collapses A and opens B;
                // tapping B again collapses B and leaves nothing open.
                int status = 1;

                if (lastClickedView != null) {
                    ViewUtils.collapse(lastClickedView);
                    if (lastClickedView.equals(innerContainer)) {
                        status = 0;
                    }
                }

                lastClickedView = innerContainer;


                if (status == 0) {
                    // lastClickedView is the tapped container at this point, so this closes the
                    // row that was tapped.
                    ViewUtils.collapse(lastClickedView);
                    lastClickedView = null;
                } else
                    ViewUtils.expand(innerContainer);

            }
        });

        // A row given no fragment, such as the sync row, keeps an empty container.
        if (fragment != null)
            getChildFragmentManager().beginTransaction().replace(innerContainer.getId(), fragment).commit();

        ImageView imgView = (ImageView) customView.findViewById(R.id.img_book_image);
        imgView.setVisibility(View.VISIBLE);
        imgView.setImageResource(displaySettingsMenu.menuDrawable);

        ((TextView) customView.findViewById(R.id.txt_book_name)).setText(displaySettingsMenu.menuTitle);
        TextView img_arrow = (TextView) customView.findViewById(R.id.img_arrow);
        img_arrow.setTextColor(getResources().getColor(R.color.dark_blue_text_color_over_bg_background));
        // Arrow visibility follows the menu's showArrow; INVISIBLE keeps the arrow's space so
        // titles stay aligned.
        img_arrow.setVisibility(displaySettingsMenu.showArrow ? View.VISIBLE : View.INVISIBLE);


        CheckBox checkBoxOnoff = (CheckBox) customView.findViewById(R.id.checkBox_on_off);
        CheckBox checkBoxTick = (CheckBox) customView.findViewById(R.id.checkBox_tick);

        // Both checkboxes are removed from layout, so each row shows only its icon, title and
        // arrow.
        checkBoxOnoff.setVisibility(View.GONE);
        checkBoxTick.setVisibility(View.GONE);

        // Rows are appended in call order, so the order of addView calls is the order on screen.
        ll_container.addView(customView);
    }
}
