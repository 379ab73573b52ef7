/*
 * Runs overlay and offerwall ads from one lazily created singleton whose shared state lives in
 * AdsSharedData. loadOverlayAds fetches and parses the ad feed on a background task when no
 * overlay ads are held. It then drops ads whose target package is already installed, recomputes
 * the total frequency and caches each ad's orientation-specific image. showOverlayAd picks one ad
 * by weighted random draw and shows it only if its image is already cached. On the offerwall side,
 * clicks are recorded in NuttyDatabase, and getEarnedRewardPoints brings install state up to date
 * in the database before reporting the total reward.
 */
package com.talvavia.ads;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.talvavia.ads.activities.OfferwallActivity;
import com.talvavia.ads.data.AdsSharedData;
import com.talvavia.ads.data.NuttyDatabase;
import com.talvavia.ads.dialog.AdsDialog;
import com.talvavia.ads.listeners.AdsEarnedRewardListener;
import com.talvavia.ads.listeners.AdsOfferwallEventListener;
import com.talvavia.ads.listeners.AdsOverlayClickListener;
import com.talvavia.ads.model.AdOfferwall;
import com.talvavia.ads.model.Ads;
import com.talvavia.ads.model.Offer;
import com.talvavia.ads.parser.AdsJSONParser;
import com.talvavia.ads.provider.AdsDataProvider;
import com.talvavia.ads.util.AdUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

/**
 * Entry point reached through getInstance; the offerwall image methods read cacheDir without
 * setting it, so they use whatever directory the last inititalizeCache call stored.
 */
public class NuttyAds {
	private static NuttyAds instance;
	private final String tag = "NUTTY_ADS";

	/**
	 * Non-null from the first loadOverlayAds call until stopAdsServices clears it; it is not reset
	 * when the task finishes, so later loadOverlayAds calls only update orientation and cache
	 * directory.
	 */
	private AsyncTask<Void, Void, Void> adsOverlayAsyncTask;
	/**
	 * Image files are kept here under a name made from the image URL with every '/' replaced by
	 * '_', e.g. "a/b/c.png" is stored as "a_b_c.png".
	 */
	private File cacheDir;
	private AdsOfferwallEventListener adsOfferwallEventListener;
	private AdsEarnedRewardListener adsEarnedRewardListener;
	
	/**
	 * Creates the instance on first call and returns the same object afterwards.
	 */
	public static NuttyAds getInstance() {
		if (instance == null) {
			instance = new NuttyAds();
		}
		return instance;
	}

	private NuttyAds() {

	}

	/**
	 * Cancels the overlay task with interruption and clears the reference so the next
	 * loadOverlayAds starts a new one, then wipes the shared ad data.
	 */
	public void stopAdsServices() {
		if (adsOverlayAsyncTask != null) {
			if(AdUtils.ads_debug) {
				Log.e(tag, "Cancel Overlay Ads Async Task");
			}
			adsOverlayAsyncTask.cancel(true);
			adsOverlayAsyncTask = null;
		}

		AdsSharedData.getInstance().clearData();
	}
	
	/*-----------------------------------------------------------------------------------------------------*/
	/*------------------------SHOW OVERLAY ADS-------------------------------------------------------------*/
	/*-----------------------------------------------------------------------------------------------------*/	

	public void loadOverlayAds(final Context context, final String adsUrl,
			int orientation) {
		// cacheDir must be set before the background task reaches loadOverlayAdImages, which reads
		// it.
		inititalizeCache(context);
		// Stored before the task starts because both image caching and showOverlayAd choose the
		// portrait or landscape URL by this value.
		AdsSharedData.getInstance().baseAppOrientation = orientation;
		if (adsOverlayAsyncTask == null) {
			if(AdUtils.ads_debug) {
				Log.e(tag, "Start Laoding Overlay Ad Images Asynchronously.");
			}
			adsOverlayAsyncTask = new AsyncTask<Void, Void, Void>() {
				@Override
				protected void onPreExecute() {

				}

				@Override
				protected Void doInBackground(Void... params) {
					try {

						// The feed is fetched and parsed only when no overlay ads are held;
						// otherwise the ads already in shared data are filtered and cached again
						// without a network request for the feed.
						if (!AdsSharedData.getInstance().isOverlayAdsAvialable()) {
							AdsJSONParser adsJSONParser = new AdsJSONParser();
							AdsDataProvider adsDataProvider = new AdsDataProvider();
							adsJSONParser.parseJSONString(adsDataProvider
									.getJSONStringFromURL(adsUrl));
						}
						// Filtering runs before image loading so no image is downloaded for an ad
						// whose package is installed; it also recomputes totalOverlayAdsFrequency,
						// which showOverlayAd depends on.
						filterInstalledOverlayAds(context);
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
			adsOverlayAsyncTask.execute();
		}
	}

	/**
	 * For each overlay ad, picks the URL matching the stored orientation; any orientation other
	 * than portrait or landscape leaves the URL empty, so the ad is skipped. A cached file is
	 * reused, and only a cache miss triggers a download.
	 */
	private void loadOverlayAdImages() {
		for (int index = 0; index < AdsSharedData.getInstance().overlayAdsList
				.size(); index++) {
			String IMAGE_URL = "";
			if (AdsSharedData.getInstance().baseAppOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				IMAGE_URL = AdsSharedData.getInstance().overlayAdsList.get(
						index).getImageLandscapeURL();
			} else if (AdsSharedData.getInstance().baseAppOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
				IMAGE_URL = AdsSharedData.getInstance().overlayAdsList.get(
						index).getImagePortraitURL();
			}

			if (IMAGE_URL != null && IMAGE_URL.length() > 0) {
				if(AdUtils.ads_debug) {
					Log.e(tag, "AD IMAGE_URL: " + IMAGE_URL);
				}
				// decodeFile gives null when the cache file is missing or cannot be decoded, which
				// is what sends the ad to the download path below.
				Bitmap IMAGE_BITMAP = BitmapFactory.decodeFile(new File(
						cacheDir, IMAGE_URL.replace('/', '_')).toString());

				if (IMAGE_BITMAP == null) {
					Bitmap bitmap = null;
					File file;
					try {

						// The download blocks the background thread; any failure, including a bad
						// URL, leaves bitmap null so nothing is cached and the loop moves on.
						InputStream is = new URL(IMAGE_URL)
								.openConnection().getInputStream();
						bitmap = BitmapFactory.decodeStream(is);
						is.close();

					} catch (Exception e) {
						bitmap = null;
						if(AdUtils.ads_debug) {
							Log.e(tag,
									"Exception Loading Image: "
											+ e.getLocalizedMessage());
						}
					}

					// A null bitmap here means the download failed or the stream did not decode,
					// so the cache is not written.
					if (bitmap != null) {
						// Save the Bitmap to cache
						FileOutputStream out = null;
						try {

							file = new File(cacheDir,
									IMAGE_URL.replace('/', '_'));
							out = new FileOutputStream(file);

							// PNG is lossless, so Android ignores the quality value 80 for this
							// format.
							bitmap.compress(Bitmap.CompressFormat.PNG, 80, out);
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							// The stream is closed in finally so a failed compress does not leave
							// the file handle open.
							try {

								if (out != null)
									out.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				}
			} else {
				continue;
			}
		}
	}

	/**
	 * Synchronized on the same instance as filterInstalledOverlayAds, so the list is not pruned by
	 * it during selection.
	 */
	public synchronized void showOverlayAd(final Activity activity,
			final AdsOverlayClickListener adsOverlayClickListener) {

		Ads selectedAd = null;
				
		if(AdUtils.ads_debug) {
			Log.e(tag,
					"TOTAL OVERLAY ADS FREQUENCY: "
							+ AdsSharedData.getInstance().totalOverlayAdsFrequency);

		}
		// Each ad owns a slot as wide as its frequency; with frequencies 3 and 5 (total 8), ad 0
		// covers 0 to 2 and ad 1 covers 3 to 7, so a draw of 4 picks ad 1. If the draw can equal
		// the total, no slot matches and nothing is shown.
		int chance = AdUtils.getRandom(0, AdsSharedData.getInstance().totalOverlayAdsFrequency),
				INITIAL_FREQ = 0, FINAL_FREQ = 0;
		for (int j = 0; j < AdsSharedData.getInstance().overlayAdsList.size(); j++) {
			FINAL_FREQ = INITIAL_FREQ
					+ AdsSharedData.getInstance().overlayAdsList.get(j)
							.getFrequency();
			if(AdUtils.ads_debug) {
				Log.e(tag, "CHANCE: " + chance + " INITITAL FREQ: " + INITIAL_FREQ
						+ " FINAL FREQ: " + FINAL_FREQ);
			}
			if (chance >= INITIAL_FREQ && chance < FINAL_FREQ) {	
				if(selectedAd == null) {
					selectedAd = AdsSharedData.getInstance().overlayAdsList.get(j);
					break;
				}
			} 
			INITIAL_FREQ = FINAL_FREQ;
		}

		// No image is downloaded here; an ad whose image was not cached by loadOverlayAds is
		// silently not shown.
		if (selectedAd != null) {
			if (AdsSharedData.getInstance().baseAppOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
				String IMAGE_URL = selectedAd.getImagePortraitURL();
				if ((IMAGE_URL != null) && (IMAGE_URL.length() > 0)) {
					if(AdUtils.ads_debug) {
						Log.e(tag, "OVERLAY_IMAGE_URL: " + IMAGE_URL);
					}
					// Resets cacheDir from the activity so the lookup uses the application cache
					// directory.
					inititalizeCache(activity);

					Bitmap IMAGE_BITMAP = BitmapFactory.decodeFile(new File(
							cacheDir, IMAGE_URL.replace('/', '_')).toString());

					if (IMAGE_BITMAP != null) {
						new AdsDialog(selectedAd.getId(),
								selectedAd.getAdName(),
								selectedAd.getTargetURL(), IMAGE_BITMAP,
								activity, adsOverlayClickListener).show();
					}
				}
			} else if (AdsSharedData.getInstance().baseAppOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				String IMAGE_URL = selectedAd.getImageLandscapeURL();
				if ((IMAGE_URL != null) && (IMAGE_URL.length() > 0)) {
					if(AdUtils.ads_debug) {
						Log.e(tag, "OVERLAY_IMAGE_URL: " + IMAGE_URL);
					}
					inititalizeCache(activity);
					Bitmap IMAGE_BITMAP = BitmapFactory.decodeFile(new File(
							cacheDir, IMAGE_URL.replace('/', '_')).toString());

					if (IMAGE_BITMAP != null) {
						new AdsDialog(selectedAd.getId(),
								selectedAd.getAdName(),
								selectedAd.getTargetURL(), IMAGE_BITMAP,
								activity, adsOverlayClickListener).show();
					}
				}
			}
		}
	}

	/*-----------------------------------------------------------------------------------------------------*/
	/*------------------------OVERLAY ADS FILTERATION------------------------------------------------------*/
	/*-----------------------------------------------------------------------------------------------------*/	

	private synchronized void filterInstalledOverlayAds(final Context context) {
		// The index advances only when an ad is kept, because remove shifts the next ad into the
		// current position; the target URL is treated as a package name.
		for (int index = 0; index < AdsSharedData.getInstance().overlayAdsList
				.size();) {
			if (isApplicationInstalled(
					context,
					AdsSharedData.getInstance().overlayAdsList.get(index)
							.getTargetURL())) {
				if(AdUtils.ads_debug) {
					Log.e(tag, "ALREADY INSTALLED PACKAGE: "
						+ AdsSharedData.getInstance().overlayAdsList
								.get(index).getTargetURL());
				}
				// already installed then remove from overlay ad list
				AdsSharedData.getInstance().overlayAdsList.remove(index);
			} else {
				if(AdUtils.ads_debug) {
					Log.e(tag, "NOT INSTALLED PACKAGE: "
						+ AdsSharedData.getInstance().overlayAdsList
								.get(index).getTargetURL());
				}
				++index;
			}
		}

		// The total is reset and summed again so it matches the pruned list; kept frequencies of 2
		// and 5 give 7.
		AdsSharedData.getInstance().totalOverlayAdsFrequency = 0;
		for (int index = 0; index < AdsSharedData.getInstance().overlayAdsList
				.size(); index++) {
			AdsSharedData.getInstance().totalOverlayAdsFrequency += AdsSharedData
					.getInstance().overlayAdsList.get(index).getFrequency();
		}
	}

	/*-----------------------------------------------------------------------------------------------------*/
	/*------------------------OFFERWALL AD EVENT LISTENER--------------------------------------------------*/
	/*-----------------------------------------------------------------------------------------------------*/	

	public void setAdsOfferwallEventListener(AdsOfferwallEventListener listener) {
		this.adsOfferwallEventListener = listener;
	}
	
	public AdsEarnedRewardListener getAdsEarnedRewardListener() {
		return adsEarnedRewardListener;
	}
	
	public void setAdsEarnedRewardListener(
			AdsEarnedRewardListener adsEarnedRewardListener) {
		this.adsEarnedRewardListener = adsEarnedRewardListener;
	}

	public AdsOfferwallEventListener getAdsOfferwallEventListener() {
		return this.adsOfferwallEventListener;
	}

	/*-----------------------------------------------------------------------------------------------------*/
	/*------------------------GET APP EARN POINTS----------------------------------------------------------*/
	/*-----------------------------------------------------------------------------------------------------*/
	
	public void getEarnedRewardPoints(Activity activity, AdsEarnedRewardListener listener){
		
		// Order matters: the listener is stored first because calculateRewardPoints calls it, and
		// install state is written to the database before the total is read.
		if(AdUtils.ads_debug) {
			Log.e(tag, "GET EARNED POINTS CALLED");
		}
		
		setAdsEarnedRewardListener(listener);
		updateInstalledUninstalledOffers(activity);
		
		calculateRewardPoints(activity);
		
	}
	
	
	/**
	 * Compares each stored offer's installed flag with what PackageManager reports and acts only
	 * on changes: newly installed offers raise onOfferAdInstalled and are queued for update, and
	 * offers flagged installed but now missing raise onOfferAdUninstalled and are queued for
	 * deletion. Offers whose state did not change raise no event.
	 */
	private void updateInstalledUninstalledOffers(Activity activity) {
		NuttyDatabase db = new NuttyDatabase(activity.getApplicationContext());
				
		ArrayList<Offer> offersList = db.getallOffers();
		
		ArrayList<Integer> offersToUpadte_INSTALLED_IdsList = new ArrayList<Integer>();
		ArrayList<Integer> offersToUpadte_UNINSTALLED_IdsList = new ArrayList<Integer>();
		
		for (int index = 0; index < offersList
				.size(); index ++) {
			if (isApplicationInstalled(
					activity.getApplicationContext(),
					offersList.get(index).getAdOfferwall()
							.getTargetURL())) {
				
				if(!offersList.get(index).isInstalled()) {
					if(AdUtils.ads_debug) {
						Log.e(tag, "ALREADY INSTALLED OFFER PACKAGE: "
							+ offersList.get(index).getAdOfferwall()
									.getTargetURL());
						// The toast is shown only with logging enabled; showLogToastMessage posts
						// it to the UI thread.
						showLogToastMessage(offersList.get(index).getAdOfferwall().getAdName() + " is Installed", activity);
					}
					if (adsOfferwallEventListener != null) {
						// The reward is passed as a string by appending an empty string.
						adsOfferwallEventListener.onOfferAdInstalled(
								offersList.get(index).getAdOfferwall().getAdName(),
								offersList.get(index).getAdOfferwall()
										.getOfferReward() + "");
					}
					offersToUpadte_INSTALLED_IdsList.add(offersList.get(index).getAdOfferwall().getId());		
				}
				
				
			} else {
				if(offersList.get(index).isInstalled()) {
					if(AdUtils.ads_debug) {
						Log.e(tag, "UNINSTALLED OFFER PACKAGE: "
							+ offersList.get(index).getAdOfferwall()
									.getTargetURL());
						showLogToastMessage(offersList.get(index).getAdOfferwall().getAdName() + " is UnInstalled", activity);
					}
					if (adsOfferwallEventListener != null) {
						adsOfferwallEventListener.onOfferAdUninstalled(offersList
								.get(index).getAdOfferwall().getAdName(), offersList
								.get(index).getAdOfferwall().getOfferReward() + "");
					}
					offersToUpadte_UNINSTALLED_IdsList.add(offersList.get(index).getAdOfferwall().getId());
				}
			}
		}
		
		// Both database calls run after the loop, even when their lists are empty.
		db.updateInstalledOffers(offersToUpadte_INSTALLED_IdsList);
		db.deleteUninstalledOffers(offersToUpadte_UNINSTALLED_IdsList);
	}
	
	/**
	 * Reports the database's total reward only when it is above zero, and calls
	 * updateAllInstalledOffersReward only after the listener has received that total; a zero or
	 * negative total causes neither step.
	 */
	private void calculateRewardPoints(Activity activity) {
		NuttyDatabase db = new NuttyDatabase(activity.getApplicationContext());
		int totalRewardPoints = db.getTotalEarnedReward();
		if (totalRewardPoints > 0 ) {
			if(AdUtils.ads_debug) {
				Log.e(tag, "TOTAL REWARD POINTS: " + totalRewardPoints);
				showLogToastMessage("Total Earned Point are " + totalRewardPoints, activity);
			}
			adsEarnedRewardListener.earnedRewardPoints(totalRewardPoints);
			db.updateAllInstalledOffersReward();
		}
	}
	
	/*-----------------------------------------------------------------------------------------------------*/
	/*------------------------SHOW OFFERWALL ADS-----------------------------------------------------------*/
	/*
	 *  Offerwall Ads will be displayed on their own activity.
	 *  
	 */
	/*-----------------------------------------------------------------------------------------------------*/
	
	public void loadOfferwallAds(Context context, String adsUrl, int orientation) {
		// Orientation and feed URL are stored in shared data before OfferwallActivity starts; the
		// context must be an Activity or the cast below throws ClassCastException.
		AdsSharedData.getInstance().baseAppOrientation = orientation;
		AdsSharedData.getInstance().adsUrl = adsUrl;
		Intent offerwallIntent = new Intent(context,
					OfferwallActivity.class);
		((Activity)context).startActivity(offerwallIntent);
	}
	
	/**
	 * Same cache-or-download step as the overlay loop, for one URL; the download runs on the
	 * calling thread, and an empty or null URL does nothing.
	 */
	public void loadOfferwallAdImages(String IMAGE_URL) {
		if ((IMAGE_URL != null) && (IMAGE_URL.length() > 0)) {
			if(AdUtils.ads_debug) {
				Log.e(tag, "AD IMAGE_URL: " + IMAGE_URL);
			}
			Bitmap IMAGE_BITMAP = BitmapFactory.decodeFile(new File(
					cacheDir, IMAGE_URL.replace('/', '_')).toString());

			if (IMAGE_BITMAP == null) {
				Bitmap bitmap = null;
				File file;
				try {

					InputStream is = new URL(IMAGE_URL)
							.openConnection().getInputStream();
					bitmap = BitmapFactory.decodeStream(is);
					is.close();

				} catch (Exception e) {
					bitmap = null;
					if(AdUtils.ads_debug) {
						Log.e(tag,
								"Exception Loading Image: "
										+ e.getLocalizedMessage());
					}
				}

				if (bitmap != null) {
					// Save the Bitmap to cache
					FileOutputStream out = null;
					try {

						file = new File(cacheDir,
								IMAGE_URL.replace('/', '_'));
						out = new FileOutputStream(file);

						bitmap.compress(Bitmap.CompressFormat.PNG, 80, out);
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						try {

							if (out != null)
								out.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		} 
	}
	
	/**
	 * Returns the cached image for the URL, or the bundled loading image when the URL is null or
	 * empty or the cache has no readable file; it never downloads.
	 */
	public Bitmap showOfferwallAd(Context context,String IMAGE_URL) {
		Bitmap IMAGE_BITMAP = null;
		
		if ((IMAGE_URL != null) && (IMAGE_URL.length() > 0)) {
			IMAGE_BITMAP = BitmapFactory.decodeFile(new File(
					cacheDir, IMAGE_URL.replace('/', '_')).toString());
			if(IMAGE_BITMAP == null) {
				IMAGE_BITMAP = BitmapFactory.decodeResource(context.getResources(), R.drawable.offerwall_ad_loading_image);
			}
			
		} else {
			IMAGE_BITMAP = BitmapFactory.decodeResource(context.getResources(), R.drawable.offerwall_ad_loading_image);
		}
		return IMAGE_BITMAP;
	}
	

	/*-----------------------------------------------------------------------------------------------------*/
	/*------------------------OFFERWALL ADS FILTERATION----------------------------------------------------*/
	/*-----------------------------------------------------------------------------------------------------*/	

	public synchronized void filterInstalledOfferAds(final Context context) {
		// Same removal pattern as the overlay filter, advancing only past kept ads, but no
		// frequency total is kept for offerwall ads.
		for (int index = 0; index < AdsSharedData.getInstance().offerwallAdsList
				.size();) {
			if (isApplicationInstalled(
					context,
					AdsSharedData.getInstance().offerwallAdsList.get(index)
							.getTargetURL())) {
				if(AdUtils.ads_debug) {
					Log.e(tag, "ALREADY INSTALLED PACKAGE: "
						+ AdsSharedData.getInstance().offerwallAdsList
								.get(index).getTargetURL());
				}
				// already installed then remove from offer ad list
				AdsSharedData.getInstance().offerwallAdsList.remove(index);
			} else {
				if(AdUtils.ads_debug) {
					Log.e(tag, "NOT INSTALLED PACKAGE: "
						+ AdsSharedData.getInstance().offerwallAdsList
								.get(index).getTargetURL());
				}
				++index;
			}
		}
	}

	/*-----------------------------------------------------------------------------------------------------*/
	/*------------------------OFFER EVENT LISTENERS--------------------------------------------------------*/
	/*
	 *  Handles offer click event and interact with the Offer Ad Event Listener.
	 *  
	 */
	/*-----------------------------------------------------------------------------------------------------*/
	
	public void onOfferAdClick(final Activity activity,
			final AdOfferwall adOfferwall) throws ActivityNotFoundException {
		
		// Opens the store page using the target URL as the package id; if no activity handles it,
		// startActivity throws before the offer is stored or any event is sent.
		Intent browserIntent = new Intent(Intent.ACTION_VIEW);
		String url = "market://details?id=" + adOfferwall.getTargetURL();
		browserIntent.setData(Uri.parse(url));
		activity.startActivity(browserIntent);
		
		// store offers
		NuttyDatabase db = new NuttyDatabase(
				activity.getApplicationContext());
		// The clicked offer is written to the database before the listener is told, so a later
		// getEarnedRewardPoints can see it.
		db.insertUpdateOfferAds(new Offer(true, false, false, adOfferwall));
				
		if (adsOfferwallEventListener != null) {
			adsOfferwallEventListener.onOfferAdClicked(
					adOfferwall.getAdName(), adOfferwall.getOfferReward()
							+ "");
			if(AdUtils.ads_debug) {
				Log.e(tag, "OFFER CLICKED EVENT SENT: OFFER NAME: "
					+ adOfferwall.getAdName());
				// These toasts appear only with logging enabled and a listener set.
				showLogToastMessage("Get Free Coins on installing " + adOfferwall.getAdName(), activity);
				showLogToastMessage("Coins will be given on Application Restart", activity);
			}
			
		}

	}
	
	/*-----------------------------------------------------------------------------------------------------*/
	/*------------------------------COMMON IN ALL ADS------------------------------------------------------*/
	/*
	 *  Common functionality in all ads, offerwall, overlay.
	 *  
	 */
	/*-----------------------------------------------------------------------------------------------------*/
	
	public boolean isApplicationInstalled(Context context, String uri) {
		// Treats the given string as a package name; NameNotFoundException from PackageManager is
		// the only signal of absence.
		PackageManager pm = context.getPackageManager();
		boolean app_installed = false;
		try {
			pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
			app_installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			app_installed = false;
		}
		return app_installed;
	}

	public void inititalizeCache(Context context) {
		// Always the application's cache directory, whichever context is passed; it is created
		// only when missing.
		cacheDir = context.getApplicationContext().getCacheDir();
		if (!cacheDir.exists()) {
			cacheDir.mkdir();
		}
	}
	
	public void enableLogging(boolean enable) {
		// Sets a static flag shared by every class reading AdUtils.ads_debug, so all debug logs
		// and toasts switch together.
		AdUtils.ads_debug = enable;
	}

	public void showLogToastMessage(final String string, final Activity activity) {
		// Posting to the UI thread lets callers on background threads show toasts.
		activity.runOnUiThread(new Runnable(){
		    @Override
		    public void run() {
		    	 Toast.makeText(activity, string, Toast.LENGTH_SHORT).show();
		    }
		});
		
	}
	
}
