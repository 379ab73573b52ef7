/*
 * Stand-in for the Vungle video ad SDK (ad services are not rebuilt here): logs what it is asked
 * under the tag "Vungle SDK"; a video is available once it is initialised.
 */
package com.vungle.sdk;

import android.content.Context;
import android.util.Log;

public class VunglePub {
	private static final String TAG = "Vungle SDK";
	private static String appId;

	public static void init(Context context, String vungleAppId) {
		appId = vungleAppId;
		Log.v(TAG, "init " + vungleAppId);
	}

	public static boolean isVideoAvailable(boolean debug) {
		return appId != null;
	}

	public static void displayAdvert() {
		Log.v(TAG, "displayAdvert " + appId);
	}

	public static void stopAdvert() {
		Log.v(TAG, "stopAdvert " + appId);
	}
}
