/*
 * Lets the user choose a payment method from a list and stores the choice in UserPreferences.
 * getAdapter reads the saved type and builds three rows, marking the one whose title matches it
 * ignoring case. A row tap maps the row title to an index, saves the matching type string, then
 * rebuilds the adapter so the marks follow the new choice. When the fragment is opened from the
 * main settings, the top bar is hidden and its parent container is shown.
 */
package com.quarovan.rorbibleipadadhoc;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.quarovan.rorbibleipadadhoc.adapter.DisplaySettingsBaseAdapter;
import com.quarovan.rorbibleipadadhoc.model.DisplaySettingsMenu;
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;
import com.quarovan.rorbibleipadadhoc.views.ExpandableHeightListView;

import java.util.ArrayList;
import java.util.List;

/**
 * This fragment is used to Set the PaymentSettings.
 *
 */
public class PaymentSettingsFragment extends BaseFragment {

    /**
     * Row titles double as stored preference values: the titles given in getAdapter equal these
     * strings, and the tap handler matches titles against them.
     */
    public static final String GIFTCARD = "Gift Card";
    public static final String INTERSWITCH = "Verve Card";
    public static final String KINGSPAY = "KingsPay";
    public static final String GOOGLE_WALLET = "GOOGLE_WALLET";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_payment_settings, container, false);
        ((TextView) view.findViewById(R.id.txt_topbar_title)).setText("Payment Settings");
        ((TextView) view.findViewById(R.id.txt_backText)).setText("Settings");

        // With BUNDLE_FROM_MAIN_SETTINGS in the arguments, the back bar is hidden while its parent
        // container is made visible.
        if ((getArguments() != null) && getArguments().containsKey("BUNDLE_FROM_MAIN_SETTINGS")
                && getArguments().containsKey("BUNDLE_FROM_MAIN_SETTINGS")) {
            ((View) view.findViewById(R.id.topLayout).getParent()).setVisibility(View.VISIBLE);
            view.findViewById(R.id.topLayout).setVisibility(View.GONE);
        }

        // The listener is attached even when the bar was hidden just above.
        view.findViewById(R.id.topLayout).setOnClickListener(this);
        final ExpandableHeightListView listview = (ExpandableHeightListView) view.findViewById(R.id.listview);
        listview.setExpanded(true);
        listview.setAdapter(getAdapter());
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Any exception thrown in this handler is caught and printed rather than
                    // passed on.
                    DisplaySettingsMenu selMnu = ((DisplaySettingsBaseAdapter) listview.getAdapter()).getItem(position);
                    int pos = -1;
                    // Mapping runs in two steps, title to index and then index to stored string. A
                    // tap on the "Verve Card" row sets pos to 2 and saves "Verve Card"; a title
                    // matching no case leaves pos at -1, saves nothing, and the list is still
                    // rebuilt.
                    switch (selMnu.menuTitle) {
                        case GOOGLE_WALLET:
                            pos = 0;
                            break;
                        case KINGSPAY:
                            pos = 1;
                            break;
                        case INTERSWITCH:
                            pos = 2;
                            break;
                        case GIFTCARD:
                            pos = 3;
                            break;
                        default:
                            break;
                    }

                    switch (pos) {
                        case 0:
                            // Google wallet checked.
                            UserPreferences.getInstance(homeActivity).setSelectedPaymentType("GOOGLE_WALLET");
                            break;
                        case 1:
                            // Kingspay checked.
                            UserPreferences.getInstance(homeActivity).setSelectedPaymentType("KingsPay");
                            break;
                        case 2:
                            // InterSwitch Checked.
                            UserPreferences.getInstance(homeActivity).setSelectedPaymentType("Verve Card");
                            break;
                        case 3:
                            // Gift card checked.
                            UserPreferences.getInstance(homeActivity).setSelectedPaymentType(GIFTCARD);
                            break;
                    }

                    // A fresh adapter reads the preference again, so the row just tapped is shown
                    // as the selected one.
                    listview.setAdapter(getAdapter());

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        return view;
    }

    private DisplaySettingsBaseAdapter getAdapter() {
        List<DisplaySettingsMenu> menuList = new ArrayList<>();
        // The saved type is used directly with equalsIgnoreCase below, so it must not be null
        // here.
        String paymentType = UserPreferences.getInstance(homeActivity).getSelectedPaymentType();

        // For each row the fourth and fifth flags are true only when the saved type equals the row
        // title ignoring case; a saved "kingspay" marks the KingsPay row and leaves the other two
        // false. The last flag is true for all three rows.
        menuList.add(new DisplaySettingsMenu("KingsPay",
                R.drawable.creditcard_icon, false, paymentType.equalsIgnoreCase("KingsPay"), paymentType.equalsIgnoreCase("KingsPay"), true));

        menuList.add(new DisplaySettingsMenu("Verve Card",
                R.drawable.interswitch_icon, false, paymentType.equalsIgnoreCase("Verve Card"), paymentType.equalsIgnoreCase("Verve Card"), true));

        menuList.add(new DisplaySettingsMenu("Gift Card",
                R.drawable.giftcard_icon, false, paymentType.equalsIgnoreCase(GIFTCARD), paymentType.equalsIgnoreCase(PaymentSettingsFragment.GIFTCARD), true));

        return new DisplaySettingsBaseAdapter(homeActivity, menuList, null);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int viewId = v.getId();

        // The top bar acts as the back control and closes this fragment through the host activity.
        if (viewId == R.id.topLayout) {
            // Back pressed.
            homeActivity.closeCurrentFragment();
            return;
        }
    }
}
