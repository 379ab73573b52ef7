/*
 * Stand-in for the in-app billing service helper (the billing service is not rebuilt here). It
 * answers unpaid: setup succeeds, the inventory owns nothing and gives the details of the products
 * that the store lists in products.txt, a purchase flow fails and nothing is owned to consume.
 */
package com.android.billing.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class IabHelper {
	private static final String TAG = "IabHelper";
	// Billing response codes
	static final int RESPONSE_OK = 0;
	static final int RESPONSE_USER_CANCELED = 1;
	static final int RESPONSE_ITEM_NOT_OWNED = 8;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public IabHelper(Context context, String base64PublicKey) {
	}

	/**
	 * Reports success at once on the caller's thread, where the library's helper first binds the
	 * billing service and answers later.
	 */
	public void startSetup(OnIabSetupFinishedListener listener) {
		listener.onIabSetupFinished(new IabResult(RESPONSE_OK, "Setup successful."));
	}

	public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus,
			QueryInventoryFinishedListener listener) {
		Inventory inventory = new Inventory();
		if (querySkuDetails) {
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(
					IabHelper.class.getResourceAsStream("products.txt"), StandardCharsets.UTF_8))) {
				for (String line = reader.readLine(); line != null; line = reader.readLine()) {
					String[] fields = line.split(";");
					if (moreSkus.contains(fields[0])) {
						inventory.skuDetails.put(fields[0],
								new SkuDetails(fields[0], fields[1], fields[2], fields[3], fields[4]));
					}
				}
			} catch (IOException e) {
				listener.onQueryInventoryFinished(new IabResult(-1, e.toString()), null);
				return;
			}
		}
		listener.onQueryInventoryFinished(new IabResult(RESPONSE_OK, "Inventory refresh successful."), inventory);
	}

	public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData) {
		Log.d(TAG, "launchPurchaseFlow " + sku + ": unpaid");
		// Always reports a user cancel with no purchase, where the library's helper starts the
		// store's purchase screen.
		listener.onIabPurchaseFinished(new IabResult(RESPONSE_USER_CANCELED, "Not paid."), null);
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		listener.onConsumeFinished(purchase, new IabResult(RESPONSE_ITEM_NOT_OWNED, "Item not owned."));
	}

	public void dispose() {
		Log.d(TAG, "dispose");
	}
}
