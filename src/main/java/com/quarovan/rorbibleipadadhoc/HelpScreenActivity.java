/*
 * Shows a swipeable pager of five help images with a circle indicator, starting on the image the
 * caller picks, and offers sign-in and sign-up. Both are started for a result with request code
 * 11. onActivityResult then does one of three things: it signs in directly with credentials
 * returned in the result, opens sign-up when no email is stored yet, or closes once an email is
 * stored. A successful sign-in saves the profile to UserPreferences, runs the MixPanelUtils login
 * and push setup, and closes the screen after the user taps the alert.
 */
package com.quarovan.rorbibleipadadhoc;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quarovan.rorbibleipadadhoc.model.SignInPOJO;
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;
import com.quarovan.rorbibleipadadhoc.service.SignInService;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;
import com.quarovan.rorbibleipadadhoc.util.MixPanelUtils;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class HelpScreenActivity extends BasePopupActivity {
	
	private ViewPager viewPager;
	
	private CirclePageIndicator mIndicator;
	
	/**
	 * This is the page order. onCreate reorders this per-instance array before the adapter reads
	 * it.
	 */
	private int[] helpImages = { R.drawable.help_01, R.drawable.help_02, R.drawable.help_03, R.drawable.help_04, R.drawable.help_05 };
	
	/**
	 * The activity keeps its own dialog and REST adapter. Both are created in onCreate and used
	 * only by callSignInApi and its callback.
	 */
	protected ProgressDialog progressDialog;
	protected RestAdapter restAdapter;
	
	/**
	 * Holds the email of the pending sign-in request, so the success callback stores this value
	 * rather than one from the reply.
	 */
	private String email;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_helpscreen);
		CommonUtils.changeStatusBarColor(this);

		progressDialog = new ProgressDialog(this, R.style.CustomDialog);
		progressDialog.setMessage("Loading ...");
		restAdapter = CommonUtils.getRestAdapter();
		
		// BUNDLE_IMAGE_NUMBER is 1-based and must be 1 to 5, since after the decrement it indexes
		// the five-element array. When the extra is absent it defaults to 1, and the swap changes
		// nothing.
		int currentImage = getIntent().getIntExtra("BUNDLE_IMAGE_NUMBER", 1);
		
		currentImage -= 1;
		
		// Show the requested image first by swapping it with the first one
		int temp = helpImages[0];
		// Example: number 3 gives index 2, so the order becomes help_03, help_02, help_01,
		// help_04, help_05. Only the first and chosen entries trade places.
		helpImages[0] = helpImages[currentImage];
		helpImages[currentImage] = temp;
		
		viewPager = (ViewPager)findViewById(R.id.viewpager);
		MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(this);
		viewPager.setAdapter(adapter);
		mIndicator = (CirclePageIndicator)findViewById(R.id.indicator);
		mIndicator.setViewPager(viewPager);

	}
	
	public void close(View view) {
		finish();
	}
	
	/**
	 * Request code 11 is shared with sign-up, and onActivityResult never checks the code.
	 */
	public void signIn(View view) {
		Intent i = new Intent(this, SiginInActivity.class);
		startActivityForResult(i, 11);
	}
	
	public void signUp(View view) {
		startActivityForResult(new Intent(this, SignUpActivity.class), 11);
	}
	
	/**
	 * This static helper builds an intent for SiginInActivity, not for this screen.
	 */
	public static Intent getIntent(Context context) {
		Intent i = new Intent(context, SiginInActivity.class);
		return i;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// A result that carries BUNDLE_IS_FROM_SIGN_UP triggers an automatic sign-in with its
		// BUNDLE_USER_EMAIL and BUNDLE_USER_PASSWORD extras.
		if (data != null && data.hasExtra("BUNDLE_IS_FROM_SIGN_UP")) {
			callSignInApi(data.getStringExtra("BUNDLE_USER_EMAIL"), data.getStringExtra("BUNDLE_USER_PASSWORD"));
		} else {
			// Otherwise the stored email decides what happens. If it is empty and the result is
			// RESULT_OK, sign-up opens next. If it is empty with any other result, the screen
			// stays open. If an email is stored, the screen closes.
			if (TextUtils.isEmpty(UserPreferences.getInstance(this).getEmail())) {
				if (resultCode == Activity.RESULT_OK) {
					startActivityForResult(new Intent(this, SignUpActivity.class), 11);
				}
			} else {
				finish();
			}
		}
		
	}
	
	private class MyFragmentPagerAdapter extends PagerAdapter {
		
		Context mContext;
		LayoutInflater mLayoutInflater;
		
		/**
		 * The inflater is fetched once from the activity context and reused for every page.
		 */
		public MyFragmentPagerAdapter(Context context) {
			mContext = context;
			mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return helpImages.length;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The view is inflated with attachToRoot false and added by hand, because a
			// PagerAdapter must add the page itself and return its key object.
			View itemView = mLayoutInflater.inflate(R.layout.layout_pageritem, container, false);
			ImageView imageView = (ImageView) itemView.findViewById(R.id.imageView);
			imageView.setImageResource(helpImages[position]);
			container.addView(itemView);
			return itemView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((LinearLayout)object);
		}
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as the key, so an identity comparison
			// is enough.
			return view == object;
		}
	}
	
	private void callSignInApi(final String email, String password) {
		progressDialog.setMessage("Loading ...");
		this.email = email;
		progressDialog.show();
		
		// The password goes straight into the request along with the stored registration id.
		restAdapter.create(SignInService.class).signIn(email, password, UserPreferences.getInstance(this).getRegistrationID(), callBack);
	}
	
	private Callback<List<SignInPOJO>> callBack = new Callback<List<SignInPOJO>>() {
		@Override
		public void success(List<SignInPOJO> list, Response response) {
			progressDialog.dismiss();
			if (list != null && !list.isEmpty() && list.get(0) != null) {
				final SignInPOJO pojo = list.get(0);
				// Preferences are written in the alert's click handler, when the user taps it, not
				// as soon as the response arrives.
				if (pojo.getStatus().equalsIgnoreCase("1")) {
					CommonUtils.showAlert(HelpScreenActivity.this, pojo.getMessage(), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							UserPreferences.getInstance(HelpScreenActivity.this).setFirstName(pojo.getFirstname());
							UserPreferences.getInstance(HelpScreenActivity.this).setLastName(pojo.getLastname());
							UserPreferences.getInstance(HelpScreenActivity.this).setUserId(pojo.getUserID());
							UserPreferences.getInstance(HelpScreenActivity.this).setEmail(email);
							// A new login also turns highlighting on and resets the highlight
							// colour to the default green.
							UserPreferences.getInstance(HelpScreenActivity.this).setHighlight(true);
							UserPreferences.getInstance(HelpScreenActivity.this).setHighlightColor(getResources().getColor(R.color.highlight_default_green));
							
							MixPanelUtils.trackUserLogin(HelpScreenActivity.this);
		    				MixPanelUtils.initPushNotifications(HelpScreenActivity.this);
		    				
							dialog.dismiss();
							finish();
						}
					});
				} else {
					// A failed status shows the server message, or a generic text when that
					// message is empty.
					if (!pojo.getMessage().equalsIgnoreCase("")) {
						String msg = pojo.getMessage();
						CommonUtils.showAlert(HelpScreenActivity.this, msg, false);
					} else {
						CommonUtils.showAlert(HelpScreenActivity.this, "Cannot Login. Please try again Later.", true);
					}
				}
			} else {
				CommonUtils.showAlert(HelpScreenActivity.this, "Cannot Login. Please try again Later.", true);
			}
		}
		
		@Override
		public void failure(RetrofitError error) {
			progressDialog.dismiss();
			CommonUtils.showAlert(HelpScreenActivity.this, "Cannot Login. Please try again Later.", true);
		}
	};
}
