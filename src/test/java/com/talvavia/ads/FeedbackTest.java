/*
 * Tests NuttyFeedback's dialogs on a GameActivity that is built fresh for each test, whose
 * onCreate initializes NuttyFeedback. Both listeners append each button press to answers, so a
 * test can check both which callbacks fired and in what order. For the "no app" paths,
 * ShadowApplication.checkActivities(true) makes startActivity throw when no activity can handle
 * the intent, and the library then shows an error alert, which assertErrorMessage checks. The auto
 * dialog keeps its last answer in the FEED_BACK_STATUS_PREF preferences, and that stored answer
 * decides whether it appears again.
 */
package com.talvavia.ads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.evdetro.GameActivity;
import com.talvavia.ads.dialog.FeedbackRatingDialog;
import com.talvavia.ads.listeners.FeedbackEventListener;
import com.talvavia.ads.listeners.FeedbackRatingsEventListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
	private GameActivity game;
	/**
	 * Records callbacks from both listeners in the order they fire.
	 */
	private final List<String> answers = new ArrayList<String>();
	private final FeedbackEventListener feedbackListener = new FeedbackEventListener() {
		public void onFeedbackYesButtonClick() {
			answers.add("yes");
		}

		public void onFeedbackNoButtonClick() {
			answers.add("no");
		}

		public void onFeedbackLaterButtonClick() {
			answers.add("later");
		}
	};
	private final FeedbackRatingsEventListener ratingListener = new FeedbackRatingsEventListener() {
		public void onRateAppButtonClick() {
			answers.add("rate");
		}

		public void onNoThanksButtonClick() {
			answers.add("no thanks");
		}
	};

	@Before
	public void startGame() {
		game = Robolectric.buildActivity(GameActivity.class).setup().get();
	}

	@Test
	public void feedbackDialogYesOpensTheRatingDialog() {
		Dialog dialog = showFeedbackDialog();
		assertEquals("Do you like Bubble Quest?", shadowOf(dialog).getTitle().toString());
		dialog.findViewById(R.id.feedbackYesButton).performClick();

		// Yes closes the feedback dialog, reports "yes" and opens the rating dialog in its place.
		assertFalse(dialog.isShowing());
		assertEquals(Arrays.asList("yes"), answers);
		assertTrue(ShadowDialog.getLatestDialog() instanceof FeedbackRatingDialog);
	}

	@Test
	public void feedbackDialogNoOpensTheMailChooserOrWithoutAMailAppTheErrorMessage() {
		showFeedbackDialog().findViewById(R.id.feedbackNoButton).performClick();
		assertEquals(Arrays.asList("no"), answers);
		// The chooser that was started wraps the ACTION_SEND intent in EXTRA_INTENT.
		Intent mail = shadowOf(game).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] {"feedback@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

		// From here on no activity can resolve the mail intent, so No shows the mail error alert.
		shadowOf(game.getApplication()).checkActivities(true);
		showFeedbackDialog().findViewById(R.id.feedbackNoButton).performClick();
		assertErrorMessage(R.string.feedbackMailErrorText);
	}

	@Test
	public void autoDialogIsShownUntilOkOrNoAndStoresEachAnswer() {
		SharedPreferences prefs = game.getSharedPreferences("FEED_BACK_STATUS_PREF", Context.MODE_PRIVATE);
		Dialog dialog = showFeedbackAutoDialog();
		assertEquals("Do you like Bubble Quest so far?", shadowOf(dialog).getTitle().toString());
		// Later stores "Later", which lets the auto dialog appear again on the next call.
		dialog.findViewById(R.id.feedbackLaterText).performClick();
		assertEquals("Later", prefs.getString("FEED_BACK_STATUS", null));

		showFeedbackAutoDialog().findViewById(R.id.feedbackYesButton).performClick();
		assertEquals("Ok", prefs.getString("FEED_BACK_STATUS", null));
		// After "Ok" is stored, another showFeedbackAutoDialog call shows nothing new.
		assertNotShownAgain();

		// Clearing the preferences resets the auto dialog so it shows again.
		prefs.edit().clear().commit();
		showFeedbackAutoDialog().findViewById(R.id.feedbackNoButton).performClick();
		assertEquals("No", prefs.getString("FEED_BACK_STATUS", null));
		assertNotShownAgain();
		assertEquals(Arrays.asList("later", "yes", "no"), answers);

		prefs.edit().clear().commit();
		shadowOf(game.getApplication()).checkActivities(true);
		showFeedbackAutoDialog().findViewById(R.id.feedbackNoButton).performClick();
		assertErrorMessage(R.string.feedbackMailErrorText);
		// When the mail app cannot start, the stored answer is "Later" rather than "No", so the
		// auto dialog will still return.
		assertEquals("Later", prefs.getString("FEED_BACK_STATUS", null));
	}

	@Test
	public void ratingDialogRateOpensTheStoreOrTheErrorMessageAndNoThanksCloses() {
		Dialog rating = openRatingDialog();
		assertEquals("If you enjoy playing Bubble Quest, please take a moment to rate it. Thanks for your support!",
				((TextView) rating.findViewById(R.id.feedbackRatingText)).getText().toString());
		TextView rateButton = rating.findViewById(R.id.feedbackRateAppButton);
		assertEquals("Rate Bubble Quest", rateButton.getText().toString());
		rateButton.performClick();
		assertFalse(rating.isShowing());
		// The store link is built from the game's own package name.
		assertEquals("market://details?id=" + game.getPackageName(),
				shadowOf(game).getNextStartedActivity().getDataString());

		shadowOf(game.getApplication()).checkActivities(true);
		openRatingDialog().findViewById(R.id.feedbackRateAppButton).performClick();
		assertErrorMessage(R.string.feedbackRatingErrorText);

		rating = openRatingDialog();
		rating.findViewById(R.id.feedbackNoThanksButton).performClick();
		assertFalse(rating.isShowing());
		// Each openRatingDialog call presses Yes first, so every rating answer follows a "yes":
		// three openings give yes, rate, yes, rate, yes, no thanks.
		assertEquals(Arrays.asList("yes", "rate", "yes", "rate", "yes", "no thanks"), answers);
	}

	private Dialog showFeedbackDialog() {
		NuttyFeedback.getInstance().showFeedbackDialog(game, feedbackListener, ratingListener);
		return ShadowDialog.getLatestDialog();
	}

	private Dialog showFeedbackAutoDialog() {
		NuttyFeedback.getInstance().showFeedbackAutoDialog(game, feedbackListener, ratingListener);
		return ShadowDialog.getLatestDialog();
	}

	private Dialog openRatingDialog() {
		showFeedbackDialog().findViewById(R.id.feedbackYesButton).performClick();
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * Passes when another auto dialog request leaves the latest dialog unchanged, meaning no new
	 * dialog was made.
	 */
	private void assertNotShownAgain() {
		Dialog latest = ShadowDialog.getLatestDialog();
		NuttyFeedback.getInstance().showFeedbackAutoDialog(game, feedbackListener, ratingListener);
		assertEquals(latest, ShadowDialog.getLatestDialog());
	}

	/**
	 * Checks that the newest alert is showing, with the oops title and the given message.
	 */
	private void assertErrorMessage(int message) {
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		assertEquals(game.getString(R.string.feedbackOopsText), shadowOf(alert).getTitle().toString());
		assertEquals(game.getString(message), shadowOf(alert).getMessage().toString());
	}
}
