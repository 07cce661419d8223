/*
 * EditText that gives a listener the first chance at keys before the input method sees them.
 */
package com.example.util;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.EditText;

public class KeyPreImeEditText extends EditText {
	private OnKeyListener keyPreImeListener = null;

	public KeyPreImeEditText(Context context) {
		super(context);
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		boolean result = false;

		if ( keyPreImeListener != null ) {
			result = keyPreImeListener.onKey(this, keyCode, event);
		}

		// A listener returning false, or no listener at all, falls back to the default EditText
		// handling.
		if ( result == false ) {
			result = super.onKeyPreIme(keyCode, event);
		}

		return result;
	}

	public void setOnKeyPreImeListener(OnKeyListener listener) {
		keyPreImeListener = listener;
	}
}
