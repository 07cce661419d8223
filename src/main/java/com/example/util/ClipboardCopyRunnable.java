/*
 * Puts the given text on the system clipboard as plain text, reaching the clipboard service
 * through the activity held by the edit-box handler.
 */
package com.example.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

final class ClipboardCopyRunnable implements Runnable
{
	final String text;

	ClipboardCopyRunnable(String text)
	{
		this.text = text;
	}

	public void run ()
	{
		ClipboardManager clipboard = (ClipboardManager)YWPEditBoxHandler.activity.getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clip = ClipData.newPlainText("text_data", text.toString()); 
		clipboard.setPrimaryClip(clip);
	}
}
