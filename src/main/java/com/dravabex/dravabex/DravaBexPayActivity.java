package com.dravabex.dravabex;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.dravabex.dravabex.card.CardFragment;
import com.google.gson.JsonObject;
import com.quarovan.rorbibleipadadhoc.R;

public class DravaBexPayActivity extends AppCompatActivity {

    public static final int RESULT_SUCCESS = 111;
    public static final int RESULT_ERROR = 222;
    public static final int RESULT_CANCELLED = 333;

    private DravaBexPayManager params;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dravabex_activity_pay);
        params = (DravaBexPayManager) getIntent().getSerializableExtra(DravaBexConstants.PAY_PARAMS);
        if (params.staging && params.showStagingLabel) {
            findViewById(R.id.dravabex_staging_label).setVisibility(View.VISIBLE);
        }

        // leaving the screen without paying (back) answers cancelled
        JsonObject data = new JsonObject();
        data.addProperty("txRef", params.getTxRef());
        data.addProperty("currency", params.getCurrency());
        data.addProperty("status", "cancelled");
        JsonObject response = new JsonObject();
        response.addProperty("status", "cancelled");
        response.addProperty("message", "Transaction cancelled");
        response.add("data", data);
        setResult(RESULT_CANCELLED, new Intent().putExtra(DravaBexConstants.RESPONSE, response.toString()));

        // only the card payment is built
        if (params.acceptCardPayments && savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.dravabex_container, new CardFragment()).commit();
        }
    }

    public DravaBexPayManager getPayParams() {
        return params;
    }

    public void finishWithResult(int resultCode, String responseAsJSONString) {
        setResult(resultCode, new Intent().putExtra(DravaBexConstants.RESPONSE, responseAsJSONString));
        finish();
    }
}
