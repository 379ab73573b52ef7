/*
 * Stand-in for the Leadbolt ad SDK's controller (ad services are not rebuilt here): logs what it is
 * asked, with its section id, under the tag "Leadbolt SDK", and reports a loaded ad to its listener.
 */
package com.adsdk;

import android.app.Activity;
import android.util.Log;

public class AdController {
	private static final String TAG = "Leadbolt SDK";
	private final String sectionId;
	private final AdListener listener;

	public AdController(Activity activity, String sectionId) {
		this(activity, sectionId, null);
	}

	public AdController(Activity activity, String sectionId, AdListener listener) {
		this.sectionId = sectionId;
		this.listener = listener;
		Log.v(TAG, "controller " + sectionId);
	}

	public void loadAd() {
		Log.v(TAG, "loadAd " + sectionId);
		if (listener != null) {
			listener.onAdLoaded();
		}
	}

	public void loadNotification() {
		Log.v(TAG, "loadNotification " + sectionId);
	}

	public void loadNotificationOnRequest(String requestSectionId) {
		Log.v(TAG, "loadNotificationOnRequest " + requestSectionId + " on " + sectionId);
	}

	public void pauseNotification() {
		Log.v(TAG, "pauseNotification " + sectionId);
	}

	public void resumeNotification() {
		Log.v(TAG, "resumeNotification " + sectionId);
	}
}
