// Stand-in for a payment service that is not available: no money moves; every payment answers unpaid unless a test sets it to paid.
package com.galretra.billing;

public final class Billing {
    private static boolean paid;

    private Billing() {
    }

    /** Tests only: what the next payments answer. */
    public static void setPaid(boolean answer) {
        paid = answer;
    }

    /** Asks the service to take the amount from the payer; true only when it was paid. */
    public static boolean pay(String amount, String payer) {
        return paid;
    }
}
