/*
 * Stand-in for an AdColony video ad (ad services are not rebuilt here): logs what it is asked
 * under the tag "AdColony SDK" and reports the video started and finished.
 */
package com.jirbo.adcolony;

import android.util.Log;

public class AdColonyVideoAd {
	private final String zoneId;

	public AdColonyVideoAd(String zoneId) {
		this.zoneId = zoneId;
	}

	public void show(AdColonyVideoListener listener) {
		Log.v(AdColony.TAG, "show " + zoneId);
		listener.onAdColonyVideoStarted();
		listener.onAdColonyVideoFinished();
	}
}
