/*
 * Stores offerwall offers in a local SQLite table and reads them back, tracking for each offer
 * whether it was clicked, installed and rewarded. Every public method opens the connection through
 * openDB, does its work and closes it in a finally block through closeDB. The cursor and content
 * values live in shared fields, so closeDB also releases the cursor left by the last query.
 * getTotalEarnedReward sums the points still owed, then updateAllInstalledOffersReward marks them
 * paid.
 */
package com.talvavia.ads.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.talvavia.ads.model.AdOfferwall;
import com.talvavia.ads.model.Offer;
import com.talvavia.ads.util.AdUtils;

import java.util.ArrayList;

public class NuttyDatabase {
	
	private final String tag = "NUTTY_DATABASE";
	private Context context;
	
	private NuttyDatabaseHelper databaseHelper;
	private SQLiteDatabase sqLiteDatabase; 
	private ContentValues contentValues; 
	private Cursor cursor;
	
	/**
	 * The constructor already opens a writable database, so the first openDB call reuses it; later
	 * calls reopen it because closeDB drops both handles.
	 */
	public NuttyDatabase(Context context) {
		this.context = context;
		databaseHelper = new NuttyDatabaseHelper(context);
		sqLiteDatabase = databaseHelper.getWritableDatabase();
	}
	
	private void openDB(){
		if(databaseHelper == null || sqLiteDatabase == null || !sqLiteDatabase.isOpen()){
			databaseHelper = new NuttyDatabaseHelper(context);
			sqLiteDatabase = databaseHelper.getWritableDatabase();
		}
	}

	/**
	 * Both handles are set to null after closing so the next openDB builds fresh ones; the shared
	 * cursor is closed here too, which releases the result of whichever query ran last.
	 */
	private void closeDB() {
		if(sqLiteDatabase != null && sqLiteDatabase.isOpen()){
			sqLiteDatabase.close();
			databaseHelper.close();
			sqLiteDatabase = null;
			databaseHelper = null;
		}
		if(cursor != null){
			cursor.close();
		}
		if(contentValues != null){
			contentValues = null;
		}
	}
	
	/**
	 * Builds one Offer per row, each wrapping an AdOfferwall that carries the id, name, target URL
	 * and reward. An empty table or a failure gives an empty list, and a failure partway keeps the offers
	 * already read.
	 */
	public ArrayList<Offer> getallOffers() {
		ArrayList<Offer> offersList = new ArrayList<Offer>();
		try{
			openDB();
			cursor = sqLiteDatabase.query("offerwall", new String[] {"offerId",
					"offerName", "targetUrl", "reward", 
					"isClicked", "isInstalled", 
					"isRewrded"}, 
					null, null, null, null, null);
			// The count check protects the do-while, which reads the first row before it ever
			// tests moveToNext.
			if(cursor != null && cursor.getCount() > 0){
				cursor.moveToFirst();
				do{
					Offer offer = new Offer();
					AdOfferwall adOfferwall = new AdOfferwall();
					adOfferwall.setId(cursor.getInt(cursor.getColumnIndex("offerId")));
					adOfferwall.setAdName(cursor.getString(cursor.getColumnIndex("offerName")));
					adOfferwall.setTargetURL(cursor.getString(cursor.getColumnIndex("targetUrl")));
					adOfferwall.setOfferReward(cursor.getInt(cursor.getColumnIndex("reward")));
					offer.setAdOfferwall(adOfferwall);
					// Flags are stored as integers, so any value above zero reads as true: a
					// stored 1 becomes true and a stored 0 becomes false.
					if (cursor.getInt(cursor.getColumnIndex("isClicked")) > 0) {
						offer.setClicked(true);
					}
					else{
						offer.setClicked(false);
					}
					if (cursor.getInt(cursor.getColumnIndex("isInstalled")) > 0) {
						offer.setInstalled(true);
					}
					else{
						offer.setInstalled(false);
					}
					if (cursor.getInt(cursor.getColumnIndex("isRewrded")) > 0) {
						offer.setRewarded(true);
					}
					else{
						offer.setRewarded(false);
					}
					offersList.add(offer);
					if(AdUtils.ads_debug){
						Log.e(tag, "Getting offers name: "+adOfferwall.getAdName());
					}
				}
				while(cursor.moveToNext());
			}
		}
		catch(Exception e){
			e.printStackTrace();
			if(AdUtils.ads_debug){
				Log.e(tag, "EXCEPTION GETTING OFFERS: "+e.getLocalizedMessage());
			}
		}
		finally{
			closeDB();
		}
		return offersList;
	}
	
	/**
	 * This method will make installed offer to true against given offerID
	 * @param installedIdsList list contains offer id whose become installed
	 */
	public void updateInstalledOffers(ArrayList<Integer> installedIdsList) {
		try{
			openDB();
			// Runs one update per id; an id with no matching row changes nothing, and a repeated
			// id sets the same flag again.
			for (int index = 0; index < installedIdsList.size(); index++){
				contentValues = new ContentValues();
				// The boolean is stored as 1, which is what the isInstalled=? filters elsewhere
				// match with the argument "1".
				contentValues.put("isInstalled", true);
				sqLiteDatabase.update("offerwall", contentValues, "offerId=?", 
						new String[]{""+installedIdsList.get(index)});
			}
		}
		catch(Exception e){
			e.printStackTrace();
			if(AdUtils.ads_debug){
				Log.e(tag, "EXCEPTION UPDATING INSTALLED OFFERS: "+e.getLocalizedMessage());
			}
		}
		finally{
			closeDB();
		}
	}
	
	/**
	 * This method will delete offers from database against given offerIDs
	 * @param uninstalledIdsList list contains offer id whose are not available / uninstalled
	 */
	public void deleteUninstalledOffers(ArrayList<Integer> uninstalledIdsList) {
		try{
			openDB();
			for (int i = 0; i < uninstalledIdsList.size(); i++){
				sqLiteDatabase.delete("offerwall", "offerId=?", 
						new String[]{""+uninstalledIdsList.get(i)});
			}
		}
		catch(Exception e){
			e.printStackTrace();
			if(AdUtils.ads_debug){
				Log.e(tag, "EXCEPTION DELETING UNINSTALLED OFFERS: "+e.getLocalizedMessage());
			}
		}
		finally{
			closeDB();
		}
	}
	
	/**
	 * Sums reward over rows that are installed but not yet rewarded. For example, two such rows
	 * worth 10 and 5 give 15, and rows that are already rewarded or not installed add nothing.
	 * Returns 0 on an empty result or on failure.
	 */
	public int getTotalEarnedReward() {
		int points = 0;
		try{
			openDB();
			cursor = sqLiteDatabase.query("offerwall", new String[] {"reward"}, 
					"isInstalled=? AND isRewrded =?" ,
					new String[]{"1", "0"}, null, null, null);
			if(cursor != null && cursor.getCount() > 0){
				cursor.moveToFirst();
				do{
					points = points + cursor.getInt(cursor.getColumnIndex("reward"));
					
				}
				while(cursor.moveToNext());
			}
		}
		catch(Exception e){
			e.printStackTrace();
			if(AdUtils.ads_debug){
				Log.e(tag, "EXCEPTION GETTING TOTAL POINTS: "+e.getLocalizedMessage());
			}
		}
		finally{
			closeDB();
		}
		return points;
	}
		
	/**
	 * Inserts the offer when no row has its id and otherwise updates that row, inside one
	 * transaction so the existence check and the write are committed together.
	 */
	public void insertUpdateOfferAds(Offer offer) {
		if(AdUtils.ads_debug){
			Log.e(tag, "INSERT OFFER: NAME: "+offer.getAdOfferwall().getAdName());
		}
		try{
			openDB();
			sqLiteDatabase.beginTransaction();
			if(!isOfferExists(offer.getAdOfferwall().getId())){
				insertOffer(offer);
			}
			else{
				updateOffer(offer);
			}
			// If an SQLException reaches the catch, this line is skipped and endTransaction rolls
			// the write back.
			sqLiteDatabase.setTransactionSuccessful();
		}
		catch(SQLException e){
			e.printStackTrace();
			if(AdUtils.ads_debug){
				Log.e(tag, "EXCEPTION INSERTING/UPDATING OFFER: "+e.getLocalizedMessage());
			}
		}
		finally{
			// The transaction has to end before closeDB closes the database it runs on.
			sqLiteDatabase.endTransaction();
			closeDB();
		}
	}

	/**
	 * Uses the caller's open connection and leaves its cursor in the shared field for the caller's
	 * closeDB to close; a query failure counts as not existing, which leads to an insert.
	 */
	private boolean isOfferExists(int offerId) {
		boolean value = false;
		try{
			cursor = sqLiteDatabase.query("offerwall", null, "offerId=?", new String[]{""+offerId}, null, null, null);
			if(cursor != null && cursor.getCount() > 0){
				value = true;
			}
			else{
				value = false;
			}
		}
		catch(Exception e){
			value = false;
			if(AdUtils.ads_debug){
				Log.e(tag, "EXCEPTION CHECKING OFFER EXISTANCE: "+e.getLocalizedMessage());
			}
		}
		return value;
	}

	private void insertOffer(Offer offer) {
		try{
			contentValues = new ContentValues();
			contentValues.put("offerId", offer.getAdOfferwall().getId());
			contentValues.put("offerName", offer.getAdOfferwall().getAdName());
			contentValues.put("targetUrl", offer.getAdOfferwall().getTargetURL());
			contentValues.put("reward", offer.getAdOfferwall().getOfferReward());
			contentValues.put("isClicked", offer.isClicked());
			contentValues.put("isInstalled", offer.isInstalled());
			contentValues.put("isRewrded", offer.isRewarded());
			sqLiteDatabase.insert("offerwall", null, contentValues);
		}
		catch(Exception e){
			e.printStackTrace();
			if(AdUtils.ads_debug){
				Log.e(tag, "EXCEPTION INSERTING OFFER: "+e.getLocalizedMessage());
			}
		}
	}
	
	private void updateOffer(Offer offer) {
		try{
			contentValues = new ContentValues();
			contentValues.put("offerName", offer.getAdOfferwall().getAdName());
			contentValues.put("targetUrl", offer.getAdOfferwall().getTargetURL());
			contentValues.put("reward", offer.getAdOfferwall().getOfferReward());
			contentValues.put("isClicked", offer.isClicked());
			contentValues.put("isInstalled", offer.isInstalled());
			contentValues.put("isRewrded", offer.isRewarded());
			sqLiteDatabase.update("offerwall", contentValues, "offerId=?", new String[]{""+offer.getAdOfferwall().getId()});
		}
		catch(Exception e){
			e.printStackTrace();
			if(AdUtils.ads_debug){
				Log.e(tag, "EXCEPTION UPDATING OFFER: "+e.getLocalizedMessage());
			}
		}
	}

	/**
	 * Marks every installed offer as rewarded, including ones already marked, so a following
	 * getTotalEarnedReward returns 0 until some installed offer is stored as unrewarded again.
	 */
	public void updateAllInstalledOffersReward() {
		try{
			openDB();
			contentValues = new ContentValues();
			contentValues.put("isRewrded", true);
			sqLiteDatabase.update("offerwall", contentValues, "isInstalled=?", new String[]{"1"});
		}
		catch(Exception e){
			e.printStackTrace();
			if(AdUtils.ads_debug){
				Log.e(tag, "EXCEPTION UPDATING REWARDED STATUS IN OFFER: "+e.getLocalizedMessage());
			}
		}
		finally{
			closeDB();
		}
	}
}
