/*
 * Launches the two-player screen the way the menu does, and expects a fresh board with exactly two
 * tiles and the full 120 seconds on the clock.
 */
package com.kk.game2048.multiplayer;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest
{
	@Test
	public void playButtonOpensBoardWithTwoTilesAndFullTime()
	{
		MultMainActivity activity = TwoPlayerRun.launch();
		int tiles = 0;
		for (int x = 0; x < 4; x++)
			for (int y = 0; y < 4; y++)
				if (activity.boardView.logic.board.getTile(x, y) != null)
					tiles++;
		assertEquals(2, tiles);
		assertEquals(120, activity.timeRemaining);
	}
}
