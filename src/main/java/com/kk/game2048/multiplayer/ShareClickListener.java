/*
 * Dialog button handler that hands the board view's context to ShareHelper.share, ignoring which
 * dialog and button fired.
 */
package com.kk.game2048.multiplayer;

import android.content.DialogInterface;

import com.kk.game2048.util.ShareHelper;

final class ShareClickListener
implements DialogInterface.OnClickListener
{

	final MultBoardView boardView;

	ShareClickListener(MultBoardView boardViewobj)
	{
		boardView = boardViewobj;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)

	{
		ShareHelper.share(boardView.getContext());
	}
}
