/*
 * Stand-in for the Airpush ad network's SDK (ad services are not rebuilt here): logs what it is
 * asked under the tag "Airpush SDK".
 */
package com.RMjDRvkz.xGRcIwJl108606;

import android.content.Context;
import android.util.Log;

public class Airpush {
	private static final String TAG = "Airpush SDK";

	public Airpush(Context context) {
		Log.v(TAG, "created for " + context.getPackageName());
	}

	public void startSmartWallAd() {
		Log.v(TAG, "startSmartWallAd");
	}

	public void startPushNotification(boolean enabled) {
		Log.v(TAG, "startPushNotification " + enabled);
	}
}
