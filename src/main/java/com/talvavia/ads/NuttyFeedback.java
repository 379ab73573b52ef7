/*
 * Singleton for the feedback dialogs. initialize stores the host app's package name and label in
 * AdUtils static fields. The two show methods open FeedbackDialog on every call, or
 * FeedbackAutoDialog only when the saved feedback status allows it. showErrorMessage shows an
 * independent alert with one OK button.
 */
package com.talvavia.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.talvavia.ads.dialog.FeedbackAutoDialog;
import com.talvavia.ads.dialog.FeedbackDialog;
import com.talvavia.ads.listeners.FeedbackEventListener;
import com.talvavia.ads.listeners.FeedbackRatingsEventListener;
import com.talvavia.ads.util.AdUtils;

public class NuttyFeedback {
	private static NuttyFeedback instance;

	public static NuttyFeedback getInstance() {
		if (instance == null) {
			instance = new NuttyFeedback();
		}
		return instance;
	}

	private NuttyFeedback() {

	}
	
	/**
	 * Both branches store a display name that starts with a space; when the package lookup fails,
	 * the fallback is " this app".
	 */
	public void initialize(Context context) {
		AdUtils.baseAppPackageName = context.getPackageName();
		try{
			final PackageManager pm = context.getPackageManager();
			final ApplicationInfo baseApplicationInfo = pm.getApplicationInfo(context.getPackageName(), 0);
			AdUtils.baseAppDisplayName =  " " + pm.getApplicationLabel(baseApplicationInfo).toString() ;
		} catch (PackageManager.NameNotFoundException e) {
			AdUtils.baseAppDisplayName = " this app";
		}
	}

	public void showFeedbackDialog(Activity activity,
			FeedbackEventListener feedbackEventListener,
			FeedbackRatingsEventListener feedbackRatingsEventListener) {
		new FeedbackDialog(activity, feedbackEventListener,
				feedbackRatingsEventListener).show();
	}
	
	public void showFeedbackAutoDialog(Activity activity, FeedbackEventListener feedbackEventListener,
			FeedbackRatingsEventListener feedbackRatingsEventListener) {
		// The auto dialog is shown when no status has been saved or the saved status is "Later" in
		// any case; "Ok", "No" or any other value shows nothing.
		SharedPreferences prefs = activity.getApplicationContext()
				.getSharedPreferences("FEED_BACK_STATUS_PREF",
						Context.MODE_PRIVATE);
		String feedbackStatus = prefs.getString("FEED_BACK_STATUS", null);
		if (feedbackStatus == null) {
			// never shown before
			new FeedbackAutoDialog(activity, feedbackEventListener,
					feedbackRatingsEventListener).show();
		} else {
			if (feedbackStatus.equalsIgnoreCase("Later")) {
				// later then ask for feedback again
				new FeedbackAutoDialog(activity, feedbackEventListener,
						feedbackRatingsEventListener).show();
			} else if (feedbackStatus.equalsIgnoreCase("Ok")) {
				// ok then never show again
			} else if (feedbackStatus.equalsIgnoreCase("No")) {
				// no then never show again
			}
		}
	}
	
	public void showErrorMessage(Activity activity, String errorMessage) {
		// The dialog is final so its own OK listener can dismiss it; both texts come from string
		// resources.
		final AlertDialog infoAlert = new AlertDialog.Builder(activity)
				.create();
		infoAlert.setTitle(activity.getString(R.string.feedbackOopsText));
		infoAlert.setMessage(errorMessage);
		infoAlert.setButton(AlertDialog.BUTTON_POSITIVE,
				activity.getString(R.string.feedbackOkText),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						infoAlert.dismiss();
					}
				});
		infoAlert.show();
	}
	
}
