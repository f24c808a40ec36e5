package com.quarovan.rorbibleipadadhoc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.quarovan.rorbibleipadadhoc.model.ProductPOJO;
import com.quarovan.rorbibleipadadhoc.prefs.UserPreferences;

import standin.billing.KingsPay;

/**
 * Pays the product passed in the intent ("product") with KingsPay; on success returns RESULT_OK with the
 * product's "sku" and the payment's "BUNDLE_ORDER_ID", otherwise RESULT_CANCELED.
 */
public class KingsPayPaymentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ProductPOJO product = (ProductPOJO) getIntent().getSerializableExtra("product");
        KingsPay.pay(UserPreferences.getInstance(this).getEmail(), product.Price, "USD", product.Title, new KingsPay.Callback() {
            @Override
            public void onPaid(String transactionId) {
                Intent result = new Intent();
                result.putExtra("sku", product.getProductSKU());
                result.putExtra("BUNDLE_ORDER_ID", transactionId);
                setResult(RESULT_OK, result);
                finish();
            }

            @Override
            public void onUnpaid(String message) {
                Toast.makeText(KingsPayPaymentActivity.this, message, Toast.LENGTH_LONG).show();
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }
}
