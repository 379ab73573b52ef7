/*
 * Shows a message dialog that cannot be cancelled, with the text parsed as HTML; it closes through
 * its cross button or the first back press.
 */
package com.talvavia.ads.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talvavia.ads.R;

public class AdsEarnedRewardDialog extends Dialog implements View.OnClickListener{
	
	public AdsEarnedRewardDialog(String message, Activity activity) {
		super(activity, R.style.postProgressDialogStyle);
		setContentView(R.layout.ads_earned_points_dialog_layout);
		setCancelable(false);
		TextView messageTextView = (TextView)findViewById(R.id.earnedMessageText);
		// Html.fromHtml turns tags in the message into styled spans, so the caller can pass markup
		// such as bold text as well as plain text.
		messageTextView.setText(Html.fromHtml(message), TextView.BufferType.SPANNABLE);
		Button crossButton = (Button)findViewById(R.id.adsCrossButton);
		crossButton.setOnClickListener(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of zero limits this to the first back press and ignores auto-repeats.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {  
        	this.dismiss();
            return true;   
        }
        return super.onKeyDown(keyCode, event);
    }

	@Override
	public void onClick(View view) {
		if(view.getId() == R.id.adsCrossButton){
			this.dismiss();
		}
	}	
}
