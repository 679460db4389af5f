package com.kk.game2048;

import java.util.ArrayList;

/**
 * The running animation timers of a board.
 */
public final class TileTimers
{
	public final ArrayList<TimedTile> all = new ArrayList<TimedTile>();

	/**
	 * The timers on cell (x, y), in the order they were added.
	 */
	public ArrayList<TimedTile> getTimers(int x, int y)
	{
		// A new list: removing from it leaves all untouched.
		ArrayList<TimedTile> timers = new ArrayList<TimedTile>();
		for (TimedTile timer : all)
			if (timer.getRow() == x && timer.getCol() == y)
				timers.add(timer);
		return timers;
	}

	public boolean isAnimating()
	{
		return !all.isEmpty();
	}

	/**
	 * Lets the time pass on every timer and drops the finished ones.
	 */
	public void addElapsed(long nanoseconds)
	{
		for (TimedTile timer : all)
			timer.addElapsed(nanoseconds);
		// Removed after the loop, since removing inside the for-each would throw
		// ConcurrentModificationException.
		all.removeIf(TimedTile::isDone);
	}
}
