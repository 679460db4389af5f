/*
 * Stand-in for Google Play Games (a sign-in and game service, not rebuilt here): leaderboards kept
 * in this process, each id with its best submitted score.
 */
package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;

public final class Games
{
	public static final LeaderboardStore Leaderboards = new LeaderboardStore();

	public static final class LeaderboardStore
	{
		private final HashMap<String, Long> best = new HashMap<String, Long>();

		public void submitScore(GoogleApiClient client, String leaderboardId, long score)
		{
			best.merge(leaderboardId, score, Math::max);
		}

		/**
		 * The best score submitted to the leaderboard, or null.
		 */
		public Long getBestScore(String leaderboardId)
		{
			return best.get(leaderboardId);
		}
	}
}
