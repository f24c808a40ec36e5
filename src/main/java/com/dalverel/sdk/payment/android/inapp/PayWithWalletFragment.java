/*
 * Shows a dialog that lets a customer pay from a saved wallet. It displays the description,
 * formatted amount and customer id, loads the wallet's payment methods into a spinner on resume,
 * and shows either a CVV-plus-PIN input group or a PIN-only group depending on the selected
 * method's card product. Pressing pay validates the visible fields, builds a purchase request
 * around the selected method's token, and sends it. A response with an OTP transaction identifier
 * hands off to an OTP fragment; otherwise the inherited callback gets the purchase response.
 * Location updates run from dialog creation until the view is destroyed, and the latest fix goes
 * into the next purchase.
 */
package com.dalverel.sdk.payment.android.inapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalverel.sdk.android.R;
import com.dalverel.sdk.payment.IswCallback;
import com.dalverel.sdk.payment.android.WalletSDK;
import com.dalverel.sdk.payment.android.util.Util;
import com.dalverel.sdk.payment.android.util.Validation;
import com.dalverel.sdk.payment.model.AuthorizeOtpResponse;
import com.dalverel.sdk.payment.model.PaymentMethod;
import com.dalverel.sdk.payment.model.PurchaseRequest;
import com.dalverel.sdk.payment.model.PurchaseResponse;
import com.dalverel.sdk.payment.model.WalletRequest;
import com.dalverel.sdk.payment.model.WalletResponse;
import com.dalverel.sdk.util.RandomString;
import com.dalverel.sdk.util.StringUtils;
import com.iovation.mobile.android.DevicePrint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Implements LocationListener so the fragment itself gets the location updates it requests in
 * onCreateDialog and removes in onDestroyView.
 */
public final class PayWithWalletFragment extends CardFragment implements
        LocationListener {
    /**
     * Set from each wallet response, even when that response has no methods, so it can be null
     * after a load.
     */
    PaymentMethod[] paymentMethods;
    private String description;
    private String amount;
    private String currency;
    private TextView descriptionTextView;
    private TextView amountTextView;
    private TextView customerIdTextView;
    private Spinner paymentSpinner;
    /**
     * Track which input group sits in the dynamic layout; executePay reads them to choose which
     * fields to validate and send, and after onCreateDialog exactly one is true.
     */
    private boolean isViewGroupAdded, isViewGroup2Added;
    private Button payButton;
    private EditText pinEditText, cvvEditText, pinEditText2;
    private Activity activity;
    /**
     * Written by onLocationChanged as "longitude|latitude"; stays null until a first fix arrives,
     * and then the purchase request carries no location.
     */
    private String deviceLocation;
    /**
     * Optional; when it has no text, executePay sends a random 12-digit numeric reference instead.
     */
    private String transactionRef;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        // With enabledOnly set to true this returns null when no matching provider is enabled, so
        // no updates are requested and deviceLocation stays null.
        String bestProvider = locationManager.getBestProvider(criteria, true);
        if (bestProvider != null) {
            // Asks for updates at most every 5000 ms and only after moving at least 10 metres.
            locationManager.requestLocationUpdates(bestProvider, 5000, 10, this);
        }

        activity = getActivity();
        LayoutInflater inflater = LayoutInflater.from(activity);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        View view = inflater.inflate(R.layout.pay_with_wallet, null);
        builder.setView(view);

        paymentSpinner = (Spinner) view.findViewById(R.id.spinner);

        descriptionTextView = (TextView) view.findViewById(R.id.description);
        descriptionTextView.setText(description);

        amountTextView = (TextView) view.findViewById(R.id.amount);
        // Precondition: setAmount and setCurrency must already have been called, since parseDouble
        // throws on a null or non-numeric amount.
        amountTextView.setText(Util.getFormattedCurrencyString(
                currency, Double.parseDouble(amount)));

        customerIdTextView = (TextView) view.findViewById(R.id.customerId);
        customerIdTextView.setText(customerId);

        LinearLayout editTextLayout = (LinearLayout) view.findViewById(R.id.dynamic_layout);

        // Inflated without a parent only as a holder for the two input groups; each group is
        // detached from it below because addView throws when the child already has a parent.
        View editTextLayoutView = inflater.inflate(R.layout.dynamic_layouts, null);

        cvvEditText = (EditText) editTextLayoutView.findViewById(R.id.wallet_cvv);
        pinEditText = (EditText) editTextLayoutView.findViewById(R.id.wallet_pin);
        pinEditText2 = (EditText) editTextLayoutView.findViewById(R.id.wallet_pin2);

        final LinearLayout inputLayout = (LinearLayout) editTextLayoutView.findViewById(R.id.pay_with_wallet_layout1);
        if (inputLayout.getParent() != null) {
            ((ViewGroup) inputLayout.getParent()).removeView(inputLayout);
        }

        final LinearLayout inputLayout2 = (LinearLayout) editTextLayoutView.findViewById(R.id.pay_with_wallet_layout2);
        if (inputLayout2.getParent() != null) {
            ((ViewGroup) inputLayout2.getParent()).removeView(inputLayout2);
        }

        // The dialog always opens with the CVV-plus-PIN group shown; the spinner listener swaps
        // groups once a method is selected.
        isViewGroupAdded = false;
        isViewGroup2Added = false;

        editTextLayout.addView(inputLayout);
        isViewGroupAdded = true;

        paymentSpinner
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                        PaymentMethod paymentMethod = (PaymentMethod) paymentSpinner.getSelectedItem();
                        // The match is case-sensitive. For example, a product "Verve eCash" swaps
                        // in the PIN-only group, while "verve ecash" keeps the CVV-plus-PIN group.
                        if (paymentMethod.getCardProduct().contains("eCash") || paymentMethod.getCardProduct().contains("m-Pin")) {
                            if (isViewGroupAdded) {
                                editTextLayout.removeView(inputLayout);
                                isViewGroupAdded = false;
                                editTextLayout.addView(inputLayout2);
                                isViewGroup2Added = true;
                            } else {
                                // Guards against adding the PIN-only group twice, which addView
                                // would reject because the view would already have a parent.
                                if (!isViewGroup2Added) {
                                    editTextLayout.addView(inputLayout2);
                                    isViewGroup2Added = true;
                                }
                            }
                        } else {
                            // Any other product restores the CVV-plus-PIN group, removing the
                            // PIN-only group first if it is showing.
                            if (!isViewGroupAdded) {
                                if (isViewGroup2Added) {
                                    editTextLayout.removeView(inputLayout2);
                                    isViewGroup2Added = false;
                                    editTextLayout.addView(inputLayout);
                                    isViewGroupAdded = true;
                                } else {
                                    editTextLayout.addView(inputLayout);
                                    isViewGroupAdded = true;
                                }
                            }
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }

                });

        payButton = (Button) view.findViewById(R.id.pay_btn);

        TextView payWithAnotherCard = (TextView) view.findViewById(R.id.pay_with_another_card);
        payWithAnotherCard.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Hands the same customer, amount, currency, reference, options and callback to
                // the card flow, then closes this dialog.
                PayWithCard payWithCard = new PayWithCard(
                        activity, customerId, description, amount, currency, transactionRef, options, callback);
                payWithCard.start();
                dismiss();
            }
        });

        payButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                executePay();
            }
        });

        AlertDialog alertDialog = builder.create();

        // Create the AlertDialog object and return it
        return alertDialog;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Looks up the tagged sign-up, OTP-verification and sign-up-success fragments to decide
        // whether to load the wallet now. In every branch a load happens only while the spinner
        // has no selection.
        Fragment signUpFragment = getFragmentManager().findFragmentByTag("signUp");
        Fragment verifyOtpFragment = getFragmentManager().findFragmentByTag("verifyOtpFragment");
        Fragment signupSuccessfulFragment = getFragmentManager().findFragmentByTag("signupSuccessful");
        // With no sign-up fragment, a load runs if no progress dialog exists or none is showing,
        // so resuming during an in-flight load does not start another.
        if (signUpFragment == null) {
            if (Util.isProgressDialogNull()) {
                if (paymentSpinner.getSelectedItem() == null) {
                    loadWallet();
                }
            } else if (paymentSpinner.getSelectedItem() == null && !Util.isProgressDialogShowing()) {
                loadWallet();
            }
        } else {
            // While a sign-up flow exists, each of the three checks is independent, so the wallet
            // loads once any of these fragments is hidden.
            if (paymentSpinner.getSelectedItem() == null &&
                    signUpFragment.isHidden()) {
                loadWallet();
            }

            if (verifyOtpFragment != null) {
                if (paymentSpinner.getSelectedItem() == null &&
                        verifyOtpFragment.isHidden())
                    loadWallet();
            }

            if (signupSuccessfulFragment != null) {
                if (paymentSpinner.getSelectedItem() == null &&
                        signupSuccessfulFragment.isHidden())
                    loadWallet();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        // Needs the fragment to still be attached, since getActivity supplies the LocationManager
        // that undoes the registration from onCreateDialog.
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        locationManager.removeUpdates(this);
        super.onDestroyView();
    }

    protected void setDescription(String description) {
        this.description = description;
    }

    protected void setAmount(String amount) {
        this.amount = amount;
    }

    protected void setCurrency(String currency) {
        this.currency = currency;
    }

    protected void setTransactionRef(String transactionRef) {
        this.transactionRef = transactionRef;
    }

    /**
     * Fetches the wallet's payment methods for transactionRef and fills the spinner; setting the
     * adapter fires the selection listener, which picks the matching input group.
     */
    private void loadWallet() {
        if (Util.isNetworkAvailable(activity)) {
            Util.hide_keyboard(activity);
            WalletRequest walletRequest = new WalletRequest();
            walletRequest.setTransactionRef(transactionRef);
            Util.showProgressDialog(activity, "Loading Wallet");

            new WalletSDK(activity, options)
                    .getPaymentMethods(walletRequest,
                            new IswCallback<WalletResponse>() {

                                @Override
                                public void onError(Exception ex) {
                                    Util.hideProgressDialog();
                                    Util.notify(activity, "Error",
                                            ex.getLocalizedMessage(), "Close", false);
                                    // A failed load closes the whole dialog after the error
                                    // notice, and the caller's callback is not invoked here.
                                    dismiss();
                                }

                                @Override
                                public void onSuccess(
                                        WalletResponse walletResponse) {
                                    Util.hideProgressDialog();
                                    paymentMethods = walletResponse.getPaymentMethods();

                                    if (walletResponse.getPaymentMethods() != null) {
                                        // This local list shadows the paymentMethods field; the
                                        // adapter gets a mutable copy of the returned array.
                                        ArrayList<PaymentMethod> paymentMethods = new ArrayList<>(Arrays.asList(walletResponse.getPaymentMethods()));
                                        WalletAdapter spinner_adapter = new WalletAdapter(activity, paymentMethods);
                                        paymentSpinner.setAdapter(spinner_adapter);
                                        spinner_adapter.notifyDataSetChanged();
                                    } else {
                                        // An empty wallet falls back to card payment with the same
                                        // details, and this dialog is dismissed.
                                        Util.notify(activity, "Error",
                                                "No Payment Method found. \nPlease pay with card", "Close", false);
                                        PayWithCard payWithCard = new PayWithCard(
                                                activity, customerId, description, amount, currency, transactionRef, options, callback);
                                        payWithCard.start();
                                        dismiss();
                                    }
                                }
                            });
        } else {
            // Only a notice is shown; the spinner stays empty, so a later onResume tries the load
            // again.
            Util.notifyNoNetwork(activity);
        }
    }

    /**
     * Validates the visible inputs, builds a PurchaseRequest, and sends it through WalletSDK. The
     * result either goes straight to callback or goes through an OtpFragment first.
     */
    private void executePay() {
        // get relevant fields
        List<EditText> fields = new ArrayList<>();
        // Only the fields of the group currently shown are validated: CVV and PIN for the card
        // group, the single PIN field for the PIN-only group.
        if (isViewGroupAdded) {
            fields.clear();
            fields.add(cvvEditText);
            fields.add(pinEditText);
        } else if (isViewGroup2Added) {
            fields.clear();
            fields.add(pinEditText2);
        }

        // check for valid fields
        boolean valid = Validation.isValidEditboxes(fields);
        if (valid) {
            if (Util.isNetworkAvailable(activity)) {

                PurchaseRequest purchaseRequest = new PurchaseRequest();
                purchaseRequest.setCustomerId(customerId);
                purchaseRequest.setAmount(amount);
                // Checked after validation and the network test, so an empty wallet reports this
                // error only when the inputs were valid and the device is online.
                if (paymentSpinner.getSelectedItem() == null) {
                    Util.notify(activity, "Error", "No wallet item selected", "Close", false);
                    return;
                }

                // The selected method's token, not a card number, is sent in the pan field.
                String pan = ((PaymentMethod) paymentSpinner.getSelectedItem()).getToken();
                purchaseRequest.setPan(pan);

                // The same flag chooses the PIN field, so the PIN-only group never sets a CVV.
                if (isViewGroupAdded) {
                    purchaseRequest.setPinData(pinEditText.getText().toString());
                    purchaseRequest.setCvv2(cvvEditText.getText().toString());
                } else {
                    purchaseRequest.setPinData(pinEditText2.getText().toString());
                }

                purchaseRequest.setCurrency(currency);
                if (StringUtils.hasText(transactionRef)) {
                    purchaseRequest.setTransactionRef(transactionRef);
                } else {
                    // A blank reference, such as null or whitespace, is replaced by 12 random
                    // digits for this request only; the field itself is left unchanged.
                    purchaseRequest.setTransactionRef(RandomString.numeric(12));
                }

                // ANDROID_ID from the secure settings is sent as the device id with each purchase.
                String android_id = Settings.Secure.getString(activity.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                purchaseRequest.setDeviceId(android_id);

                if (deviceLocation != null)
                    purchaseRequest.setDeviceLocation(deviceLocation);

                Util.hide_keyboard(activity);

                Util.showProgressDialog(activity, "Sending Payment");
                // The device print from the iovation library is read from the application context
                // and attached as redId only when it is non-null.
                String blackbox = DevicePrint
                        .getBlackbox(getActivity().getApplicationContext());
                if (blackbox != null) {
                    purchaseRequest.setRedId(blackbox);
                }
                new WalletSDK(activity, options).purchase(
                        purchaseRequest, new IswCallback<PurchaseResponse>() {

                            @Override
                            public void onError(Exception ex) {
                                // On failure the dialog stays open with its inputs so the user can
                                // retry; the callback is not told.
                                Util.hideProgressDialog();
                                Util.notify(activity, "Error",
                                        ex.getLocalizedMessage(), "Close", false);
                            }

                            @Override
                            public void onSuccess(
                                    PurchaseResponse purchaseResponse) {
                                Util.hideProgressDialog();
                                // verify otp if needed.
                                if (StringUtils
                                        .hasText(purchaseResponse.getOtpTransactionIdentifier())) {
                                    // An OTP step is needed: this dialog stays open under the OTP
                                    // fragment until that fragment reports back, and then either
                                    // outcome dismisses it and goes to callback.
                                    OtpFragment otpFragment = new OtpFragment();
                                    otpFragment.setCustomerId(customerId);
                                    otpFragment.setRequestOptions(options);
                                    otpFragment.setResponse(purchaseResponse);
                                    otpFragment
                                            .setCallback(new IswCallback<AuthorizeOtpResponse>() {

                                                @Override
                                                public void onError(
                                                        Exception ex) {
                                                    dismiss();
                                                    Util.hideProgressDialog();
                                                    callback.onError(ex);
                                                }

                                                @Override
                                                public void onSuccess(
                                                        AuthorizeOtpResponse response) {
                                                    dismiss();
                                                    Util.hideProgressDialog();
                                                    // In the OTP path the caller gets an
                                                    // AuthorizeOtpResponse; in the direct path below it
                                                    // gets the PurchaseResponse.
                                                    callback.onSuccess(response);
                                                }
                                            });
                                    otpFragment.show(activity.getFragmentManager(), "otpFragment");
                                } else {
                                    // No OTP identifier means the purchase is complete, so the
                                    // dialog closes before the caller is told.
                                    dismiss();
                                    callback.onSuccess(purchaseResponse);
                                }
                            }
                        });
            } else {
                Util.notifyNoNetwork(activity);
            }
        }
    }

    /**
     * Cancelling hides any progress dialog so it is not left on screen; no callback is made.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        Util.hideProgressDialog();
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            double longitude, latitude;
            longitude = location.getLongitude();
            latitude = location.getLatitude();
            // Longitude comes first. For example, longitude 3.35 and latitude 6.52 give
            // "3.35|6.52".
            deviceLocation = String.format("%s|%s", longitude, latitude);
        }
    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    /**
     * Renders each payment method with its toString text and a card-brand icon, for both the
     * closed spinner and its dropdown rows.
     */
    private final class WalletAdapter extends ArrayAdapter<PaymentMethod> {
        private ArrayList<PaymentMethod> paymentMethods;
        private Context context;
        private Drawable mCurrentDrawable;

        public WalletAdapter(Activity context, ArrayList<PaymentMethod> paymentMethod) {
            // The superclass gets the application context, while the stored activity context is
            // used to inflate rows and load drawables.
            super(context.getApplicationContext(), R.layout.adapter_list,
                    R.id.list_content, paymentMethod);
            this.paymentMethods = paymentMethod;
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as is; a new one is inflated only when none is supplied.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.adapter_list, parent, false);
            }

            ImageView cardTypeImageView = (ImageView) convertView.findViewById(R.id.cardType);
            TextView text = (TextView) convertView.findViewById(R.id.list_content);

            final PaymentMethod paymentMethod = paymentMethods.get(position);
            text.setText(paymentMethod.toString());

            // The icon comes from a case-insensitive substring test in a fixed order, and the
            // first match wins. For example, "MasterCard Verve" gets the Mastercard icon.
            if (paymentMethod.getCardProduct().toLowerCase().contains("master")) {
                mCurrentDrawable = context.getResources().getDrawable(R.mipmap.mastercard);
                // The bounds are fixed at 75 by 60 for every brand icon.
                mCurrentDrawable.setBounds(0, 0, 75, 60);
                cardTypeImageView.setImageDrawable(mCurrentDrawable);
            } else if (paymentMethod.getCardProduct().toLowerCase().contains("verve")) {
                mCurrentDrawable = context.getResources().getDrawable(R.mipmap.verve);
                mCurrentDrawable.setBounds(0, 0, 75, 60);
                cardTypeImageView.setImageDrawable(mCurrentDrawable);
            } else if (paymentMethod.getCardProduct().toLowerCase().contains("visa")) {
                mCurrentDrawable = context.getResources().getDrawable(R.mipmap.visa);
                mCurrentDrawable.setBounds(0, 0, 75, 60);
                cardTypeImageView.setImageDrawable(mCurrentDrawable);
            }

            return convertView;
        }

        /**
         * Dropdown rows are built exactly like the selected-item view, so the list and the closed
         * spinner look the same.
         */
        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.adapter_list, parent, false);
            }

            ImageView cardTypeImageView = (ImageView) convertView.findViewById(R.id.cardType);
            TextView text = (TextView) convertView.findViewById(R.id.list_content);

            final PaymentMethod paymentMethod = paymentMethods.get(position);
            text.setText(paymentMethod.toString());

            if (paymentMethod.getCardProduct().toLowerCase().contains("master")) {
                mCurrentDrawable = context.getResources().getDrawable(R.mipmap.mastercard);
                mCurrentDrawable.setBounds(0, 0, 75, 60);
                cardTypeImageView.setImageDrawable(mCurrentDrawable);
            } else if (paymentMethod.getCardProduct().toLowerCase().contains("verve")) {
                mCurrentDrawable = context.getResources().getDrawable(R.mipmap.verve);
                mCurrentDrawable.setBounds(0, 0, 75, 60);
                cardTypeImageView.setImageDrawable(mCurrentDrawable);
            } else if (paymentMethod.getCardProduct().toLowerCase().contains("visa")) {
                mCurrentDrawable = context.getResources().getDrawable(R.mipmap.visa);
                mCurrentDrawable.setBounds(0, 0, 75, 60);
                cardTypeImageView.setImageDrawable(mCurrentDrawable);
            }

            return convertView;
        }
    }
}
