package com.kk.game2048;

/**
 * The cells of a board, indexed [x][y]; an empty cell holds null.
 */
public final class Grid
{
	public final Tile[][] cells;

	public Grid(int columns, int rows)
	{
		cells = new Tile[columns][rows];
	}

	public Tile getTile(int x, int y)
	{
		// An x or y outside the grid throws ArrayIndexOutOfBoundsException.
		return cells[x][y];
	}
}
