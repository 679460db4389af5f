/*
 * Stand-in for the in-app billing library (a billing service, not rebuilt here).
 */
package com.kk.billing;

public interface PurchaseFinishedListener
{
	void onPurchaseFinished(BillingResult result, BillingPurchase purchase);
}
