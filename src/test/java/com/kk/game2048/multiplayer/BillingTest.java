/*
 * Checks how the two-player screen's billing state drives its options menu: whether billing is
 * ready, whether the undo product counts as owned, and how purchase and setup results change that.
 * BillingHelper.answerPaid sets which product billing reports as paid. Each test launches screens
 * through TwoPlayerRun and reads the activity's fields directly.
 */
package com.kk.game2048.multiplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.Menu;
import android.widget.PopupMenu;

import com.kk.billing.BillingHelper;
import com.kk.billing.BillingPurchase;
import com.kk.billing.BillingResult;
import com.kk.game2048.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BillingTest
{
	@After
	public void answerUnpaid()
	{
		// Resets the paid answer after every test, since answerPaid is static and a product marked
		// paid would otherwise carry into the next test.
		BillingHelper.answerPaid(null);
	}

	/** The options menu as the action bar asks for it. */
	private static Menu menu(MultMainActivity activity)
	{
		// The PopupMenu only supplies an empty Menu for onCreateOptionsMenu to fill.
		Menu menu = new PopupMenu(activity, activity.boardView).getMenu();
		activity.onCreateOptionsMenu(menu);
		return menu;
	}

	@Test
	public void boardScreenSetsUpBillingUnpaidAndBuyingFails()
	{
		MultMainActivity activity = TwoPlayerRun.launch();
		assertTrue(activity.billingReady);
		assertFalse(activity.premium);
		Menu menu = menu(activity);
		assertEquals(activity.getString(R.string.buy_undo), menu.getItem(0).getTitle());
		// With nothing answered as paid, choosing the buy item leaves premium off.
		activity.onOptionsItemSelected(menu.getItem(0));
		assertFalse(activity.premium);
	}

	@Test
	public void ownedOrBoughtUndoTurnsPremiumOn()
	{
		BillingHelper.answerPaid("game_2048_undo");
		MultMainActivity owner = TwoPlayerRun.launch();
		assertTrue(owner.premium);
		assertEquals(0, menu(owner).size());

		// Changing the answer between launches shows that ownership is read when the screen is
		// launched, and that a purchase made later turns premium on.
		BillingHelper.answerPaid(null);
		MultMainActivity activity = TwoPlayerRun.launch();
		assertFalse(activity.premium);
		BillingHelper.answerPaid("game_2048_undo");
		activity.onOptionsItemSelected(menu(activity).getItem(0));
		assertTrue(activity.premium);
	}

	@Test
	public void otherSkuOrFailedPurchaseLeavesPremiumOff()
	{
		MultMainActivity activity = TwoPlayerRun.launch();
		PurchaseListener listener = new PurchaseListener(activity);
		listener.onPurchaseFinished(new BillingResult(0, "ok"), new BillingPurchase("other"));
		assertFalse(activity.premium);
		listener.onPurchaseFinished(new BillingResult(6, "error"), new BillingPurchase("game_2048_undo"));
		assertFalse(activity.premium);
	}

	@Test
	public void onlyResponse3MarksBillingNotReady()
	{
		MultMainActivity activity = TwoPlayerRun.launch();
		BillingSetupListener listener = new BillingSetupListener(activity);
		listener.onSetupFinished(new BillingResult(6, "error"));
		assertTrue(activity.billingReady);
		listener.onSetupFinished(new BillingResult(3, "unavailable"));
		assertFalse(activity.billingReady);
	}
}
