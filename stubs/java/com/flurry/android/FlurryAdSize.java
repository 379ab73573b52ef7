/* Stand-in for the Flurry ads SDK's ad sizes (ad services are not rebuilt here). */
package com.flurry.android;

public enum FlurryAdSize {
	FULLSCREEN
}
