package com.quarovan.rorbibleipadadhoc;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarovan.rorbibleipadadhoc.util.CommonUtils;

/** "Contact Us" of My Stuff: e-mail to the support team, or its web page. */
public class MyStuffContactUsFragment extends BaseFragment {

    public static final String SUPPORT_EMAIL = "support@reader-app.example";
    public static final String SUPPORT_URL = "https://www.reader-app.example/support";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mystuff_contactus, container, false);
        view.setOnClickListener(this);
        view.findViewById(R.id.topLayout).setOnClickListener(this);
        view.findViewById(R.id.contactEmailLayout).setOnClickListener(this);
        view.findViewById(R.id.contactWebLayout).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topLayout:
                homeActivity.closeCurrentFragment();
                break;
            case R.id.contactEmailLayout:
                CommonUtils.shareViaEmail(homeActivity, SUPPORT_EMAIL, "ROR Bible+ Support", "ROR Bible+ for Android " + CommonUtils.getAppVersion(homeActivity));
                break;
            case R.id.contactWebLayout:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(SUPPORT_URL)));
                break;
        }
    }
}
