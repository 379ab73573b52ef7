/*
 * Asks whether the user likes the app, offering yes, no and later, and records the answer in the
 * FEED_BACK_STATUS_PREF preferences under FEED_BACK_STATUS. Yes opens FeedbackRatingDialog, no
 * opens an email chooser and later only closes the dialog. Each path first calls the matching
 * FeedbackEventListener method. The stored value is Ok, No or Later.
 */
package com.talvavia.ads.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;

import com.talvavia.ads.NuttyFeedback;
import com.talvavia.ads.R;
import com.talvavia.ads.listeners.FeedbackEventListener;
import com.talvavia.ads.listeners.FeedbackRatingsEventListener;
import com.talvavia.ads.util.AdUtils;

public class FeedbackAutoDialog extends Dialog implements View.OnClickListener{
	
	private Activity activity;
	private FeedbackEventListener feedbackEventListener;
	
	private FeedbackRatingsEventListener feedbackRatingsEventListener;
	
	public FeedbackAutoDialog(Activity activity, FeedbackEventListener feedbackEventListener, FeedbackRatingsEventListener feedbackRatingsEventListener){
		super(activity);
		this.activity = activity;
		this.feedbackEventListener = feedbackEventListener;
		this.feedbackRatingsEventListener = feedbackRatingsEventListener;
		// The title places AdUtils.baseAppDisplayName between the prefix and postfix string
		// resources and ends it with a question mark.
		setTitle(activity.getString(R.string.feedbackTitlePrefix)+AdUtils.baseAppDisplayName+" "+activity.getString(R.string.feedbackTitlePostfix)+"?");
		setContentView(R.layout.feedback_auto_dialog_layout);
		Button yesButton = (Button)findViewById(R.id.feedbackYesButton);
		yesButton.setOnClickListener(this);
		Button noButton = (Button)findViewById(R.id.feedbackNoButton);
		noButton.setOnClickListener(this);
		Button laterButton = (Button)findViewById(R.id.feedbackLaterText);
		laterButton.setOnClickListener(this);
		
		// Not cancelable, so the dialog closes only through one of its three buttons.
		setCancelable(false);
	}
	
	@Override
	public void onClick(View view) {
		SharedPreferences preferences = activity.getApplicationContext().getSharedPreferences("FEED_BACK_STATUS_PREF", Context.MODE_PRIVATE);
		preferences.getString("FEED_BACK_STATUS", null);
		if(view.getId() == R.id.feedbackYesButton){
			dismiss();
			feedbackEventListener.onFeedbackYesButtonClick();
			// The rating dialog gets the same activity and the ratings listener that were passed
			// to this constructor.
			new FeedbackRatingDialog(activity, feedbackRatingsEventListener).show();
			// commit writes synchronously, so the status is saved before onClick returns.
			preferences.edit().putString("FEED_BACK_STATUS", "Ok").commit();
		}
		else if(view.getId() == R.id.feedbackNoButton){
			dismiss();
			feedbackEventListener.onFeedbackNoButtonClick();
			try{
				Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);         
				// The chooser lists the apps that accept ACTION_SEND with this type, prefilled
				// with a recipient, a subject naming the app and a message body.
				emailIntent.setType("text/plain");                                      
			    emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"}); 
			    emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Feedback on "+AdUtils.baseAppDisplayName);
			    emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Thank you for playing our game!"+
			    		" Your feedback regarding the game is invaluable to us. We're an emerging company doing its best to make it out there."+
			    		" If you're reporting an error, please specify which device you encountered the issue on and we'll fix it as soon as we can.");
			    activity.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
			    // No is stored only after the chooser has started, so reaching this line means an
			    // activity was found.
			    preferences.edit().putString("FEED_BACK_STATUS", "No").commit();
			}
			catch(ActivityNotFoundException e){
				NuttyFeedback.getInstance().showErrorMessage(activity, activity.getString(R.string.feedbackMailErrorText));
				// When no app can send the mail, the error text is shown and the answer is stored
				// as Later instead of No.
				preferences.edit().putString("FEED_BACK_STATUS", "Later").commit();
			}
		}
		else if(view.getId() == R.id.feedbackLaterText){
			dismiss();
			feedbackEventListener.onFeedbackLaterButtonClick();
			preferences.edit().putString("FEED_BACK_STATUS", "Later").commit();
		}
	}
}
