/*
 * Dialog button handler that opens the menu screen by starting MenuActivity from the board view's
 * activity; it ignores the dialog and the button index.
 */
package com.kk.game2048.multiplayer;

import android.content.DialogInterface;
import android.content.Intent;

import com.kk.game2048.MenuActivity;

final class MenuClickListener
implements DialogInterface.OnClickListener
{
	final MultBoardView boardView;
	MenuClickListener(MultBoardView boardViewobj)
	{
		boardView = boardViewobj;
		
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		Intent menuIntent = new Intent(boardView.activity, MenuActivity.class);
		boardView.activity.startActivity(menuIntent);

	}

}
