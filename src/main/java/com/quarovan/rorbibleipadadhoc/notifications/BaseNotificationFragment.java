/*
 * Serves as the base for fragments hosted by NotificationHome. onCreate caches the host activity,
 * a loading dialog and a REST adapter for subclasses to use. The shared click handler closes any
 * open popup grid when the root view or the web view is tapped. Subclasses must call
 * super.onCreate before using homeActivity.
 */
package com.quarovan.rorbibleipadadhoc.notifications;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.quarovan.rorbibleipadadhoc.R;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;

import retrofit.RestAdapter;

public class BaseNotificationFragment extends Fragment implements View.OnClickListener {
    protected ProgressDialog progressDialog;
    public NotificationHome homeActivity;
    protected RestAdapter restAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host activity to be a NotificationHome; any other host throws
        // ClassCastException here.
        homeActivity = (NotificationHome) getActivity();
        progressDialog = new ProgressDialog(homeActivity, R.style.CustomDialog);
        progressDialog.setMessage("Loading...");
        restAdapter = CommonUtils.getRestAdapter();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Compares simple class names ignoring case, so classes with the same simple name in different
     * packages count as the same fragment.
     */
    public boolean isSameFragment(Class currentFragmentClass) {
        boolean isPresent = false;
        String currentFragmentCalssName = currentFragmentClass.getSimpleName();
        String thisClassName = this.getClass().getSimpleName();
        if (thisClassName.equalsIgnoreCase(currentFragmentCalssName)) {
            isPresent = true;
        }
        return isPresent;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only taps on the root or the web view close popups, and hideGrid runs only when at least
        // one of the three popups is visible.
        if (id == R.id.rootView || id == R.id.webview_layout) {
            if (homeActivity.history_popup_Layout.getVisibility() == View.VISIBLE || homeActivity.chapter_popup_Layout.getVisibility() == View.VISIBLE || homeActivity.search_popup_Layout.getVisibility() == View.VISIBLE) {
                homeActivity.hideGrid();
            }
        }
    }

    public SpannableString getVersionText() {
        // Uses homeActivity, so it works only after onCreate has run.
        String versionTxt = "ROR Bible+ for " + "Android" + " " + CommonUtils.getAppVersion(this.homeActivity);
        SpannableString versionSpan = new SpannableString(versionTxt);
        versionSpan.setSpan(new ForegroundColorSpan(homeActivity.getResources().getColor(R.color.version_color)), 0, versionTxt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return versionSpan;
    }
}
