/*
 * Stand-in for the in-app billing library (a billing service, not rebuilt here): the items the
 * user owns.
 */
package com.kk.billing;

import java.util.HashSet;
import java.util.Set;

public final class BillingInventory
{
	private final Set<String> owned;

	BillingInventory(Set<String> owned)
	{
		this.owned = new HashSet<String>(owned);
	}

	/**
	 * The purchase of an owned item, or null.
	 */
	public BillingPurchase getPurchase(String sku)
	{
		return owned.contains(sku) ? new BillingPurchase(sku) : null;
	}
}
