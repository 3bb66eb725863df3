/*
 * Checks the store: product listing, consuming purchases that are owned, and paid and unpaid
 * purchases. It uses TestPayments to set what the Play account owns or has paid and to drop the
 * billing connection, and reads the results as recorded callbacks.
 */
package com.quarirex.slots;

import static org.junit.Assert.assertEquals;

import com.android.billingclient.api.TestPayments;

import java.util.Arrays;
import java.util.List;

import org.cocos2dx.lib.ShadowAppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    @Before
    public void setUp() {
        // Payments are reset before the activity is built, so the store load during startup sees
        // nothing owned. The record is cleared after the build.
        TestPayments.reset();
        Robolectric.buildActivity(AppActivity.class).setup();
        ShadowAppActivity.reset();
    }

    @Test
    public void loadStoreListsTheCatalogueAndConsumesWhatIsOwned() {
        TestPayments.own("coins_50000");
        AppActivity.loadStore();

        List<String> calls = ShadowAppActivity.calls();
        // Owned items are consumed before the listing. That gives 1 consume, 12 updates and 1
        // onStoreLoaded, for 14 calls.
        assertEquals("consumeStoreItem(coins_50000)", calls.get(0));
        assertEquals("updateStoreItem(coins_5000, 5,000 Coins, A bag of 5,000 coins, $0.99)", calls.get(1));
        assertEquals("updateStoreItem(coins_500000_special, 500,000 Coins Special, Special offer: a fortune of 500,000 coins, $49.99)", calls.get(12));
        assertEquals("onStoreLoaded()", calls.get(13));
        assertEquals(14, calls.size());

        ShadowAppActivity.reset();
        AppActivity.loadStore();
        // The purchase has now been consumed, so a second load makes only the 12 updates and
        // onStoreLoaded, for 13 calls.
        assertEquals(13, ShadowAppActivity.calls().size());
    }

    @Test
    public void paidPurchaseIsDeliveredThenConsumed() {
        TestPayments.pay();
        AppActivity.purchaseItem("coins_25000");

        // A paid purchase is delivered to the game first and consumed after that.
        assertEquals(Arrays.asList("itemPurchased(coins_25000)", "consumeStoreItem(coins_25000)"), ShadowAppActivity.calls());
    }

    @Test
    public void failedPurchasesAndAStoreNotReadyReportErrors() {
        AppActivity.purchaseItem("coins_5000");
        AppActivity.purchaseItem("no_such_item");
        // An unpaid purchase and an unknown product both report itemPurchasedError.
        assertEquals(Arrays.asList("itemPurchasedError(coins_5000)", "itemPurchasedError(no_such_item)"), ShadowAppActivity.calls());

        ShadowAppActivity.reset();
        // Once the connection is dropped, loadStore reports onStoreError and the purchase fails,
        // even though it is paid.
        TestPayments.disconnect();
        TestPayments.pay();
        AppActivity.loadStore();
        AppActivity.purchaseItem("coins_5000");
        assertEquals(Arrays.asList("onStoreError()", "itemPurchasedError(coins_5000)"), ShadowAppActivity.calls());
    }
}
