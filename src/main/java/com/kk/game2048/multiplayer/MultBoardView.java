package com.kk.game2048.multiplayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.View;
import android.widget.TextView;

import com.kk.game2048.R;
import com.kk.game2048.TimedTile;
import com.kk.game2048.Tile;

import java.util.ArrayList;

/**
 * Draws the two-player board: own and opponent score panels, the countdown, tiles with their
 * animations, and the end overlays. Sizes and cached bitmaps come from onSizeChanged, and onDraw
 * uses them.
 */
public final class MultBoardView extends View
{
	/*
	 * properties of the game board
	 */
	private int cellSize = 0;
	private float baseTextSize = 0;
	private float numberTextSize = 0;
	private int cellGap = 0;

	/*
	 * assets
	 */
	private Drawable cellDrawables[] = new Drawable[18];
	/**
	 * Indexed by log2 of a tile value, so index 1 shows 2 and index 17 shows 131072. Filled by
	 * buildTileBitmaps in onSizeChanged.
	 */
	private BitmapDrawable tileBitmaps[] = new BitmapDrawable[18];
	/**
	 * Stays null until onSizeChanged creates it, and onDraw draws it unconditionally.
	 */
	private Bitmap backgroundBitmap = null;
	private Drawable panelDrawable;
	Paint textPaint = new Paint();

	private Drawable restartIcon;
	private Drawable undoIcon;
	private Drawable menuIcon;
	private Drawable lightUpDrawable;
	private Drawable fadeDrawable;

	private int darkTextColor;
	private int lightTextColor;
	private int accentTextColor;

	private BitmapDrawable winDrawable;
	private BitmapDrawable loseDrawable;
	private BitmapDrawable boardDrawable;

	public AlertDialog infoDialog;
	/*
	 * size/positions of text labels
	 */
	private int headerTop;
	private int labelY;
	private int valueY;
	private int scoreBoxBottom;
	private int textPadding;
	private int highScoreLabelWidth;
	private int scoreLabelWidth;
	private long lastScore;

	/*
	 * size/position of the board
	 */
	public int boardLeft;
	public int boardTop;
	public int boardRight;
	public int boardBottom;

	/*
	 * board layout
	 */
	private int buttonInset;
	public int buttonTop;
	public int buttonLeft;
	public int buttonSize;
	public int secondButtonX;
	public int iconLeft;
	public int timeAreaRight;
	public int timeLabelX;

	/*
	 * text font sizes
	 */
	float labelTextSize ;
	float valueTextSize ;
	float bigTextSize ;
	float hintTextSize;
	float messageTextSize ;

	public MultMainActivity activity;

	private String headerText;
	private String highScoreLabel;
	private String scoreLabel;
	private String instructionsText;
	private String youWinText;
	private String gameOverText;
	private String goOnText;
	private String forNowText;
	private String endlessText;

	/*
	 * game logic backing this view
	 */
	public GameLogic logic;
	public boolean dirty = false;

	/*
	 * set when the win overlay was drawn
	 */
	public boolean won = false;

	/*
	 * tile level count the total # of tile levels
	 */
	public final int tileLevelCount = 18;

	/*
	 * loads the resources and starts the game logic
	 */
	public MultBoardView(Context context)
	{
		super(context);
		activity = (MultMainActivity) context;
		Resources res = context.getResources();
		logic = new GameLogic(context, this);

		try
		{
			headerText = res.getString(R.string.header);
			highScoreLabel = res.getString(R.string.high_score);
			scoreLabel = res.getString(R.string.score);
			instructionsText = res.getString(R.string.instructions);
			youWinText = res.getString(R.string.you_win);
			gameOverText = res.getString(R.string.game_over);
			goOnText = res.getString(R.string.go_on);
			forNowText = res.getString(R.string.for_now);
			endlessText = res.getString(R.string.endless);

			panelDrawable = res.getDrawable(R.drawable.background_rectangle);
			cellDrawables[0] = res.getDrawable(R.drawable.cell_rectangle);
			cellDrawables[1] = res.getDrawable(R.drawable.cell_rectangle_2);
			cellDrawables[2] = res.getDrawable(R.drawable.cell_rectangle_4);
			cellDrawables[3] = res.getDrawable(R.drawable.cell_rectangle_8);
			cellDrawables[4] = res.getDrawable(R.drawable.cell_rectangle_16);
			cellDrawables[5] = res.getDrawable(R.drawable.cell_rectangle_32);
			cellDrawables[6] = res.getDrawable(R.drawable.cell_rectangle_64);
			cellDrawables[7] = res.getDrawable(R.drawable.cell_rectangle_128);
			cellDrawables[8] = res.getDrawable(R.drawable.cell_rectangle_256);
			cellDrawables[9] = res.getDrawable(R.drawable.cell_rectangle_512);
			cellDrawables[10] = res.getDrawable(R.drawable.cell_rectangle_1024);
			cellDrawables[11] = res.getDrawable(R.drawable.cell_rectangle_2048);
			// Levels 12 to 17 all reuse the 4096 cell drawable, so only the number differs on
			// those tiles.
			for (int i = 12; i < cellDrawables.length; i++)
				cellDrawables[i] = res
						.getDrawable(R.drawable.cell_rectangle_4096);

			restartIcon = res.getDrawable(R.drawable.ic_action_refresh);
			undoIcon = res.getDrawable(R.drawable.ic_action_undo);
			menuIcon = res.getDrawable(R.drawable.ic_menu);
			lightUpDrawable = res.getDrawable(R.drawable.light_up_rectangle);
			fadeDrawable = res.getDrawable(R.drawable.fade_rectangle);

			lightTextColor = res.getColor(R.color.text_white);
			darkTextColor = res.getColor(R.color.text_black);
			accentTextColor = res.getColor(R.color.text_brown);

			setBackgroundColor(res.getColor(R.color.background));

			// load the font used for the numbers
			Typeface font = Typeface.createFromAsset(res.getAssets(),
					"ClearSans-Bold.ttf");
			textPaint.setTypeface(font);
			textPaint.setAntiAlias(true);
		} catch (Exception e)
		{
			System.out.println("Error getting assets?");
		}

		setOnTouchListener(new BoardTouchListener(this));

		// The game logic starts only after the touch listener is attached.
		logic.start();
	}

	/**
	 * draw empty cells
	 */
	private void drawEmptyCells(Canvas canvas)
	{

		for (int inx = 0; inx < logic.columns; inx++)
			for (int iny = 0; iny < logic.rows; iny++)
			{
				// For example, with boardLeft 0, cellSize 70 and cellGap 10, column 2 spans x 170
				// to 240.
				int x0 = boardLeft + cellGap + (cellSize + cellGap) * inx;
				int x1 = x0 + cellSize;
				int y0 = boardTop + cellGap + (cellSize + cellGap) * iny;
				int y1 = y0 + cellSize;
				drawDrawable(canvas, cellDrawables[0], x0, y0, x1, y1);
			}

	}

	/**
	 * Draw the cell tiles. These get drawn at varying levels (some have 2, 4, 8
	 * etc drawn on them).
	 */
	private void drawTiles(Canvas canvas)
	{
		textPaint.setTextSize(baseTextSize);
		textPaint.setTextAlign(Paint.Align.CENTER);

		for (int inx = 0; inx < logic.columns; inx++)
			for (int iny = 0; iny < logic.rows; iny++)
			{
				int x0 = boardLeft + cellGap + (cellSize + cellGap) * inx;
				int x1 = x0 + cellSize;
				int y0 = boardTop + cellGap + (cellSize + cellGap) * iny;
				int y1 = y0 + cellSize;

				Tile curTile = logic.board.getTile(inx, iny);
				if (curTile == null)
					continue;
				int value = curTile.getValue();
				// Non-positive values are rejected because the level index below is log2 of the
				// value. For example, 8 gives index 3.
				if (value <= 0)
					throw new IllegalArgumentException();

				// the bitmap index is log2 of the value
				int index = 31 - Integer.numberOfLeadingZeros(value);

				// bool to remember if we've drawn the tile
				boolean didNew = false;
				ArrayList<TimedTile> cellTimers = logic.timers.getTimers(inx, iny);
				// go through the timers to see what animations are queued this
				// tile
				for (int i = cellTimers.size() - 1; i >= 0; i--)
				{
					TimedTile timer = cellTimers.get(i);
					// -1 marks a delete timer
					if (timer.getValue() == -1)
						didNew = true;
					if (timer.isReady())
					{
						// if it's a delete timer, scale it by its progress
						if (timer.getValue() == -1)
						{
							float curPerc = (float) timer.getProgress();
							textPaint.setTextSize(baseTextSize * curPerc);
							// Shrinks the tile about its centre. At progress 0.5 with cellSize 80,
							// delta is 20, so a 40x40 tile is drawn.
							float delta = (1 - curPerc) * (cellSize / 2);
							tileBitmaps[index].setBounds((int) (x0 + delta),
									(int) (y0 + delta), (int) (x1 - delta),
									(int) (y1 - delta));
							tileBitmaps[index].draw(canvas);
						}
						// pop timer
						else if (timer.getValue() == 1)
						{
							double input = timer.getProgress();
							// This works out to 1 + 0.375p - 0.25p². It is 1 at p=0, peaks near
							// 1.14 at p=0.75 and ends at 1.125, so delta goes negative and the
							// tile grows past its cell.
							float curPerc = (float) (input * (-0.5 * input) / 2
									+ (1 + 0.375 * input));
							textPaint.setTextSize(baseTextSize * curPerc);
							float delta = (1 - curPerc) * (cellSize / 2);
							tileBitmaps[index].setBounds((int) (x0 + delta),
									(int) (y0 + delta), (int) (x1 - delta),
									(int) (y1 - delta));
							tileBitmaps[index].draw(canvas);
						}
						// move timer
						else if (timer.getValue() == 0)
						{
							double input = timer.getProgress();
							int curIndex = index;
							// With two or more timers on the cell, the moving tile is drawn one
							// level lower. A merged 8 is shown sliding as a 4.
							if (cellTimers.size() >= 2)
								curIndex = index - 1;
							// from
							int fromRow = timer.positions[0];
							int fromCol = timer.positions[1];
							// to
							int toRow = curTile.getRow();
							int toCol = curTile.getCol();
							// figure out how many squares are between these
							// spots
							int dX = (int) ((toRow - fromRow) * (cellSize + cellGap) * (input - 1));
							int dY = (int) ((toCol - fromCol) * (cellSize + cellGap) * (input - 1));
							tileBitmaps[curIndex].setBounds(x0 + dX, y0 + dY,
									x1 + dX, y1 + dY);
							tileBitmaps[curIndex].draw(canvas);
						}
						didNew = true;
					}
				}
				if (!didNew)
				{
					tileBitmaps[index].setBounds(x0, y0, x1, y1);
					tileBitmaps[index].draw(canvas);
				}
			}

	}

	/**
	 * Sets the bounds of a drawable and draws it onto the canvas.
	 */
	private static void drawDrawable(Canvas canvas, Drawable drawable, int x,
			int y, int right, int bottom)
	{
		drawable.setBounds(x, y, right, bottom);
		drawable.draw(canvas);
	}

	/**
	 * Computes and renders the state overlay (you won... etc).
	 */
	private void drawStateOverlay(Canvas canvas)
	{
		// Reset on every call, and set again only while the win overlay is chosen.
		won = false;
		double alphaPerc = 1.0;
		// The overlay alpha follows the last move timer in the list, so it fades in with the move.
		// With no move timer it is fully opaque.
		for (TimedTile timer : logic.timers.all)
			if (timer.getValue() == 0)
				alphaPerc = timer.getProgress();

		BitmapDrawable drawable = null;
		// A lost game that is also won shows the win overlay. Frozen shows the transparent board
		// overlay plus the game-over dialog.
		if (logic.isLost())
		{
			if (logic.isWon())
			{
				won = true;
				drawable = winDrawable;
			}
			else
				drawable = loseDrawable;
		}
		else if (logic.isFrozen())
		{
			drawable = boardDrawable;
			showGameOverDialog();
			int mode = activity.getSharedPreferences("mode", 0).getInt(
					"modeIndex", 1);

			switch (mode)
			{
			case 0:
				String leaderboard = activity.getString(R.string._3x3mode);
				break;
			case 1:
				leaderboard = activity.getString(R.string.leaderboard_hard);
				break;
			case 2:
				leaderboard = activity.getString(R.string._5x5mode);
				break;
			case 3:
				leaderboard = activity.getString(R.string._6x6mode);
				break;
			case 4:
				leaderboard = activity.getString(R.string._60smode);
				break;
			case 5:
				leaderboard = activity.getString(R.string._300smode);
				break;

			}

		}

		if (drawable != null)
		{
			drawable.setBounds(boardLeft, boardTop, boardRight, boardBottom);
			drawable.setAlpha((int) (alphaPerc * 255));
			drawable.draw(canvas);
		}
	}

	/**
	 * Returns the offset which can be applied to a y coordinate to center text
	 * there.
	 * 
	 * @return offset
	 */
	private int getTextCenterOffset()
	{
		// ascent is negative, so this is usually negative. With ascent -30 and descent 8 it gives
		// -11, and subtracting it from y moves the baseline down to centre the text.
		return (int) ((textPaint.descent() + textPaint.ascent()) / 2);
	}

	/**
	 * Shows the game over dialog, rebuilding it when the score changed.
	 */
	public final void showGameOverDialog()
	{
		// This is reached from onDraw on every frame. The dialog is rebuilt only when the score
		// changed since the last build, otherwise it is only reshown if hidden.
		if (infoDialog == null || lastScore != logic.score)
		{
			if (infoDialog != null && lastScore != logic.score)
				infoDialog.dismiss();
			AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
			View view = ((Activity) getContext()).getLayoutInflater().inflate(
					R.layout.dialog_info, null);

			TextView scoreText = view.findViewById(R.id.dialog_score);
			scoreText.setText(String.valueOf(logic.score));
			lastScore = logic.score;
			builder.setTitle(R.string.gameover);
			builder.setView(view);
			builder.setNegativeButton(R.string.share, new ShareClickListener(
					this));
			builder.setNeutralButton(R.string.leaderboard,
					new MenuClickListener(this));
			infoDialog = builder.create();
			infoDialog.show();

		}
		else if (!infoDialog.isShowing())
		{
			infoDialog.show();

		}
	}

	/*
	 * game loop variables
	 */

	long lastFrameTime = System.nanoTime();
	long currentTime = System.nanoTime();
	boolean needsInvalidate = true;

	/**
	 * Resets the frame timer.
	 */
	public final void resetFrameTime()
	{
		// Restarting the clock keeps the next addElapsed from counting the time spent away.
		this.lastFrameTime = System.nanoTime();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View#onDraw(android.graphics.Canvas)
	 */
	@Override
	public final void onDraw(Canvas canvas)
	{
		/*
		 * draw the background over the canvas
		 */
		canvas.drawBitmap(backgroundBitmap, 0, 0, textPaint);

		/*
		 * figure out the widest/tallest possible string sizes for the score
		 * panels
		 */
		textPaint.setTextSize(valueTextSize);
		textPaint.setTextAlign(Paint.Align.CENTER);
		int scoreWidth = (int) textPaint.measureText("" + logic.score);
		// For example, padding 10, a label width of 60 and a score width of 45 give a panel 80
		// wide, with halfWidth 40.
		int panelWidth = textPadding + Math.max(scoreLabelWidth, scoreWidth) + textPadding;
		int halfWidth = panelWidth / 2;

		int screenWidth;
		Display display = activity.getWindowManager().getDefaultDisplay();
		// The panels are placed from the display width, not the view width.
		screenWidth = display.getWidth();

		/*
		 * Score panel
		 */
		panelDrawable.setBounds(
				(screenWidth / 4 - halfWidth) ,
				headerTop,
				(screenWidth / 4 + panelWidth) + halfWidth,
				scoreBoxBottom);
		// The bounds are a quarter of the screen minus half a panel, out to the same point plus
		// three halves. Text at screenWidth/4 + halfWidth is the middle. On a 720 screen with an
		// 80 panel that is 140 to 260, centred at 180.
		panelDrawable.draw(canvas);

		textPaint.setTextSize(labelTextSize);
		textPaint.setColor(accentTextColor);
		canvas.drawText(activity.getString(R.string.you), screenWidth / 4
				+ halfWidth, labelY, textPaint);

		textPaint.setTextSize(valueTextSize);
		textPaint.setColor(lightTextColor);
		canvas.drawText(String.valueOf(logic.score), screenWidth / 4 + halfWidth,
				valueY, textPaint);

		/*
		 * opponent score panel
		 */
		panelDrawable.setBounds(
				(screenWidth / 2 - halfWidth) + panelWidth,
				headerTop,
				(screenWidth / 2 + panelWidth) + halfWidth + panelWidth,
				scoreBoxBottom);
		// The opponent panel is shifted one panel width right of the half-screen point. With 720
		// and 80 it spans 400 to 560, centred at 480.
		panelDrawable.draw(canvas);

		textPaint.setTextSize(labelTextSize);
		textPaint.setColor(accentTextColor);
		canvas.drawText(activity.opponentLabel, screenWidth / 2 + halfWidth
				+ panelWidth, labelY, textPaint);

		textPaint.setTextSize(valueTextSize);
		textPaint.setColor(lightTextColor);
		canvas.drawText(String.valueOf(activity.opponentScore),
				screenWidth / 2 + halfWidth + panelWidth, valueY, textPaint);

		// Only a positive time is drawn, as "Time:" and the seconds.
		if (activity.timeRemaining > 0)
		{
			textPaint.setTextSize(labelTextSize * 2);
			textPaint.setColor(darkTextColor);
			canvas.drawText("Time:" + String.valueOf(activity.timeRemaining),
					timeLabelX + cellSize / 2, buttonTop + cellSize / 4, textPaint);
		}
		// At exactly zero the game-over dialog appears and the touch listener is removed, so no
		// more moves are taken.
		if (activity.timeRemaining == 0)
		{
			showGameOverDialog();
			this.setOnTouchListener(null);
		}
		// The restart button is drawn only when the game is not started and nothing is animating.
		if (!logic.isStarted() && !logic.timers.isAnimating())
		{
			drawDrawable(canvas,
					lightUpDrawable,
					buttonLeft,
					buttonTop, 
					buttonLeft + buttonSize,
					buttonTop + buttonSize);
			drawDrawable(
					canvas,
					restartIcon,
					buttonLeft + buttonInset,
					buttonTop + buttonInset, 
					buttonLeft + buttonSize - buttonInset,
					buttonTop + buttonSize- buttonInset);
		}

		// Tiles go over the cached background and under the state overlay.
		drawTiles(canvas);

		// Any state overlay is drawn only while the game is not started, so it covers the tiles.
		if (!logic.isStarted())
		{
			drawStateOverlay(canvas);
		}
		if (!logic.isWon())
		{
			textPaint.setTextAlign(Paint.Align.LEFT);
			textPaint.setTextSize(valueTextSize);
			textPaint.setColor(darkTextColor);
			canvas.drawText(endlessText, boardLeft, buttonTop - 2
					* getTextCenterOffset(), textPaint);
		}
		if (logic.timers.isAnimating())
		{
			// While animating, only the board area is redrawn, and the next frame follows at once.
			this.invalidate(boardLeft, boardTop, boardRight, boardBottom);
			currentTime = System.nanoTime();
			long elapsedNanos = currentTime - lastFrameTime;
			logic.timers.addElapsed(elapsedNanos);
			lastFrameTime = currentTime;
		}
		else if (!logic.isStarted() && needsInvalidate)
		{
			// One extra full redraw after play stops, so the button and overlay show. It is
			// repeated only when needsInvalidate is true again.
			invalidate();
			needsInvalidate = false;
		}
	}

	public int lastWidth;

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View#onSizeChanged(int, int, int, int)
	 */
	@Override
	protected final void onSizeChanged(int width, int height, int oldw, int oldh)
	{
		super.onSizeChanged(width, height, oldw, oldh);
		/*
		 * figure out how large to make the tiles resting on the board
		 */

		cellSize = Math.min(((width) / (logic.columns + 1)),
				(height / (logic.rows + 3)));

		// cellSize, just above, leaves one cell of width and three cells of height spare. A
		// 720x1280 view with a 4x4 board gives min(144, 182) = 144, and the gap is 144/7 = 20.
		cellGap = cellSize / 7;

		// currently, offset the board to center it vertically
		int boardVerticalCenterOffset = cellSize / 2;
		int horizontalCenter = width / 2;
		int verticalCenter = height / 2 + boardVerticalCenterOffset;
		buttonSize = cellSize / 2;

		// set the size for text and evenly proportion cell gaps
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(cellSize);
		// The text is scaled so "0000" fits one cell. If it measures 288 at size 144, the size
		// becomes 144*144/288 = 72. Narrower text keeps size cellSize.
		baseTextSize = cellSize * cellSize
				/ Math.max(cellSize, textPaint.measureText("0000"));
		numberTextSize = baseTextSize;

		labelTextSize = baseTextSize / 3;
		// The value and hint sizes are truncated to whole pixels.
		valueTextSize = (int) (baseTextSize / 1.5);
		hintTextSize = (int) (baseTextSize / 2.5);
		bigTextSize = baseTextSize * 2;
		messageTextSize = baseTextSize * 2;
		textPadding = (int) (baseTextSize / 3);
		buttonInset = (int) (baseTextSize / 5);

		// calculate the game board along with score panels
		double halfNumSquaresX = logic.columns / 2.0;
		double halfNumSquaresY = logic.rows / 2.0;
		// The board is columns * (cellSize + cellGap) + cellGap wide. For a 4x4 board at 144/20 on
		// a 720 width it runs from 22 to 698.
		boardLeft = (int) (horizontalCenter - (cellSize + cellGap)
				* halfNumSquaresX - cellGap / 2);
		boardRight = (int) (horizontalCenter + (cellSize + cellGap)
				* halfNumSquaresX + cellGap / 2);
		// height/width is integer division, so a 1280x720 portrait view shifts the board down 15
		// px. A landscape view gets no shift.
		boardTop = (int) (verticalCenter - (cellSize + cellGap)
				* halfNumSquaresY - cellGap / 2)+(height/width*15) ;
		boardBottom = (int) (verticalCenter + (cellSize + cellGap)
				* halfNumSquaresY + cellGap / 2)+(height/width*15);

		textPaint.setTextSize(labelTextSize);
		int textOffset = getTextCenterOffset();
		// Labels for "high score" and "score"
		headerTop = (int) (boardTop - cellSize * 1.5);

		labelY = (int) (headerTop + textPadding + (labelTextSize / 2.0f) - textOffset);
		valueY = (int) (labelY + textPadding + (labelTextSize / 2.0f) + (valueTextSize / 2.0f));
		highScoreLabelWidth = (int) textPaint.measureText(highScoreLabel);
		scoreLabelWidth = (int) textPaint.measureText(scoreLabel);
		textPaint.setTextSize(valueTextSize);
		scoreBoxBottom = (int) (getTextCenterOffset() + valueY
				+ (valueTextSize / 2.0f) + textPadding);
		// restart/undo buttons
		buttonTop = (int) (((boardTop + scoreBoxBottom) / 2) - buttonSize / 2);
		buttonLeft = boardRight - buttonSize;
		// The time area ends one and a half buttons plus the inset left of the button. The time
		// label sits at half that x.
		timeAreaRight = buttonLeft - 3 * buttonSize / 2 - buttonInset;
		// get the time text offset

		timeLabelX = (timeAreaRight) / 2;

		secondButtonX = buttonLeft;
		iconLeft = headerTop / 2 - (buttonSize / 2);
		lastFrameTime = System.nanoTime();

		// A new bitmap is created on every size change. It holds the panel, the empty cells and
		// the instructions, so onDraw need not redraw them.
		backgroundBitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);

		Canvas backgroundCanvas = new Canvas(backgroundBitmap);

		// draw the game panel (just one big rectangle) along with the cells
		drawDrawable(backgroundCanvas, panelDrawable, boardLeft, boardTop,
				boardRight, boardBottom);
		drawEmptyCells(backgroundCanvas);

		/*
		 * draw instructions at the bottom of the game panel
		 */
		textPaint.setTextSize(hintTextSize);
		textPaint.setTextAlign(Paint.Align.LEFT);
		textOffset = getTextCenterOffset() * 2;
		backgroundCanvas.drawText(instructionsText, boardLeft, boardBottom
				- textOffset + textPadding, textPaint);

		// build tiles bitmap images to use later
		buildTileBitmaps();

		Resources res = getResources();

		// The overlays are board-sized and drawn from 0,0, so setting board bounds in
		// drawStateOverlay places them exactly.
		Bitmap winBitmap = Bitmap.createBitmap(boardRight - boardLeft,
				boardBottom - boardTop, Bitmap.Config.ARGB_8888);
		drawEndOverlay(new Canvas(winBitmap), true, true);
		winDrawable = new BitmapDrawable(res, winBitmap);

		Bitmap loseBitmap = Bitmap.createBitmap(boardRight - boardLeft,
				boardBottom - boardTop, Bitmap.Config.ARGB_8888);

		drawEndOverlay(new Canvas(loseBitmap), true, false);

		loseDrawable = new BitmapDrawable(res, loseBitmap);

		Bitmap boardBitmap = Bitmap.createBitmap(boardRight - boardLeft,
				boardBottom - boardTop, Bitmap.Config.ARGB_8888);

		// With visible false, drawEndOverlay draws nothing, so this is a fully transparent
		// board-sized bitmap.
		drawEndOverlay(new Canvas(boardBitmap), false, false);

		boardDrawable = new BitmapDrawable(res, boardBitmap);
	}

	/**
	 * Draw the overlay that is shown on top of the game board.
	 * 
	 * @param canvas
	 *            Canvas object to draw to.
	 * @param visible
	 *            Whether the overlay is drawn at all.
	 * @param showText
	 *            True for the light-up, the win text and the "go on" line, false for the
	 *            fade, the game-over text and the "for now" line.
	 */
	private void drawEndOverlay(Canvas canvas, boolean visible, boolean showText)
	{
		int width = boardRight - boardLeft;
		int height = boardBottom - boardTop;
		int halfWidth = width / 2;
		int halfHeight = height / 2;

		if (visible)
		{
			// The win overlay lights the board up, the lose overlay fades it. Alpha goes back to
			// 255 because the light-up drawable also lights up the restart button in onDraw.
			Drawable overlay = showText ? lightUpDrawable : fadeDrawable;
			overlay.setAlpha(127);
			drawDrawable(canvas, overlay, 0, 0, width, height);
			overlay.setAlpha(0xFF);
			textPaint.setColor(lightTextColor);
			textPaint.setAlpha(255);

			textPaint.setTextSize(messageTextSize);
			textPaint.setTextAlign(Paint.Align.CENTER);

			int yOffset = halfHeight - getTextCenterOffset();
			canvas.drawText(showText ? youWinText : gameOverText, halfWidth, yOffset, textPaint);
			textPaint.setTextSize(valueTextSize);
			canvas.drawText(showText ? goOnText : forNowText, halfWidth, yOffset
					+ textPadding * 2 - getTextCenterOffset() * 2, textPaint);
		}
	}

	private void buildTileBitmaps()
	{
		textPaint.setTextAlign(Paint.Align.CENTER);

		Resources r = getResources();

		for (int inx = 0; inx < tileBitmaps.length; inx++)
		{

			// 2 to the power 17 is 131072, which fits an int.
			int number = (int) Math.pow(2, inx);

			// set the text size to proportionately fit the number
			textPaint.setTextSize(numberTextSize);
			// The number is shrunk to fit 90% of the cell. With cellSize 144, text measuring 160
			// is scaled by 129.6/160, about 0.81.
			float lastSize = (numberTextSize * (this.cellSize) * 0.9f)
					/ Math.max((this.cellSize) * 0.9f,
							textPaint.measureText("" + number));
			textPaint.setTextSize(lastSize);

			// get a bitmap and its view port
			Bitmap tileBitmap = Bitmap.createBitmap(cellSize, cellSize,
					Bitmap.Config.ARGB_8888);
			Canvas viewPort = new Canvas(tileBitmap);

			// draw the drawable into the view port
			drawDrawable(viewPort, cellDrawables[inx], 0, 0, cellSize,
					cellSize);

			// The y-coord of where the text should be centered
			int textOffset = getTextCenterOffset();

			// light text from 8 upwards, dark text below
			if (number >= 8)
				textPaint.setColor(lightTextColor);
			else
				textPaint.setColor(darkTextColor);

			// draw the string, centered
			viewPort.drawText("" + number, this.cellSize / 2, this.cellSize / 2 - textOffset,
					textPaint);

			tileBitmaps[inx] = new BitmapDrawable(r, tileBitmap);
		}
	}

}
