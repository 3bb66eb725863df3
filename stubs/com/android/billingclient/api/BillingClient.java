// Stand-in for Google Play Billing (an AAR not on Maven Central): the store. Products come from
// stubs/billing-catalogue.properties; the device's Play account owns no purchase until a test pays
// for one: launchBillingFlow answers unpaid (USER_CANCELED) unless test code set it to paid. The
// connection stays up until test code drops it, as Play's service may.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ERROR = 6;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
    }

    /** The Play account's purchases that are owned and not consumed yet. */
    static final List<Purchase> sOwned = Collections.synchronizedList(new ArrayList<Purchase>());
    /** Set by test code alone. */
    static boolean sPaid = false;
    /** The last connection made, which test code alone drops. */
    static BillingClientStateListener sConnection;

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        // The context is ignored here. The real builder keeps it to bind to Play's service.
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        /**
         * This does nothing in the stub. In the real library it is needed to allow pending
         * purchases.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public void startConnection(BillingClientStateListener listener) {
        sConnection = listener;
        // The stub answers OK at once on the calling thread. The real connection answers later
        // through the listener.
        listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
    }

    /**
     * The stub ignores params and returns every owned purchase of any product type.
     */
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        List<Purchase> purchases;
        synchronized (sOwned) {
            purchases = new ArrayList<>(sOwned);
        }
        listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), purchases);
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        Properties catalogue = new Properties();
        try (Reader in = new InputStreamReader(
                BillingClient.class.getResourceAsStream("/billing-catalogue.properties"), StandardCharsets.UTF_8)) {
            catalogue.load(in);
        } catch (Exception e) {
            listener.onProductDetailsResponse(new BillingResult(BillingResponseCode.ERROR, e.toString()), null);
            return;
        }
        List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            String id = product.productId;
            if (catalogue.getProperty(id + ".title") != null) {
                details.add(new ProductDetails(id, catalogue.getProperty(id + ".title"),
                        catalogue.getProperty(id + ".description"), catalogue.getProperty(id + ".price")));
            }
        }
        listener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), details);
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!sPaid) {
            // The listener runs before launchBillingFlow returns, and the returned result is OK
            // even for this cancel. The real flow reports purchases later, after the purchase
            // screen.
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "Not paid"), null);
        } else {
            Purchase purchase = new Purchase(params.productDetailsParamsList.get(0).productDetails.getProductId());
            sOwned.add(purchase);
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), Collections.singletonList(purchase));
        }
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        // Consumption is found by matching the purchase token, and the stub answers at once on the
        // calling thread.
        boolean owned = sOwned.removeIf(purchase -> purchase.getPurchaseToken().equals(params.purchaseToken));
        listener.onConsumeResponse(owned
                ? new BillingResult(BillingResponseCode.OK, "")
                : new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned"), params.purchaseToken);
    }
}
