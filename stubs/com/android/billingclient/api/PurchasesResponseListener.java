// Stand-in for Google Play Billing (an AAR not on Maven Central): receives the purchases owned.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
