/*
 * Lets a user ask for a password reset. The entered email is trimmed and checked with
 * CommonUtils.isEmailValid, and only an address that passes is sent through a Retrofit
 * ForgotPasswordService call. progressDialog and restAdapter come from the APIBaseActivity parent.
 * The dialog is shown before the request and dismissed at the start of both callback paths, before
 * any alert.
 */
package com.quarovan.rorbibleipadadhoc;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quarovan.rorbibleipadadhoc.model.ForgotPasswordPOJO;
import com.quarovan.rorbibleipadadhoc.service.ForgotPasswordService;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ForgotPasswordActivity extends APIBaseActivity {

	private EditText et_email;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgotpassword_new);
		getWindow().setBackgroundDrawableResource(R.drawable.signup_background);

		et_email = (EditText) findViewById(R.id.et_email);

		TextView btnCancel = findViewById(R.id.btn_cancel);
		btnCancel.setSelected(true);
		btnCancel.setOnClickListener(view -> finish());

		TextView btnReset = findViewById(R.id.btn_login);
		// An invalid address stops here with an alert, so no request starts and no progress dialog
		// is shown.
		btnReset.setOnClickListener(view -> {
			if (!CommonUtils.isEmailValid(et_email.getText().toString().trim())) {
				CommonUtils.showAlert(ForgotPasswordActivity.this, "Enter Valid Email Address", false);
				return;
			}
			callForgotPasswordApi();
		});
	}

	public void cancel(View view) {
		finish();
	}

	/**
	 * Runs the same validate-then-call steps as the reset button listener set up in onCreate.
	 */
	public void reset(View view) {
		if (!CommonUtils.isEmailValid(et_email.getText().toString().trim())) {
			CommonUtils.showAlert(ForgotPasswordActivity.this, "Enter Valid Email Address", false);
			return;
		}
		callForgotPasswordApi();
	}

	/**
	 * The email is read from the field again, trimmed, rather than passed in. The callBack field
	 * below receives the result.
	 */
	private void callForgotPasswordApi() {
		progressDialog.show();
		restAdapter.create(ForgotPasswordService.class).forgotPassword(et_email.getText().toString().trim(), callBack);
	}

	/**
	 * The server replies with a list, and only its first element is read.
	 */
	private Callback<List<ForgotPasswordPOJO>> callBack = new Callback<List<ForgotPasswordPOJO>>() {
		@Override
		public void failure(RetrofitError error) {
			progressDialog.dismiss();
			CommonUtils.showAlert(ForgotPasswordActivity.this, "Email NOT registered on ROR Bible+. Kindly check your email and try again.", true);
		}

		@Override
		public void success(List<ForgotPasswordPOJO> list, Response response) {
			progressDialog.dismiss();
			if (list != null && !list.isEmpty() && list.get(0) != null) {
				ForgotPasswordPOJO pojo = list.get(0);
				// Status "1" counts as success and shows the server message. Any other status
				// shows the server message, or the fallback text when that message is empty.
				if (pojo.getStatus().equalsIgnoreCase("1")) {
					CommonUtils.showAlert(ForgotPasswordActivity.this, pojo.getMessage(), true);
				} else {
					if (!pojo.getMessage().equalsIgnoreCase("")) {
						String msg = pojo.getMessage();
						CommonUtils.showAlert(ForgotPasswordActivity.this, msg, false);
					} else {
						CommonUtils.showAlert(ForgotPasswordActivity.this, "Email NOT registered on ROR Bible+. Kindly check your email and try again.", true);
					}
				}
			} else {
				CommonUtils.showAlert(ForgotPasswordActivity.this, "Email NOT registered on ROR Bible+. Kindly check your email and try again.", true);
			}
		}
	};
}
