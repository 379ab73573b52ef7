/*
 * Stand-in for the Flurry ads SDK (ad services are not rebuilt here): logs what it is asked under
 * the tag "Flurry SDK"; a fetched space is reported received, and an ad opens once the listener's
 * shouldDisplayAd agrees.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

public class FlurryAds {
	private static FlurryAdListener adListener;

	public static void initializeAds(Context context) {
		Log.v(FlurryAgent.TAG, "initializeAds");
	}

	public static void setAdListener(FlurryAdListener listener) {
		adListener = listener;
	}

	public static void fetchAd(Context context, String adSpace, ViewGroup viewGroup, FlurryAdSize size) {
		Log.v(FlurryAgent.TAG, "fetchAd " + adSpace + " " + size);
		if (adListener != null) {
			adListener.spaceDidReceiveAd(adSpace);
		}
	}

	public static void displayAd(Context context, String adSpace, ViewGroup viewGroup) {
		Log.v(FlurryAgent.TAG, "displayAd " + adSpace);
		if (adListener != null && adListener.shouldDisplayAd(adSpace, FlurryAdType.WEB_TAKEOVER)) {
			adListener.onAdOpened(adSpace);
		}
	}

	public static void removeAd(Context context, String adSpace, ViewGroup viewGroup) {
		Log.v(FlurryAgent.TAG, "removeAd " + adSpace);
	}
}
