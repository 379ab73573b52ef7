/* Stand-in for the AdColony video ad SDK's listener (ad services are not rebuilt here). */
package com.jirbo.adcolony;

public interface AdColonyVideoListener {
	void onAdColonyVideoStarted();

	void onAdColonyVideoFinished();
}
