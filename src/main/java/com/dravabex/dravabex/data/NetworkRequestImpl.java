// Stands in for the DravaBex payment service: it charges nothing and calls no network address.
// Every charge answers that the payment was not completed; only a test's own call to
// payNextChargeForTest() makes the next charge answer paid.
package com.dravabex.dravabex.data;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import javax.inject.Inject;

public class NetworkRequestImpl {

    private static boolean payNextCharge;

    @Inject
    public NetworkRequestImpl() {
    }

    // Test hook: the next charge answers "successful". Nothing in the app calls it.
    public static void payNextChargeForTest() {
        payNextCharge = true;
    }

    public void chargeCard(String body, ChargeCallback callback) {
        JsonObject payload = JsonParser.parseString(body).getAsJsonObject();
        boolean paid = payNextCharge;
        payNextCharge = false;

        JsonObject data = new JsonObject();
        data.add("txRef", payload.get("txRef"));
        data.add("amount", payload.get("amount"));
        data.add("currency", payload.get("currency"));
        if (paid) {
            data.addProperty("chargeResponseCode", "00");
        }
        data.addProperty("status", paid ? "successful" : "failed");

        JsonObject response = new JsonObject();
        response.addProperty("status", paid ? "success" : "error");
        response.addProperty("message", paid ? "Charge complete" : "The payment service is not available; the card was not charged");
        response.add("data", data);

        if (paid) {
            callback.onSuccess(response.toString());
        } else {
            callback.onError(response.toString());
        }
    }

    public interface ChargeCallback {
        void onSuccess(String responseAsJSONString);

        void onError(String responseAsJSONString);
    }
}
