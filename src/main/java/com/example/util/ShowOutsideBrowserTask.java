/*
 * Opens url outside the app with an ACTION_VIEW intent from the main activity; no web view lookup
 * is made first.
 */
package com.example.util;

import android.content.Intent;
import android.net.Uri;

import com.example.sgf.MainActivity;

final class ShowOutsideBrowserTask implements Runnable {
    final String url;

    ShowOutsideBrowserTask(String url) {
        this.url = url;
    }

    // runnable members
    @Override
    public void run() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        MainActivity.getInstance().startActivity(intent);
    }
}
