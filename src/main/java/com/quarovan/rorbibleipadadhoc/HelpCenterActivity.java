/*
 * A popup screen with three click handlers. Each opens an email compose through
 * CommonUtils.shareViaEmail with a fixed recipient, a fixed subject and an empty body: one for
 * technical support, one for enhancement ideas and one for feedback.
 */
package com.quarovan.rorbibleipadadhoc;

import android.os.Bundle;
import android.view.View;

import com.quarovan.rorbibleipadadhoc.util.CommonUtils;

public class HelpCenterActivity extends BasePopupActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_helpcenter);
	}
	
	public void technicalSupport(View view) {
		CommonUtils.shareViaEmail(this, "support@helpdesk.example", "Technical Support", "");
	}
	
	public void suggestEnhancement(View view) {
		CommonUtils.shareViaEmail(this, "enhancement@helpdesk.example", "Suggest An Enhancement", "");
	}
	
	public void sendFeedback(View view) {
		CommonUtils.shareViaEmail(this, "feedback@helpdesk.example", "Send Your Feedback", "");
	}
	
}
