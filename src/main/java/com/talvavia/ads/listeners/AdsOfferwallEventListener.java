/*
 * Callbacks for offerwall events, each naming the offer by id and name.
 */
package com.talvavia.ads.listeners;

public interface AdsOfferwallEventListener {
	public void onOfferAdInstalled(String offerID, String offerName);
	public void onOfferAdUninstalled(String offerID, String offerName);
	public void onOfferAdClicked(String offerID, String offerName);
}
