/*
 * Builds a plain-text ACTION_SEND intent that carries the share_text string, then starts it
 * through a system chooser titled with the share string, from whatever context is passed in.
 */
package com.kk.game2048.util;

import android.content.Context;
import android.content.Intent;

import com.kk.game2048.R;

public final class ShareHelper
{
	/**
	 * Opens a chooser to send the share text.
	 */
	public static void share(Context context)
	{
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_text));
		context.startActivity(Intent.createChooser(send, context.getString(R.string.share)));
	}
}
