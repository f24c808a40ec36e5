package com.quarovan.rorbibleipadadhoc;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.quarovan.rorbibleipadadhoc.model.SignInPOJO;
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;
import com.quarovan.rorbibleipadadhoc.service.ChangePasswordService;
import com.quarovan.rorbibleipadadhoc.util.CommonUtils;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/** Changes the signed-in user's password (the current one confirms it). */
public class ChangePasswordActivity extends APIBaseActivity {

    private EditText et_old_password, et_new_password, et_confirm_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_change_password);

        et_old_password = (EditText) findViewById(R.id.et_old_password);
        et_new_password = (EditText) findViewById(R.id.et_new_password);
        et_confirm_password = (EditText) findViewById(R.id.et_confirm_password);
    }

    public void cancel(View v) {
        finish();
    }

    public void save(View v) {
        String oldPassword = et_old_password.getText().toString().trim();
        String newPassword = et_new_password.getText().toString().trim();

        if (TextUtils.isEmpty(oldPassword) || TextUtils.isEmpty(newPassword)) {
            CommonUtils.showAlert(this, "Please fill all required fields.", false);
            return;
        }

        if (!newPassword.equals(et_confirm_password.getText().toString().trim())) {
            CommonUtils.showAlert(this, "Passwords do not match", false);
            return;
        }

        progressDialog.show();
        restAdapter.create(ChangePasswordService.class).changePassword(UserPreferences.getInstance(this).getEmail(),
                oldPassword, newPassword, new Callback<List<SignInPOJO>>() {

                    @Override
                    public void failure(RetrofitError error) {
                        progressDialog.dismiss();
                        CommonUtils.showAlert(ChangePasswordActivity.this, "Error Changing Your Password. Please Try Again.", false);
                    }

                    @Override
                    public void success(List<SignInPOJO> list, Response response) {
                        progressDialog.dismiss();
                        String message = "Error Changing Your Password. Please Try Again.";

                        if (list == null || list.isEmpty() || list.get(0) == null) {
                            CommonUtils.showAlert(ChangePasswordActivity.this, message, false);
                            return;
                        }

                        SignInPOJO pojo = list.get(0);

                        if (pojo.getStatus().equalsIgnoreCase("1")) {
                            CommonUtils.showAlert(ChangePasswordActivity.this, pojo.getMessage(), true);
                        } else {
                            if (!pojo.getMessage().equalsIgnoreCase("")) {
                                message = pojo.getMessage();
                            }
                            CommonUtils.showAlert(ChangePasswordActivity.this, message, false);
                        }
                    }
                });
    }
}
