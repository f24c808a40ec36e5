package com.quarovan.rorbibleipadadhoc.dropboxutil;

import android.app.Activity;
import android.text.TextUtils;

import com.dropbox.core.android.Auth;
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;

/**
 * Base of the screens that use Dropbox: once the user has a Dropbox token (kept in UserPreferences, or just
 * handed back by Dropbox's sign-in) it sets up the Dropbox client and calls loadData().
 */
public abstract class DropboxActivity extends Activity {

    @Override
    protected void onResume() {
        super.onResume();
        String accessToken = UserPreferences.getInstance(this).getDropboxAuthToken();
        if (TextUtils.isEmpty(accessToken)) {
            accessToken = Auth.getOAuth2Token();
            if (accessToken != null) {
                UserPreferences.getInstance(this).setDropboxAuthToken(accessToken);
                initAndLoadData(accessToken);
            }
        } else {
            initAndLoadData(accessToken);
        }
    }

    private void initAndLoadData(String accessToken) {
        DropboxClientFactory.init(accessToken);
        loadData();
    }

    protected abstract void loadData();

    protected boolean isTokenExists() {
        return !TextUtils.isEmpty(UserPreferences.getInstance(this).getDropboxAuthToken());
    }
}
