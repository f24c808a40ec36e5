/*
 * Builds the sign-up dialog, checks the form, and then either creates a new account or reuses an
 * existing one before moving on to the OTP screen. A click on the sign-up button runs the local
 * checks and then looks up the phone number with getUserInfo. A not-found error leads to
 * createUser and then sendMobileOtp. A found user without a verified mobile number goes straight
 * to sendMobileOtp. Both OTP outcomes call handleOTP, which passes the user, callback and request
 * options to a VerifyOtpFragment and closes this dialog. setCallback and setRequestOptions must be
 * called before the button is pressed, because every network step reads those fields.
 */
package com.dalverel.sdk.payment.android.inapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dalverel.sdk.android.R;
import com.dalverel.sdk.exception.IswException;
import com.dalverel.sdk.model.RequestOptions;
import com.dalverel.sdk.model.User;
import com.dalverel.sdk.model.UserInfoRequest;
import com.dalverel.sdk.payment.IswCallback;
import com.dalverel.sdk.payment.android.PassportSDK;
import com.dalverel.sdk.payment.android.util.Util;
import com.dalverel.sdk.payment.android.util.Validation;
import com.dalverel.sdk.payment.util.TextUtils;
import com.iovation.mobile.android.DevicePrint;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public final class SignupFragment extends android.app.DialogFragment implements LocationListener {

    /**
     * Cached in onCreateDialog and reused by the nested callbacks, and by handleOTP to reach the
     * fragment manager.
     */
    private Activity activity;
    private IswCallback<LoginCredentials> callback;
    private RequestOptions options;
    /**
     * Holds "longitude|latitude" once onLocationChanged has received a fix; otherwise it stays
     * null and the new user is sent without a location.
     */
    private String deviceLocation;

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        activity = getActivity();
        LayoutInflater inflater = LayoutInflater.from(activity);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        final View view = inflater.inflate(R.layout.signup, null);

        dialogBuilder.setView(view);
        final EditText firstName = (EditText) view.findViewById(R.id.first_name);
        final EditText lastName = (EditText) view.findViewById(R.id.last_name);
        final EditText email = (EditText) view.findViewById(R.id.email);
        final EditText phoneNumber = (EditText) view.findViewById(R.id.phone_number);
        phoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The field holds the number without its leading plus, which the TextDrawable
                // prefix shows instead, so a "+" is prepended before both checks.
                final boolean globalPhoneNumber = PhoneNumberUtils.isGlobalPhoneNumber("+" + s.toString());
                // Accepts 8 to 20 digits after the plus: typing 2348012345678 gives
                // "+2348012345678" with 13 digits and passes, while 1234567 has only 7 digits and
                // shows the error.
                final boolean matches = Pattern.compile("^[+]?[0-9]{8,20}$").matcher("+" + s).matches();
                if (!globalPhoneNumber || !matches) {
                    phoneNumber.setError("Phone number must be in international format");
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Draws a fixed "+" at the start of the field so the user sees the international prefix
        // without typing it.
        phoneNumber.setCompoundDrawablesWithIntrinsicBounds(new TextDrawable("+"), null, null, null);
        phoneNumber.setCompoundDrawablePadding(20);
        final EditText password = (EditText) view.findViewById(R.id.create_user_password);
        final EditText confirmPassword = (EditText) view.findViewById(R.id.confirm_password);
        final Button signup = (Button) view.findViewById(R.id.create_user);
        final CheckBox termsAndCondition = (CheckBox) view.findViewById(R.id.terms_and_condition_checkBox);
        signup.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                List<EditText> fields = new ArrayList<EditText>();
                fields.clear();
                fields.add(firstName);
                fields.add(lastName);
                fields.add(email);
                fields.add(phoneNumber);
                fields.add(password);
                fields.add(confirmPassword);



                List<EditText> passwords = new ArrayList<EditText>();
                passwords.clear();
                passwords.add(password);
                passwords.add(confirmPassword);

                // The checks short-circuit left to right, so the network check only runs once
                // every field, the password match, the terms checkbox and the phone number pass;
                // if any check fails, nothing is sent.
                if (Validation.isValidEditboxes(fields) && Validation.isPasswordConfirmed(passwords) &&
                        Validation.isCheckBoxSelected(termsAndCondition) && Validation.isPhoneNumberValid(phoneNumber.getText().toString()) &&
                        Util.isNetworkAvailable(getActivity())) {
                    // The progress dialog opened here is closed by every later branch: the error
                    // paths, the number-in-use branch, or handleOTP.
                    Util.showProgressDialog(activity, "Signing Up");
                    UserInfoRequest userInfoRequest = new UserInfoRequest();

                    // The lookup uses the plus-prefixed phone number as the username to see
                    // whether an account already exists for it.
                    userInfoRequest.setUsername("+" + phoneNumber.getText().toString());

                    new PassportSDK(activity, options).getUserInfo(userInfoRequest, new IswCallback<User>() {
                        public void onError(Exception e) {
                            if (e instanceof IswException) {
                                IswException iswException = (IswException) e;
                                // An unknown user means the phone number is free, so the account can be created
                                if ("10404".equals(iswException.getCode()) || "404".equals(iswException.getCode())) {
                                    // Builds the new account from the form; the email doubles as
                                    // the username, while the plus-prefixed number is stored as
                                    // the mobile number.
                                    final User user = new User();
                                    user.setFirstName(firstName.getText().toString());
                                    user.setLastName(lastName.getText().toString());
                                    user.setPassword(password.getText().toString());
                                    user.setEmail(email.getText().toString());
                                    user.setMobileNo("+" + phoneNumber.getText().toString());
                                    user.setDeviceId(Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID));
                                    user.setUsername(user.getEmail());
                                    if (SignupFragment.this.deviceLocation != null) {
                                        user.setDeviceLocation(deviceLocation);
                                    }
                                    Util.hide_keyboard(getActivity());
                                    // The device print blackbox is attached only when the library
                                    // returns a non-null value.
                                    final String blackbox = DevicePrint.getBlackbox(getActivity().getApplicationContext());
                                    if (blackbox != null) {
                                        user.setRedId(blackbox);
                                    }
                                    new PassportSDK(activity, options).createUser(user, new IswCallback<User>() {
                                        public void onError(Exception e) {
                                            // A failed account creation keeps this dialog open and
                                            // only shows the message in a notice.
                                            Util.hideProgressDialog();
                                            Util.notify(activity, "Error", e.getMessage(), "Close", false);
                                        }

                                        public void onSuccess(User o) {
                                            // Both outcomes of sending the OTP lead to handleOTP,
                                            // so a failed send does not stop the flow from
                                            // reaching the verification dialog.
                                            new PassportSDK(activity, options).sendMobileOtp(user, new IswCallback<Object>() {
                                                public void onError(Exception e) {
                                                    handleOTP(user);
                                                }
                                                public void onSuccess(Object response) {
                                                    handleOTP(user);
                                                }
                                            });
                                        }
                                    });
                                    // Returning here keeps the not-found case from falling through
                                    // to the generic error handling below.
                                    return;
                                }
                            }
                            // Any other failure, including exceptions that are not IswException,
                            // closes the progress dialog and is passed unchanged to the caller's
                            // callback.
                            Util.hideProgressDialog();
                            callback.onError(e);
                        }

                        public void onSuccess(final User user) {
                            // The looked-up user gets the password typed in the form, and it
                            // carries that password into the OTP screen.
                            user.setPassword(password.getText().toString());
                            // An existing account with a verified mobile number blocks sign-up; an
                            // account whose verified number is blank is reused and only sent a new
                            // OTP.
                            if(!TextUtils.isBlank(user.getVerifiedMobileNo())) {
                                Util.hideProgressDialog();
                                phoneNumber.setError("Mobile No is already in use");
                                phoneNumber.requestFocus();
                            } else {
                                new PassportSDK(activity, options).sendMobileOtp(user, new IswCallback<Object>() {
                                    public void onError(Exception e) {
                                        handleOTP(user);
                                    }

                                    public void onSuccess(Object o) {
                                        handleOTP(user);
                                    }
                                });
                            }
                        }
                    });
                }
            }
        });
        return dialogBuilder.create();
    }

    /**
     * Runs after the OTP request in every path: it closes the progress dialog, hands the user,
     * callback and options to the verification dialog, shows it, and only then dismisses this one.
     */
    private void handleOTP(User user) {
        Util.hideProgressDialog();
        VerifyOtpFragment verifyOtpFragment = new VerifyOtpFragment();
        verifyOtpFragment.setUser(user);
        verifyOtpFragment.setCallback(callback);
        verifyOtpFragment.setRequestOptions(options);
        verifyOtpFragment.show(activity.getFragmentManager(), "verifyOtpFragment");
        dismiss();
    }

    /**
     * Here this callback only receives errors from a failed user lookup; otherwise it is handed on
     * to the OTP fragment.
     */
    public void setCallback(final IswCallback<LoginCredentials> callback) {
        this.callback = callback;
    }

    /**
     * Passed to every PassportSDK instance this dialog creates and to the OTP fragment.
     */
    public void setRequestOptions(RequestOptions options) {
        this.options = options;
    }

    public void onLocationChanged(Location location) {
        if (location != null) {
            // Longitude comes first, so a fix at latitude 6.5 and longitude 3.4 is stored as
            // "3.4|6.5".
            this.deviceLocation = String.format("%s|%s", location.getLongitude(), location.getLatitude());
        }
    }

    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    public void onProviderEnabled(String provider) {
    }

    public void onProviderDisabled(String provider) {
    }

    /**
     * Minimal drawable that paints a single text string, used as the phone field's prefix.
     */
    private final class TextDrawable extends Drawable {

        private final String text;

        private final Paint paint;

        public TextDrawable(String text) {

            this.text = text;

            this.paint = new Paint();
            paint.setColor(Color.BLACK);
            // The size is set in pixels on its own paint, so the prefix does not follow the
            // field's own font size.
            paint.setTextSize(30f);
            paint.setAntiAlias(true);
            paint.setTextAlign(Paint.Align.LEFT);
        }

        @Override
        public void draw(Canvas canvas) {
            // Uses the float overload, so the text is drawn at x 0 with its baseline at y 6 in the
            // canvas coordinates.
            canvas.drawText(text, 0, 6, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
            paint.setColorFilter(cf);
        }

        @Override
        public int getOpacity() {
            // Reported as translucent because only the glyph pixels are painted, which leaves the
            // rest of the bounds see-through.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
