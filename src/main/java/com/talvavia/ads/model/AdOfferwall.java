/*
 * An ad that also carries an integer offer reward, and sorts so that offers with higher frequency
 * come first.
 */
package com.talvavia.ads.model;

public class AdOfferwall extends Ads implements Comparable<AdOfferwall> {
	
	private int offerReward;

	public AdOfferwall() {
		super();
	}

	/**
	 * Copies the six base fields from an existing ad and then attaches the reward, so the given ad
	 * must not be null.
	 */
	public AdOfferwall(Ads ad,int offerReward) {
		super(ad.getId(), ad.getFrequency(), ad.getAdName(),
				ad.getImagePortraitURL(), ad.getImageLandscapeURL(),
				ad.getTargetURL());
		
		this.offerReward = offerReward;
	}

	public int getOfferReward() {
		return offerReward;
	}

	public void setOfferReward(int offerReward) {
		this.offerReward = offerReward;
	}
	
	/**
	 * Definition of Custom Comparator to Sort the Offers Based on Thier frequncy
	 */
	@Override
	public int compareTo(AdOfferwall another) {
		// Sorts by frequency from high to low: frequencies 20 and 10 give -1, so 20 sorts first,
		// and equal frequencies return 0.
		int compareResult = 0;
		if (this.getFrequency() > another.getFrequency()) {
			compareResult = -1;
		}
		else if (this.getFrequency() < another.getFrequency()) {
			compareResult = 1;
		}
		return compareResult;
	}

}
