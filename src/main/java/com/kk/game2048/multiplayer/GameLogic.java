package com.kk.game2048.multiplayer;

import android.content.Context;

import com.kk.game2048.Grid;
import com.kk.game2048.Tile;
import com.kk.game2048.TileTimers;
import com.kk.game2048.TimedTile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

/**
 * The rules of the board behind MultBoardView: moves and merges, new tiles, the score, and the
 * timers that the view animates.
 */
public final class GameLogic
{
	/** Slide time; a new tile and a merged tile's pop wait for it. In nanoseconds. */
	static final long MOVE_TIME = 100000000L;
	/**
	 * New and popping tiles grow over this after waiting MOVE_TIME, so each animation ends 200 ms
	 * after the move.
	 */
	static final long GROW_TIME = 100000000L;

	public final int columns = 4;
	public final int rows = 4;
	public final Grid board = new Grid(columns, rows);
	public final TileTimers timers = new TileTimers();
	public long score = 0;

	private boolean won = false;
	private boolean frozen = false;
	private final Random random = new Random();

	public GameLogic(Context context, MultBoardView boardView)
	{
	}

	/**
	 * A new board: empty but for two tiles, score 0.
	 */
	public void start()
	{
		for (Tile[] column : board.cells)
			Arrays.fill(column, null);
		timers.all.clear();
		score = 0;
		won = false;
		frozen = false;
		addRandomTile();
		addRandomTile();
	}

	/**
	 * Slides every tile towards (dx, dy), one of them 0 and the other 1 or -1. Equal tiles that
	 * meet merge, each tile once a move. A move that changed the board adds a tile.
	 */
	public void move(int dx, int dy)
	{
		// A frozen board also keeps its running timers.
		if (frozen)
			return;
		// Unfinished timers of the last move are dropped; their tiles already sit at their new
		// cells.
		timers.all.clear();
		boolean moved = false;
		boolean[][] merged = new boolean[columns][rows];
		// the tiles nearest the edge they move to go first
		for (int i = 0; i < columns; i++)
			for (int j = 0; j < rows; j++)
			{
				int x = dx > 0 ? columns - 1 - i : i;
				int y = dy > 0 ? rows - 1 - j : j;
				// Left on row 2, 2, 4, 0: the first 2 stays, the second merges into it, the 4
				// stops beside the merged 4, giving 4, 4, 0, 0 and score 4.
				Tile tile = board.cells[x][y];
				if (tile == null)
					continue;
				// Emptied before sliding so the old cell is free; with dx and dy both 0 the loop
				// below would never end.
				board.cells[x][y] = null;
				int toX = x;
				int toY = y;
				while (inside(toX + dx, toY + dy) && board.cells[toX + dx][toY + dy] == null)
				{
					toX += dx;
					toY += dy;
				}
				int value = tile.getValue();
				Tile next = inside(toX + dx, toY + dy) ? board.cells[toX + dx][toY + dy] : null;
				if (next != null && next.getValue() == value && !merged[next.getRow()][next.getCol()])
				{
					toX = next.getRow();
					toY = next.getCol();
					value *= 2;
					merged[toX][toY] = true;
					score += value;
					if (value == 2048)
						won = true;
					// a tile that stood still slides nowhere, so both halves show until the pop
					if (timers.getTimers(toX, toY).isEmpty())
						timers.all.add(new TimedTile(toX, toY, 0, 0, MOVE_TIME, toX, toY));
					timers.all.add(new TimedTile(toX, toY, 1, MOVE_TIME, GROW_TIME));
				}
				board.cells[toX][toY] = new Tile(toX, toY, value);
				// A merge always changes position, so it always counts as moved.
				if (toX != x || toY != y)
				{
					moved = true;
					timers.all.add(new TimedTile(toX, toY, 0, 0, MOVE_TIME, x, y));
				}
			}
		if (moved)
			addRandomTile();
	}

	private boolean inside(int x, int y)
	{
		return x >= 0 && x < columns && y >= 0 && y < rows;
	}

	/**
	 * A 2, or one time in ten a 4, on a random empty cell, growing in after the slide.
	 */
	private void addRandomTile()
	{
		ArrayList<int[]> empty = new ArrayList<int[]>();
		for (int x = 0; x < columns; x++)
			for (int y = 0; y < rows; y++)
				if (board.cells[x][y] == null)
					empty.add(new int[] { x, y });
		if (empty.isEmpty())
			return;
		int[] cell = empty.get(random.nextInt(empty.size()));
		board.cells[cell[0]][cell[1]] = new Tile(cell[0], cell[1], random.nextInt(10) == 0 ? 4 : 2);
		timers.all.add(new TimedTile(cell[0], cell[1], -1, MOVE_TIME, GROW_TIME));
	}

	/**
	 * Stops the board: it takes no move until a new one starts.
	 */
	public void freeze()
	{
		frozen = true;
	}

	public boolean isFrozen()
	{
		return frozen;
	}

	public boolean isWon()
	{
		return won;
	}

	/**
	 * No empty cell and no two equal neighbours.
	 */
	public boolean isLost()
	{
		for (int x = 0; x < columns; x++)
			for (int y = 0; y < rows; y++)
			{
				Tile tile = board.cells[x][y];
				// Only right and down neighbours are checked; that covers every adjacent pair
				// once.
				if (tile == null || x + 1 < columns && canJoin(tile, board.cells[x + 1][y])
						|| y + 1 < rows && canJoin(tile, board.cells[x][y + 1]))
					return false;
			}
		return true;
	}

	/**
	 * Whether tile could move onto the neighbouring cell: it is empty or holds the same value.
	 */
	private static boolean canJoin(Tile tile, Tile other)
	{
		return other == null || other.getValue() == tile.getValue();
	}

	public boolean isStarted()
	{
		// A won board still counts as started; a lost or frozen one shows the restart button.
		return !isLost() && !frozen;
	}
}
