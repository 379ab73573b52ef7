/*
 * Holds one billing item's id, whether it is consumable, and a purchase count that GoogleBilling
 * raises after buying or consuming.
 */
package com.evdetro;

public class ShopItem {
	private String id;
	private boolean consumable;
	private int purchased;

	/**
	 * Defaults: empty id, non-consumable, zero purchases.
	 */
	ShopItem() {
		setId("");
		setConsumable(false);
		setPurchased(0);
	}

	public boolean isConsumable() {
		return consumable;
	}//isConsumable

	public void setConsumable(boolean consumable) {
		this.consumable = consumable;
	}//setConsumable

	
	public String getId() {
		return id;
	}//getId

	public void setId(String id) {
		this.id = id;
	}//setId

	public int getPurchased() {
		return purchased;
	}//getPurchased

	public void setPurchased(int i) {
		this.purchased = i;
	}//setPurchased
	
	
	
}
