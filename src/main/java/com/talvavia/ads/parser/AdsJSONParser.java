/*
 * Turns a JSON ad response into model objects and appends them to the lists held by the
 * AdsSharedData singleton. parseJSONString reads the refresh rate and then walks three arrays. It
 * builds each banner and interstitial entry with getJSONArrayObject and each offer entry with
 * getOfferAd. Both builders read the singleton's baseAppOrientation to decide which image URL to
 * keep, so that orientation must be set before parsing. A missing key or a wrong type raises
 * JSONException and stops parsing, and anything already appended stays in place.
 */
package com.talvavia.ads.parser;

import android.util.Log;

import com.talvavia.ads.data.AdsSharedData;
import com.talvavia.ads.model.AdOfferwall;
import com.talvavia.ads.model.Ads;
import com.talvavia.ads.util.AdUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdsJSONParser {

	public static final String tag = "ADS_JSON_PARSER";

	/**
	 * Parse JSON string to parse all Advertisements
	 */
	public synchronized void parseJSONString(String jsonString)
			throws JSONException {
		// A null or empty string does nothing. The method is synchronized on this parser instance,
		// so it only serializes calls made through the same parser.
		if (jsonString != null && jsonString.length() > 0) {

			// Throws JSONException if the text is not a JSON object. The refresh rate is required,
			// and getInt throws when it is missing before any list is touched.
			JSONObject jsonStringObject = new JSONObject(jsonString);

			/**
			 * Get Refresh Rate from JSON Response
			 */
			AdsSharedData
					.getInstance()
					.refreshRate = jsonStringObject.getInt(AdUtils.ADKEY_REFRESH_RATE);
			if (AdUtils.ads_debug) {
				Log.e(tag,"RefreshRate: " + AdsSharedData.getInstance().refreshRate);
			}

			/**
			 * Get Banner Advertisement Detail from JSON Response
			 */
			JSONArray jsonBaneerAdsArray = jsonStringObject.getJSONArray(AdUtils.ADKEY_BANNER);
			if (jsonBaneerAdsArray != null && jsonBaneerAdsArray.length() > 0) {
				if (AdUtils.ads_debug) {
					Log.e(tag,"Banner ads Length: " + jsonBaneerAdsArray.length());
				}

				// Appends without clearing the shared list, so each call adds to the entries
				// already there.
				for (int i = 0; i < jsonBaneerAdsArray.length(); i++) {
					AdsSharedData.getInstance().bannerAdsList
							.add(getJSONArrayObject(jsonBaneerAdsArray
									.getJSONObject(i)));
				}
			}

			/**
			 * Get Overlay Advertisement Detail from JSON Response
			 */
			JSONArray jsonInterstitialAdsArray = jsonStringObject.getJSONArray(AdUtils.ADKEY_INTERSTITIAL);
			if (jsonInterstitialAdsArray != null && jsonInterstitialAdsArray.length() > 0) {
				if (AdUtils.ads_debug) {
					Log.e(tag, "Interstitial ads Length: " + jsonInterstitialAdsArray.length());
				}
				for (int i = 0; i < jsonInterstitialAdsArray.length(); i++) {
					AdsSharedData.getInstance().overlayAdsList
							.add(getJSONArrayObject(jsonInterstitialAdsArray
									.getJSONObject(i)));
				}
			}

			/**
			 * Get Offerwall Advertisement Detail from JSON Response
			 */
			JSONArray jsonOfferAdsArray = jsonStringObject.getJSONArray(AdUtils.ADKEY_BANNER);
			if (jsonOfferAdsArray != null && jsonOfferAdsArray.length() > 0) {
				if (AdUtils.ads_debug) {
					Log.e(tag, "Offer ads Length: " + jsonOfferAdsArray.length());
				}
				for (int i = 0; i < jsonOfferAdsArray.length(); i++) {
					AdsSharedData.getInstance().offerwallAdsList.add(
							getOfferAd(jsonOfferAdsArray.getJSONObject(i)));
				}
			}
		}
	}

	/**
	 * Get Advertisement Detail
	 * 
	 * @param adsJson
	 * @return Ads
	 * @throws JSONException
	 */
	private Ads getJSONArrayObject(JSONObject adsJson) throws JSONException {
		// Starts from the default Ads, so the image URL for the orientation not chosen below stays
		// empty.
		Ads ads = new Ads();
		ads.setId(adsJson.getInt(AdUtils.ADKEY_ID));
		ads.setFrequency(adsJson.getInt(AdUtils.ADKEY_FREQUENCY));

		String adName = adsJson.getString(AdUtils.ADKEY_AD_NAME);
		// Keeps only the part before the first underscore, so "promo_5" becomes "promo". A name
		// without an underscore is kept whole.
		if (adName.contains("_")) {
			String[] separated = adName.split("_");
			if (separated[0] != null) {
				adName = separated[0];
			}
		}

		ads.setAdName(adName);

		/**
		 * Check Base App Orientation
		 */
		if (AdsSharedData.getInstance().baseAppOrientation == AdUtils.ORIENTATION_LANDSCAPE) {
			if (adsJson.getString(AdUtils.ADKEY_LANDSCAPE) != null) {
				ads.setImageLandscapeURL(adsJson
						.getString(AdUtils.ADKEY_LANDSCAPE));
			}
		} else if (AdsSharedData.getInstance().baseAppOrientation == AdUtils.ORIENTATION_PORTRAIT) {
			if (adsJson.getString(AdUtils.ADKEY_PORTRAIT) != null) {
				ads.setImagePortraitURL(adsJson
						.getString(AdUtils.ADKEY_PORTRAIT));
			}
		}

		ads.setTargetURL(adsJson.getString(AdUtils.ADKEY_TARGET_URL));

		return ads;
	}

	/**
	 * Get Offerwall Detail
	 * 
	 * @param adsJson
	 * @return AdOfferwall
	 * @throws JSONException
	 */
	private AdOfferwall getOfferAd(JSONObject adsJson) throws JSONException {
		AdOfferwall adOfferwall = new AdOfferwall();
		adOfferwall.setId(adsJson.getInt(AdUtils.ADKEY_ID));
		adOfferwall.setFrequency(adsJson.getInt(AdUtils.ADKEY_FREQUENCY));

		String adName = adsJson.getString(AdUtils.ADKEY_AD_NAME);
		int offerReward = 0;
		// The name carries the reward after the underscore: "game_50" gives the name "game" and a
		// reward of 50. Without an underscore the reward stays 0.
		if (adName.contains("_")) {
			String[] separated = adName.split("_");
			if (separated[0] != null) {
				adName = separated[0];
			}
			if (separated[1] != null) {
				// Integer.parseInt throws NumberFormatException if the part after the underscore
				// is not a whole number.
				offerReward = Integer.parseInt(separated[1]);
			}
		}

		adOfferwall.setAdName(adName);
		adOfferwall.setOfferReward(offerReward);
		/**
		 * Check Base App Orientation
		 */
		if (AdsSharedData.getInstance().baseAppOrientation == AdUtils.ORIENTATION_LANDSCAPE) {
			if (adsJson.getString(AdUtils.ADKEY_LANDSCAPE) != null) {
				adOfferwall.setImageLandscapeURL(adsJson
						.getString(AdUtils.ADKEY_LANDSCAPE));
			}
		} else if (AdsSharedData.getInstance().baseAppOrientation == AdUtils.ORIENTATION_PORTRAIT) {
			if (adsJson.getString(AdUtils.ADKEY_PORTRAIT) != null) {
				adOfferwall.setImagePortraitURL(adsJson
						.getString(AdUtils.ADKEY_PORTRAIT));
			}
		}

		adOfferwall.setTargetURL(adsJson.getString(AdUtils.ADKEY_TARGET_URL));

		return adOfferwall;
	}
}
