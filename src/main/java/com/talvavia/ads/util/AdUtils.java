/*
 * Shared constants and one helper for the ad code. They cover database table and column names for
 * offers, JSON keys read by the parser, orientation codes, base-app details, feedback settings and
 * a debug switch, plus a bounded random number generator.
 */
package com.talvavia.ads.util;

import java.util.Random;

public class AdUtils {

	/** <!-- Database Constants Declaration --> */
	public static final String DATABASE_NAME = "NuttyDatabase";
	public static final int DATABASE_VERSION = 1;
	public static final String OFFER_TABLENAME = "offerwall";
	public static final String OFFER_COLUM_ID = "_id";
	public static final String OFFER_COLUM_OFFER_ID = "offerId";
	public static final String OFFER_COLUM_ISCLICKED = "isClicked";
	public static final String OFFER_COLUM_ISINSTALLED = "isInstalled";
	public static final String OFFER_COLUM_ISREWARDED = "isRewrded";
	public static final String OFFER_COLUM_OFFER_NAME = "offerName";
	public static final String OFFER_COLUM_OFFER_TARGET_URL = "targetUrl";
	public static final String OFFER_COLUM_REWARD = "reward";

	/** <!-- JSON Response Key Name Declaration --> */
	public static final String ADKEY_REFRESH_RATE = "refreshRate";
	/**
	 * These are the keys AdsJSONParser looks up. They must match the response exactly, because
	 * org.json lookups are case-sensitive and throw JSONException when a key is absent.
	 */
	public static final String ADKEY_BANNER = "banner";
	public static final String ADKEY_INTERSTITIAL = "interstitial";
	public static final String ADKEY_ID = "id";
	public static final String ADKEY_FREQUENCY = "frequency";
	public static final String ADKEY_AD_NAME = "adname";
	public static final String ADKEY_LANDSCAPE = "landscape";
	public static final String ADKEY_PORTRAIT = "portrait";
	public static final String ADKEY_TARGET_URL = "targeturl";

	/** <!-- Base Application Orientation Declaration --> */
	public static final int ORIENTATION_LANDSCAPE = 0;
	/**
	 * The parser compares these codes with AdsSharedData's baseAppOrientation to pick the
	 * landscape or portrait image URL.
	 */
	public static final int ORIENTATION_PORTRAIT = 1;

	/** <!-- Base Application Detail Declaration --> */
	public static String baseAppDisplayName = "";
	/**
	 * These are mutable and empty by default, so code that reads them sees empty strings until
	 * something assigns them.
	 */
	public static String baseAppPackageName = "";

	/** <!-- Feedback Static Declaration --> */
	public static final String FEEDBACK_STATUS_PREF = "FEED_BACK_STATUS_PREF";
	public static final String FEEDBACK_STATUS_KEY = "FEED_BACK_STATUS";
	public static final String FEEDBACK_STATUS_OK = "Ok";
	public static final String FEEDBACK_STATUS_NO = "No";
	public static final String FEEDBACK_STATUS_LATER = "Later";
	public static final String FEEDBACK_EMAIL_SUBJECT = "Feedback on ";
	public static final String FEEDBACK_EMAIL_ADDRESS = "feedback@studio.example";
	public static final String FEEDBACK_EMAIL_BODY = "Thank you for playing our game! Your feedback regarding the game is invaluable to us. We're an emerging company doing its best to make it out there. If you're reporting an error, please specify which device you encountered the issue on and we'll fix it as soon as we can.";
	public static final String GOOGLE_PLAY_APP_BASE_URL = "market://details?id=";

	// Ads Debugging Variable
	public static boolean ads_debug = true;

	/**
	 * Returns Random number Between Defined Range
	 * 
	 * @param min
	 * @param max
	 * @return int
	 */
	public static int getRandom(int min, int max) {
		Random r = new Random();
		r.setSeed(System.nanoTime());

		// Both ends are included: min 1 and max 6 give nextInt(6), which yields 0 to 5, and adding
		// 1 gives 1 to 6. Max must be at least min, because a bound of zero or less makes nextInt
		// throw IllegalArgumentException.
		return r.nextInt((max - min) + 1) + min;
	}
}
