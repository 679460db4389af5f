package com.kk.game2048.multiplayer;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Takes the board's swipes, each a move in its main direction, and taps on the restart button.
 */
final class BoardTouchListener
implements View.OnTouchListener
{
	final MultBoardView boardView;
	private float downX;
	private float downY;

	BoardTouchListener(MultBoardView boardViewObj)
	{
		boardView = boardViewObj;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			downX = event.getX();
			downY = event.getY();
			// Returning true on ACTION_DOWN is what makes Android deliver the ACTION_UP of the
			// same gesture here.
			return true;
		}
		if (event.getAction() != MotionEvent.ACTION_UP)
			return true;
		GameLogic logic = boardView.logic;
		float dx = event.getX() - downX;
		float dy = event.getY() - downY;
		int slop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
		// Movement within the touch slop counts as a tap, not a swipe.
		if (Math.abs(dx) > slop || Math.abs(dy) > slop)
		{
			// A diagonal with equal |dx| and |dy| moves vertically.
			if (Math.abs(dx) > Math.abs(dy))
				logic.move(dx > 0 ? 1 : -1, 0);
			else
				logic.move(0, dy > 0 ? 1 : -1);
			boardView.needsInvalidate = true;
		}
		// the restart button is there only while the game is not started and nothing animates
		else if (!logic.isStarted() && !logic.timers.isAnimating()
				&& event.getX() >= boardView.buttonLeft
				&& event.getX() < boardView.buttonLeft + boardView.buttonSize
				&& event.getY() >= boardView.buttonTop
				&& event.getY() < boardView.buttonTop + boardView.buttonSize)
			logic.start();
		boardView.resetFrameTime();
		boardView.invalidate();
		return true;
	}
}
