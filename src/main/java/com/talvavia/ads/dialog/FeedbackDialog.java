/*
 * Asks whether the user likes the app with yes and no buttons. Yes calls the listener and opens
 * FeedbackRatingDialog, while no calls the listener and opens an email chooser. Unlike
 * FeedbackAutoDialog, it stores no answer in preferences and has no later button.
 */
package com.talvavia.ads.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.talvavia.ads.NuttyFeedback;
import com.talvavia.ads.R;
import com.talvavia.ads.listeners.FeedbackEventListener;
import com.talvavia.ads.listeners.FeedbackRatingsEventListener;
import com.talvavia.ads.util.AdUtils;

public class FeedbackDialog extends Dialog implements View.OnClickListener{
	
	private Activity activity;
	private FeedbackEventListener feedbackEventListener;
	private FeedbackRatingsEventListener feedbackRatingsEventListener;
	
	public FeedbackDialog(Activity activity, FeedbackEventListener feedbackEventListener, FeedbackRatingsEventListener feedbackRatingsEventListener){
		super(activity);
		this.activity = activity;
		this.feedbackEventListener = feedbackEventListener;
		this.feedbackRatingsEventListener = feedbackRatingsEventListener;
		// The title is the prefix resource, the app display name and a question mark, without the
		// postfix resource.
		setTitle(activity.getString(R.string.feedbackTitlePrefix)+AdUtils.baseAppDisplayName+"?");
		setContentView(R.layout.feedback_dialog_layout);
		Button yesButton = (Button)findViewById(R.id.feedbackYesButton);
		yesButton.setOnClickListener(this);
		Button noButton = (Button)findViewById(R.id.feedbackNoButton);
		noButton.setOnClickListener(this);
		// Not cancelable, so back presses and outside taps leave the dialog open until a button is
		// pressed.
		setCancelable(false);
	}
	
	@Override
	public void onClick(View view) {
		if(view.getId() == R.id.feedbackYesButton){
			// Dismissing first means this dialog is gone before the rating dialog or the email
			// chooser appears.
			dismiss();
			feedbackEventListener.onFeedbackYesButtonClick();
			new FeedbackRatingDialog(activity, feedbackRatingsEventListener).show();
		}
		else if(view.getId() == R.id.feedbackNoButton){
			dismiss();
			feedbackEventListener.onFeedbackNoButtonClick();
			try{
				Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);       
				emailIntent.setType("text/plain");                                        
			    emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"}); 
			    emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Feedback on "+AdUtils.baseAppDisplayName);
			    emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Thank you for playing our game!"+
			    		" Your feedback regarding the game is invaluable to us. We're an emerging company doing its best to make it out there."+
			    		" If you're reporting an error, please specify which device you encountered the issue on and we'll fix it as soon as we can.");
			    // createChooser shows a picker of apps that accept the send intent; when no app
			    // can start, the catch shows the mail error text through NuttyFeedback instead.
			    activity.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
			}
			catch(ActivityNotFoundException e){
				NuttyFeedback.getInstance().showErrorMessage(activity, activity.getString(R.string.feedbackMailErrorText));
			}
		}
	}
}
