/*
 * Stand-in for KingsPay, the LoveWorld wallet payment service that KingsPayPaymentActivity charges (its client is
 * not part of the sources). KingsPay is not rebuilt: it charges nothing and every payment answers unpaid. Only a
 * test's own call to setTestTransaction may make one payment succeed.
 */
package standin.billing;

public final class KingsPay {

    public interface Callback {
        void onPaid(String transactionId);

        void onUnpaid(String message);
    }

    private static String testTransactionId;

    private KingsPay() {
    }

    /** Test hook (tests only): the next payment succeeds with this transaction id; null clears it. */
    public static synchronized void setTestTransaction(String transactionId) {
        testTransactionId = transactionId;
    }

    public static synchronized void pay(String email, String amount, String currency, String description, Callback callback) {
        String transactionId = testTransactionId;
        testTransactionId = null;
        if (transactionId != null) {
            callback.onPaid(transactionId);
        } else {
            callback.onUnpaid("KingsPay is not available. Nothing was charged.");
        }
    }
}
