/* Stand-in for the billing helper's purchase (the billing service is not rebuilt here). */
package com.android.billing.util;

public class Purchase {
	private final String sku;

	public Purchase(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}
}
