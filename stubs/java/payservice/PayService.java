package payservice;

/**
 * Stand-in for the payment service, a billing service that can't be had here and is not rebuilt.
 * It takes the signed order text and answers unpaid; only a test's own call to answerPaid makes it
 * answer paid.
 */
public final class PayService {
    private static boolean paid;

    private PayService() {
    }

    /** For tests only. */
    public static void answerPaid(boolean answer) {
        paid = answer;
    }

    /** Whether the order was paid. */
    public static boolean pay(String orderInfo, String sign) {
        return paid;
    }
}
