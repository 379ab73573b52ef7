/*
 * Opens a chooser for a plain-text ACTION_SEND intent prefilled with the feedback address, subject
 * and body held in AdUtils.
 */
package com.TelriTix;

import android.content.Intent;
import android.util.Log;

import com.talvavia.ads.util.AdUtils;

import org.cocos2dx.lib.Cocos2dxActivity;

public class EmailSender 
{
	public static void sendEmail()
	{
		Log.v("EmailSender", "sendEmail Start");
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setType("text/plain");
		emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{AdUtils.FEEDBACK_EMAIL_ADDRESS});
		// The app display name is appended directly to the subject prefix, with no separator added
		// here.
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, AdUtils.FEEDBACK_EMAIL_SUBJECT + AdUtils.baseAppDisplayName);
		emailIntent.putExtra(Intent.EXTRA_TEXT, AdUtils.FEEDBACK_EMAIL_BODY);
		Cocos2dxActivity.getContext().startActivity(Intent.createChooser(emailIntent, "Send mail..."));
	}
}
