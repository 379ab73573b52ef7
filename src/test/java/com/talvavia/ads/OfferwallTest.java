/*
 * Tests the offerwall, its rewards and the offer database. openOfferwall asks NuttyAds to load the
 * offerwall, takes the intent that starts OfferwallActivity, builds that activity itself and waits
 * for the background loads, so the list is filled before the asserts run. The stub server serves
 * either the shared stub data or JSON written into a temporary folder by serveJson. The offerwall
 * listener records each event as text. Reward tests click offers, install or remove packages
 * through the package manager shadow, and then call getEarnedRewardPoints, which reads the offers
 * stored in NuttyDatabase.
 */
package com.talvavia.ads;

import static com.talvavia.ads.AdsTesting.adsUrl;
import static com.talvavia.ads.AdsTesting.color;
import static com.talvavia.ads.AdsTesting.finishBackground;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evdetro.GameActivity;
import com.sun.net.httpserver.HttpServer;
import com.talvavia.ads.activities.OfferwallActivity;
import com.talvavia.ads.data.NuttyDatabase;
import com.talvavia.ads.listeners.AdsEarnedRewardListener;
import com.talvavia.ads.listeners.AdsOfferwallEventListener;
import com.talvavia.ads.model.AdOfferwall;
import com.talvavia.ads.model.Ads;
import com.talvavia.ads.model.Offer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OfferwallTest {
	@Rule
	public TemporaryFolder serverData = new TemporaryFolder();

	private GameActivity game;
	private HttpServer server;
	private final List<String> events = new ArrayList<String>();

	@Before
	public void start() throws Exception {
		// The ad singletons keep lists and tasks from earlier tests, so they are stopped before
		// the game is built.
		AdsTesting.stopAds();
		game = Robolectric.buildActivity(GameActivity.class).setup().get();
		// serve passes port 0, so the server gets a free port, which adsUrl reads back.
		server = AdsTesting.serve(AdsTesting.STUB_DATA);
		NuttyAds.getInstance().setAdsOfferwallEventListener(new AdsOfferwallEventListener() {
			public void onOfferAdInstalled(String name, String reward) {
				events.add("installed " + name + " " + reward);
			}

			public void onOfferAdUninstalled(String name, String reward) {
				events.add("uninstalled " + name + " " + reward);
			}

			public void onOfferAdClicked(String name, String reward) {
				events.add("clicked " + name + " " + reward);
			}
		});
	}

	@After
	public void stop() {
		server.stop(0);
	}

	@Test
	public void offerwallListsOffersNotInstalledByFrequencyWithNameRewardAndImage() throws Exception {
		// The installed package's offer is left out, leaving two rows, with Kart Rally first in
		// portrait.
		AdsTesting.install(game, "com.example.fishfrenzy");
		ListView list = openOfferwall(adsUrl(server)).findViewById(R.id.offerListView);

		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Kart Rally", text(row, R.id.offerAdNameText));
		assertEquals("Install and Get 20 Coins Free", text(row, R.id.offerAdRewardText));
		// Compares the top-left pixel of the row image with the colour expected of the cached
		// portrait image.
		assertEquals(0xFFFBC02D, color((ImageView) row.findViewById(R.id.offerAdImage)));
		assertEquals("Tower Builder", text(list.getAdapter().getView(1, null, list), R.id.offerAdNameText));
	}

	@Test
	public void landscapeOfferwallShowsTheLandscapeImages() throws Exception {
		// In landscape no package is installed, so Fish Frenzy comes first and the landscape image
		// is used.
		ListView list = openOfferwall(adsUrl(server), ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
				.findViewById(R.id.offerListView);

		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Fish Frenzy", text(row, R.id.offerAdNameText));
		assertEquals(0xFF5D4037, color((ImageView) row.findViewById(R.id.offerAdImage)));
	}

	@Test
	public void offerWithoutACachedImageShowsTheLoadingImage() throws Exception {
		// The single offer names an image that the server does not have, so the row falls back to
		// the loading image.
		ListView list = openOfferwall(serveJson("{\"refreshRate\": 3, \"interstitial\": [], \"banner\": ["
				+ "{\"id\": 21, \"frequency\": 5, \"adname\": \"Lost Art_5\", \"targeturl\": \"com.example.lost\","
				+ " \"portrait\": \"http://ADSERVER/missing.png\", \"landscape\": \"\"}]}"))
				.findViewById(R.id.offerListView);

		View row = list.getAdapter().getView(0, null, list);
		assertEquals(0xFF9E9E9E, color((ImageView) row.findViewById(R.id.offerAdImage)));
	}

	@Test
	public void serverWithNoOffersShowsTheEmptyText() throws Exception {
		// An empty banner list leaves the adapter empty and shows the empty view with
		// noOfferAdsText.
		ListView list = openOfferwall(serveJson("{\"refreshRate\": 3, \"interstitial\": [], \"banner\": []}"))
				.findViewById(R.id.offerListView);

		assertEquals(0, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, list.getEmptyView().getVisibility());
		assertEquals(game.getString(R.string.noOfferAdsText), ((TextView) list.getEmptyView()).getText().toString());
	}

	@Test
	public void clickingAnOfferOpensTheStoreStoresItAndTellsTheListener() throws Exception {
		OfferwallActivity offerwall = openOfferwall(adsUrl(server));
		ListView list = offerwall.findViewById(R.id.offerListView);

		// Clicking row 0 opens the store page for its target package, reports the click with the
		// reward 30, and stores offer 12 as clicked.
		list.performItemClick(null, 0, 0);
		assertEquals("market://details?id=com.example.fishfrenzy",
				shadowOf(offerwall).getNextStartedActivity().getDataString());
		assertEquals(Arrays.asList("clicked Fish Frenzy 30"), events);
		List<Offer> stored = new NuttyDatabase(game).getallOffers();
		assertEquals(12, stored.get(0).getAdOfferwall().getId());
		assertTrue(stored.get(0).isClicked());

		// With no store app able to resolve the intent, the second click only shows a toast and
		// reports no event.
		shadowOf(game.getApplication()).checkActivities(true);
		list.performItemClick(null, 1, 1);
		assertEquals("Google Store App not found!", ShadowToast.getTextOfLatestToast());
		assertEquals(1, events.size());
	}

	@Test
	public void earnedPointsAreHandedOverOnceAndRemovedOffersDeleted() {
		final List<Integer> earned = new ArrayList<Integer>();
		AdsEarnedRewardListener rewards = new AdsEarnedRewardListener() {
			public void earnedRewardPoints(int rewardPoints) {
				earned.add(rewardPoints);
			}
		};
		// The offer is stored as clicked, but its package is not installed yet, so no points are
		// handed over.
		NuttyAds.getInstance().onOfferAdClick(game, offer(11, 50));
		NuttyAds.getInstance().getEarnedRewardPoints(game, rewards);
		assertEquals(Arrays.asList(), earned);

		AdsTesting.install(game, "com.example.offer11");
		// Two calls after installing hand over 50 only once, and report the install once.
		NuttyAds.getInstance().getEarnedRewardPoints(game, rewards);
		NuttyAds.getInstance().getEarnedRewardPoints(game, rewards);
		assertEquals(Arrays.asList("clicked Offer 11 50", "installed Offer 11 50"), events);
		assertEquals(Arrays.asList(50), earned);

		// Removing the package reports the uninstall and deletes the stored offer.
		shadowOf(game.getPackageManager()).removePackage("com.example.offer11");
		NuttyAds.getInstance().getEarnedRewardPoints(game, rewards);
		assertEquals("uninstalled Offer 11 50", events.get(2));
		assertTrue(new NuttyDatabase(game).getallOffers().isEmpty());
	}

	@Test
	public void earnedPointsAreHandedOverWithoutAnOfferwallListener() {
		final List<Integer> earned = new ArrayList<Integer>();
		// With no listener set, the rewards and the deletion still happen.
		NuttyAds.getInstance().setAdsOfferwallEventListener(null);
		NuttyAds.getInstance().onOfferAdClick(game, offer(11, 50));
		AdsTesting.install(game, "com.example.offer11");
		AdsEarnedRewardListener rewards = new AdsEarnedRewardListener() {
			public void earnedRewardPoints(int rewardPoints) {
				earned.add(rewardPoints);
			}
		};
		NuttyAds.getInstance().getEarnedRewardPoints(game, rewards);
		assertEquals(Arrays.asList(50), earned);

		shadowOf(game.getPackageManager()).removePackage("com.example.offer11");
		NuttyAds.getInstance().getEarnedRewardPoints(game, rewards);
		assertTrue(new NuttyDatabase(game).getallOffers().isEmpty());
	}

	@Test
	public void databaseInsertsOrUpdatesByOfferIdAndSumsInstalledUnrewardedRewards() {
		NuttyDatabase db = new NuttyDatabase(game);
		db.insertUpdateOfferAds(new Offer(true, true, false, offer(1, 10)));
		// Inserting id 1 again updates the existing row instead of adding a new one, so three rows
		// remain and offer 1's reward becomes 20.
		db.insertUpdateOfferAds(new Offer(true, true, false, offer(1, 20)));
		db.insertUpdateOfferAds(new Offer(true, true, true, offer(2, 5)));
		db.insertUpdateOfferAds(new Offer(true, false, false, offer(3, 7)));

		List<Offer> offers = db.getallOffers();
		assertEquals(3, offers.size());
		assertEquals(20, offers.get(0).getAdOfferwall().getOfferReward());
		// Only offer 1 counts toward the total: offer 2 has its third flag true and offer 3 its
		// second flag false, so the total is 20.
		assertEquals(20, db.getTotalEarnedReward());
	}

	private OfferwallActivity openOfferwall(String adsUrl) throws InterruptedException {
		return openOfferwall(adsUrl, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	/**
	 * Checks that the started intent targets OfferwallActivity, builds the activity from it, then
	 * waits for the offers to load.
	 */
	private OfferwallActivity openOfferwall(String adsUrl, int orientation) throws InterruptedException {
		NuttyAds.getInstance().loadOfferwallAds(game, adsUrl, orientation);
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(OfferwallActivity.class.getName(), intent.getComponent().getClassName());
		OfferwallActivity offerwall = Robolectric.buildActivity(OfferwallActivity.class, intent).setup().get();
		finishBackground();
		return offerwall;
	}

	private String serveJson(String json) throws Exception {
		server.stop(0);
		server = AdsTesting.serveJson(serverData.newFolder(), json);
		return adsUrl(server);
	}

	/**
	 * The target package is com.example.offer plus the id, so offer(11, 50) matches the
	 * com.example.offer11 that the reward tests install.
	 */
	private static AdOfferwall offer(int id, int reward) {
		return new AdOfferwall(new Ads(id, 10, "Offer " + id, "", "", "com.example.offer" + id), reward);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
