/*
 * Bridges native code to in-app billing through IabHelper, and the asynchronous operations report
 * back by calling nativeactionFinished with the caller's callback address and one of the result
 * codes below. setup must run first to store the activity and GL view. Then init reads the item
 * list from the skuitems.txt asset and starts the helper, loadSKUItems queries the inventory and
 * marks owned items, and purchase and consumePurchase carry out buying. All state sits in static
 * fields shared across calls, so the class acts as one billing session until stop disposes the
 * helper.
 */
package com.evdetro;

import android.app.Activity;
import android.content.res.AssetManager;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.android.billing.util.IabHelper;
import com.android.billing.util.IabResult;
import com.android.billing.util.Inventory;
import com.android.billing.util.Purchase;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class GoogleBilling extends Activity {
	 public static final boolean isDebug = true;
	 /**
	  * Created by init and cleared by stop; loadSKUItems, purchase and consumePurchase use it
	  * directly, so init must run before them.
	  */
	 public static IabHelper mHelper;
	 private static String base64EncodedPublicKey = "";
	 static Activity me = null;
	 static GLSurfaceView mGLSurfaceView = null;
	 /**
	  * Set only by a successful loadSKUItems; the getSku methods and the already-purchased path in
	  * purchase read it.
	  */
	 static Inventory _inventory = null;
	 /**
	  * Rebuilt by getItemList on each init; its ShopItem entries carry the consumable flag and
	  * purchase count that purchase and consumePurchase update.
	  */
	 private static List<ShopItem> shopItemList = null;

	 
	 /**
	  * init concatenates getkeyE, getkeyd, getkeyW, getkeyI, getkeyn and then
	  * base64EncodedPublicKey, in that order, to form the key handed to IabHelper.
	  */
	 private static String getkeyd() {
		 return "YOUR_BASE64_ENCODED_PUBLIC_KEY";
	 }
	 	 
	 	 
	 private static String getkeyW() { 
		 return "";
	 }
	 
	 
	 private static String getkeyI() { 
		 return "";
	 }
	 
	 
	 private static String getkeyE() { 
		 return "";
	 }
	 
	 
	 private static String getkeyn() { 
		 return "";
	 }

	
	/**
	 * Result codes handed to nativeactionFinished as resultCode.
	 */
	public static int INIT_BILLING_NO=0;
	public static int INIT_BILLING_YES=1;
	public static int LOADSKUITEMS_ITEMS_YES=2;
	public static int LOADSKUITEMS_ITEMS_NO=3;
	public static int PURCHASE_SUCCESS=4;
	public static int PURCHASE_ALREADY_PURCHASED=5;
	public static int PURCHASE_FAIL=6;
	public static int CONSUMEPURCHASE_YES=9;
	public static int CONSUMEPURCHASE_NO=10;
	public static int CONSUMEPURCHASE_NONCONSUMABLE=11;

	/**
	 * Load the object with the activity and the glsurfaceview
	 * 
	 * @param activity the activity used for billing
	 * @param vw the view whose GL thread receives callbacks
	 */
	//=====================================================
	// Setup activity and glsurfaceview. MUST be called! IF NOT IT FAILS!
	//=====================================================
	public static void setup(Activity activity, GLSurfaceView vw) {
		// Stored statically because init, getItemList, purchase and stop all dereference the
		// activity, and consumePurchase posts failures through the view.
		me = activity;
		mGLSurfaceView = vw;
	}// setup

	
	
	//===============================
	// Initialize the billing system and set the key
	//===============================
	public static boolean init(final long callback_address) {

		// Returns true only when helper setup was started; the real outcome arrives later through
		// the callback. On the early exits the callback fires at once with INIT_BILLING_NO and
		// false is returned.
		boolean result = false;

		if (me == null) {
			Log.d("GoogleBilling", "Activity not set!");
			nativeactionFinished(callback_address, INIT_BILLING_NO);
		} else {
			//Get itemlist
			getItemList();
			if (shopItemList==null) {
				nativeactionFinished(callback_address, INIT_BILLING_NO);							
			} else {// Collect actual shopitemlist

				//Create helper
				mHelper = new IabHelper(me, getkeyE() + getkeyd() + getkeyW() + getkeyI() + getkeyn() + base64EncodedPublicKey);
				
		
				// start setup. This is asynchronous and the specified listener
				// will be called once setup completes.
				mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
					// Runs once IabHelper finishes setup; any non-success result maps to
					// INIT_BILLING_NO.
					public void onIabSetupFinished(IabResult result) {
						Log.d("GoogleBilling:", "Result:"+result);
						int resultMessage = INIT_BILLING_NO;
						if (result.isSuccess()) {
							resultMessage = INIT_BILLING_YES;
						}
						nativeactionFinished(callback_address, resultMessage);
					} // onIabSetupFinished
	
				}); // startSetup
	
				result = true;
			}
		}
		return result;
	} // init

	/**
	 * Parses one item per line as id;flag, where a second field equal to "1" marks the item
	 * consumable and anything else, or no second field, leaves it non-consumable. Example:
	 * "coins;1" gives id coins, consumable; "level2" gives id level2, not consumable.
	 */
	private static void getItemList() {
		Log.d("GoogleBilling", "Get itemlist");
		//Init
		shopItemList=new ArrayList<ShopItem>();
		
		//Load file
		AssetManager am = me.getAssets(); 

		InputStream is = null;

		try {
			is = am.open("skuitems.txt");
		} catch (IOException e) {
			e.printStackTrace();
		}

		InputStreamReader inputStreamReader = new InputStreamReader(is);
        BufferedReader f = new BufferedReader(inputStreamReader);    
        
        
    	//Read the file
    	String line = null;
		try {
			line = f.readLine();
		} catch (IOException e) {
			e.printStackTrace();
		}

         // The next line is read at the end of each pass, so the loop ends when readLine returns
         // null at end of file.
         while (line!=null) {

        	 try {
				Log.d("GoogleBilling", line);
        		 ShopItem newItem=new ShopItem();
        		 String[] splitString = line.split(";");
				 newItem.setId(splitString[0]);
				 if (splitString.length > 1 && splitString[1].equals("1")) {
					 newItem.setConsumable(true);
				 }
				 
				 shopItemList.add(newItem);
				 line = f.readLine();

				
			} catch (IOException e) {
				e.printStackTrace();
			}

        } // while

		
	}// getItemList
	
	
	/**
	 * Linear search by id that returns the first match, or null when no item has that id;
	 * shopItemList must already be loaded by init.
	 */
	static ShopItem getItemFromShopItemList(String id) {
		boolean found=false;
		ShopItem item=null;
		for (int x=0;!found && x<shopItemList.size();x++) {
			if (shopItemList.get(x).getId().equals(id)) {
				item=shopItemList.get(x);
				found=true;
			}
		}
		return item;
	}
	
	
	//===============================
	//Load the SKUItems
	//===============================
	public static void loadSKUItems(final long callback_address) {
		
		// Every id from the asset list is queried; the true argument asks the helper for SKU
		// details as well, which the getSku methods read afterwards.
		List<String> items2=new ArrayList<String>();
		for (int x=0;x<shopItemList.size();x++) {
			items2.add(shopItemList.get(x).getId());
			Log.d("Billing:", "Fetching item:"+items2.get(x));

		}
		
		mHelper.queryInventoryAsync(true, items2, new IabHelper.QueryInventoryFinishedListener()
		{

			public void onQueryInventoryFinished(IabResult result, Inventory inventory)  
			{
				int resultValue=LOADSKUITEMS_ITEMS_NO;
				if (result.isSuccess()) {					
					_inventory=inventory;
					//Purchased data
					resultValue=LOADSKUITEMS_ITEMS_YES;
					
					//Set values to shopitems
					ListIterator<ShopItem> litr = shopItemList.listIterator();
					while(litr.hasNext()) {
						ShopItem element = litr.next();
						// Only owned items are set to 1; items not owned keep their existing count
						// rather than being reset.
						if (_inventory.hasPurchase(element.getId())) {
							element.setPurchased(1);
						}
					}
					
				}
				nativeactionFinished(callback_address, resultValue);								
			} // onQueryInventoryFinished
		} 
		                   
		);	//QueryInventoryFinishedListener
	}	// loadskuitems

	
	
	//===============================
	// Return the description of the sku item
	//===============================
	public static String getSkuDescription(String item) {
		// Requires _inventory from a successful loadSKUItems and an id that was part of that
		// query.
		return _inventory.getSkuDetails(item).getDescription();
	}
	
	//===============================
	// Return the price of the sku item
	//===============================
	public static String getSkuPrice(String item) {
		return _inventory.getSkuDetails(item).getPrice();
	}
	
	//===============================
	// Return the details of the sku item
	//===============================
	public static String getSkuDetails(String item) {
		return _inventory.getSkuDetails(item).getSku();
	}

	//===============================
	// Return the title of the sku item
	//===============================
	public static String getSkuTitle(String item) {
		return _inventory.getSkuDetails(item).getTitle();
	}

	//===============================
	// Return the type of the sku item
	//===============================
	public static String getSkuType(String item) {
		return _inventory.getSkuDetails(item).getType();
	}

	
	//===============================
	// Return true if the item is purchased
	//===============================
	public static boolean isPurchased(String item) {
		// Answers from the local ShopItem count rather than the inventory; an unknown id yields
		// false.
		ShopItem shopItem=getItemFromShopItemList(item);
		boolean result=false;
		if (shopItem!=null) {
			// Consumable items count upward each time they are consumed, so any count above zero
			// counts as purchased.
			if (shopItem.getPurchased()>0) {
				result=true;
			} else {
				result=false;				
			}
		}
		return result;
	}
	
	//===============================================================
	// Purchase the item
	//===============================================================	
	public static void purchase(final String item,final int amount,final long callback_address) {
		// Passed as the extra data argument of launchPurchaseFlow.
		final String id="android_id";
		Log.d("GoogleBilling", "Trying to purchase item:"+item);
		// The purchase flow is launched from the UI thread, and the listener's result decides
		// which code is sent back.
		me.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				
				mHelper.launchPurchaseFlow(me, item, 10001, 
						new IabHelper.OnIabPurchaseFinishedListener() {
							public void onIabPurchaseFinished(IabResult result, 
							Purchase purchase) {
								// Starts as PURCHASE_FAIL and is replaced on success or on a
								// response code of 7.
								int resultMsg=PURCHASE_FAIL;
								Log.d("GoogleBilling","result:"+result);
								
								if (result.isSuccess()) {
									Log.d("GoogleBilling","Purchase success");
									resultMsg=PURCHASE_SUCCESS;
									ShopItem shopItem=getItemFromShopItemList(item);
									// Consumable items return early because consumePurchase sends
									// the callback itself when consumption finishes; falling
									// through would report twice.
									if (shopItem.isConsumable()) {
										consumePurchase(purchase,callback_address);
										return;
									} else {
										shopItem.setPurchased(1); //Nothing to consume so we add it to purchase list
									}
								}
								
								// A response of 7 is reported as PURCHASE_ALREADY_PURCHASED; for a
								// consumable the owned purchase is taken from _inventory and
								// consumed, so loadSKUItems must have filled it.
								if (result.getResponse()==7) {
									resultMsg=PURCHASE_ALREADY_PURCHASED;
									Log.d("GoogleBilling","Already purchased");
									ShopItem shopItem=getItemFromShopItemList(item);
									if (shopItem.isConsumable()) {
										//Getting purchase
										consumePurchase(_inventory.getPurchase(item),callback_address);
										return;
									} else {
										shopItem.setPurchased(1); //Nothing to consume so we add it to purchase list
									}
								}
								
								
								nativeactionFinished(callback_address, resultMsg);
								
							}
					} 
					, id);
			}//run

		}); // runOnUiThread
	}	//purchase
	
	
	/**
	 * On success the item's count rises by one, so repeated buys of a consumable accumulate, for
	 * example 0 to 1 to 2, and PURCHASE_SUCCESS is sent.
	 */
	public static void consumePurchase(Purchase purchase,final long callback_address) {
		Log.d("GoogleBilling", "Trying to consume item:"+purchase.getSku());
		mHelper.consumeAsync(purchase, new IabHelper.OnConsumeFinishedListener() {
			
			@Override
			public void onConsumeFinished(Purchase purchase, IabResult result) {
				if (result.isSuccess()) {
					Log.d("GoogleBilling", "Consumed item:"+purchase.getSku());
					ShopItem _myItem=getItemFromShopItemList(purchase.getSku());
					_myItem.setPurchased(_myItem.getPurchased()+1);
					nativeactionFinished(callback_address, PURCHASE_SUCCESS);
				} else {
					// Report the failure on the GL thread
					mGLSurfaceView.queueEvent(new Runnable() {
						public void run() {
								nativeactionFinished(callback_address, PURCHASE_FAIL);
						}
					});	
					
				}
				
			}
		});
		
	}

	
	//===============================
	// Stop the billing system
	//===============================
	public static void stop() {
		// Disposal and clearing run on the UI thread, so mHelper is only null some time after stop
		// returns; init must run again before further billing.
		me.runOnUiThread(new Runnable() {
			public void run() {
				if (mHelper!=null) {
					mHelper.dispose();		

				}
				mHelper=null;
				}
		});
	} // stop
	
	
    /**
     * Implemented in native code; callback is the address each operation received, handed back
     * unchanged with a result code.
     */
    static native void nativeactionFinished(long callback, int resultCode);
	
} // class
