package com.quarovan.rorbibleipadadhoc;

import android.app.Activity;
import android.os.Bundle;

import com.quarovan.rorbibleipadadhoc.util.CommonUtils;

/** Shares the app (its text and download link) through the system's share sheet, then closes. */
public class AppShareActivity extends Activity {

    public static final String APP_LINK = "https://www.bible-reader.example";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.defaultAppShare(this, "ROR Bible+ - App Share",
                CommonUtils.getAppShareEmailBody() + "\n\n" + APP_LINK);
        finish();
    }
}
