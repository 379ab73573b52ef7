/*
 * Stand-in for the Flurry analytics SDK (analytics services are not rebuilt here): logs the
 * session and the events under the tag "Flurry SDK".
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public class FlurryAgent {
	static final String TAG = "Flurry SDK";

	public static void onStartSession(Context context, String apiKey) {
		Log.v(TAG, "onStartSession " + apiKey);
	}

	public static void logEvent(String eventId) {
		Log.v(TAG, "logEvent " + eventId);
	}
}
