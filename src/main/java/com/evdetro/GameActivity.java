/*
 * Once the engine's onCreate has run, the game activity hands itself to AdsHandler, to
 * GoogleBilling along with its GL view, and to NuttyFeedback.
 */
package com.evdetro;

import android.os.Bundle;

import com.alrenor.AdNetworks.AdsHandler;
import com.talvavia.ads.NuttyFeedback;

import org.cocos2dx.lib.Cocos2dxActivity;

public class GameActivity extends Cocos2dxActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AdsHandler.setup(this);
		GoogleBilling.setup(this, getGLSurfaceView());
		NuttyFeedback.getInstance().initialize(this);
	}
}
