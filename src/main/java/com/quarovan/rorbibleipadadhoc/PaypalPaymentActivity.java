/*
 * Runs one PayPal checkout for a product passed in its intent and returns the outcome to its
 * caller. onCreate reads the product extra and calls callPayPal, which starts PayPalService with a
 * sandbox configuration and opens the SDK's PaymentActivity for a USD sale. onActivityResult takes
 * a transaction or payment id from a confirmation, sets RESULT_OK with that id and the product
 * SKU, and then finishes; onDestroy stops the service.
 */
package com.quarovan.rorbibleipadadhoc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.quarovan.rorbibleipadadhoc.model.ProductPOJO;
import com.quarovan.rorbibleipadadhoc.paypal.PayPalConfig;
import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;

import java.math.BigDecimal;

public class PaypalPaymentActivity extends Activity {

    /**
     * Static, so it is shared by every instance; startPaypalService must set it before callPayPal
     * puts it on the payment intent.
     */
    private static PayPalConfiguration config;
    /**
     * onActivityResult compares against this code to recognise the reply from the payment screen.
     */
    public final static int PAYPAL_REQUEST_CODE = 123;
    private ProductPOJO product;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The "product" extra is required here; its Price string becomes the payment amount.
        product = (ProductPOJO) getIntent().getSerializableExtra("product");
        callPayPal(product.Price);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.stopService(new Intent(this, PayPalService.class));
    }

    private void startPaypalService() {
        config = new PayPalConfiguration().environment(PayPalConfiguration.ENVIRONMENT_SANDBOX)
                .clientId(PayPalConfig.getPayPalClientId());
        Intent intent = new Intent(this, PayPalService.class);
        intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, config);
        startService(intent);
    }

    private void callPayPal(String total) {
        //creating paypal payment
        try {
            // The service is started with the same configuration that is then passed to the
            // payment screen.
            startPaypalService();
            // Price is parsed by BigDecimal, so a non-numeric price throws, the exception is
            // printed below, and no payment screen opens.
            PayPalPayment payment = new PayPalPayment(new BigDecimal(total), "USD", product.Title, PayPalPayment.PAYMENT_INTENT_SALE
            );

            //Creating Paypal Payment activity intent
            Intent intent = new Intent(this, PaymentActivity.class);

            //putting the paypal configuration to the intent
            intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, config);

            //Puting paypal payment to the intent
            intent.putExtra(PaymentActivity.EXTRA_PAYMENT, payment);

            //Starting the intent activity for result
            //the request code will be used on the method onActivityResult
            startActivityForResult(intent, PAYPAL_REQUEST_CODE);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //If the result is from paypal
        if (requestCode == PAYPAL_REQUEST_CODE) {
            try {
                //If the result is OK i.e. user has not canceled the payment
                if (resultCode == Activity.RESULT_OK) {
                    //Getting the payment confirmation
                    PaymentConfirmation confirm = data.getParcelableExtra(com.paypal.android.sdk.payments.PaymentActivity.EXTRA_RESULT_CONFIRMATION);

                    //if confirmation is not null
                    if (confirm != null) {
                        try {
                            // Logs the confirmation as JSON indented by four spaces.
                            Log.i("paymentExample", confirm.toJSONObject().toString(4));

                            String transactionId = "";

                            // Prefers the transaction id, falls back to the payment id, and ends
                            // with an empty string when both are empty or reading them throws; an
                            // empty transaction id with a payment id P gives P.
                            try {
                                transactionId = confirm.getProofOfPayment().getTransactionId();
                                if (TextUtils.isEmpty(transactionId)) {
                                    transactionId = confirm.getProofOfPayment().getPaymentId();
                                    if (TextUtils.isEmpty(transactionId)) {
                                        transactionId = "";
                                    }
                                }
                            } catch (Exception ex) {
                                transactionId = "";
                            }

                            // The caller gets BUNDLE_ORDER_ID and sku only for a confirmed
                            // payment; on cancel or invalid extras no result is set, so the caller
                            // sees the default RESULT_CANCELED.
                            Intent resIntent = new Intent();
                            resIntent.putExtra("BUNDLE_ORDER_ID", transactionId);
                            resIntent.putExtra("sku", product.getProductSKU());
                            setResult(RESULT_OK, resIntent);
                        } catch (Exception e) {
                            Log.e("paymentExample", "an extremely unlikely failure occurred: ", e);
                        }
                    }
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    Log.i("paymentExample", "The user canceled.");
                } else if (resultCode == com.paypal.android.sdk.payments.PaymentActivity.RESULT_EXTRAS_INVALID) {
                    Log.i("paymentExample", "An invalid Payment or PayPalConfiguration was submitted. Please see the docs.");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs for every request code and outcome, so the activity closes after any result.
        finish();
    }
}
