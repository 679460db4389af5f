package com.kk.game2048;

/**
 * An animation timer on a cell. Its value tells the animation: -1 a new tile growing in, 0 a tile
 * sliding in from positions (x, y), 1 a merged tile popping. It waits for its delay, then runs for
 * its duration; times are in nanoseconds.
 */
public final class TimedTile extends Tile
{
	/**
	 * Cells the tile slides from, as x then y; empty for grow and pop timers.
	 */
	public final int[] positions;
	private final long delay;
	private final long duration;
	private long elapsed = 0;

	public TimedTile(int x, int y, int value, long delay, long duration, int... positions)
	{
		super(x, y, value);
		this.delay = delay;
		this.duration = duration;
		this.positions = positions;
	}

	public boolean isReady()
	{
		return elapsed >= delay;
	}

	/**
	 * From 0 to 1 over the duration once ready.
	 */
	public double getProgress()
	{
		// Clamped: before the delay it is 0. With delay and duration 100 ms, 150 ms elapsed gives
		// 0.5.
		return Math.max(0, Math.min(1, (elapsed - delay) / (double) duration));
	}

	boolean isDone()
	{
		return elapsed >= delay + duration;
	}

	void addElapsed(long nanoseconds)
	{
		elapsed += nanoseconds;
	}
}
