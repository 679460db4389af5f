/*
 * Stand-in for the in-app billing library (a billing service, not rebuilt here): a bought item.
 */
package com.kk.billing;

public final class BillingPurchase
{
	private final String sku;

	public BillingPurchase(String sku)
	{
		this.sku = sku;
	}

	public String getSku()
	{
		return sku;
	}
}
