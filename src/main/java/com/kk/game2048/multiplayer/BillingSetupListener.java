/*
 * Handles the end of billing setup by marking billing ready on the activity and, on success,
 * starting an inventory query that reports to the activity's purchase listener.
 */
package com.kk.game2048.multiplayer;

import com.kk.billing.BillingResult;
import com.kk.billing.SetupFinishedListener;

final class BillingSetupListener
implements SetupFinishedListener
{

	final MultMainActivity activity;
	BillingSetupListener(MultMainActivity activityObj)
	{
		activity = activityObj;
		
	}

	@Override
	public final void onSetupFinished(BillingResult result)
	{
		if (result == null)
		{
			return;
		}
		if (!result.isSuccess())
		{
			String s = "Problem setting up in-app billing: " + result.getMessage();
			// Only response code 3 clears the ready flag; other failures leave it unchanged.
			if (result.getResponse() == 3)
				activity.setBillingReady(activity, false);
			return;
		}
		activity.setBillingReady(activity, true);

		try
		{

			// billing is set up; query the owned items
			activity.billingHelper.queryInventoryAsync(activity.purchaseListener);

		} catch (IllegalStateException ise1)
		{
			// ignored
		} catch (Exception ex)
		{
			// ignored
		}

	}

}
