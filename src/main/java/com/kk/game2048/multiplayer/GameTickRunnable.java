/*
 * Self-rescheduling one-second tick that refreshes the board through the activity, passing whether
 * the game logic is frozen, and then redraws the view.
 */
package com.kk.game2048.multiplayer;

final class GameTickRunnable
implements Runnable
{
	final MultMainActivity activity;
	 boolean failed;

	GameTickRunnable(MultMainActivity mainActivityObj)
	{
		activity = mainActivityObj;
		failed = false;
		
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run()
	{
		if (activity.boardView.logic.isFrozen())
		{
			try
			{
				activity.updateBoard(true);
			}
			catch (Exception e)
			{
				activity.stopGame();
				failed = true;
			}
		}
		else
		{
			try
			{
				activity.updateBoard(false);
				activity.handler.removeCallbacks(activity.tickRunnable);
			}
			catch (Exception e)
			{
				activity.stopGame();
				failed = true;
			}
		}
		activity.boardView.invalidate();
		// The failed flag is never reset, so after one update error this instance stops
		// rescheduling itself.
		if (!failed)
			activity.handler.postDelayed(this, 1000);

	}
}
