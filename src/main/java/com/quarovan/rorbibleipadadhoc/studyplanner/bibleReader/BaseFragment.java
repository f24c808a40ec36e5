/*
 * Base for the Bible reader's fragments. During onCreate it binds the host activity as a
 * StudyPlannerBibleHome, and prepares a loading dialog, a REST adapter from CommonUtils and a
 * BookDBHelper for subclasses. Its click handler closes the host's history, chapter and search
 * popups when the root layout or web view area is tapped. getVersionText builds a colored version
 * label. The cast means the fragment must be hosted by StudyPlannerBibleHome, and every field is
 * null until onCreate runs.
 */
package com.quarovan.rorbibleipadadhoc.studyplanner.bibleReader;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.quarovan.rorbibleipadadhoc.R;
import com.quarovan.rorbibleipadadhoc.database.helpers.BookDBHelper;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;

import retrofit.RestAdapter;

public class BaseFragment extends Fragment implements View.OnClickListener {

    protected ProgressDialog progressDialog;
    /**
     * Set in onCreate; click handling and getVersionText read the popup layouts and resources
     * through it.
     */
    public StudyPlannerBibleHome homeActivity;
    protected RestAdapter restAdapter;

    protected BookDBHelper bookDBHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A host of any other activity type fails here with ClassCastException.
        homeActivity = (StudyPlannerBibleHome) getActivity();
        progressDialog = new ProgressDialog(homeActivity, R.style.CustomDialog);
        progressDialog.setMessage("Loading...");
        restAdapter = CommonUtils.getRestAdapter();
        bookDBHelper = new BookDBHelper(getActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Check whether this fragment is of the passed fragment class.
     *
     * @param passFragmentClass
     * @return boolean
     */
    public boolean isSameFragment(Class passFragmentClass) {
        // Compares simple names ignoring case, so two classes with the same simple name in
        // different packages count as the same fragment.
        return this.getClass().getSimpleName()
                .equalsIgnoreCase(passFragmentClass.getSimpleName());
    }

    /**
     * on click of layout hide All Popups
     */
    @Override
    public void onClick(View v) {
        // Only these two ids react; subclasses register as the listener on those views and forward
        // clicks to super.onClick.
        if (v.getId() == R.id.rootView || v.getId() == R.id.webview_layout) {
            // If Popups are open then hide them
            if (homeActivity.history_popup_Layout.getVisibility() == View.VISIBLE
                    || homeActivity.chapter_popup_Layout.getVisibility() == View.VISIBLE
                    || homeActivity.search_popup_Layout.getVisibility() == View.VISIBLE) {
                // hideGrid is called once if at least one of the three popups is visible.
                homeActivity.hideGrid();
            }
        }

    }

    public SpannableString getVersionText() {
        String versionString = "ROR Bible+ for Android " + CommonUtils.getAppVersion(homeActivity);
        SpannableString string = new SpannableString(versionString);
        // The span runs from index 0 to the full length, so the whole label takes the version
        // color.
        string.setSpan(new ForegroundColorSpan(homeActivity.getResources().getColor(R.color.version_color)), 0, versionString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return string;
    }
}
