/*
 * Shows a list of offer ads backed by the shared list in AdsSharedData. The background task fills
 * that list when no offers are available yet, filters it through NuttyAds, sorts it, then loads
 * each offer's image. onCreate picks a layout from the shared base orientation and calls
 * setContents, which binds the list view to an adapter over that same list and starts loadOffers.
 * The task publishes progress after sorting and after each image load, so rows refresh as images
 * arrive. A tapped offer is passed to NuttyAds, and onDestroy cancels the task.
 */
package com.talvavia.ads.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talvavia.ads.NuttyAds;
import com.talvavia.ads.R;
import com.talvavia.ads.data.AdsSharedData;
import com.talvavia.ads.model.AdOfferwall;
import com.talvavia.ads.parser.AdsJSONParser;
import com.talvavia.ads.provider.AdsDataProvider;
import com.talvavia.ads.util.AdUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

/**
 * Offerwall Ads Activity for showing Offerwall Ads List to User. 
 */
public class OfferwallActivity extends Activity implements AdapterView.OnItemClickListener{
	
	/**
	 * Log tag, used only when AdUtils.ads_debug is set.
	 */
	private final String tag = "OFFERWALL_ACTIVITY";
	
	private ListView offersListview;
	private OfferwallListAdapter offerwallListAdapter;
	/**
	 * Kept so loadOffers starts at most one task per activity instance and onDestroy can cancel
	 * it; null means no task has been started or it was cleared.
	 */
	private AsyncTask<Void, Void, Void> adsOfferwallAsyncTask;
	
	/**
	 * doInBackground records one of these codes; any value other than ERROR_CODE_NONE stops the
	 * list from being refreshed.
	 */
	private final int ERROR_CODE_NONE = 0;
	private final int ERROR_CODE_CLIENT_PROTOCOL = 1;
	private final int ERROR_CODE_JSON = 2;
	private final int ERROR_CODE_IO = 3;
	
	/**
	 * Written on the background thread and read on the UI thread in onProgressUpdate and
	 * onPostExecute; reset to none in onCreate and onPreExecute.
	 */
	private int errorCode;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		errorCode = ERROR_CODE_NONE;
		
		// The layout follows the shared base orientation, not the device configuration; each
		// layout must provide offerListView and android.R.id.empty for setContents.
		if(AdsSharedData.getInstance().baseAppOrientation == AdUtils.ORIENTATION_PORTRAIT){
			setContentView(R.layout.offerwall_portrait_layout);
		}
		else if(AdsSharedData.getInstance().baseAppOrientation == AdUtils.ORIENTATION_LANDSCAPE){
			setContentView(R.layout.offerwall_landscape_layout);
		}
		
		setContents();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Re-runs the filter on every resume, such as after returning from an offer click, then
		// sets the adapter again so the list view rebuilds its rows from the shared list.
		NuttyAds.getInstance().filterInstalledOfferAds(this);
		offersListview.setAdapter(offerwallListAdapter);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// cancel(true) may interrupt the background work; onCancelled then runs instead of
		// onPostExecute and closes the progress dialog.
		if(adsOfferwallAsyncTask != null){
			
			if(AdUtils.ads_debug)
				Log.e(tag, "Cancel Offer Ads Async Task");
			
			adsOfferwallAsyncTask.cancel(true);
			adsOfferwallAsyncTask = null;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> listview, View view, int position, long id) {
		try{
			// Position indexes the shared list directly, which matches the rows because the
			// adapter wraps that same list; a missing store activity is reported with a toast.
			NuttyAds.getInstance().onOfferAdClick(OfferwallActivity.this, AdsSharedData.getInstance().offerwallAdsList.get(position));
		}
		catch(ActivityNotFoundException e){
			Toast.makeText(getApplicationContext(), "Google Store App not found!", Toast.LENGTH_SHORT).show();
		}
	}
	
	private void setContents(){
		
		offersListview = (ListView)findViewById(R.id.offerListView);
		offersListview.setOnItemClickListener(this);
		
		if(AdsSharedData.getInstance().baseAppOrientation == AdUtils.ORIENTATION_PORTRAIT){
			offerwallListAdapter = new OfferwallListAdapter(getApplicationContext(), R.layout.offerwall_portrait_item_layout, AdsSharedData.getInstance().offerwallAdsList);
		}
		else if(AdsSharedData.getInstance().baseAppOrientation == AdUtils.ORIENTATION_LANDSCAPE){
			offerwallListAdapter = new OfferwallListAdapter(getApplicationContext(), R.layout.offerwall_landscape_item_layout, AdsSharedData.getInstance().offerwallAdsList);
		}
		
		offerwallListAdapter = new OfferwallListAdapter(getApplicationContext(), R.layout.offerwall_portrait_item_layout, AdsSharedData.getInstance().offerwallAdsList);
		
		offersListview.setAdapter(offerwallListAdapter);

		// Shown while the shared list has no entries, e.g. before loading finishes or when every
		// offer has been filtered out.
		TextView emptyListText = (TextView) findViewById(android.R.id.empty);
		offersListview.setEmptyView(emptyListText);
		
		// Called before loadOffers, whose task loads images through NuttyAds.
		NuttyAds.getInstance().inititalizeCache(getApplicationContext());
		
		loadOffers();
	}
	
	private void loadOffers(){

		if (adsOfferwallAsyncTask == null) {
			
			if(AdUtils.ads_debug)
				Log.e(tag, "Start Laoding Offerwall Ads Asynchronously.");
			
			adsOfferwallAsyncTask = new AsyncTask<Void, Void, Void>() {

				private ProgressDialog progressDialog;

				@Override
				protected void onPreExecute() {
					
					// Resets the code so a failure from an earlier run does not block refreshes in
					// this one.
					errorCode = ERROR_CODE_NONE;
					
					progressDialog = new ProgressDialog(OfferwallActivity.this);
					progressDialog.setMessage("Loading Offers ...");
					progressDialog.show();
				}

				@Override
				protected Void doInBackground(Void... params) {

					try {
						
						// Downloads and parses the feed only when the shared data reports no
						// offers; otherwise the existing list is reused.
						if (!AdsSharedData.getInstance().isOfferAdsAvialable()) {
							AdsJSONParser adsJSONParser = new AdsJSONParser();
							adsJSONParser.parseJSONString(new AdsDataProvider().getJSONStringFromURL(AdsSharedData.getInstance().adsUrl));
						}
						
						NuttyAds.getInstance().filterInstalledOfferAds(OfferwallActivity.this);
						
						// Uses AdOfferwall's natural ordering, so its compareTo defines the order
						// of the rows.
						Collections.sort(AdsSharedData.getInstance().offerwallAdsList);
					} catch (ClientProtocolException e) {
						// After logging a failure and recording its code, execution still reaches
						// publishProgress and the image loop, which then walks whatever the list
						// holds.
						e.printStackTrace();
						errorCode = ERROR_CODE_CLIENT_PROTOCOL;
					} catch (JSONException e) {
						e.printStackTrace();
						errorCode = ERROR_CODE_JSON;
					} catch (IOException e) {
						e.printStackTrace();
						errorCode = ERROR_CODE_IO;
					}
						
					// The first update closes the dialog and shows the list before any image has
					// loaded.
					publishProgress(params);
					
					for (int i = 0; i < AdsSharedData.getInstance().offerwallAdsList.size(); i++) {

						// Stays empty when the orientation matches neither constant.
						String imageUrl = "";
						if(AdsSharedData.getInstance().baseAppOrientation == AdUtils.ORIENTATION_LANDSCAPE){
							imageUrl = AdsSharedData.getInstance().offerwallAdsList.get(i).getImageLandscapeURL();
						}
						else if(AdsSharedData.getInstance().baseAppOrientation == AdUtils.ORIENTATION_PORTRAIT){
							imageUrl = AdsSharedData.getInstance().offerwallAdsList.get(i).getImagePortraitURL();
						}
						
						NuttyAds.getInstance().loadOfferwallAdImages(imageUrl);
						// One update per image, so with 5 offers the task publishes 6 updates in
						// total, and each refreshes the rows when no error was recorded.
						publishProgress(params);
					}
					
					return null;
				}

				@Override
				protected void onProgressUpdate(Void... values) {

					if(AdUtils.ads_debug)
						Log.e(tag, "Laoding Offerwall Ads Publish Progress. OFFERS SIZE: " + AdsSharedData.getInstance().offerwallAdsList.size());
					
					// Runs on every update; only the first call closes the dialog, and later calls
					// act on a dialog that is already closed.
					progressDialog.cancel();
					if(errorCode == ERROR_CODE_NONE){
						offerwallListAdapter.notifyDataSetChanged();
					}
				}

				@Override
				protected void onPostExecute(Void result) {
					
					if(AdUtils.ads_debug)
						Log.e(tag, "Laoding Offerwall Ads Post Execute.");

					progressDialog.cancel();
					// A final refresh picks up any image loaded after the last progress update was
					// handled.
					if(errorCode == ERROR_CODE_NONE){
						offerwallListAdapter.notifyDataSetChanged();
					}
				}
				
				@Override
				protected void onCancelled() {
					progressDialog.cancel();
				}
			};
			adsOfferwallAsyncTask.execute();
		}		
	}
	
	/**
	 * Array Adapter for populating Offerwall List.
	 */
	private class OfferwallListAdapter extends ArrayAdapter<AdOfferwall>{

		/**
		 * The shared list is the adapter's backing data, so additions and removals in it appear
		 * after notifyDataSetChanged.
		 */
		public OfferwallListAdapter(Context context, int textViewResourceId, ArrayList<AdOfferwall> offerwallAdsList) {
			super(context, textViewResourceId, offerwallAdsList);
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			View row = convertView;
			
			// A new row is inflated only when no recycled view is supplied; it is inflated with a
			// null parent.
			if(row == null){
				LayoutInflater inflator = (LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				if(AdsSharedData.getInstance().baseAppOrientation == AdUtils.ORIENTATION_PORTRAIT){
					row = inflator.inflate(R.layout.offerwall_portrait_item_layout, null);
				}
				else if(AdsSharedData.getInstance().baseAppOrientation == AdUtils.ORIENTATION_LANDSCAPE){
					row = inflator.inflate(R.layout.offerwall_landscape_item_layout, null);
				}
			}
			
			TextView adNameText = (TextView)row.findViewById(R.id.offerAdNameText);
			adNameText.setText(AdsSharedData.getInstance().offerwallAdsList.get(position).getAdName());
			
			TextView adRewardText = (TextView)row.findViewById(R.id.offerAdRewardText);
			// Puts the reward into HTML, so a reward of 50 reads "Install and Get 50 Coins Free",
			// with the part from 50 onward in bold red.
			adRewardText.setText(Html.fromHtml("Install and Get <b> <font color='red'>" + 
									AdsSharedData.getInstance().offerwallAdsList.get(position).getOfferReward() + " Coins Free</font></b>"), TextView.BufferType.SPANNABLE);
			
			ImageView itemImage = (ImageView)row.findViewById(R.id.offerAdImage);
			String imageUrl = "";
			
			if(AdsSharedData.getInstance().baseAppOrientation == AdUtils.ORIENTATION_PORTRAIT){
				imageUrl = AdsSharedData.getInstance().offerwallAdsList.get(position).getImagePortraitURL();
			}
			else if(AdsSharedData.getInstance().baseAppOrientation == AdUtils.ORIENTATION_LANDSCAPE){
				imageUrl = AdsSharedData.getInstance().offerwallAdsList.get(position).getImageLandscapeURL();
			}
			
			// The bitmap comes from NuttyAds for the chosen URL; rows are redrawn on each progress
			// update, so images loaded later appear without further calls.
			itemImage.setImageBitmap(NuttyAds.getInstance().showOfferwallAd(getApplicationContext(), imageUrl));
			
			return row;
		}
	}
}
