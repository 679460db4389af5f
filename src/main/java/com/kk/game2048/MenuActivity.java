/*
 * The launcher screen is one button, labelled from R.string.play, that fills the whole window. The
 * activity listens to the button's clicks, and each click starts the two-player MultMainActivity.
 */
package com.kk.game2048;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.kk.game2048.multiplayer.MultMainActivity;

/**
 * The launcher: its play button starts the two-player screen.
 */
public class MenuActivity extends Activity
implements View.OnClickListener
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Button play = new Button(this);
		play.setText(R.string.play);
		play.setOnClickListener(this);
		setContentView(play);
	}

	@Override
	public void onClick(View view)
	{
		startActivity(new Intent(this, MultMainActivity.class));
	}
}
