package com.dalverel.sdk.payment.android.util;

import android.widget.CheckBox;
import android.widget.EditText;

import com.dalverel.sdk.payment.util.TextUtils;

import java.util.List;
import java.util.regex.Pattern;

public final class Validation {

    private static final Pattern PHONE_NUMBER = Pattern.compile("^[+]?[0-9]{8,20}$");

    public static boolean isValidEditboxes(List<EditText> fields) {
        boolean valid = true;
        for (EditText field : fields) {
            if (TextUtils.isBlank(field.getText().toString())) {
                field.setError("This field is required");
                valid = false;
            }
        }
        return valid;
    }

    public static boolean isPasswordConfirmed(List<EditText> passwords) {
        if (passwords.get(0).getText().toString().equals(passwords.get(1).getText().toString())) {
            return true;
        }
        passwords.get(1).setError("Passwords do not match");
        return false;
    }

    public static boolean isCheckBoxSelected(CheckBox checkBox) {
        checkBox.setError(checkBox.isChecked() ? null : "Please accept the terms and conditions");
        return checkBox.isChecked();
    }

    public static boolean isPhoneNumberValid(String phoneNumber) {
        return PHONE_NUMBER.matcher(phoneNumber).matches();
    }
}
