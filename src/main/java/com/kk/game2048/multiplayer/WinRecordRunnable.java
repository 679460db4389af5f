/*
 * Countdown runnable that ticks the activity's timer once a second until time runs out. If the
 * player's score then beats the opponent's, it increments a stored win count and submits that
 * count to a Play Games leaderboard.
 */
package com.kk.game2048.multiplayer;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.google.android.gms.games.Games;
import com.kk.game2048.R;

final class WinRecordRunnable
implements Runnable
{

	final MultMainActivity activity;
	WinRecordRunnable(MultMainActivity activityObj)
	{
		activity = activityObj;
		
	}

	@Override
	public final void run()
	{
		if (activity.timeRemaining <= 0)
		{
			if (activity.boardView.logic.score > activity.opponentScore)
			{
				SharedPreferences sp = activity.getSharedPreferences(
						"winsnumber", Context.MODE_PRIVATE);
				Editor editor = sp.edit();
				// A missing or zero count becomes 1; otherwise the stored count goes up by one, so
				// 4 becomes 5.
				if (sp.getInt("win", 0) == 0)
				{
					editor.putInt("win", 1);
				}
				else
					editor.putInt("win", sp.getInt("win", 0) + 1);
				editor.commit();
				int winnumbers = activity.getSharedPreferences("winsnumber",
						Context.MODE_PRIVATE).getInt("win", 0);
				Games.Leaderboards.submitScore(activity.getApiClient(),
						activity.getString(R.string.mult_120), winnumbers);
				editor.commit();
			}
		}
		else
		{
			activity.countDown();
			activity.handler.postDelayed(this, 1000);

		}

	}

}
