/*
 * Loads the signed-in user's profile into an edit screen and sends edits back to the server. On
 * creation it binds three text fields and requests the profile for the email stored in
 * UserPreferences. The first returned record's names and phone are written to preferences, then
 * the fields and the email label are filled from preferences. Save rejects blank fields and posts
 * the trimmed values with the stored email. When the server reports status "1", the entered values
 * are written to preferences only after the user taps the alert button, and the screen then
 * closes. The progress dialog and REST adapter are inherited from APIBaseActivity.
 */
package com.quarovan.rorbibleipadadhoc;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quarovan.rorbibleipadadhoc.model.EditProfilePOJO;
import com.quarovan.rorbibleipadadhoc.model.SignInPOJO;
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;
import com.quarovan.rorbibleipadadhoc.service.EditProfileService;
import com.quarovan.rorbibleipadadhoc.service.SaveProfileService;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class EditProfileActivity extends APIBaseActivity {
	/**
	 * Bound in onCreate before any request starts, so save and the callbacks can read them.
	 */
	private EditText et_firstname, et_lastname, et_phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_editprofile);
		et_firstname = (EditText) findViewById(R.id.et_firstname);
		et_lastname = (EditText) findViewById(R.id.et_lastname);
		et_phone = (EditText) findViewById(R.id.et_phone);

		// The fields stay empty until this request succeeds with at least one record.
		callEditProfileApi();

	}

	/**
	 * Handles the profile fetch; a null or empty list, or a null first element, stores nothing and
	 * leaves the fields blank.
	 */
	private Callback<List<EditProfilePOJO>> editProfileCallBack = new Callback<List<EditProfilePOJO>>() {

		@Override
		public void success(List<EditProfilePOJO> t, Response response) {
			// The dialog opened by callEditProfileApi is dismissed first on both the success and
			// failure paths.
			progressDialog.dismiss();

			if (t != null && !t.isEmpty() && t.get(0) != null) {
				EditProfilePOJO editProfilePOJO = t.get(0);
				UserPreferences.getInstance(EditProfileActivity.this)
						.setFirstName(editProfilePOJO.getFirstname());
				UserPreferences.getInstance(EditProfileActivity.this)
						.setLastName(editProfilePOJO.getLastname());
				UserPreferences.getInstance(EditProfileActivity.this)
						.setPhone(editProfilePOJO.getPhone());
				// The fields are filled from preferences rather than from the record, so they show
				// exactly what was just stored.
				setEditProfileData();

			}
		}

		@Override
		public void failure(RetrofitError error) {
			progressDialog.dismiss();

			CommonUtils
					.showAlert(
							EditProfileActivity.this,
							"Email already exists. Kindly login with your ROR Bible Reader Store access details.",
							true);
		}
	};

	/**
	 * Every value, the email included, comes from UserPreferences; the email is never taken from
	 * the response.
	 */
	private void setEditProfileData() {
		et_firstname = (EditText) findViewById(R.id.et_firstname);
		et_firstname.setText(UserPreferences.getInstance(this).getFirstName());
		et_lastname = (EditText) findViewById(R.id.et_lastname);
		et_lastname.setText(UserPreferences.getInstance(this).getLastName());
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_phone.setText(UserPreferences.getInstance(this).getPhone());

		((TextView) this.findViewById(R.id.txt_email))
				.setText(UserPreferences.getInstance(this).getEmail());

	}

	/**
	 * Takes a View so it can serve as a click handler; it closes the screen without saving.
	 */
	public void cancel(View v) {
		finish();
	}

	/**
	 * Checks first name, last name and phone in that order and stops at the first blank one;
	 * because of trim, a value of only spaces counts as blank.
	 */
	public void save(View v) {
		if (et_firstname.getText().toString().trim().equalsIgnoreCase("")) {
			CommonUtils.showAlert(this, "Please fill all required fields.",
					false);
			return;

		} else if (et_lastname.getText().toString().trim()
				.equalsIgnoreCase("")) {
			CommonUtils.showAlert(this, "Please fill all required fields.",
					false);
			return;

		} else if (et_phone.getText().toString().trim().equalsIgnoreCase("")) {
			CommonUtils.showAlert(this, "Please fill all required fields.",
					false);
			return;

		} else {
			callSaveProfileAPI();
		}
	}

	/**
	 * Handles the save response; only the first list element is examined.
	 */
	private Callback<List<SignInPOJO>> callBack = new Callback<List<SignInPOJO>>() {

		@Override
		public void failure(RetrofitError error) {
			progressDialog.dismiss();
			CommonUtils
					.showAlert(EditProfileActivity.this,
							"Error Updating Your Profile. Please Try Again.",
							true);

		}

		@Override
		public void success(List<SignInPOJO> signInPOJO_, Response response) {
			progressDialog.dismiss();

			if (signInPOJO_ != null && !signInPOJO_.isEmpty()
					&& signInPOJO_.get(0) != null) {

				SignInPOJO signInPOJO = signInPOJO_.get(0);

				// Only the exact status "1" (case ignored) counts as success; any other value goes
				// to the error branch.
				if (signInPOJO.getStatus().equalsIgnoreCase("1")) {

					// Preferences are updated only when the dialog button is tapped, using the
					// field text at that moment.
					CommonUtils.showAlert(EditProfileActivity.this,
							signInPOJO.getMessage(),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									UserPreferences
											.getInstance(
													EditProfileActivity.this)
											.setFirstName(
													et_firstname.getText()
															.toString().trim());
									UserPreferences
											.getInstance(
													EditProfileActivity.this)
											.setLastName(
													et_lastname.getText()
															.toString().trim());
									UserPreferences
											.getInstance(
													EditProfileActivity.this)
											.setPhone(
													et_phone.getText()
															.toString().trim());
									dialog.dismiss();
									finish();
								}
							});

				} else {
					// A non-empty server message replaces the default text and is shown with
					// false; an empty message falls back to the default text with true.
					String message = "Error Updating Your Profile. Please Try Again.";
					if (!signInPOJO.getMessage().equalsIgnoreCase("")) {
						
						message = signInPOJO.getMessage();
						
						CommonUtils.showAlert(EditProfileActivity.this,
								message, false);

					}else{
						
						CommonUtils
						.showAlert(EditProfileActivity.this,
								message,
								true);
					}
				}

			} else {
				// A null or empty response list also gets the default error text.
				String message = "Error Updating Your Profile. Please Try Again.";
				CommonUtils
						.showAlert(EditProfileActivity.this,
								message,
								true);
			}

		}
	};

	/**
	 * Sends the stored email, which this screen cannot edit, with the trimmed field values.
	 */
	private void callSaveProfileAPI() {
		progressDialog.show();
		restAdapter
				.create(SaveProfileService.class)
				.saveProfile(
						UserPreferences.getInstance(EditProfileActivity.this)
								.getEmail(),
						et_firstname.getText().toString().trim(),
						et_lastname.getText().toString().trim(),
						et_phone.getText().toString().trim(), callBack);
	}

	/**
	 * The profile is looked up by the email stored in preferences.
	 */
	private void callEditProfileApi() {
		progressDialog.show();
		restAdapter
				.create(EditProfileService.class)
				.getProfileDetails(
						UserPreferences.getInstance(EditProfileActivity.this)
								.getEmail(), editProfileCallBack);
	}
}
