/*
 * Stand-in for Google Play Billing, which is not served here. It reaches no store and takes no
 * payment: every purchase answers unpaid, unless a test has called setPaidForTest(true).
 */
package billing;

public class PlayBilling {
    public interface PurchaseListener {
        void onPurchaseResult(boolean paid);
    }

    private static boolean paidForTest;

    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public static void purchase(String productId, PurchaseListener listener) {
        listener.onPurchaseResult(paidForTest);
    }
}
