/*
 * Pairs an offerwall ad with three flags that record whether it was clicked, installed and
 * rewarded. The flags are named like the offer table columns declared in AdUtils.
 */
package com.talvavia.ads.model;

public class Offer {
	
	private boolean isClicked;
	private boolean isInstalled;
	private boolean isRewarded;
	private AdOfferwall adOfferwall;

	/**
	 * Leaves all three flags false and the ad null until the setters are called.
	 */
	public Offer() {
	}

	public Offer(boolean isClicked, boolean isInstalled,
			boolean isRewarded, AdOfferwall adOfferwall) {
		this.isClicked = isClicked;
		this.isInstalled = isInstalled;
		this.isRewarded = isRewarded;
		this.adOfferwall = adOfferwall;
	}

	public boolean isClicked() {
		return isClicked;
	}

	public void setClicked(boolean isClicked) {
		this.isClicked = isClicked;
	}

	public boolean isInstalled() {
		return isInstalled;
	}

	public void setInstalled(boolean isInstalled) {
		this.isInstalled = isInstalled;
	}

	public boolean isRewarded() {
		return isRewarded;
	}

	public void setRewarded(boolean isRewarded) {
		this.isRewarded = isRewarded;
	}

	public AdOfferwall getAdOfferwall() {
		return adOfferwall;
	}

	public void setAdOfferwall(AdOfferwall adOfferwall) {
		this.adOfferwall = adOfferwall;
	}
}
