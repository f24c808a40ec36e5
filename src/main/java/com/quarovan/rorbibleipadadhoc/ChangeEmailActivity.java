package com.quarovan.rorbibleipadadhoc;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quarovan.rorbibleipadadhoc.model.SignInPOJO;
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;
import com.quarovan.rorbibleipadadhoc.service.ChangeEmailService;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/** Changes the signed-in user's e-mail address (the current password confirms it). */
public class ChangeEmailActivity extends APIBaseActivity {

    private EditText et_new_email, et_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_change_email);

        ((TextView) findViewById(R.id.txt_email)).setText(UserPreferences.getInstance(this).getEmail());
        et_new_email = (EditText) findViewById(R.id.et_new_email);
        et_password = (EditText) findViewById(R.id.et_password);
    }

    public void cancel(View v) {
        finish();
    }

    public void save(View v) {
        final String newEmail = et_new_email.getText().toString().trim();

        if (!CommonUtils.isEmailValid(newEmail)) {
            CommonUtils.showAlert(this, "Enter Valid Email Address", false);
            return;
        }

        if (TextUtils.isEmpty(et_password.getText().toString().trim())) {
            CommonUtils.showAlert(this, "Enter Password", false);
            return;
        }

        progressDialog.show();
        restAdapter.create(ChangeEmailService.class).changeEmail(UserPreferences.getInstance(this).getEmail(), newEmail,
                et_password.getText().toString().trim(), new Callback<List<SignInPOJO>>() {

                    @Override
                    public void failure(RetrofitError error) {
                        progressDialog.dismiss();
                        CommonUtils.showAlert(ChangeEmailActivity.this, "Error Changing Your Email. Please Try Again.", false);
                    }

                    @Override
                    public void success(List<SignInPOJO> list, Response response) {
                        progressDialog.dismiss();
                        String message = "Error Changing Your Email. Please Try Again.";

                        if (list == null || list.isEmpty() || list.get(0) == null) {
                            CommonUtils.showAlert(ChangeEmailActivity.this, message, false);
                            return;
                        }

                        SignInPOJO pojo = list.get(0);

                        if (pojo.getStatus().equalsIgnoreCase("1")) {
                            UserPreferences.getInstance(ChangeEmailActivity.this).setEmail(newEmail);
                            CommonUtils.showAlert(ChangeEmailActivity.this, pojo.getMessage(), true);
                        } else {
                            if (!pojo.getMessage().equalsIgnoreCase("")) {
                                message = pojo.getMessage();
                            }
                            CommonUtils.showAlert(ChangeEmailActivity.this, message, false);
                        }
                    }
                });
    }
}
