/*
 * Shows the signed-in settings screen: a four-row menu opens sub-fragments through the navigation
 * drawer, and a logout row asks for confirmation before calling LogoutService. When the response
 * has status "1", it clears user preferences and local download files. It also clears the database
 * tables, keeping rows for SKU rorb2 and entries under the free-Bible folder name. It then closes
 * the drawer and shows the default Bible view. Any other response or a network failure shows an
 * alert instead. progressDialog, restAdapter and homeActivity are inherited, not declared here.
 */
package com.quarovan.rorbibleipadadhoc;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.quarovan.rorbibleipadadhoc.adapter.DisplaySettingsBaseAdapter;
import com.quarovan.rorbibleipadadhoc.database.helpers.AnnotationsDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.AudioBibleDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.BibleSettingsDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.BookDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.BookmarkDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.CategoryDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.DeletedDataDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.DownloadStatusDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.HighlightDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.HistoryDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.InspArticlesDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.LastVisitedBookDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.NotesDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.PlannerEntityHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.PlannerTrackerTableHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.PulpitDBHelper;
import com.quarovan.rorbibleipadadhoc.database.helpers.StudyPlannerDBHelper;
import com.quarovan.rorbibleipadadhoc.model.DisplaySettingsMenu;
import com.quarovan.rorbibleipadadhoc.model.SignInPOJO;
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;
import com.quarovan.rorbibleipadadhoc.service.LogoutService;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SettingsFragmentAfterLoginNew extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_settings_after_login_new, container, false);
        // Logout row clicks reach onClick, which opens the confirmation popup.
        rootView.findViewById(R.id.logoutLayout).setOnClickListener(this);
        ((TextView) rootView.findViewById(R.id.txt_app_version)).setText(getVersionText());

        ListView listView = (ListView) rootView.findViewById(R.id.listview);
        listView.setAdapter(getAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 to 3 match the row order built in getAdapter, so reordering rows
                // there needs the same change in this switch.
                if (position >= 0) {
                    BaseFragment fragment = null;
                    switch (position) {
                        case 0:
                            fragment = new PersonalizedSettingsFragment();
                            break;
                        case 1:
                            fragment = new MyAccountSettingsFragment();
                            break;
                        case 2:
                            fragment = new NotificationSettingsFragment();
                            break;
                        case 3:
                            fragment = new SupportSettingsFragment();
                            break;
                    }
                    homeActivity.mNavigationDrawerFragment.showFragment(fragment);
                }
            }
        });
        return rootView;
    }

    /**
     * All four rows use the same icon value and flags; only the titles differ.
     */
    private DisplaySettingsBaseAdapter getAdapter() {
        List<DisplaySettingsMenu> menuSettings = new ArrayList<>();
        menuSettings.add(new DisplaySettingsMenu("Personalize Settings", 0, true, false, false, false));
        menuSettings.add(new DisplaySettingsMenu("My Account", 0, true, false, false, false));
        menuSettings.add(new DisplaySettingsMenu("Notifications", 0, true, false, false, false));
        menuSettings.add(new DisplaySettingsMenu("Support", 0, true, false, false, false));
        return new DisplaySettingsBaseAdapter(homeActivity, menuSettings, null);
    }

    /**
     * Shared by every logout request; both paths dismiss the progress dialog shown in
     * callLogoutAPI.
     */
    private Callback<List<SignInPOJO>> callBack = new Callback<List<SignInPOJO>>() {

        @Override
        public void failure(RetrofitError retrofitError) {
            progressDialog.dismiss();
            CommonUtils.showAlert(homeActivity, "Cannot Logout. Please try again Later.", false);
            // On failure an open pulpit view is also removed.
            if (homeActivity.showPulpit) {
                homeActivity.removePulpitView();
            }
        }

        @Override
        public void success(List<SignInPOJO> signInPOJOList, Response response) {
            progressDialog.dismiss();
            String message = "Cannot Logout. Please try again Later.";
            if (signInPOJOList == null || signInPOJOList.isEmpty() || signInPOJOList.get(0) == null) {
                CommonUtils.showAlert(homeActivity, message, false);
            } else {
                SignInPOJO signInPOJO = signInPOJOList.get(0);
                // Status "1" is success. Preferences are cleared first, then files and tables, and
                // only then is the drawer closed and the default view shown.
                if (signInPOJO.getStatus().equalsIgnoreCase("1")) {
                    clearSettings();

                    deleteTableData();

                    homeActivity.mNavigationDrawerFragment.closeDrawer();
                    homeActivity.showKingsJamesVersion(null, null, null, false);
                } else {
                    // An empty server message keeps the default text; any other message replaces
                    // it.
                    if (!signInPOJO.getMessage().equalsIgnoreCase("")) {
                        message = signInPOJO.getMessage();
                    }
                    CommonUtils.showAlert(homeActivity, message, false);
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.logoutLayout) {
            showPopup();
        }
    }

    /**
     * "No" only dismisses the dialog; "Yes" dismisses it and starts the logout request.
     */
    public void showPopup() {
        CommonUtils.showMutiButtonAlert(homeActivity, "Logging Out - Warning", homeActivity.getResources().
                getString(R.string.mes_logout), "No", "Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                callLogoutAPI();
            }
        });
    }

    private void callLogoutAPI() {
        // Shown before the request and dismissed in both branches of callBack.
        progressDialog.show();
        LogoutService logoutService = restAdapter.create(LogoutService.class);
        logoutService.logout(callBack);
    }

    private void clearSettings() {
        UserPreferences.getInstance(homeActivity).clearUserData();
    }

    private void deleteTableData() {
        // Download status rows are deleted except those whose product_sku is rorb2.
        new DownloadStatusDBHelper(homeActivity).delete("product_sku != \"rorb2\"");
        try {
            String freeBibleDirname = CommonUtils.getRORFreeBibleDirName(homeActivity);
            File dir = CommonUtils.getRORBibleFilesDir(homeActivity);
            File[] children = dir.listFiles();
            // Entries whose names start with the free-Bible folder name are kept; everything else
            // is removed recursively. If listFiles returns null, the loop throws inside the try
            // and is caught, so table clearing still runs.
            for (File file : children) {
                if (!file.getName().startsWith(freeBibleDirname))
                    CommonUtils.deleteRecursive(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The remaining helpers get a null condition, except BookDBHelper, which keeps rows whose
        // ProductSKU is rorb2.
        new LastVisitedBookDBHelper(homeActivity).delete((String) null);
        new StudyPlannerDBHelper(homeActivity).delete((String) null);
        new InspArticlesDBHelper(homeActivity).delete((String) null);
        new AudioBibleDBHelper(homeActivity).delete((String) null);
        new HistoryDBHelper(homeActivity).delete((String) null);
        new PlannerEntityHelper(homeActivity).delete((String) null);
        new PlannerTrackerTableHelper(homeActivity).delete((String) null);
        new PulpitDBHelper(homeActivity).delete((String) null);
        new BookDBHelper(homeActivity).delete("ProductSKU != \"rorb2\"");
        new BookmarkDBHelper(homeActivity).delete((String) null);
        new HighlightDBHelper(homeActivity).delete((String) null);
        new NotesDBHelper(homeActivity).delete((String) null);
        new DeletedDataDBHelper(homeActivity).delete((String) null);
        new BibleSettingsDBHelper(homeActivity).delete((String) null);
        new AnnotationsDBHelper(homeActivity).delete((String) null);
        new CategoryDBHelper(homeActivity).delete((String) null);
    }
}
