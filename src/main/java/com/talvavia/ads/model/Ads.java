/*
 * Holds one advertisement: an id, a frequency, a name, portrait and landscape image URLs and a
 * target URL, each read and written through its own getter and setter.
 */
package com.talvavia.ads.model;

public class Ads {

	private int id;
	private int frequency;
	private String adName;
	private String imagePortraitURL;
	private String imageLandscapeURL;
	private String targetURL;

	/**
	 * Gives frequency 10 and empty strings rather than null, so a field the parser leaves unset
	 * reads as an empty string, such as the image URL for the orientation it did not choose.
	 */
	public Ads() {
		id = 0;
		frequency = 10;
		adName = "";
		imagePortraitURL = "";
		imageLandscapeURL = "";
		targetURL = "";
	}
	
	/**
	 * Stores each argument as given, with no checks.
	 */
	public Ads(int id, int frequency, String adName, String imagePortraitURL,
			String imageLandscapeURL, String targetURL) {
		super();
		this.id = id;
		this.frequency = frequency;
		this.adName = adName;
		this.imagePortraitURL = imagePortraitURL;
		this.imageLandscapeURL = imageLandscapeURL;
		this.targetURL = targetURL;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getFrequency() {
		return frequency;
	}

	public void setFrequency(int frequency) {
		this.frequency = frequency;
	}

	public String getAdName() {
		return adName;
	}

	public void setAdName(String adName) {
		this.adName = adName;
	}

	public String getImagePortraitURL() {
		return imagePortraitURL;
	}

	public void setImagePortraitURL(String imagePortraitURL) {
		this.imagePortraitURL = imagePortraitURL;
	}

	public String getImageLandscapeURL() {
		return imageLandscapeURL;
	}

	public void setImageLandscapeURL(String imageLandscapeURL) {
		this.imageLandscapeURL = imageLandscapeURL;
	}

	public String getTargetURL() {
		return targetURL;
	}

	public void setTargetURL(String targetURL) {
		this.targetURL = targetURL;
	}
}
