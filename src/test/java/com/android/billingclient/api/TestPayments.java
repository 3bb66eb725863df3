package com.android.billingclient.api;

/**
 * Test code alone: the Play account pays, or owns a purchase not consumed yet; Play's service drops
 * the connection.
 */
public final class TestPayments {

    public static void reset() {
        BillingClient.sPaid = false;
        BillingClient.sOwned.clear();
    }

    public static void pay() {
        BillingClient.sPaid = true;
    }

    public static void own(String sku) {
        BillingClient.sOwned.add(new Purchase(sku));
    }

    public static void disconnect() {
        BillingClient.sConnection.onBillingServiceDisconnected();
    }
}
