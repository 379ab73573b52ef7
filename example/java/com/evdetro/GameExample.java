/*
 * Drives the game, in one Robolectric test, through every path its two callers use and prints each
 * outcome on a line that begins with "> ". It builds GameActivity, whose onCreate wires up the ad,
 * billing and feedback code. It then makes the engine's AdsHandler and EmailSender calls and the
 * GoogleBilling calls while ShadowLog streams to standard output, so whatever those calls log
 * appears between the printed lines. Finally, with the log stream off, it runs the ad library's
 * overlay, offerwall, reward and feedback flows against the stub ad server. The server is stopped
 * in a finally block, so its port is freed even when a call throws.
 */
package com.evdetro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.TelriTix.EmailSender;
import com.alrenor.AdNetworks.AdsHandler;
import com.sun.net.httpserver.HttpServer;
import com.talvavia.ads.AdsTesting;
import com.talvavia.ads.NuttyAds;
import com.talvavia.ads.NuttyFeedback;
import com.talvavia.ads.R;
import com.talvavia.ads.activities.OfferwallActivity;
import com.talvavia.ads.data.AdsSharedData;
import com.talvavia.ads.dialog.AdsEarnedRewardDialog;
import com.talvavia.ads.listeners.AdsController;
import com.talvavia.ads.listeners.AdsEarnedRewardListener;
import com.talvavia.ads.listeners.AdsOfferwallEventListener;
import com.talvavia.ads.listeners.AdsOverlayClickListener;
import com.talvavia.ads.listeners.FeedbackEventListener;
import com.talvavia.ads.listeners.FeedbackRatingsEventListener;
import com.talvavia.ads.model.Ads;

import java.io.File;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * The game's start under its Android host. It starts the game's activity, makes the calls that the
 * engine's native code makes and those that a game makes of the library, and prints what each
 * returned, showed or started; the stand-ins' logs show what the ad networks were asked. The stub
 * ad server is started on the port of the setting ads.url.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGoogleBilling.class, instrumentedPackages = "com.evdetro")
public class GameExample {
	/**
	 * The orientation handed to loadOverlayAds, startAdsService and loadOfferwallAds.
	 */
	private static final int PORTRAIT = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
	/**
	 * Set at the start of run, before any helper reads it; the helpers look up the dialogs and
	 * started activities of this activity.
	 */
	private GameActivity game;

	@Test
	public void run() throws Exception {
		// URL.getPort returns -1 when the URL names no port, so the ads.url property needs an
		// explicit port for the server to listen where the library will fetch from.
		String adsUrl = System.getProperty("ads.url");
		HttpServer server = adserver.AdServer.start(new File("stubs/adserver"), new URL(adsUrl).getPort());
		try {
			// From here on every android.util.Log call is printed, which shows what each ad
			// network call did.
			ShadowLog.stream = System.out;
			// setup() runs create, start and resume, so GameActivity.onCreate has handed the
			// activity to AdsHandler, GoogleBilling and NuttyFeedback before any call below.
			game = Robolectric.buildActivity(GameActivity.class).setup().get();
			say("Started " + game.getClass().getSimpleName() + ", showing " + game.getGLSurfaceView());
			engineCalls();
			billingCalls();
			// Stops printing the log before the library calls, which also turn their own logging
			// off through enableLogging(false).
			ShadowLog.stream = null;
			libraryCalls(adsUrl);
		} finally {
			server.stop(0);
		}
	}

	/**
	 * Order matters: AdsHandlerTest shows the first startLeadBoltPushServices call creates the
	 * controller the later push calls use, and playVungleAd does nothing before initializeVungle.
	 */
	private void engineCalls() {
		AdsHandler.startAirPushSmartAds();
		AdsHandler.startAirPushAllAds();
		AdsHandler.startLeadBoltPushServices("");
		AdsHandler.startLeadBoltPushServices("push-1");
		AdsHandler.pauseLeadBoltPushServices("push-1");
		AdsHandler.resumeLeadBoltPushServices("push-1");
		AdsHandler.startLeadBoltServices("banner-1");
		AdsHandler.startLeadBoltAppWallServices("wall-1");
		AdsHandler.initializeVungle("vungle-1");
		AdsHandler.playVungleAd();
		AdsHandler.stopVungleAd();
		AdsHandler.flurryStartSession("flurry-1");
		AdsHandler.flurryLogEvent("game_started");
		AdsHandler.flurryAdsInitializeAds();
		AdsHandler.flurryAdsFetchAdsForSpace("splash");
		AdsHandler.flurryAdsDisplayAdsForSpace("splash");
		AdsHandler.flurryAdsForSpaceJNI("splash");
		AdsHandler.adcolonyInitialize("adcolony-1");
		AdsHandler.adcolonyPlayVideo("zone-1");
		AdsHandler.rateApp("app");
		shown("rateApp");
		AdsHandler.autoRateApp("app");
		shown("autoRateApp");
		// sendEmail starts a chooser on the game activity, which started reads back from the
		// activity's shadow.
		EmailSender.sendEmail();
		started("sendEmail", game);
	}

	/**
	 * The numbers 1, 2 and 3 are callback values that come back paired with a result code in
	 * ShadowGoogleBilling.results, so each printed result can be matched to its call; init(1), for
	 * example, adds {1, INIT_BILLING_YES}.
	 */
	private void billingCalls() {
		say("GoogleBilling.init: " + GoogleBilling.init(1));
		GoogleBilling.loadSKUItems(2);
		for (String sku : new String[] {"coins_100", "remove_ads", "level_pack"}) {
			say(GoogleBilling.getSkuDetails(sku) + ": " + GoogleBilling.getSkuTitle(sku) + ", "
					+ GoogleBilling.getSkuPrice(sku) + ", " + GoogleBilling.getSkuType(sku) + ", "
					+ GoogleBilling.getSkuDescription(sku) + " purchased: " + GoogleBilling.isPurchased(sku));
		}
		GoogleBilling.purchase("remove_ads", 1, 3);
		say("remove_ads purchased: " + GoogleBilling.isPurchased("remove_ads"));
		// stop disposes the helper and clears mHelper, so it has to follow the last billing call.
		GoogleBilling.stop();
		// Each entry is a {callback, result code} pair, listed in the order the results arrived.
		for (long[] result : ShadowGoogleBilling.results) {
			say("nativeactionFinished(" + result[0] + ", " + result[1] + ")");
		}
	}

	private void libraryCalls(String adsUrl) throws Exception {
		NuttyAds ads = NuttyAds.getInstance();
		ads.enableLogging(false);
		AdsOverlayClickListener clicks = new AdsOverlayClickListener() {
			public void onClick(int adId, String adName) {
				say("Overlay ad clicked: " + adId + " " + adName);
			}
		};
		// Loading runs on AsyncTasks; finishBackground waits for them and runs what they posted,
		// so overlayAdsList is filled before the loop reads it.
		ads.loadOverlayAds(game, adsUrl, PORTRAIT);
		AdsTesting.finishBackground();
		for (Ads ad : AdsSharedData.getInstance().overlayAdsList) {
			say("Overlay ad loaded: " + ad.getAdName() + ", frequency " + ad.getFrequency());
		}
		ads.showOverlayAd(game, clicks);
		shown("showOverlayAd");
		// The tap only happens when showOverlayAd actually made a dialog; the image tap starts an
		// activity, which started prints.
		if (ShadowDialog.getLatestDialog() != null) {
			ShadowDialog.getLatestDialog().findViewById(R.id.adsImageView).performClick();
			started("overlay ad tap", game);
		}
		// Stops the tasks and empties the shared ad lists, so the AdsController run below starts
		// from an empty state.
		ads.stopAdsServices();

		AdsController.getInstance().startAdsService(game, adsUrl, PORTRAIT);
		AdsTesting.finishBackground();
		AdsController.getInstance().showOverlayAd(game, clicks);
		shown("AdsController.showOverlayAd");
		AdsController.getInstance().stopAdsServices();

		// The listener is set before the offerwall loads, so the click at row 0 reaches it.
		ads.setAdsOfferwallEventListener(new AdsOfferwallEventListener() {
			public void onOfferAdInstalled(String name, String reward) {
				say("Offer installed: " + name + ", reward " + reward);
			}

			public void onOfferAdUninstalled(String name, String reward) {
				say("Offer uninstalled: " + name + ", reward " + reward);
			}

			public void onOfferAdClicked(String name, String reward) {
				say("Offer clicked: " + name + ", reward " + reward);
			}
		});
		// loadOfferwallAds only starts OfferwallActivity through an intent; Robolectric does not
		// launch it, so the intent is taken and the activity is built from it, and the offers load
		// only after finishBackground.
		ads.loadOfferwallAds(game, adsUrl, PORTRAIT);
		Intent offerwallIntent = shadowOf(game).getNextStartedActivity();
		OfferwallActivity offerwall = Robolectric.buildActivity(OfferwallActivity.class, offerwallIntent).setup().get();
		AdsTesting.finishBackground();
		ListView offers = offerwall.findViewById(R.id.offerListView);
		// Each row view is built fresh from the adapter; its reward text is printed next to the
		// name taken from offerwallAdsList at the same index.
		for (int i = 0; i < offers.getAdapter().getCount(); i++) {
			TextView reward = offers.getAdapter().getView(i, null, offers).findViewById(R.id.offerAdRewardText);
			say("Offerwall row " + i + ": " + AdsSharedData.getInstance().offerwallAdsList.get(i).getAdName()
					+ ", " + reward.getText());
		}
		offers.performItemClick(null, 0, 0);
		started("offer click", offerwall);

		// Installing the first offer's target package lets getEarnedRewardPoints find it installed
		// and hand its reward to the listener, as OfferwallTest shows.
		AdsTesting.install(game, AdsSharedData.getInstance().offerwallAdsList.get(0).getTargetURL());
		ads.getEarnedRewardPoints(game, new AdsEarnedRewardListener() {
			public void earnedRewardPoints(int rewardPoints) {
				say("Earned reward points: " + rewardPoints);
				new AdsEarnedRewardDialog("You earned <b>" + rewardPoints + "</b> coins", game).show();
				shown("AdsEarnedRewardDialog");
			}
		});

		FeedbackEventListener feedback = new FeedbackEventListener() {
			public void onFeedbackYesButtonClick() {
				say("Feedback: yes");
			}

			public void onFeedbackNoButtonClick() {
				say("Feedback: no");
			}

			public void onFeedbackLaterButtonClick() {
				say("Feedback: later");
			}
		};
		FeedbackRatingsEventListener rating = new FeedbackRatingsEventListener() {
			public void onRateAppButtonClick() {
				say("Rating: rate");
			}

			public void onNoThanksButtonClick() {
				say("Rating: no thanks");
			}
		};
		NuttyFeedback.getInstance().showFeedbackDialog(game, feedback, rating);
		// Yes on the feedback dialog opens the rating dialog, so shown prints the rating dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.feedbackYesButton).performClick();
		shown("feedback dialog's Yes");
		NuttyFeedback.getInstance().showFeedbackAutoDialog(game, feedback, rating);
		// Later stores the "Later" answer, which lets the next showFeedbackAutoDialog call show
		// the dialog again.
		ShadowDialog.getLatestDialog().findViewById(R.id.feedbackLaterText).performClick();
		NuttyFeedback.getInstance().showFeedbackAutoDialog(game, feedback, rating);
		shown("showFeedbackAutoDialog after Later");
		NuttyFeedback.getInstance().showErrorMessage(game, "Something went wrong.");
		shown("showErrorMessage");
	}

	private static void say(String line) {
		System.out.println("> " + line);
	}

	/**
	 * The latest dialog may be one from an earlier call that has since closed, so a dismissed
	 * dialog is reported as "nothing", the same as no dialog at all.
	 */
	private static void shown(String call) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		say(call + " shows " + (dialog == null || !dialog.isShowing() ? "nothing"
				: dialog.getClass().getSimpleName() + " \"" + shadowOf(dialog).getTitle() + "\""));
	}

	private static void started(String call, Activity activity) {
		// getNextStartedActivity removes the intent it returns, so each started activity is
		// printed once; for a chooser, the wrapped intent in EXTRA_INTENT is appended after
		// "with".
		Intent intent = shadowOf(activity).getNextStartedActivity();
		say(call + " starts " + intent.getAction() + " " + intent.getDataString()
				+ (intent.hasExtra(Intent.EXTRA_INTENT) ? " with " + intent.getParcelableExtra(Intent.EXTRA_INTENT) : ""));
	}
}
