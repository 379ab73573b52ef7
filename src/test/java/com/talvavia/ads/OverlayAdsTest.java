/*
 * Tests overlay ads end to end under Robolectric. Each test starts an HTTP server over
 * AdsTesting's stub data, loads the ads through NuttyAds or AdsController, waits for the
 * background work with finishBackground, and only then shows an ad through the show helper. The
 * listener records every tap, so a test learns which randomly picked ad it saw and checks that
 * ad's name, image colour and store link against the arrays indexed by id. The ad singletons keep
 * their state between tests, so start resets them and stop turns logging back on.
 */
package com.talvavia.ads;

import static com.talvavia.ads.AdsTesting.adsUrl;
import static com.talvavia.ads.AdsTesting.color;
import static com.talvavia.ads.AdsTesting.finishBackground;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdetro.GameActivity;
import com.sun.net.httpserver.HttpServer;
import com.talvavia.ads.data.AdsSharedData;
import com.talvavia.ads.dialog.AdsDialog;
import com.talvavia.ads.dialog.AdsEarnedRewardDialog;
import com.talvavia.ads.listeners.AdsController;
import com.talvavia.ads.listeners.AdsOverlayClickListener;
import com.talvavia.ads.model.Ads;
import com.talvavia.ads.parser.AdsJSONParser;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class OverlayAdsTest {
	private static final int PORTRAIT = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
	private static final int LANDSCAPE = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
	// The stub server's overlay ads by id: name, package, portrait and landscape colour
	private static final String[] NAMES = {null, "Space Runner", "Jelly Jump"};
	private static final String[] PACKAGES = {null, "com.example.spacerunner", "com.example.jellyjump"};
	/**
	 * Index 0 is unused, so an ad id of 1 or 2 indexes these arrays directly; the colours are
	 * opaque ARGB values compared with what AdsTesting.color reads from the shown image.
	 */
	private static final int[] PORTRAIT_COLORS = {0, 0xFFD32F2F, 0xFF1976D2};
	private static final int[] LANDSCAPE_COLORS = {0, 0xFF7B1FA2, 0xFF00796B};

	@Rule
	public TemporaryFolder serverData = new TemporaryFolder();

	private GameActivity game;
	private HttpServer server;
	/**
	 * Filled in tap order by listener, so get(0) is the first ad tapped and size() counts the
	 * taps.
	 */
	private final List<Integer> clickedIds = new ArrayList<Integer>();
	private final List<String> clickedNames = new ArrayList<String>();
	private final AdsOverlayClickListener listener = new AdsOverlayClickListener() {
		@Override
		public void onClick(int adId, String adName) {
			clickedIds.add(adId);
			clickedNames.add(adName);
		}
	};

	@Before
	public void start() throws Exception {
		// Runs before the activity is built, so that ads loaded by an earlier test cannot be shown
		// in this one through the shared singletons.
		AdsTesting.stopAds();
		game = Robolectric.buildActivity(GameActivity.class).setup().get();
		server = AdsTesting.serve(AdsTesting.STUB_DATA);
	}

	@After
	public void stop() {
		server.stop(0);
		// Logging is a setting of the NuttyAds singleton and one test turns it off, so it is
		// switched back on for the tests that follow.
		NuttyAds.getInstance().enableLogging(true);
	}

	@Test
	public void overlayAdShowsItsCachedImageOpensTheStoreOnTapAndClosesOnCrossOrBack() throws Exception {
		NuttyAds.getInstance().loadOverlayAds(game, adsUrl(server), PORTRAIT);
		// Waits for the background load, since every show in these tests needs the ads and their
		// images already in place.
		finishBackground();

		AdsDialog dialog = show(true);
		ImageView image = (ImageView) dialog.findViewById(R.id.adsImageView);
		int shownColor = color(image);
		// The pick among the ads is random, so the expected name, colour and package are looked up
		// by the id that the tap reports rather than fixed.
		image.performClick();
		assertFalse(dialog.isShowing());
		int id = clickedIds.get(0);
		assertEquals(NAMES[id], clickedNames.get(0));
		assertEquals(PORTRAIT_COLORS[id], shownColor);
		assertEquals("market://details?id=" + PACKAGES[id], shadowOf(game).getNextStartedActivity().getDataString());

		// Closing by the cross button or by back must not count as a click, which the final size
		// check of 1 confirms.
		dialog = show(true);
		dialog.findViewById(R.id.adsCrossButton).performClick();
		assertFalse(dialog.isShowing());
		dialog = show(true);
		assertTrue(dialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(dialog.isShowing());
		assertEquals(1, clickedIds.size());
	}

	@Test
	public void landscapeShowsTheLandscapeImage() throws Exception {
		NuttyAds.getInstance().loadOverlayAds(game, adsUrl(server), LANDSCAPE);
		finishBackground();

		ImageView image = (ImageView) show(true).findViewById(R.id.adsImageView);
		int shownColor = color(image);
		image.performClick();
		assertEquals(LANDSCAPE_COLORS[clickedIds.get(0)], shownColor);
	}

	@Test
	public void installedAdIsDroppedAndTheFrequencyRecounted() throws Exception {
		// Marks Space Runner, id 1, as installed, so only Jelly Jump, id 2, should stay in the
		// list and the total frequency of 40 should count that ad alone.
		AdsTesting.install(game, "com.example.spacerunner");
		NuttyAds.getInstance().loadOverlayAds(game, adsUrl(server), PORTRAIT);
		finishBackground();

		List<Ads> ads = AdsSharedData.getInstance().overlayAdsList;
		assertEquals(1, ads.size());
		assertEquals(2, ads.get(0).getId());
		assertEquals(40, AdsSharedData.getInstance().totalOverlayAdsFrequency);
	}

	@Test
	public void anAdWithoutAnImageLeavesTheImagesOfTheLaterAdsCached() throws Exception {
		File folder = serverData.newFolder();
		Files.copy(new File(AdsTesting.STUB_DATA, "jellyjump_portrait.png").toPath(),
				new File(folder, "jellyjump_portrait.png").toPath());
		server.stop(0);
		// Ad 1 has no images at all and ad 2 only a portrait one, served from a fresh folder
		// holding just that file, so ad 1's missing images must not stop ad 2's image from being
		// cached and shown.
		server = AdsTesting.serveJson(folder, "{\"refreshRate\": 3, \"banner\": [], \"interstitial\": ["
				+ "{\"id\": 1, \"frequency\": 0, \"adname\": \"No Art\", \"targeturl\": \"com.example.noart\","
				+ " \"portrait\": \"\", \"landscape\": \"\"}, {\"id\": 2, \"frequency\": 10, \"adname\": \"Jelly Jump\","
				+ " \"targeturl\": \"com.example.jellyjump\", \"portrait\": \"http://ADSERVER/jellyjump_portrait.png\","
				+ " \"landscape\": \"\"}]}");
		Dialog shown = null;
		// The same check runs through both entry points; emptying the cache folder and stopping
		// the ads first makes the second pass fetch the image anew instead of reusing the first
		// pass's file.
		for (boolean nuttyAds : new boolean[] {true, false}) {
			for (File cached : game.getCacheDir().listFiles()) {
				cached.delete();
			}
			AdsTesting.stopAds();
			if (nuttyAds) {
				NuttyAds.getInstance().loadOverlayAds(game, adsUrl(server), PORTRAIT);
			} else {
				AdsController.getInstance().startAdsService(game, adsUrl(server), PORTRAIT);
			}
			finishBackground();
			AdsDialog dialog = show(nuttyAds);
			// show returns the latest dialog even when no new one opened, so this keeps the second
			// pass from passing on the first pass's dialog.
			assertNotSame(shown, dialog);
			assertEquals(PORTRAIT_COLORS[2], color((ImageView) dialog.findViewById(R.id.adsImageView)));
			shown = dialog;
		}
	}

	@Test
	public void stopAdsServicesEmptiesTheLists() throws Exception {
		NuttyAds.getInstance().loadOverlayAds(game, adsUrl(server), PORTRAIT);
		finishBackground();
		// After stopping, every list is expected to be empty and a show request must open no
		// dialog at all.
		NuttyAds.getInstance().stopAdsServices();

		assertFalse(AdsSharedData.getInstance().isOverlayAdsAvialable());
		assertFalse(AdsSharedData.getInstance().isBannerAdsAvialable());
		assertFalse(AdsSharedData.getInstance().isOfferAdsAvialable());
		NuttyAds.getInstance().showOverlayAd(game, listener);
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void adsControllerLoadsShowsAndStops() throws Exception {
		AdsController.getInstance().startAdsService(game, adsUrl(server), PORTRAIT);
		finishBackground();

		ImageView image = (ImageView) show(false).findViewById(R.id.adsImageView);
		int shownColor = color(image);
		image.performClick();
		assertEquals(PORTRAIT_COLORS[clickedIds.get(0)], shownColor);

		AdsController.getInstance().stopAdsServices();
		assertFalse(AdsSharedData.getInstance().isOverlayAdsAvialable());
	}

	@Test
	public void unreachableServerLeavesNoAdToShow() throws Exception {
		// Stopping the server first makes the load fail, which should leave nothing to show.
		server.stop(0);
		NuttyAds.getInstance().loadOverlayAds(game, adsUrl(server), PORTRAIT);
		finishBackground();

		assertFalse(AdsSharedData.getInstance().isOverlayAdsAvialable());
		NuttyAds.getInstance().showOverlayAd(game, listener);
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void parserSplitsNameAndRewardAndTakesTheImageOfTheOrientation() throws Exception {
		String json = "{\"refreshRate\": 4, \"banner\": ["
				+ "{\"id\": 7, \"frequency\": 3, \"adname\": \"Puzzle Box_25\", \"targeturl\": \"com.example.box\","
				+ " \"portrait\": \"p.png\", \"landscape\": \"l.png\"},"
				+ "{\"id\": 8, \"frequency\": 3, \"adname\": \"Plain\", \"targeturl\": \"com.example.plain\","
				+ " \"portrait\": \"p.png\", \"landscape\": \"l.png\"}],"
				+ " \"interstitial\": [{\"id\": 9, \"frequency\": 5, \"adname\": \"Puzzle Box_25\","
				+ " \"targeturl\": \"com.example.box\", \"portrait\": \"p.png\", \"landscape\": \"l.png\"}]}";
		AdsSharedData data = AdsSharedData.getInstance();
		// Set before parsing, since the parser keeps only the image URL of this orientation and
		// stores an empty string for the other one.
		data.baseAppOrientation = PORTRAIT;
		new AdsJSONParser().parseJSONString(json);

		assertEquals(4, data.refreshRate);
		// Interstitials land in overlayAdsList and banners in offerwallAdsList; a name like Puzzle
		// Box_25 is split at the underscore into the name Puzzle Box and the reward 25, while
		// Plain has no suffix and gets reward 0.
		assertEquals("Puzzle Box", data.overlayAdsList.get(0).getAdName());
		assertEquals("p.png", data.overlayAdsList.get(0).getImagePortraitURL());
		assertEquals("", data.overlayAdsList.get(0).getImageLandscapeURL());
		assertEquals("Puzzle Box", data.offerwallAdsList.get(0).getAdName());
		assertEquals(25, data.offerwallAdsList.get(0).getOfferReward());
		assertEquals("Plain", data.offerwallAdsList.get(1).getAdName());
		assertEquals(0, data.offerwallAdsList.get(1).getOfferReward());

		// Cleared first so that get(0) below reads the entry from the landscape parse.
		data.clearData();
		data.baseAppOrientation = LANDSCAPE;
		new AdsJSONParser().parseJSONString(json);
		assertEquals("l.png", data.overlayAdsList.get(0).getImageLandscapeURL());
		assertEquals("", data.overlayAdsList.get(0).getImagePortraitURL());
	}

	@Test
	public void earnedRewardDialogShowsItsHtmlMessageAndClosesOnCrossOrBack() {
		AdsEarnedRewardDialog dialog = new AdsEarnedRewardDialog("You earned <b>50</b> coins", game);
		dialog.show();
		CharSequence message = ((TextView) dialog.findViewById(R.id.earnedMessageText)).getText();
		assertEquals("You earned 50 coins", message.toString());
		// One StyleSpan from the <b> tag shows the message was rendered as HTML, not shown with
		// its tags.
		assertEquals(1, ((Spanned) message).getSpans(0, message.length(), StyleSpan.class).length);
		dialog.findViewById(R.id.adsCrossButton).performClick();
		assertFalse(dialog.isShowing());

		dialog.show();
		assertTrue(dialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void enableLoggingSwitchesTheAdLogsOffAndOn() throws Exception {
		NuttyAds.getInstance().enableLogging(false);
		// Drops earlier logs, so only logs from the load below are checked.
		ShadowLog.clear();
		NuttyAds.getInstance().loadOverlayAds(game, adsUrl(server), PORTRAIT);
		finishBackground();
		assertTrue(ShadowLog.getLogsForTag("NUTTY_ADS").isEmpty());
		assertTrue(ShadowLog.getLogsForTag(AdsJSONParser.tag).isEmpty());

		NuttyAds.getInstance().stopAdsServices();
		NuttyAds.getInstance().enableLogging(true);
		NuttyAds.getInstance().loadOverlayAds(game, adsUrl(server), PORTRAIT);
		finishBackground();
		assertFalse(ShadowLog.getLogsForTag("NUTTY_ADS").isEmpty());
	}

	/**
	 * Shows an overlay ad through NuttyAds or AdsController. Their pick, seeded with the clock, can
	 * land on the total frequency itself and then picks no ad; a pick a few milliseconds on does.
	 */
	private AdsDialog show(boolean nuttyAds) throws InterruptedException {
		// The latest dialog before the first attempt; the loop ends as soon as another dialog is
		// the latest one.
		Dialog before = ShadowDialog.getLatestDialog();
		for (int attempt = 0; attempt < 5 && ShadowDialog.getLatestDialog() == before; attempt++) {
			// Each attempt waits 3 ms so the clock seed differs; five attempts span at least 15
			// ms.
			Thread.sleep(3);
			if (nuttyAds) {
				NuttyAds.getInstance().showOverlayAd(game, listener);
			} else {
				AdsController.getInstance().showOverlayAd(game, listener);
			}
		}
		// If no attempt opened a dialog, this returns the earlier one, or null when there was
		// none.
		return (AdsDialog) ShadowDialog.getLatestDialog();
	}
}
