/*
 * Callbacks for the three answers to a feedback prompt: yes, no and later.
 */
package com.talvavia.ads.listeners;

public interface FeedbackEventListener {
	public void onFeedbackYesButtonClick();
	public void onFeedbackNoButtonClick();
	public void onFeedbackLaterButtonClick();
}
