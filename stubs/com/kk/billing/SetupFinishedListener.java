/*
 * Stand-in for the in-app billing library (a billing service, not rebuilt here).
 */
package com.kk.billing;

public interface SetupFinishedListener
{
	void onSetupFinished(BillingResult result);
}
