/*
 * Handles a finished purchase: failures return early, otherwise the purchase goes to
 * handlePurchase, and buying game_2048_undo turns premium on through updatePremiumState and the
 * activity's flag.
 */
package com.kk.game2048.multiplayer;

import com.kk.billing.BillingPurchase;
import com.kk.billing.BillingResult;
import com.kk.billing.PurchaseFinishedListener;

final class PurchaseListener
implements PurchaseFinishedListener
{

	final MultMainActivity activity;
	 PurchaseListener(MultMainActivity activityObj)
	{
		activity = activityObj;
		
	}

	@Override
    public final void onPurchaseFinished(BillingResult result, BillingPurchase purchase) 
    {
        String a1 = "Purchase finished: " + result + ", purchase: " + purchase;
        if (result.isFailure()) {
        	String a2 = "Error purchasing: " + result;
            return;
        }

    	MultMainActivity.handlePurchase(purchase);
        // Other SKUs are passed to handlePurchase but leave premium unchanged.
        if (purchase.getSku().equals("game_2048_undo")) {
            MultMainActivity.updatePremiumState(activity, true);
            activity.premium = true;
        }
       
    }

}
