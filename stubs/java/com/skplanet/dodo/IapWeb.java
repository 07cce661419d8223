package com.skplanet.dodo;

import android.app.Activity;

/**
 * Stand-in for the T store plugin's payment page activity, which the T store manifest check
 * requires to be declared. The IapPlugin stand-in never opens it.
 */
public class IapWeb extends Activity {
}
