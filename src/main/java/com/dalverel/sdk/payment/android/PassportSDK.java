/*
 * Stand-in for Interswitch's Passport (user account) service (the real PassportSDK calls it over the network).
 * It never calls the network: it keeps the users created in this process and their mobile OTPs in memory.
 * It has no SMS gateway: sendMobileOtp writes the code to the log (tag "PassportSDK") and keeps it for verifyMobileOtp.
 */
package com.dalverel.sdk.payment.android;

import android.app.Activity;
import android.util.Log;

import com.dalverel.sdk.exception.IswException;
import com.dalverel.sdk.model.RequestOptions;
import com.dalverel.sdk.model.User;
import com.dalverel.sdk.model.UserInfoRequest;
import com.dalverel.sdk.payment.IswCallback;
import com.dalverel.sdk.util.RandomString;

import java.util.HashMap;
import java.util.Map;

public class PassportSDK {

    private static final Map<String, User> users = new HashMap<>();
    /** OTPs sent, by mobile number (package-private: tests read the code here). */
    static final Map<String, String> mobileOtps = new HashMap<>();

    public PassportSDK(Activity activity, RequestOptions options) {
    }

    public void getUserInfo(UserInfoRequest request, IswCallback<User> callback) {
        for (User user : users.values()) {
            if (request.getUsername().equals(user.getUsername()) || request.getUsername().equals(user.getMobileNo())) {
                callback.onSuccess(user);
                return;
            }
        }
        callback.onError(new IswException("404", "User not found"));
    }

    public void createUser(User user, IswCallback<User> callback) {
        if (users.containsKey(user.getUsername())) {
            callback.onError(new IswException("409", "An account with this e-mail already exists"));
            return;
        }
        users.put(user.getUsername(), user);
        callback.onSuccess(user);
    }

    public void sendMobileOtp(User user, IswCallback<Object> callback) {
        String otp = RandomString.numeric(6);
        mobileOtps.put(user.getMobileNo(), otp);
        Log.i("PassportSDK", "OTP for " + user.getMobileNo() + ": " + otp);
        callback.onSuccess(null);
    }

    public void verifyMobileOtp(User user, String otp, IswCallback<Object> callback) {
        if (!otp.equals(mobileOtps.get(user.getMobileNo()))) {
            callback.onError(new IswException("400", "Invalid OTP"));
            return;
        }
        mobileOtps.remove(user.getMobileNo());
        users.get(user.getUsername()).setVerifiedMobileNo(user.getMobileNo());
        callback.onSuccess(null);
    }
}
