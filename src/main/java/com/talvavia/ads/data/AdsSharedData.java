/*
 * Holds the ad lists and settings that the ad code shares, in one process-wide instance created
 * lazily by getInstance; the overlay dialog, for example, reads baseAppOrientation from it to pick
 * its layout.
 */
package com.talvavia.ads.data;

import android.content.pm.ActivityInfo;

import com.talvavia.ads.model.AdOfferwall;
import com.talvavia.ads.model.Ads;

import java.util.ArrayList;

public class AdsSharedData {
	
	public int refreshRate = 3;
	public int baseAppOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;	
	public ArrayList<Ads> bannerAdsList = new ArrayList<Ads>();
	public ArrayList<Ads> overlayAdsList = new ArrayList<Ads>();
	public ArrayList<AdOfferwall> offerwallAdsList = new ArrayList<AdOfferwall>();
	public String adsUrl;
	public int totalOverlayAdsFrequency;
	private static AdsSharedData instance = null;
	
	public static AdsSharedData getInstance(){
		if(instance == null) {
	    	   instance = new AdsSharedData();
	    }
	    return instance;
	}

	private AdsSharedData(){}
	
	/**
	 * Puts refreshRate back to its start value of 3 and empties the three lists, while adsUrl,
	 * baseAppOrientation and totalOverlayAdsFrequency keep their values.
	 */
	public void clearData(){
		refreshRate = 3;
		bannerAdsList.clear();
		overlayAdsList.clear();
		offerwallAdsList.clear();
	}
	
	public boolean isBannerAdsAvialable(){
		if(bannerAdsList.size() > 0){
			return true;
		}
		return false;
	}
	
	public boolean isOverlayAdsAvialable() {
		if(overlayAdsList.size() > 0){
			return true;
		}
		return false;
	}
	
	public boolean isOfferAdsAvialable() {
		if(offerwallAdsList.size() > 0){
			return true;
		}
		return false;
	}
}
