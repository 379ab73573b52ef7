/*
 * Shows an overlay ad image in a dialog with a close button; tapping the image reports the ad to
 * AdsOverlayClickListener and opens the store page for the ad's package.
 */
package com.talvavia.ads.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.talvavia.ads.R;
import com.talvavia.ads.data.AdsSharedData;
import com.talvavia.ads.listeners.AdsOverlayClickListener;

public class AdsDialog extends Dialog implements View.OnClickListener{
	
	private Activity activity;
	private String packageName;
	private int adId;
	private String adName;
	private AdsOverlayClickListener adsOverlayClickListener;
	
	public AdsDialog(int id, String adName, String packageName, Bitmap bitmap, Activity activity, AdsOverlayClickListener adsOverlayClickListener){
		super(activity, R.style.postProgressDialogStyle);
		this.adId = id;
		this.adName = adName;
		this.packageName = packageName;
		this.activity = activity;
		this.adsOverlayClickListener = adsOverlayClickListener;
		// The shared baseAppOrientation picks the portrait or the landscape layout, and each
		// layout has to provide adsImageView and adsCrossButton for the lookups below.
		if(AdsSharedData.getInstance().baseAppOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
			setContentView(R.layout.ads_dialog_portrait_layout);
		}
		else if(AdsSharedData.getInstance().baseAppOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
			setContentView(R.layout.ads_dialog_landscape_layout);
		}
		// Not cancelable, so back presses and outside taps do not close the dialog by default;
		// onKeyDown handles back itself.
		setCancelable(false);
		ImageView adImageView = (ImageView)findViewById(R.id.adsImageView);
		adImageView.setOnClickListener(this);
		adImageView.setImageBitmap(bitmap);
		Button crossButton = (Button)findViewById(R.id.adsCrossButton);
		crossButton.setOnClickListener(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press dismisses the dialog; auto-repeated key events, whose repeat
        // count is above zero, go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {  
        	this.dismiss();
            return true;   
        }
        return super.onKeyDown(keyCode, event);
    }

	@Override
	public void onClick(View view) {
		if(view.getId() == R.id.adsImageView){
			this.dismiss();
			// When the package name is null or empty, the tap only closes the dialog and the
			// listener is not told.
			if(packageName != null && !packageName.equals("")){
				adsOverlayClickListener.onClick(adId, adName);
				// The listener has already been told, so the click counts even when no activity
				// can open the store link and the ActivityNotFoundException is swallowed.
				try{
					Intent intent = new Intent(Intent.ACTION_VIEW);  
					intent.setData(Uri.parse("market://details?id="+packageName));
					activity.startActivity(intent);
				}
				catch (ActivityNotFoundException anfe) {
				}
			}
		}
		else if(view.getId() == R.id.adsCrossButton){
			this.dismiss();
		}
	}
}
