/*
 * Base popup activity with a close handler, a click-absorbing no-op handler and a file-URI helper.
 */
package com.quarovan.rorbibleipadadhoc;

import android.app.Activity;
import android.view.View;

import com.quarovan.rorbibleipadadhoc.util.CommonUtils;

public class BasePopupActivity extends Activity {
	public void closeScreen(View v){
		finish();
	}

	public void disableClick(View v){
	}
	
	protected String prepareFileURI(String uri) {
        if(uri.startsWith(CommonUtils.getRORBibleFilesDir(this).getAbsolutePath()))
            return "file://"+uri;
        return uri;
    }
}
