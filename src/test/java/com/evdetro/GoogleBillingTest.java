/*
 * Tests GoogleBilling's static calls, with ShadowGoogleBilling recording each result that would go
 * to the native code as a {callback, result code} pair. Before each test the results are cleared,
 * the game is built and init(1) runs, and then the results are cleared again so each test sees
 * only its own pairs. assertResult checks that exactly one pair arrived and clears the list, so a
 * test can check several calls one after another. PaidHelper is put into the static mHelper field
 * to answer purchases as paid.
 */
package com.evdetro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.android.billing.util.IabHelper;
import com.android.billing.util.IabResult;
import com.android.billing.util.Purchase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGoogleBilling.class, instrumentedPackages = "com.evdetro")
public class GoogleBillingTest {
	private GameActivity game;

	@Before
	public void startGameAndBilling() {
		// The results list is static and outlives a test, so it has to be emptied before the
		// game's setup adds anything.
		ShadowGoogleBilling.results.clear();
		game = Robolectric.buildActivity(GameActivity.class).setup().get();
		assertTrue(GoogleBilling.init(1));
		ShadowGoogleBilling.results.clear();
	}

	@Test
	public void initReadsTheItemListAndAnswersYesButNoBeforeSetup() {
		assertTrue(GoogleBilling.init(5));
		assertResult(5, GoogleBilling.INIT_BILLING_YES);
		assertTrue(GoogleBilling.getItemFromShopItemList("coins_100").isConsumable());
		assertFalse(GoogleBilling.getItemFromShopItemList("remove_ads").isConsumable());

		// Dropping the activity makes init return false and report INIT_BILLING_NO.
		GoogleBilling.setup(null, null);
		assertFalse(GoogleBilling.init(6));
		assertResult(6, GoogleBilling.INIT_BILLING_NO);
	}

	@Test
	public void loadSKUItemsAnswersYesAndMarksNothingPurchased() {
		GoogleBilling.loadSKUItems(7);
		assertResult(7, GoogleBilling.LOADSKUITEMS_ITEMS_YES);
		assertFalse(GoogleBilling.isPurchased("coins_100"));
		assertFalse(GoogleBilling.isPurchased("remove_ads"));
	}

	@Test
	public void skuDetailsComeAsTheStoreListsThem() {
		GoogleBilling.loadSKUItems(7);
		assertEquals("remove_ads", GoogleBilling.getSkuDetails("remove_ads"));
		assertEquals("Remove Ads", GoogleBilling.getSkuTitle("remove_ads"));
		assertEquals("$1.99", GoogleBilling.getSkuPrice("remove_ads"));
		assertEquals("Plays the game without ads.", GoogleBilling.getSkuDescription("remove_ads"));
		assertEquals("inapp", GoogleBilling.getSkuType("remove_ads"));
	}

	@Test
	public void unpaidPurchaseFails() {
		GoogleBilling.purchase("remove_ads", 1, 8);
		assertResult(8, GoogleBilling.PURCHASE_FAIL);
		assertFalse(GoogleBilling.isPurchased("remove_ads"));
	}

	@Test
	public void paidPurchasesAreConsumedMarkedOrAlreadyOwned() {
		GoogleBilling.loadSKUItems(7);
		assertResult(7, GoogleBilling.LOADSKUITEMS_ITEMS_YES);
		// Assigns the static field directly, so every purchase call below goes through PaidHelper.
		GoogleBilling.mHelper = new PaidHelper(game, "level_pack");

		GoogleBilling.purchase("coins_100", 1, 10);
		assertResult(10, GoogleBilling.PURCHASE_SUCCESS);
		// coins_100 is consumable, so the purchase is consumed, and getPurchased reads 1 once
		// consumeAsync has answered 0.
		assertEquals(1, GoogleBilling.getItemFromShopItemList("coins_100").getPurchased());

		GoogleBilling.purchase("remove_ads", 1, 11);
		assertResult(11, GoogleBilling.PURCHASE_SUCCESS);
		assertTrue(GoogleBilling.isPurchased("remove_ads"));

		// PaidHelper answers 7 for level_pack; the call reports PURCHASE_ALREADY_PURCHASED, yet
		// the item still counts as purchased.
		GoogleBilling.purchase("level_pack", 1, 12);
		assertResult(12, GoogleBilling.PURCHASE_ALREADY_PURCHASED);
		assertTrue(GoogleBilling.isPurchased("level_pack"));
	}

	@Test
	public void failedConsumeReportsFailThroughTheGLView() throws InterruptedException {
		GoogleBilling.consumePurchase(new Purchase("coins_100"), 13);
		// The failure comes back through the GL view, not on this thread, so the loop polls up to
		// 500 times at 10 ms each, about five seconds, until a pair shows up.
		for (int wait = 0; wait < 500 && ShadowGoogleBilling.results.isEmpty(); wait++) {
			Thread.sleep(10);
		}
		assertResult(13, GoogleBilling.PURCHASE_FAIL);
		assertFalse(GoogleBilling.isPurchased("coins_100"));
	}

	@Test
	public void stopDisposesTheHelper() {
		GoogleBilling.stop();
		assertNull(GoogleBilling.mHelper);
		// Disposing logs "dispose" under the IabHelper tag as the first entry for that tag.
		assertEquals("dispose", ShadowLog.getLogsForTag("IabHelper").get(0).msg);
	}

	private static void assertResult(long callback, int resultCode) {
		assertEquals(1, ShadowGoogleBilling.results.size());
		assertArrayEquals(new long[] {callback, resultCode}, ShadowGoogleBilling.results.get(0));
		ShadowGoogleBilling.results.clear();
	}

	/** The billing service as it answers when the user has paid: alreadyOwned answers 7. */
	private static class PaidHelper extends IabHelper {
		private final String alreadyOwned;

		PaidHelper(Activity activity, String alreadyOwned) {
			super(activity, "");
			this.alreadyOwned = alreadyOwned;
		}

		@Override
		public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
				OnIabPurchaseFinishedListener listener, String extraData) {
			// Any sku other than alreadyOwned gets response 0.
			int response = sku.equals(alreadyOwned) ? 7 : 0;
			listener.onIabPurchaseFinished(new IabResult(response, "paid"), new Purchase(sku));
		}

		@Override
		public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
			// Answers at once, on the calling thread, so consumption ends before purchase returns.
			listener.onConsumeFinished(purchase, new IabResult(0, "consumed"));
		}
	}
}
