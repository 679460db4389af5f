/*
 * Stand-in for the in-app billing helper (a billing service, not rebuilt here). It answers at once
 * and unpaid: setup succeeds, the inventory holds nothing and a purchase fails. Only a test's own
 * call to answerPaid makes a SKU owned and its purchase succeed.
 */
package com.kk.billing;

import java.util.HashSet;
import java.util.Set;

public final class BillingHelper
{
	private static final Set<String> paid = new HashSet<String>();

	/**
	 * For tests: the store answers paid for this SKU from now on; null answers unpaid again.
	 */
	public static void answerPaid(String sku)
	{
		if (sku == null)
			paid.clear();
		else
			paid.add(sku);
	}

	public void startSetup(SetupFinishedListener listener)
	{
		listener.onSetupFinished(new BillingResult(0, "Setup successful"));
	}

	public void queryInventoryAsync(InventoryQueryListener listener)
	{
		listener.onInventoryQueried(new BillingResult(0, "Inventory queried"),
				new BillingInventory(paid));
	}

	public void launchPurchaseFlow(String sku, PurchaseFinishedListener listener)
	{
		if (paid.contains(sku))
			listener.onPurchaseFinished(new BillingResult(0, "Purchased"), new BillingPurchase(sku));
		else
			listener.onPurchaseFinished(new BillingResult(1, "Not paid"), null);
	}
}
