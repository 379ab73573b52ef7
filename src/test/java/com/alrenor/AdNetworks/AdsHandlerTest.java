/*
 * Tests AdsHandler and EmailSender on a GameActivity that is built fresh for each test, so
 * onCreate's setup has run. Most tests make one group of ad network calls and then use logged to
 * check the exact messages recorded under each network's log tag. The rest check which dialog or
 * which started activity the call produced. Robolectric keeps log entries for the whole test, so
 * one check can match a message from an earlier call unless the log is cleared first.
 */
package com.alrenor.AdNetworks;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.TelriTix.EmailSender;
import com.evdetro.GameActivity;
import com.talvavia.ads.dialog.FeedbackAutoDialog;
import com.talvavia.ads.dialog.FeedbackDialog;
import com.talvavia.ads.util.AdUtils;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdsHandlerTest {
	private GameActivity game;

	@Before
	public void startGame() {
		game = Robolectric.buildActivity(GameActivity.class).setup().get();
	}

	@Test
	public void startHandsTheGameToTheGlueAndTheEngine() {
		// setup hands the same activity both to AdsHandler and to the engine as its context.
		assertSame(game, AdsHandler.activity);
		assertSame(game, Cocos2dxActivity.getContext());
		// The expected name starts with a space, which is where the double space in the mail
		// subject checked at the end comes from.
		assertEquals(" Bubble Quest", AdUtils.baseAppDisplayName);
	}

	@Test
	public void airpushSmartAdsAndAllAdsWithPushOff() {
		AdsHandler.startAirPushSmartAds();
		assertTrue(logged("Airpush SDK", "startSmartWallAd"));
		// Clears the log so the next check cannot pass on the message left by
		// startAirPushSmartAds.
		ShadowLog.clear();
		AdsHandler.startAirPushAllAds();
		assertTrue(logged("Airpush SDK", "startSmartWallAd"));
		assertTrue(logged("Airpush SDK", "startPushNotification false"));
	}

	@Test
	public void leadboltPushBannerAndAppWall() {
		// An empty id still gets logged, leaving a trailing space after the message word.
		AdsHandler.startLeadBoltPushServices("");
		assertTrue(logged("Leadbolt SDK", "loadNotification "));
		AdsHandler.startLeadBoltPushServices("push-7");
		// the controller made for the first call serves the later ones
		assertTrue(logged("Leadbolt SDK", "loadNotificationOnRequest push-7 on "));
		// Pause and resume log an empty id even though "other" is passed, because they go to the
		// controller made by the first call with "".
		AdsHandler.pauseLeadBoltPushServices("other");
		AdsHandler.resumeLeadBoltPushServices("other");
		assertTrue(logged("Leadbolt SDK", "pauseNotification "));
		assertTrue(logged("Leadbolt SDK", "resumeNotification "));

		AdsHandler.startLeadBoltServices("banner-3");
		assertTrue(logged("Leadbolt SDK", "loadAd banner-3"));

		AdsHandler.startLeadBoltAppWallServices("wall-5");
		assertTrue(logged("Leadbolt SDK", "loadAd wall-5"));
		// The app wall also logs its load callback under a tag of its own.
		assertTrue(logged("Leadbolt - App Wall", "on AdLoaded"));
	}

	@Test
	public void vunglePlaysOnlyWhenAVideoIsAvailable() {
		// With no video available yet, nothing at all is logged under the tag.
		AdsHandler.playVungleAd();
		assertTrue(ShadowLog.getLogsForTag("Vungle SDK").isEmpty());
		AdsHandler.initializeVungle("vungle-1");
		AdsHandler.playVungleAd();
		assertTrue(logged("Vungle SDK", "displayAdvert vungle-1"));
		AdsHandler.stopVungleAd();
		assertTrue(logged("Vungle SDK", "stopAdvert vungle-1"));
	}

	@Test
	public void flurrySessionAndEvent() {
		AdsHandler.flurryStartSession("flurry-key");
		AdsHandler.flurryLogEvent("level_won");
		assertTrue(logged("Flurry SDK", "onStartSession flurry-key"));
		assertTrue(logged("Flurry SDK", "logEvent level_won"));
	}

	@Test
	public void flurryAdsFetchDisplayAndRemoveForASpace() {
		AdsHandler.flurryAdsInitializeAds();
		AdsHandler.flurryAdsFetchAdsForSpace("splash");
		assertTrue(logged("Flurry Ad", "spaceDidReceiveAd splash"));
		AdsHandler.flurryAdsDisplayAdsForSpace("splash");
		assertTrue(logged("Flurry Ad", "shouldDisplayAd splash"));
		assertTrue(logged("Flurry Ad", "onAdOpened splash"));
		AdsHandler.flurryAdsForSpaceJNI("splash");
		assertTrue(logged("Flurry SDK", "removeAd splash"));
	}

	@Test
	public void adcolonyInitializeAndPlayForAZone() {
		AdsHandler.adcolonyInitialize("app-9");
		assertTrue(logged("AdColony SDK", "configure app-9 version:1.0,store:google"));
		AdsHandler.adcolonyPlayVideo("zone-2");
		assertTrue(logged("AdColony SDK", "show zone-2"));
	}

	@Test
	public void rateAppAndAutoRateAppOpenTheirDialogs() {
		AdsHandler.rateApp("id");
		assertTrue(ShadowDialog.getLatestDialog() instanceof FeedbackDialog);
		AdsHandler.autoRateApp("id");
		assertTrue(ShadowDialog.getLatestDialog() instanceof FeedbackAutoDialog);
	}

	@Test
	public void sendEmailOpensTheMailChooser() {
		EmailSender.sendEmail();
		// sendEmail wraps an ACTION_SEND intent in a chooser, and the mail intent is read from the
		// chooser's EXTRA_INTENT.
		Intent chooser = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] {AdUtils.FEEDBACK_EMAIL_ADDRESS}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Feedback on  Bubble Quest", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(AdUtils.FEEDBACK_EMAIL_BODY, mail.getStringExtra(Intent.EXTRA_TEXT));
	}

	/**
	 * Returns true when any entry under the tag has exactly this message, with no prefix or
	 * substring match.
	 */
	private static boolean logged(String tag, String message) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.equals(message)) {
				return true;
			}
		}
		return false;
	}
}
