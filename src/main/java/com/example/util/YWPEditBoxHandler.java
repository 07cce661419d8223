/*
 * Bridges native code and the Android UI for text entry: native code calls showEditTextDialog with
 * UTF-8 bytes, the text is decoded and packed into an EditBoxParams message, and handleMessage
 * opens a YWPEditBoxDialog from it. Text changes and the final result go back to native code as
 * UTF-8 bytes through the static setters. The constructor must run before any static method, since
 * it stores the activity and instance they use, and it also installs a global-layout watcher that
 * reports keyboard height.
 */
package com.example.util;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.example.sgf.MainActivity;

import java.io.UnsupportedEncodingException;

public class YWPEditBoxHandler extends Handler {

    public static final int HANDLER_SHOW_EDITBOX_DIALOG = 1;

    static boolean keyboardShown = false;

    private StatusCallback keyboardListener;
    private static YWPEditBoxHandler instance = null;

    static MainActivity activity = null;


    static native void nativeSetKeyboardHeight(int keyboard_size);
    private static native void nativeSetEditTextDialogResult(byte[] pBytes);
    static private native void nativeSetEditTextChanged(byte[] pBytes);

    public YWPEditBoxHandler(final MainActivity activity) {

        // These static fields are overwritten by each construction, so the latest handler and
        // activity are the ones used.
        this.activity = activity;
        this.instance = this;
        this.keyboardListener = new KeyboardHeightForwarder(this);
        setKeyboardListener(keyboardListener);
    }

    private void showEditDialog(Message msg) {

        EditBoxParams params = (EditBoxParams) msg.obj;
        YWPEditBoxDialog pWinEditBoxDlg = new YWPEditBoxDialog(activity, params.title, params.text, params.inputKind,
                params.inputVariation, params.imeActionIndex, params.maxLength, params.leftMargin, params.rightMargin, params.topMargin);
        pWinEditBoxDlg.show();
    }

    public static void copyToClipboard(String text)
    {
        // Runs the copy on the UI thread whatever thread calls this.
        activity.runOnUiThread(new ClipboardCopyRunnable( text));
    }

    public static void setEditTextChanged(String text)
    {
        try {
            // Java guarantees UTF-8 support, so the empty catch is not expected to run.
            nativeSetEditTextChanged(text.getBytes("UTF8"));
        } catch (UnsupportedEncodingException e) {

        }
    }
    public static void setEditTextDialogResult(String text)
    {
        try {
            nativeSetEditTextDialogResult(text.getBytes("UTF8"));
        } catch (UnsupportedEncodingException e) {
        }
    }

    public static void showEditTextDialog(String title,  byte[] message, int inputKind, int inputVariation, int imeActionIndex, int maxLength, int leftMargin, int rightMargin, int topMargin) {
        instance.showEditTextDialogImpl(title, message, inputKind, inputVariation, imeActionIndex, maxLength, leftMargin, rightMargin, topMargin);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case HANDLER_SHOW_EDITBOX_DIALOG:
                showEditDialog(msg);
                break;
            default:
                break;
        }
    }


    public final void setKeyboardListener(final StatusCallback callback) {
        // Watches the first child of the content view, so the activity must have set its content
        // before this handler is constructed.
        final View activityRootView = ( (ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        final ViewTreeObserver.OnGlobalLayoutListener listener = new KeyboardLayoutWatcher(this,activityRootView,callback);

        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }

    public void showEditTextDialogImpl(String title, byte[] message, int inputKind, int inputVariation, int imeActionIndex, int maxLength, int leftMargin, int rightMargin, int topMargin) {
        String text = "";
        try {
            // A null array throws here and is caught, leaving text empty; malformed byte sequences
            // are replaced by the decoder rather than thrown.
            text = new String(message, "UTF-8");
        } catch (Exception e) {
        }

        Message msg = new Message();
        msg.what = YWPEditBoxHandler.HANDLER_SHOW_EDITBOX_DIALOG;
        msg.obj = new EditBoxParams(title, text, inputKind, inputVariation, imeActionIndex, maxLength, leftMargin, rightMargin, topMargin );
        // Sending through this Handler makes showEditDialog run on the looper this handler was
        // created on, not on the caller's thread.
        sendMessage(msg);
    }
}
