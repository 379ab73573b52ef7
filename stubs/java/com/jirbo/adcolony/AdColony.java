/*
 * Stand-in for the AdColony video ad SDK (ad services are not rebuilt here): logs its set-up under
 * the tag "AdColony SDK".
 */
package com.jirbo.adcolony;

import android.app.Activity;
import android.util.Log;

public class AdColony {
	static final String TAG = "AdColony SDK";

	public static void configure(Activity activity, String clientOptions, String appId) {
		Log.v(TAG, "configure " + appId + " " + clientOptions);
	}
}
