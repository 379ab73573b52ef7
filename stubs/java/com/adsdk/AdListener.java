/*
 * Stand-in for the Leadbolt ad SDK's listener (ad services are not rebuilt here): the events that
 * AdController reports.
 */
package com.adsdk;

public interface AdListener {
	void onAdLoaded();

	void onAdClicked();

	void onAdClosed();

	void onAdCompleted();

	void onAdFailed();

	void onAdProgress();

	void onAdAlreadyCompleted();

	void onAdPaused();

	void onAdResumed();
}
