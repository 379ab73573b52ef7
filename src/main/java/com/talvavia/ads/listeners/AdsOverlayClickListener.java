/*
 * Callback for a click on an overlay ad, passing its id and name.
 */
package com.talvavia.ads.listeners;

public interface AdsOverlayClickListener {
	public void onClick(int adId, String adName);
}
