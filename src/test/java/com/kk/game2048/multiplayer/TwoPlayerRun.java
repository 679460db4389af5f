/*
 * Holds the launch and swipe helpers used by the other tests, plus a run test. The run test plays
 * scripted swipes on two screens, lets the given seconds pass, and prints each player's score,
 * opponent and time left. It then saves each window as a PNG under target and prints the stored
 * wins and the mult_120 leaderboard. The Config qualifiers fix the screen size, so layout and
 * touch coordinates are the same on every run.
 */
package com.kk.game2048.multiplayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.games.Games;
import com.kk.game2048.MenuActivity;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The start: two phones in one process, each opened from MenuActivity's play button, meet in the
 * Play Games stand-in's room. Each player's swipes (U D L R), then the seconds to let pass:
 * mvn test -Dtest=TwoPlayerRun -Dplayer1=LLUR -Dplayer2=DD -Dseconds=121
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TwoPlayerRun
{
	@Test
	public void run() throws Exception
	{
		MultMainActivity[] players = { launch(), launch() };
		// A player with no matching property gets an empty string, so that player makes no swipe.
		for (int i = 0; i < players.length; i++)
			for (char direction : System.getProperty("player" + (i + 1), "").toCharArray())
				swipe(players[i].boardView, direction);
		// When the seconds property is absent, the default of 0 leaves the clock where it is.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.getLong("seconds", 0)));

		for (int i = 0; i < players.length; i++)
		{
			MultMainActivity player = players[i];
			System.out.println(player.getApiClient().getPlayerName() + ": score "
					+ player.boardView.logic.score + ", " + player.opponentLabel + " "
					+ player.opponentScore + ", time left " + player.timeRemaining);
			View screen = player.getWindow().getDecorView();
			Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
					Bitmap.Config.ARGB_8888);
			// the first frame, after the animations' time, lets them go
			Thread.sleep(300);
			screen.draw(new Canvas(bitmap));
			screen.draw(new Canvas(bitmap));
			try (FileOutputStream out = new FileOutputStream("target/player" + (i + 1) + ".png"))
			{
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
		System.out.println("wins stored: "
				+ players[0].getSharedPreferences("winsnumber", Context.MODE_PRIVATE).getInt("win", 0)
				+ ", leaderboard mult_120: " + Games.Leaderboards.getBestScore("mult_120"));
	}

	/**
	 * Opens MenuActivity as the launcher does and presses its play button.
	 */
	static MultMainActivity launch()
	{
		// setupActivity takes the menu through create, start and resume. Its play button is the
		// content frame's only child, because MenuActivity sets that button as its whole content
		// view.
		MenuActivity menu = Robolectric.setupActivity(MenuActivity.class);
		((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0).performClick();
		Intent started = shadowOf(menu).getNextStartedActivity();
		assertEquals(MultMainActivity.class.getName(), started.getComponent().getClassName());
		// The intent that MenuActivity fired is replayed into a fully set-up MultMainActivity,
		// whose onCreate connects it to the room.
		return Robolectric.buildActivity(MultMainActivity.class, started).setup().get();
	}

	static void swipe(View view, char direction)
	{
		float x = view.getWidth() / 2f;
		float y = view.getHeight() / 2f;
		// A 200-pixel offset along one axis makes that axis the main direction. Any other letter
		// gives no offset, which the listener handles as a tap at the centre.
		int dx = direction == 'R' ? 200 : direction == 'L' ? -200 : 0;
		int dy = direction == 'D' ? 200 : direction == 'U' ? -200 : 0;
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
	}
}
