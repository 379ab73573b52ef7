/*
 * FeedbackRatingDialog calls one of these per button, after dismissing itself.
 */
package com.talvavia.ads.listeners;

public interface FeedbackRatingsEventListener {
	
	public void onRateAppButtonClick();
	public void onNoThanksButtonClick();
}
