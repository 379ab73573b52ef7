/*
 * Loads overlay ad data once in the background and later shows one overlay ad on demand.
 * startAdsService fetches JSON from a URL and parses it into the shared ads store. It then drops
 * ads whose target package is installed, recomputes the total frequency and caches each ad's image
 * for the chosen orientation in the app cache. showOverlayAd makes a weighted random pick from
 * that store and shows the ad only if its image file is already cached. stopAdsServices cancels
 * the task and clears the shared data, so a later start can run again.
 */
package com.talvavia.ads.listeners;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.talvavia.ads.data.AdsSharedData;
import com.talvavia.ads.dialog.AdsDialog;
import com.talvavia.ads.model.Ads;
import com.talvavia.ads.parser.AdsJSONParser;
import com.talvavia.ads.provider.AdsDataProvider;
import com.talvavia.ads.util.AdUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

public class AdsController {
	/**
	 * Non-null from the start of a load until it is stopped, which keeps a second load from
	 * starting.
	 */
	private AsyncTask<Void, Void, Void> adsAsyncTask;
	private static AdsController instance;
	private final String tag = "ADS_CONTROLLER";
	/**
	 * Image caching and overlay display both build file names inside this directory with the same
	 * URL-to-name rule.
	 */
	private File cacheDir;

	private AdsController() {
	}

	public static AdsController getInstance() {
		if (instance == null)
			instance = new AdsController();
		return instance;
	}

	public void startAdsService(final Context context, final String adsUrl, int orientation) {
		
		if (adsAsyncTask == null) {
			if (AdUtils.ads_debug)
				Log.e(tag, "Start Laoding Ads Data Asynchronously.");
			// The cache directory and orientation are set before the task starts because the
			// background image loading reads both.
			inititalizeCache(context);
			AdsSharedData.getInstance().baseAppOrientation = orientation;
			adsAsyncTask = new AsyncTask<Void, Void, Void>() {
				@Override
				protected void onPreExecute() {

				}

				@Override
				protected Void doInBackground(Void... params) {

					try {
						AdsJSONParser adsJSONParser = new AdsJSONParser();
						AdsDataProvider adsDataProvider = new AdsDataProvider();
						String response = adsDataProvider.getJSONStringFromURL(adsUrl);
						adsJSONParser.parseJSONString(response);
						// Filtering runs before image loading, so no images are downloaded for ads
						// that were just removed. Any caught exception ends the task before the
						// later steps.
						filterInstalledApps(context);
						loadOverlayAdImages();

					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					return null;
				}

				@Override
				protected void onPostExecute(Void result) {

				}

				@Override
				protected void onCancelled() {
				}
			};
			adsAsyncTask.execute();
		}
	}

	public void stopAdsServices() {
		if (adsAsyncTask != null) {
			if (AdUtils.ads_debug)
				Log.e(tag, "Cancel Ads Async Task");
			adsAsyncTask.cancel(true);
			adsAsyncTask = null;
			AdsSharedData.getInstance().clearData();
		}
	}

	private void loadOverlayAdImages() {
		
		String urlString;
		String name;
		Bitmap bitmap;
		
		for (int i = 0; i < AdsSharedData.getInstance().overlayAdsList.size(); ++i) {
			urlString = "";
			name = "";
			if (AdsSharedData.getInstance().baseAppOrientation == AdUtils.ORIENTATION_LANDSCAPE)
				urlString = AdsSharedData.getInstance().overlayAdsList.get(i).getImageLandscapeURL();
			else if (AdsSharedData.getInstance().baseAppOrientation == AdUtils.ORIENTATION_PORTRAIT)
				urlString = AdsSharedData.getInstance().overlayAdsList.get(i).getImagePortraitURL();
			
			// An ad with no URL for the current orientation is skipped, and so is every ad when
			// the orientation matches neither constant.
			if (urlString != null && urlString.length() > 0) {
				if (AdUtils.ads_debug)
					Log.e(tag, "AD IMAGE_URL: " + urlString);
				name = urlString.replace('/', '_');
				File file = new File(cacheDir, name);
				bitmap = BitmapFactory.decodeFile(file.toString());
				// A missing or unreadable cached file decodes to null, which triggers a download;
				// an existing file is reused and nothing is fetched.
				if (bitmap == null) {
					try {
						InputStream is = new URL(urlString).openConnection().getInputStream();
						bitmap = BitmapFactory.decodeStream(is);
						is.close();
					} catch (Exception e) {
						bitmap = null;
						if (AdUtils.ads_debug)
							Log.e(tag, "Exception Loading Image: " + e.getLocalizedMessage());
					}
					if (bitmap != null) {
						FileOutputStream outputStream = null;
						try {
							File cacheFile = new File(cacheDir, urlString.replace('/', '_'));
							outputStream = new FileOutputStream(cacheFile);
							// PNG is lossless, so the quality value of 80 has no effect on the
							// saved file.
							bitmap.compress(Bitmap.CompressFormat.PNG, 80, outputStream);
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							if (outputStream != null) {
								try {
									outputStream.close();
								} catch (IOException ioException) {
									ioException.printStackTrace();
								}
							}
						}
					}
				}
			} else {
				continue;
			}
		}
	}

	public synchronized void showOverlayAd(Activity activity, AdsOverlayClickListener adsOverlayClickListener) {
		int chance;
		int initialFrequency, finalFrequency;
		Ads selectedAd = null;

		initialFrequency = 0;
		if (AdUtils.ads_debug)
			Log.e(tag, "TOTAL OVERLAY ADS FREQUENCY: " + AdsSharedData.getInstance().totalOverlayAdsFrequency);
		// Each ad owns a band as wide as its frequency, laid end to end. With frequencies 2, 3 and
		// 5 the bands are [0,2), [2,5) and [5,10), so a chance of 4 selects the second ad. A
		// chance outside every band leaves selectedAd null, and nothing is shown.
		chance = AdUtils.getRandom(0, AdsSharedData.getInstance().totalOverlayAdsFrequency);
		for (int i = 0; i < AdsSharedData.getInstance().overlayAdsList.size(); ++i) {
			finalFrequency = initialFrequency + AdsSharedData.getInstance().overlayAdsList.get(i).getFrequency();
			if (AdUtils.ads_debug)
				Log.e(tag, "CHANCE: " + chance + " INITITAL FREQ: " + initialFrequency + " FINAL FREQ: " + finalFrequency);

			if (chance >= initialFrequency && chance < finalFrequency) {
				selectedAd = AdsSharedData.getInstance().overlayAdsList.get(i);
				break;
			} else {
				initialFrequency = finalFrequency;
			}
		}
		if (selectedAd != null) {
			
			String imageURL = "";
			
			if (AdsSharedData.getInstance().baseAppOrientation == AdUtils.ORIENTATION_PORTRAIT)
				imageURL = selectedAd.getImagePortraitURL();
			else if (AdsSharedData.getInstance().baseAppOrientation == AdUtils.ORIENTATION_LANDSCAPE)
				imageURL = selectedAd.getImageLandscapeURL();

			if (imageURL != null && imageURL.length() > 0) {
				if (AdUtils.ads_debug)
					Log.e(tag, "OVERLAY_IMAGE_URL: " + imageURL);
				
				// Sets cacheDir from this activity, so the lookup works even if the cache was
				// never set up on this instance.
				inititalizeCache(activity);
				File file = new File(cacheDir, imageURL.replace('/', '_'));
				Bitmap bitmap = BitmapFactory.decodeFile(file.toString());
				// This method never downloads; an ad whose image the background load has not
				// cached yet is not shown.
				if (bitmap != null) {
					AdsDialog adsDialog = new AdsDialog(selectedAd.getId(), selectedAd.getAdName(), selectedAd.getTargetURL(), bitmap, activity, adsOverlayClickListener);
					adsDialog.show();
				}
			}
		}
	}

	private synchronized void filterInstalledApps(Context context) {
		// The index advances only when an ad is kept, because removing element i shifts the next
		// ad into position i.
		for (int i = 0; i < AdsSharedData.getInstance().overlayAdsList.size();) {
			// The ad's target URL is used as a package name here.
			boolean isInstalled = isApplicationInstalled(context, AdsSharedData.getInstance().overlayAdsList.get(i).getTargetURL());
			if (isInstalled) {
				if (AdUtils.ads_debug)
					Log.e(tag, "ALREADY INSTALLED PACKAGE: " + AdsSharedData.getInstance().overlayAdsList.get(i).getTargetURL());
				AdsSharedData.getInstance().overlayAdsList.remove(i);
			} else {
				if (AdUtils.ads_debug)
					Log.e(tag, "NOT INSTALLED PACKAGE: " + AdsSharedData.getInstance().overlayAdsList.get(i).getTargetURL());
				++i;
			}
		}

		// Recalculate Total Frequency Of Ads
		AdsSharedData.getInstance().totalOverlayAdsFrequency = 0;
		// The total must match the remaining ads, because showOverlayAd draws its random chance
		// against it.
		for (int i = 0; i < AdsSharedData.getInstance().overlayAdsList.size(); ++i) {
			AdsSharedData.getInstance().totalOverlayAdsFrequency += AdsSharedData.getInstance().overlayAdsList.get(i).getFrequency();
		}
	}

	private boolean isApplicationInstalled(Context context, String appPackageName) {
		boolean app_installed = false;
		PackageManager pm = context.getPackageManager();
		try {
			// Any package the package manager knows counts as installed; NameNotFoundException
			// means it is not.
			pm.getPackageInfo(appPackageName, PackageManager.GET_ACTIVITIES);
			app_installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			app_installed = false;
		}
		return app_installed;
	}

	private void inititalizeCache(Context context) {
		cacheDir = context.getApplicationContext().getCacheDir();
		if (!cacheDir.exists())
			cacheDir.mkdir();
	}
}
