/*
 * Receives the inventory query result and treats ownership of the game_2048_undo item as premium,
 * storing that flag on the activity, passing it to updatePremiumState and refreshing the view.
 */
package com.kk.game2048.multiplayer;

import com.kk.billing.BillingInventory;
import com.kk.billing.BillingPurchase;
import com.kk.billing.BillingResult;
import com.kk.billing.InventoryQueryListener;

final class InventoryListener
implements InventoryQueryListener
{
	final MultMainActivity activity;
	 InventoryListener(MultMainActivity activityObj)
	{
		activity = activityObj;
		
	}

	@Override
    public final void onInventoryQueried(BillingResult result, BillingInventory inventory) {

        // A failed query returns before the premium flag is touched, so the flag keeps its
        // previous value.
        if (result.isFailure()) {
        	 String a1 = "Failed to query inventory: " + result;
            return;
        }

        BillingPurchase premiumPurchase = inventory.getPurchase("game_2048_undo");
        if (premiumPurchase != null)
            MultMainActivity.handlePurchase(premiumPurchase);
        // An absent purchase sets premium to false.
        activity.premium = (premiumPurchase != null);
        new StringBuilder("User is ").append(activity.premium?"PREMIUM":"NOT PREMIUM").toString();
        MultMainActivity.updatePremiumState(activity, activity.premium);
        activity.refreshView(); 
    }

}
