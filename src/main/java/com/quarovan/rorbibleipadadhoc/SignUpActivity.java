package com.quarovan.rorbibleipadadhoc;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.quarovan.rorbibleipadadhoc.model.SignInPOJO;
import com.quarovan.rorbibleipadadhoc.service.SignUpService;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Creates an account; on success answers the caller with the new e-mail and password
 * (BUNDLE_IS_FROM_SIGN_UP, BUNDLE_USER_EMAIL, BUNDLE_USER_PASSWORD) so that it can sign in.
 */
public class SignUpActivity extends APIBaseActivity {

    private EditText et_firstname, et_lastname, et_email, et_password, et_confirm_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_signup);

        getWindow().setBackgroundDrawableResource(R.drawable.signup_background);

        et_firstname = (EditText) findViewById(R.id.et_firstname);
        et_lastname = (EditText) findViewById(R.id.et_lastname);
        et_email = (EditText) findViewById(R.id.et_email);
        et_password = (EditText) findViewById(R.id.et_password);
        et_confirm_password = (EditText) findViewById(R.id.et_confirm_password);
    }

    public void cancel(View view) {
        finish();
    }

    public void signUp(View view) {

        if (TextUtils.isEmpty(text(et_firstname)) || TextUtils.isEmpty(text(et_lastname))) {
            CommonUtils.showAlert(this, "Please fill all required fields.", false);
            return;
        }

        if (!CommonUtils.isEmailValid(text(et_email))) {
            CommonUtils.showAlert(this, "Enter Valid Email Address", false);
            return;
        }

        if (TextUtils.isEmpty(text(et_password))) {
            CommonUtils.showAlert(this, "Enter Password", false);
            return;
        }

        if (!text(et_password).equals(text(et_confirm_password))) {
            CommonUtils.showAlert(this, "Passwords do not match", false);
            return;
        }

        progressDialog.setMessage("Creating Account...");
        progressDialog.show();

        restAdapter.create(SignUpService.class).signUp(text(et_firstname), text(et_lastname), text(et_email),
                text(et_password), callBack);
    }

    private String text(EditText editText) {
        return editText.getText().toString().trim();
    }

    private Callback<List<SignInPOJO>> callBack = new Callback<List<SignInPOJO>>() {

        @Override
        public void failure(RetrofitError error) {
            progressDialog.dismiss();
            CommonUtils.showAlert(SignUpActivity.this, "Cannot Create Account. Please try again Later.", false);
        }

        @Override
        public void success(List<SignInPOJO> list, Response response) {
            progressDialog.dismiss();

            if (list == null || list.isEmpty() || list.get(0) == null) {
                CommonUtils.showAlert(SignUpActivity.this, "Cannot Create Account. Please try again Later.", false);
                return;
            }

            SignInPOJO pojo = list.get(0);

            if (pojo.getStatus().equalsIgnoreCase("1")) {
                CommonUtils.showAlert(SignUpActivity.this, pojo.getMessage(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent data = new Intent();
                        data.putExtra("BUNDLE_IS_FROM_SIGN_UP", true);
                        data.putExtra("BUNDLE_USER_EMAIL", text(et_email));
                        data.putExtra("BUNDLE_USER_PASSWORD", text(et_password));
                        setResult(RESULT_OK, data);
                        finish();
                    }
                });
            } else if (!pojo.getMessage().equalsIgnoreCase("")) {
                CommonUtils.showAlert(SignUpActivity.this, pojo.getMessage(), false);
            } else {
                CommonUtils.showAlert(SignUpActivity.this, "Cannot Create Account. Please try again Later.", false);
            }
        }
    };
}
