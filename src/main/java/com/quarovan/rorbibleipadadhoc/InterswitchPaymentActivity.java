package com.quarovan.rorbibleipadadhoc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dalverel.sdk.model.RequestOptions;
import com.dalverel.sdk.payment.IswCallback;
import com.dalverel.sdk.payment.android.inapp.PayWithWallet;
import com.dalverel.sdk.payment.model.PurchaseResponse;
import com.dalverel.sdk.util.RandomString;
import com.quarovan.rorbibleipadadhoc.model.ProductPOJO;
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;

/**
 * Pays the product passed in the intent ("product") with a Verve card through the Interswitch wallet SDK; on
 * success returns RESULT_OK with the product's "sku" and the transaction reference as "BUNDLE_ORDER_ID".
 */
public class InterswitchPaymentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ProductPOJO product = (ProductPOJO) getIntent().getSerializableExtra("product");
        final String transactionRef = RandomString.numeric(12);
        new PayWithWallet(this, UserPreferences.getInstance(this).getEmail(), product.Title, product.Price, "USD",
                transactionRef, new RequestOptions(), new IswCallback<PurchaseResponse>() {
            @Override
            public void onError(Exception ex) {
                setResult(RESULT_CANCELED);
                finish();
            }

            @Override
            public void onSuccess(PurchaseResponse response) {
                Intent result = new Intent();
                result.putExtra("sku", product.getProductSKU());
                result.putExtra("BUNDLE_ORDER_ID", transactionRef);
                setResult(RESULT_OK, result);
                finish();
            }
        }).start();
    }
}
