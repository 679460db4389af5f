package com.kk.game2048;

/**
 * A tile with its value at cell (x, y) of the board. getRow gives x and getCol gives y.
 */
public class Tile
{
	private final int x;
	private final int y;
	private final int value;

	public Tile(int x, int y, int value)
	{
		this.x = x;
		this.y = y;
		this.value = value;
	}

	public final int getValue()
	{
		return value;
	}

	/**
	 * Gives x, the column index into Grid.cells, despite the name.
	 */
	public final int getRow()
	{
		return x;
	}

	public final int getCol()
	{
		return y;
	}
}
