// Stand-in for Google Play Billing (an AAR not on Maven Central): hears how a consumption went.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
