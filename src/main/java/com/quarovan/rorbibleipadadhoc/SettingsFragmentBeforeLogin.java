/*
 * Shows the signed-out settings screen with the app version and a sign-up row.
 */
package com.quarovan.rorbibleipadadhoc;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class SettingsFragmentBeforeLogin extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_settings_before_login, container, false);
        rootView.findViewById(R.id.signupLayout).setOnClickListener(this);
        ((TextView) rootView.findViewById(R.id.txt_app_version)).setText(getVersionText());
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Tapping the sign-up row opens the sign-up layout in HomeActivity and then closes the
        // navigation drawer.
        if (v.getId() == R.id.signupLayout) {
            homeActivity.navigateToSignUpLayout();
            homeActivity.mNavigationDrawerFragment.closeDrawer();
        }
    }
}
