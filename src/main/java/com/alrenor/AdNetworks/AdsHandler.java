/*
 * Static entry points that drive several ad, analytics and feedback SDKs through one shared
 * Cocos2dxActivity. setup must run first, because most methods dereference the activity field and
 * would throw a NullPointerException while it is still null. Methods that build controllers or
 * show dialogs post a Runnable with runOnUiThread and return at once. The VunglePub, FlurryAgent,
 * Flurry fetch and remove, and AdColony calls run on the caller's thread. SDK objects are created
 * lazily and kept in static fields, so later calls reuse the first instance and the id it was
 * built with.
 */
package com.alrenor.AdNetworks;

import android.util.Log;
import android.widget.FrameLayout;

import com.RMjDRvkz.xGRcIwJl108606.Airpush;
import com.flurry.android.FlurryAdListener;
import com.flurry.android.FlurryAdSize;
import com.flurry.android.FlurryAdType;
import com.flurry.android.FlurryAds;
import com.flurry.android.FlurryAgent;
import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyVideoAd;
import com.jirbo.adcolony.AdColonyVideoListener;
import com.adsdk.AdController;
import com.adsdk.AdListener;
import com.talvavia.ads.NuttyFeedback;
import com.talvavia.ads.listeners.FeedbackEventListener;
import com.talvavia.ads.listeners.FeedbackRatingsEventListener;
import com.vungle.sdk.VunglePub;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AdsHandler 
{
	/**
	 * Read by the runnables and SDK calls below. It is null until setup is called and is replaced
	 * if setup is called again.
	 */
	static Cocos2dxActivity activity;
	
	public static void setup(Cocos2dxActivity mainActivity){
		activity = mainActivity;
	}
	
	//####################################################################################################################	
	// Airpush Methodes
	
	private static Airpush airpush; 
	
	public static void startAirPushSmartAds()
	{
		Log.v("Airpush", "Starting Smart Ads");
		
		activity.runOnUiThread(new Runnable () {
            public void run()
            {	
		        try {
		            // Creation happens inside the UI-thread runnable, so the shared instance is
		            // built and used on the same thread. A NullPointerException here is only
		            // printed, not rethrown.
		            if (airpush == null) {
		            	airpush = new Airpush(activity);
		            }
		            airpush.startSmartWallAd();
		        } catch (NullPointerException e) {
		            e.printStackTrace();
		        }
            }
        });
	}
	
	/**
	 * Uses the same lazy creation and the same airpush instance as startAirPushSmartAds, then also
	 * starts push notifications with the argument false.
	 */
	public static void startAirPushAllAds()
	{
		Log.v("Airpush", "Starting all Ads");
		
		activity.runOnUiThread(new Runnable () {
            public void run()
            {	
		        try {
		            if (airpush == null) {
		            	airpush = new Airpush(activity);
		            }
		            airpush.startSmartWallAd();
		            airpush.startPushNotification(false);
		        } catch (NullPointerException e) {
		            e.printStackTrace();
		        }
            }
        });
	}
	
	//####################################################################################################################
	// Leadbolt Methodes
	
	//Controllers
	static AdController lb_AppWallController;
	/**
	 * Each controller is built once, with the id from the first call that needs it. Later ids
	 * reach a controller only through method arguments, as with loadNotificationOnRequest.
	 */
	private static AdController lb_NotificationController;
	private static AdController lb_BannerController;
	
	
	// Feed Notifications
	public static void startLeadBoltPushServices(final String leadboltId) {
		activity.runOnUiThread(new Runnable () {
            public void run()
            {	
                // Create add control
				if(lb_NotificationController == null)
					lb_NotificationController = new AdController(activity,leadboltId);
				
				// An empty id takes loadNotification, which uses the id given at construction. Any
				// other id is forwarded again to loadNotificationOnRequest. A null id throws
				// inside the runnable, after the controller has already been created with null.
				if(leadboltId.equalsIgnoreCase(""))
				{
					lb_NotificationController.loadNotification();
				}
				else
				{
					lb_NotificationController.loadNotificationOnRequest(leadboltId);
				}
			}
        });
	}
	
	public static void pauseLeadBoltPushServices(final String leadboltId)
	{
		activity.runOnUiThread(new Runnable () {
            public void run()
            {	
            	// Pause and resume create the notification controller if it is missing. If either
            	// runs before startLeadBoltPushServices, it acts on a fresh controller, and a
            	// later start reuses that controller.
            	if(lb_NotificationController == null)
            		lb_NotificationController = new AdController(activity,leadboltId);
            	
            	lb_NotificationController.pauseNotification();
            }
        });
		
	}
	
	public static void resumeLeadBoltPushServices(final String leadboltId)
	{
		activity.runOnUiThread(new Runnable () {
            public void run()
            {	
            	if(lb_NotificationController == null)
            		lb_NotificationController = new AdController(activity,leadboltId);
            	
				lb_NotificationController.resumeNotification();
            }
        });
		
	}
	//Banners
	public static void startLeadBoltServices(final String leadboltId) {
		activity.runOnUiThread(new Runnable () {
            public void run()
            {	
                // Create add control
				if(lb_BannerController == null)
					lb_BannerController = new AdController(activity, leadboltId);
				
				lb_BannerController.loadAd();
            }
        });	
	}

	
	
	//AppWall
	public static void startLeadBoltAppWallServices(final String leadboltId) {
		Log.v("Leadbolt - App Wall", "Starting Services");
		
		activity.runOnUiThread(new Runnable () {
            public void run()
            {	
			
                // Create add control
				if(lb_AppWallController == null)
				{
					Log.v("Leadbolt - App Wall", "Ad Controler about to be created");
					// Only the app-wall controller gets a listener. Its callbacks only log and
					// change no state, so load failures and closes are not passed back to the
					// caller.
					lb_AppWallController = new AdController(activity,leadboltId, new AdListener() 
					{
	
						public void onAdLoaded() {
							Log.v("Leadbolt - App Wall", "on AdLoaded");
						}
							 
						public void onAdClicked() {
							Log.v("Leadbolt - App Wall", "on onAdClicked");
		
						}
							 
						public void onAdClosed() {
							Log.v("Leadbolt - App Wall", "on onAdClosed");
						}

						public void onAdCompleted() {
							Log.v("Leadbolt - App Wall", "on onAdCompleted");							
						}
							 
						public void onAdFailed() {
							Log.v("Leadbolt - App Wall", "on onAdFailed");
						}

						public void onAdProgress() {
							Log.v("Leadbolt - App Wall", "on onAdProgress");
						}

						public void onAdAlreadyCompleted() {
							Log.v("Leadbolt - App Wall", "on onAdAlreadyCompleted");
						}
						 
	
						public void onAdPaused() {
							Log.v("Leadbolt - App Wall", "on onAdPaused");
						}
							 
						public void onAdResumed() {
							Log.v("Leadbolt - App Wall", "on onAdResumed");
						}
					});
				}
				
				// The logged id is the current argument, but an existing controller keeps the id
				// from its first creation, so the two can differ.
				Log.v("Leadbolt - App Wall", "Fetching Ads for section id: " + leadboltId);
				lb_AppWallController.loadAd();
				Log.v("Leadbolt - App Wall", "Waiting for ads ...");
            }
        });	
	}
	//####################################################################################################################
	// Vungle Methodes

	public static void initializeVungle(String vungleID) {
		// Runs on the caller's thread and needs setup first, because it reads the application
		// context from activity.
		VunglePub.init(activity.getApplicationContext(), vungleID);
		VunglePub.isVideoAvailable(true);
	}

	public static void playVungleAd() {
		// An ad is displayed only when isVideoAvailable(true) reports a video. Otherwise the call
		// does nothing and reports nothing.
		if (VunglePub.isVideoAvailable(true)){
			VunglePub.displayAdvert();
		}
	}
	
	public static void stopVungleAd() {
		VunglePub.stopAdvert();
	}
//####################################################################################################################
	// Rate It Methodes

	
	public static void rateApp(String appID) {
		Log.v("Rate It","Rate it received with Id: "+appID);
		activity.runOnUiThread(new Runnable () {
            public void run()
            {	
		        // appID is only logged. Every handler in both listeners is empty, so no button
		        // choice in the dialog reaches this class.
		        NuttyFeedback.getInstance().showFeedbackDialog(activity,
				new FeedbackEventListener(){
			 			@Override
			 			public void onFeedbackYesButtonClick() {
						}

						@Override
						public void onFeedbackNoButtonClick() {	
						}

						@Override
						public void onFeedbackLaterButtonClick() {
			 			}
					},
					new FeedbackRatingsEventListener(){
			 			@Override
			 			public void onRateAppButtonClick() {
						}

						@Override
						public void onNoThanksButtonClick() {
			 			}
				});
            }
        });
	}
	
	public static void autoRateApp(String appID) {
		Log.v("Auto Rate It","Rate it received with Id: "+appID);
		activity.runOnUiThread(new Runnable () {
            public void run()
            {	
		        // Behaves like rateApp but shows showFeedbackAutoDialog. appID is again only
		        // logged, and every handler is empty.
		        NuttyFeedback.getInstance().showFeedbackAutoDialog(activity,
				new FeedbackEventListener(){
						@Override
						public void onFeedbackYesButtonClick() {
						}

			 			@Override
			 			public void onFeedbackNoButtonClick() {	
						}

			 			@Override
			 			public void onFeedbackLaterButtonClick() {
			 			}
					},
					new FeedbackRatingsEventListener(){						
						@Override
						public void onRateAppButtonClick() {
						}

						@Override
						public void onNoThanksButtonClick() {
						}
				});
            }
        });
	}
//####################################################################################################################
	// Flurry Analytics
	
	
	public static void flurryStartSession(String appId)
	{
		// The activity is passed as the session context, so this fails if setup has not run.
		FlurryAgent.onStartSession(activity, appId);
	}
	
	public static void flurryLogEvent(String event)
	{
		// Does not touch the activity field, unlike flurryStartSession.
		FlurryAgent.logEvent(event);
	}
	
//####################################################################################################################
	// Flurry Ads 
	
	public static void flurryAdsInitializeAds()
	{
		FlurryAds.initializeAds(activity.getApplicationContext());
		// A single listener is registered here for every ad space, and its callbacks only log.
		FlurryAds.setAdListener(new FlurryAdListener() {

					@Override
					public void spaceDidReceiveAd(String adSpace) {
						Log.v("Flurry Ad","spaceDidReceiveAd "+adSpace);
					}

					@Override
					public void spaceDidFailToReceiveAd(String adSpace) {
						Log.v("Flurry Ad","spaceDidFailToReceiveAd "+adSpace);
					}

					@Override
					public boolean shouldDisplayAd(String adSpace,FlurryAdType type) {
						Log.v("Flurry Ad","shouldDisplayAd "+adSpace);
						// Returning true lets each received ad display for any space and ad type.
						return true;
					}

					@Override
					public void onVideoCompleted(String adSpace) {
						Log.v("Flurry Ad","onVideoCompleted "+adSpace);
					}

					@Override
					public void onRenderFailed(String adSpace) {
						Log.v("Flurry Ad","onRenderFailed "+adSpace);
					}

					@Override
					public void onApplicationExit(String adSpace) {
						Log.v("Flurry Ad","onApplicationExit "+adSpace);
					}

					@Override
					public void onAdOpened(String adSpace) {
						Log.v("Flurry Ad","onAdOpened "+adSpace);
						
					}

					@Override
					public void onAdClosed(String adSpace) {
						Log.v("Flurry Ad","onAdClosed "+adSpace);
					}

					@Override
					public void onAdClicked(String adSpace) {
						Log.v("Flurry Ad","onAdClicked "+adSpace);
					}
				});

	}
	
	public static void flurryAdsFetchAdsForSpace(String space)
	{
		// A new detached FrameLayout is created on each call and not kept. Fetch, display and
		// remove therefore each pass a different container for the same space.
		FrameLayout mAdSpace = new FrameLayout(activity);
		FlurryAds.fetchAd(activity.getApplicationContext(), space, mAdSpace, FlurryAdSize.FULLSCREEN);
		
	}
	
	public static void flurryAdsDisplayAdsForSpace(final String space)
	{
		// Display is posted to the UI thread, unlike fetch and remove, which run on the caller's
		// thread.
		activity.runOnUiThread(new Runnable () {
            public void run()
            {	
			FrameLayout mAdSpace = new FrameLayout(activity);

				FlurryAds.displayAd(activity.getApplicationContext(), space, mAdSpace);

            }
        });
	}
	
	public static void flurryAdsForSpaceJNI(String space)
	{
			FrameLayout mAdSpace = new FrameLayout(activity);

				// Passes the activity itself, where fetch and display pass the application
				// context.
				FlurryAds.removeAd(activity, space, mAdSpace);
	}
	
//####################################################################################################################
	// Adcolony
	
	public static void adcolonyInitialize(String appId)
	{
		// The fixed option string is passed unchanged along with the caller's app id, on the
		// caller's thread.
		AdColony.configure(activity, "version:1.0,store:google", appId);
	}

	public static void adcolonyPlayVideo(String zoneId)
	{
		// A new video ad object is built for the zone on every call. Its listener callbacks are
		// empty, so start and finish are not reported onward.
		AdColonyVideoAd ad = new AdColonyVideoAd(zoneId);

        ad.show(new AdColonyVideoListener()
        {
            public void onAdColonyVideoStarted() {
                	// ad started playing
            }
            public void onAdColonyVideoFinished() {
                // ad finished playing
            }
          });
	}

}
