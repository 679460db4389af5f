/*
 * Drives GameLogic directly, and also through a launched board view's touch handling. Each test
 * sets a board cell by cell, makes a move, swipe or tap, and compares values, score and timers.
 * Rows are written top row first; set turns them into the board's [x][y] cells and row reads them
 * back.
 */
package com.kk.game2048.multiplayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.kk.game2048.Tile;
import com.kk.game2048.TimedTile;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameLogicTest
{
	/** Fills the board from rows of values, top row first; 0 is an empty cell. */
	static void set(GameLogic logic, int[]... rows)
	{
		// Clearing the timers keeps those left by earlier moves or by the opening tiles out of
		// later checks.
		logic.timers.all.clear();
		// For example, the rows {2,2,4,0} put 2s at (0,0) and (1,0) and a 4 at (2,0).
		for (int y = 0; y < 4; y++)
			for (int x = 0; x < 4; x++)
				logic.board.cells[x][y] = rows[y][x] == 0 ? null : new Tile(x, y, rows[y][x]);
	}

	static int[] row(GameLogic logic, int y)
	{
		int[] values = new int[4];
		for (int x = 0; x < 4; x++)
			values[x] = logic.board.getTile(x, y) == null ? 0 : logic.board.getTile(x, y).getValue();
		return values;
	}

	static int tiles(GameLogic logic)
	{
		int tiles = 0;
		for (int y = 0; y < 4; y++)
			for (int value : row(logic, y))
				tiles += value == 0 ? 0 : 1;
		return tiles;
	}

	private static int[] values(List<TimedTile> timers)
	{
		int[] values = new int[timers.size()];
		for (int i = 0; i < values.length; i++)
			values[i] = timers.get(i).getValue();
		Arrays.sort(values);
		return values;
	}

	@Test
	public void swipeSlidesAndMergesEachTileOnceWithTimers()
	{
		MultBoardView view = TwoPlayerRun.launch().boardView;
		GameLogic logic = view.logic;
		set(logic, new int[] { 2, 2, 4, 0 }, new int[] { 0, 0, 0, 8 }, new int[4], new int[4]);

		TwoPlayerRun.swipe(view, 'L');

		// one new tile grows in; the rest is the move
		int newTiles = 0;
		// The added tile is random in place and value. It is found by its grow timer, value -1,
		// and removed before the board is compared.
		for (TimedTile timer : logic.timers.all)
			if (timer.getValue() == -1)
			{
				newTiles++;
				logic.board.cells[timer.getRow()][timer.getCol()] = null;
			}
		assertEquals(1, newTiles);
		// the new 4 does not merge again with the 4 beside it
		assertArrayEquals(new int[] { 4, 4, 0, 0 }, row(logic, 0));
		assertArrayEquals(new int[] { 8, 0, 0, 0 }, row(logic, 1));
		assertEquals(3, tiles(logic));
		assertEquals(4, logic.score);
		// both halves of the merge slide in, then it pops; the moved tiles slide from where they were
		assertArrayEquals(new int[] { 0, 0, 1 }, values(logic.timers.getTimers(0, 0)));
		assertArrayEquals(new int[] { 2, 0 }, logic.timers.getTimers(1, 0).get(0).positions);
		assertArrayEquals(new int[] { 3, 1 }, logic.timers.getTimers(0, 1).get(0).positions);
	}

	@Test
	public void moveThatChangesNothingAddsNoTile()
	{
		// The constructor ignores both arguments, so no activity is needed, and the board starts
		// empty.
		GameLogic logic = new GameLogic(null, null);
		set(logic, new int[] { 2, 4, 0, 0 }, new int[] { 8, 0, 0, 0 }, new int[4], new int[4]);
		// Every tile already rests against the left edge with no equal neighbour. So nothing
		// moves, and no tile or timer is added.
		logic.move(-1, 0);
		assertEquals(3, tiles(logic));
		assertFalse(logic.timers.isAnimating());
		assertEquals(0, logic.score);
	}

	@Test
	public void timersWaitThenRunAndFinish()
	{
		GameLogic logic = new GameLogic(null, null);
		set(logic, new int[] { 0, 0, 0, 2 }, new int[4], new int[4], new int[4]);
		logic.move(-1, 0);
		TimedTile grow = null;
		for (TimedTile timer : logic.timers.all)
			if (timer.getValue() == -1)
				grow = timer;
		assertFalse(grow.isReady());
		// Progress is (elapsed - delay) / duration = (GROW_TIME/2) / GROW_TIME = 0.5. By then the
		// slide, which has no delay and lasts MOVE_TIME, is already done.
		logic.timers.addElapsed(GameLogic.MOVE_TIME + GameLogic.GROW_TIME / 2);
		assertTrue(grow.isReady());
		assertEquals(0.5, grow.getProgress(), 0.01);
		// the slide is over and dropped, the growing goes on
		assertEquals(Arrays.asList(grow), logic.timers.all);
		logic.timers.addElapsed(GameLogic.GROW_TIME);
		assertFalse(logic.timers.isAnimating());
	}

	@Test
	public void fullBoardIsLostOnlyWithoutEqualNeighbours()
	{
		GameLogic logic = new GameLogic(null, null);
		// Alternating 2s and 4s leave no empty cell and no equal neighbours, so the board is lost
		// and therefore not started.
		int[][] full = { { 2, 4, 2, 4 }, { 4, 2, 4, 2 }, { 2, 4, 2, 4 }, { 4, 2, 4, 2 } };
		set(logic, full);
		assertTrue(logic.isLost());
		assertFalse(logic.isStarted());
		// A 4 in the bottom-right corner equals the 4s above it and to its left.
		full[3][3] = 4;
		set(logic, full);
		assertFalse(logic.isLost());
		full[3][3] = 0;
		set(logic, full);
		assertFalse(logic.isLost());
	}

	@Test
	public void a2048TileWinsAndPlayGoesOn()
	{
		GameLogic logic = new GameLogic(null, null);
		set(logic, new int[] { 1024, 1024, 0, 0 }, new int[4], new int[4], new int[4]);
		logic.move(-1, 0);
		assertTrue(logic.isWon());
		// A win neither freezes nor ends the game. The move right always shifts the 2048 away from
		// the left edge, so a third tile appears.
		assertTrue(logic.isStarted());
		logic.move(1, 0);
		assertEquals(3, tiles(logic));
	}

	@Test
	public void frozenGameTakesNoMove()
	{
		GameLogic logic = new GameLogic(null, null);
		set(logic, new int[] { 0, 0, 2, 2 }, new int[4], new int[4], new int[4]);
		logic.freeze();
		// move returns at once on a frozen board, so the two 2s neither slide nor merge.
		logic.move(-1, 0);
		assertArrayEquals(new int[] { 0, 0, 2, 2 }, row(logic, 0));
		assertEquals(0, logic.score);
	}

	@Test
	public void restartButtonStartsNewBoardOnlyWhenShown()
	{
		MultBoardView view = TwoPlayerRun.launch().boardView;
		GameLogic logic = view.logic;
		// The bottom-right 8 sits beside two 4s, so this full board is lost.
		int[][] full = { { 2, 4, 2, 4 }, { 4, 2, 4, 2 }, { 2, 4, 2, 4 }, { 4, 2, 4, 8 } };
		set(logic, full);
		logic.score = 100;
		// a game that is started shows no button, so a tap there is no restart
		full[3][3] = 4;
		set(logic, full);
		tap(view, view.buttonLeft + 1, view.buttonTop + 1);
		assertEquals(16, tiles(logic));

		int started = pixel(view, view.boardLeft + 1, view.boardTop + 1);
		full[3][3] = 8;
		set(logic, full);
		// the lose overlay fades the board, where the win overlay lights it up
		assertTrue(Color.red(pixel(view, view.boardLeft + 1, view.boardTop + 1)) < Color.red(started));
		tap(view, view.buttonLeft - 1, view.buttonTop + 1);
		assertEquals(16, tiles(logic));
		tap(view, view.buttonLeft + 1, view.buttonTop + 1);
		// A tap inside the button, on a lost board with no timers, starts a new game.
		assertEquals(2, tiles(logic));
		assertEquals(0, logic.score);
		assertTrue(logic.isStarted());
	}

	private static int pixel(MultBoardView view, int x, int y)
	{
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap.getPixel(x, y);
	}

	private static void tap(MultBoardView view, float x, float y)
	{
		long now = SystemClock.uptimeMillis();
		// A down and an up at the same point move less than the touch slop, so the listener reads
		// a tap rather than a swipe.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
	}
}
