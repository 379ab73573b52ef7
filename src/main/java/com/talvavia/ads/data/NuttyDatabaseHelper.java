/*
 * Opens the SQLite file named NuttyDatabase at version 1 for NuttyDatabase and creates the
 * offerwall table when the file is first created.
 */
package com.talvavia.ads.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class NuttyDatabaseHelper extends SQLiteOpenHelper{
	
	private static final String DATABASE_NAME = "NuttyDatabase";
	private static final int DATABASE_VERSION = 1;
	
	public NuttyDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase sqliteDatabase) {
		createDatabaseTables(sqliteDatabase);
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase sqliteDatabase, int oldVersion, int currentVersion) {
		
	}
	
	/**
	 * _id is the row key, while offerId is the offer's own id and is not declared unique, so
	 * NuttyDatabase checks whether an offer exists before it inserts one. A failure is printed and
	 * not rethrown.
	 */
	private void createDatabaseTables(SQLiteDatabase sqliteDatabase){
		try{
			sqliteDatabase.execSQL("CREATE TABLE offerwall"+
					" (_id INTEGER PRIMARY KEY AUTOINCREMENT , "+
					"offerId INTEGER DEFAULT 0 , "+
					"offerName TEXT , "+
					"targetUrl TEXT , "+
					"reward INTEGER DEFAULT 0 , "+
					"isClicked BOOL DEFAULT 0 , "+
					"isInstalled BOOL DEFAULT 0 , "+
					"isRewrded BOOL DEFAULT 0)");

		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
}
