/*
 * Stand-in for Google Play's in-app billing service (the Play Store's IInAppBillingService that IabHelper binds
 * to on a device). Play billing is not rebuilt: it holds no purchases, charges nothing, and every purchase flow
 * answers "user canceled". Only a test's own call to setTestPurchase may make one purchase flow succeed; the
 * purchase it gives must be signed by the test (the app checks the signature with its own key).
 */
package standin.billing;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PlayBilling {

    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

    /** What the Play purchase screen answers: a response code and, when paid, the signed purchase. */
    public static final class Answer {
        public final int responseCode;
        public final String purchaseData;
        public final String dataSignature;

        Answer(int responseCode, String purchaseData, String dataSignature) {
            this.responseCode = responseCode;
            this.purchaseData = purchaseData;
            this.dataSignature = dataSignature;
        }
    }

    // purchaseToken -> {purchaseData, dataSignature} of the purchases owned (bought and not consumed)
    private static final Map<String, String[]> owned = new LinkedHashMap<>();
    private static String testPurchaseData;
    private static String testDataSignature;

    private PlayBilling() {
    }

    /**
     * Test hook (tests only): the next purchase flow for the purchase's productId succeeds with this purchase
     * (Play's INAPP_PURCHASE_DATA JSON and its base64 SHA1withRSA signature). null clears it.
     */
    public static synchronized void setTestPurchase(String purchaseData, String dataSignature) {
        testPurchaseData = purchaseData;
        testDataSignature = dataSignature;
    }

    /** Test hook (tests only): forget every purchase and the pending test purchase. */
    public static synchronized void reset() {
        owned.clear();
        testPurchaseData = null;
        testDataSignature = null;
    }

    public static int isBillingSupported(String packageName) {
        return BILLING_RESPONSE_RESULT_OK;
    }

    /** The purchase screen for one SKU: unpaid unless a test set a purchase for that SKU. */
    public static synchronized Answer buy(String packageName, String sku, String developerPayload) {
        try {
            if (testPurchaseData != null && sku.equals(new JSONObject(testPurchaseData).optString("productId"))) {
                Answer paid = new Answer(BILLING_RESPONSE_RESULT_OK, testPurchaseData, testDataSignature);
                owned.put(new JSONObject(testPurchaseData).optString("purchaseToken"), new String[]{testPurchaseData, testDataSignature});
                testPurchaseData = null;
                testDataSignature = null;
                return paid;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new Answer(BILLING_RESPONSE_RESULT_USER_CANCELED, null, null);
    }

    /** Owned purchases as {purchaseData, dataSignature} pairs. */
    public static synchronized List<String[]> getPurchases(String packageName) {
        return new ArrayList<>(owned.values());
    }

    public static synchronized int consumePurchase(String packageName, String purchaseToken) {
        return owned.remove(purchaseToken) != null ? BILLING_RESPONSE_RESULT_OK : BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED;
    }
}
