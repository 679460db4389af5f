package com.kk.game2048.multiplayer;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.gms.common.api.GoogleApiClient;
import com.kk.billing.BillingHelper;
import com.kk.billing.BillingPurchase;
import com.kk.game2048.R;

/**
 * The two-player screen: a 120-second match against the player met in the Play Games room. Each
 * second the own score goes to the opponent (GameTickRunnable) and the clock runs down
 * (WinRecordRunnable); the opponent's messages fill the opponent panel.
 */
public class MultMainActivity extends Activity
implements GoogleApiClient.MessageListener
{
	MultBoardView boardView;
	Handler handler;
	GameTickRunnable tickRunnable;
	private WinRecordRunnable winRecordRunnable;
	int timeRemaining;
	long opponentScore;
	String opponentLabel;
	private GoogleApiClient apiClient;

	boolean premium = false;
	boolean billingReady = false;
	BillingHelper billingHelper;
	/** Handed to queryInventoryAsync once billing is set up. */
	InventoryListener purchaseListener;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		boardView = new MultBoardView(this);
		setContentView(boardView);
		// Main looper, so the tick and clock runnables and their redraws run on the UI thread.
		handler = new Handler(Looper.getMainLooper());
		timeRemaining = 120;
		opponentScore = 0;
		opponentLabel = getString(R.string.opponent);

		apiClient = new GoogleApiClient(this);
		apiClient.connect();
		tickRunnable = new GameTickRunnable(this);
		winRecordRunnable = new WinRecordRunnable(this);
		// Both first fire after one second, so MatchTest sees 119 left after one idle second.
		handler.postDelayed(tickRunnable, 1000);
		handler.postDelayed(winRecordRunnable, 1000);

		billingHelper = new BillingHelper();
		purchaseListener = new InventoryListener(this);
		billingHelper.startSetup(new BillingSetupListener(this));
	}

	@Override
	protected void onDestroy()
	{
		// Posted runnables outlive the activity on the main looper unless removed here.
		handler.removeCallbacks(tickRunnable);
		handler.removeCallbacks(winRecordRunnable);
		apiClient.disconnect();
		super.onDestroy();
	}

	GoogleApiClient getApiClient()
	{
		return apiClient;
	}

	/**
	 * Sends the own score to the opponent. Throws when the client cannot send.
	 */
	void updateBoard(boolean finished)
	{
		apiClient.send(String.valueOf(boardView.logic.score));
	}

	/**
	 * The opponent's score, sent by updateBoard on the other phone.
	 */
	@Override
	public void onMessage(String senderName, String message)
	{
		// parseLong throws NumberFormatException on any text that is not a long; updateBoard only
		// sends String.valueOf(score).
		opponentScore = Long.parseLong(message);
		opponentLabel = senderName;
		boardView.invalidate();
	}

	/**
	 * One second less; at 0 the game stops.
	 */
	void countDown()
	{
		timeRemaining--;
		// Only the step to exactly 0 calls stopGame.
		if (timeRemaining == 0)
			stopGame();
		boardView.invalidate();
	}

	void stopGame()
	{
		boardView.logic.freeze();
		boardView.invalidate();
	}

	void refreshView()
	{
		boardView.invalidate();
	}

	static void setBillingReady(MultMainActivity activity, boolean ready)
	{
		activity.billingReady = ready;
	}

	static void handlePurchase(BillingPurchase purchase)
	{
		Log.i("MultMainActivity", "Owned: " + purchase.getSku());
	}

	static void updatePremiumState(MultMainActivity activity, boolean premium)
	{
		activity.premium = premium;
		// Makes Android call onCreateOptionsMenu again, which then leaves out the buy item.
		activity.invalidateOptionsMenu();
	}

	/**
	 * Offers game_2048_undo while billing is ready and it is not owned.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		if (billingReady && !premium)
			menu.add(R.string.buy_undo);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Every item starts the purchase, as the menu holds at most the one buy item.
		billingHelper.launchPurchaseFlow("game_2048_undo", new PurchaseListener(this));
		return true;
	}
}
