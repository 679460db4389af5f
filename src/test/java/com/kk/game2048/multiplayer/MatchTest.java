/*
 * Plays whole matches between two launched screens in one room, moving the main looper's clock
 * forward by whole seconds so the delayed per-second runnables run. It checks the score exchange,
 * the countdown, what is recorded after time runs out, the stop after a failed send, and the
 * game-over dialog's buttons. Wins are read from the winsnumber preferences under the key win,
 * with 0 when the key is absent.
 */
package com.kk.game2048.multiplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.gms.games.Games;
import com.kk.game2048.MenuActivity;
import com.kk.game2048.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MatchTest
{
	private static void seconds(long seconds)
	{
		// idleFor moves the paused main looper's clock forward and runs every posted runnable that
		// comes due, with no real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	private static int wins(Context context)
	{
		return context.getSharedPreferences("winsnumber", Context.MODE_PRIVATE).getInt("win", 0);
	}

	/** Two phones in the room, with these scores. */
	private static MultMainActivity[] match(long firstScore, long secondScore)
	{
		MultMainActivity[] players = { TwoPlayerRun.launch(), TwoPlayerRun.launch() };
		players[0].boardView.logic.score = firstScore;
		players[1].boardView.logic.score = secondScore;
		return players;
	}

	@Test
	public void eachTickShowsTheOpponentsScoreAndName()
	{
		MultMainActivity[] players = match(12, 8);
		MultMainActivity first = players[0];
		MultMainActivity second = players[1];
		seconds(1);
		// After one second, each side has received the other's score and player name through the
		// shared room, and the clock shows 119.
		assertEquals(8, first.opponentScore);
		assertEquals(second.getApiClient().getPlayerName(), first.opponentLabel);
		assertEquals(12, second.opponentScore);
		assertEquals(first.getApiClient().getPlayerName(), second.opponentLabel);
		assertEquals(119, first.timeRemaining);
	}

	@Test
	public void whenTimeIsUpOnlyTheHigherScoreCountsAWin()
	{
		MultMainActivity winner = match(20, 8)[0];
		seconds(120);
		assertEquals(0, winner.timeRemaining);
		assertTrue(winner.boardView.logic.isFrozen());
		// At 120 seconds the board freezes, but no win is stored yet. The win appears one second
		// later and is not counted again after ten more seconds.
		assertEquals(0, wins(winner));
		seconds(1);
		assertEquals(1, wins(winner));
		// The leaderboard named by the mult_120 string holds 1, not the game score of 20.
		assertEquals(Long.valueOf(1), Games.Leaderboards.getBestScore(winner.getString(R.string.mult_120)));
		seconds(10);
		assertEquals(1, wins(winner));
	}

	@Test
	public void aTieRecordsNothing()
	{
		MultMainActivity first = match(16, 16)[0];
		// 121 seconds reaches the second in which a win would be recorded, and equal scores store
		// none.
		seconds(121);
		assertEquals(0, wins(first));
	}

	@Test
	public void failedSendStopsTheGameAndTheTicks()
	{
		MultMainActivity activity = TwoPlayerRun.launch();
		// Disconnecting makes the next send throw. The test expects the game frozen, the tick
		// runnable no longer queued, and the clock stopped after a single step.
		activity.getApiClient().disconnect();
		seconds(1);
		assertTrue(activity.boardView.logic.isFrozen());
		assertFalse(activity.handler.hasCallbacks(activity.tickRunnable));
		assertEquals(119, activity.timeRemaining);
	}

	@Test
	public void gameOverDialogShowsScoreThenSharesOrOpensMenu()
	{
		MultMainActivity activity = TwoPlayerRun.launch();
		activity.boardView.logic.score = 36;
		seconds(120);
		MultBoardView view = activity.boardView;
		// the next frame shows the dialog
		view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(),
				Bitmap.Config.ARGB_8888)));
		AlertDialog dialog = view.infoDialog;
		assertTrue(dialog.isShowing());
		assertEquals("36", ((TextView) dialog.findViewById(R.id.dialog_score)).getText().toString());
		// The frozen board takes no move, so swiping left and then right leaves the tile count
		// unchanged.
		int tiles = GameLogicTest.tiles(view.logic);
		TwoPlayerRun.swipe(view, 'L');
		TwoPlayerRun.swipe(view, 'R');
		assertEquals(tiles, GameLogicTest.tiles(view.logic));

		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Lets any pending main-looper work run before the started activity is read.
		seconds(0);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(activity.getString(R.string.share_text), send.getStringExtra(Intent.EXTRA_TEXT));

		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		seconds(0);
		assertEquals(MenuActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
