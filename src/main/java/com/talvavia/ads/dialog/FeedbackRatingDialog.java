/*
 * Shows a rating prompt for the host app, with the app's display name in the prompt and in the
 * rate button label. Each button dismisses the dialog and reports the choice to the listener. The
 * rate button then tries to open the app's store page through a market URI, and shows an error
 * message if that fails.
 */
package com.talvavia.ads.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talvavia.ads.NuttyFeedback;
import com.talvavia.ads.R;
import com.talvavia.ads.listeners.FeedbackRatingsEventListener;
import com.talvavia.ads.util.AdUtils;

public class FeedbackRatingDialog extends Dialog implements View.OnClickListener {

	private FeedbackRatingsEventListener feedbackRatingsEventListener;
	/**
	 * Used for resources, for launching the store intent and for showing the error.
	 */
	private Activity activity;

	public FeedbackRatingDialog(Activity activity, FeedbackRatingsEventListener feedbackRatingsEventListener) {
		super(activity);

		this.activity = activity;
		this.feedbackRatingsEventListener = feedbackRatingsEventListener;
		this.setTitle(activity.getResources().getString(R.string.feedbackRatingTitle));
		this.setContentView(R.layout.feedback_rating_dialog_layout);

		TextView ratingPrompt = (TextView) findViewById(R.id.feedbackRatingText);
		// The display name sits in bold green font markup between two localized pieces, so the
		// text must go through Html.fromHtml rather than plain setText.
		String ratingText = activity.getResources().getString(R.string.feedbackRatingText1) + "<b> <font color='green'>" + AdUtils.baseAppDisplayName + "</font></b>" 
								+ activity.getResources().getString(R.string.feedbackRatingText2);
		
		ratingPrompt.setText(Html.fromHtml(ratingText), TextView.BufferType.SPANNABLE);
		
		Button rateAppButton = (Button) findViewById(R.id.feedbackRateAppButton);
		rateAppButton.setText(activity.getResources().getString(R.string.feedbackRatingRateText) + AdUtils.baseAppDisplayName);
		rateAppButton.setOnClickListener(this);
		
		Button noThanksButton = (Button) findViewById(R.id.feedbackNoThanksButton);
		noThanksButton.setOnClickListener(this);
		
		// The back key cannot cancel the dialog, so it ends only through one of the two buttons.
		setCancelable(false);
	}

	public void onClick(View v) { 
		if (v.getId() == R.id.feedbackRateAppButton) {
			dismiss();
			// The listener is called before the store launch, so it is notified even when the
			// launch fails.
			feedbackRatingsEventListener.onRateAppButtonClick();
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://details?id=" + AdUtils.baseAppPackageName));
				activity.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				NuttyFeedback.getInstance().showErrorMessage(activity, activity.getString(R.string.feedbackRatingErrorText));
			}
		} else if (v.getId() == R.id.feedbackNoThanksButton) {
			dismiss();
			feedbackRatingsEventListener.onNoThanksButtonClick();
		}
	}
}
