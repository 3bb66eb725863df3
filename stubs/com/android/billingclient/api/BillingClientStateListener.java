// Stand-in for Google Play Billing (an AAR not on Maven Central): hears how the connection goes.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
