/* Stand-in for the Flurry ads SDK's ad types (ad services are not rebuilt here). */
package com.flurry.android;

public enum FlurryAdType {
	WEB_TAKEOVER
}
