/*
 * Keeps an app-wide stack of PopupWindow objects and ties popups to trigger buttons and a
 * background overlay view tagged "popup_background". registerPopupWithBtn builds a window whose
 * button closes the current top popup, shows the new window centered, reveals the overlay and
 * pushes the window. The window's dismiss listener hides the overlay again. Every stack access
 * holds one lock, and the remaining methods read the stack or match the overlay's visibility to
 * the top window.
 */
package com.ixrorio.hsp.util;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.ixrorio.hsp.ui.ResourceUtil;

import java.util.Stack;

public final class PopupUtil {
    private static final String  TAG       = "PopupUtil";

    /**
     * Used only as the monitor guarding sViewStack. The stack holds PopupWindow objects with the
     * most recently shown one on top.
     */
    private static final Object  lock      = new Object[0];
    private static final Stack   sViewStack = new Stack(); 

    /**
     * Popup size passed through BitmapUtil.dipToPx each time a popup is shown.
     */
    static float popupWidth = 260;
    static float popupHeight = 275;
    private PopupUtil() {
        // private constructor
    }

    public static void push(PopupWindow pw) {
        synchronized (lock) {
            Log.v(TAG, "PUSH(" + (sViewStack.size() + 1) + "): " + pw);
            sViewStack.push(pw);
        }
    }

    public static PopupWindow pop() {
        PopupWindow retValue = null;

        synchronized (lock) {
            if (sViewStack.isEmpty()) {
                Log.v(TAG, "POP() : empty stack");
            } else {
                retValue = (PopupWindow)sViewStack.pop();
                Log.v(TAG, "POP(" + sViewStack.size() + "): " + retValue);
            }
        }

        return retValue;
    }

    /**
     * Removes the top window before dismissing it. On an empty stack nothing happens.
     */
    public static void closeCurrentView() {

        PopupWindow pw = pop();

        if(pw != null)
        	pw.dismiss();

    }

    public static void clearHistory() {
        synchronized (lock) {
            Log.v(TAG, "clearHistory: " + sViewStack.size());
            sViewStack.clear();
        }
    }

    public static PopupWindow getCurrentView() {
        PopupWindow retValue = null;

        synchronized (lock) {
            Log.v(TAG, "getCurrentUri(" + sViewStack.size() + ")");

            if (sViewStack.size() == 0) {
                ;
            } else {
                Log.v(TAG, "getCurrent(" + sViewStack.size() + "): " + sViewStack.peek());
                retValue = (PopupWindow)sViewStack.peek();
            }
        }

        return retValue;
    }

    /**
     * Returns the entry just below the top, e.g. index 1 when three windows are stacked, or null
     * when fewer than two are stacked.
     */
    public static PopupWindow getPreviousView() {
        synchronized (lock) {
            if (sViewStack.size() <= 1) {
                return null;
            } else {
                return (PopupWindow)sViewStack.get(sViewStack.size() - 2);
            }
        }
    }

    static boolean isEmpty() {
        synchronized (lock) {
            return sViewStack.isEmpty();
        }
    }

    static boolean isFirstView() {
        synchronized (lock) {
            return sViewStack.size() == 1;
        }
    }

    public static PopupWindow registerPopupWithBtn(final RelativeLayout layout, final View popupView, View popupBtn)
    {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    	
    	View condition = ResourceUtil.getLayout("hsp_popup_background");
    	View popupBG = condition.findViewWithTag("popup_background");

        // Adds the overlay only if it is not already a child of layout. The click and dismiss
        // handlers later find it in layout by its tag.
        if(layout.indexOfChild(popupBG) < 0) {
            layout.addView(popupBG, params);
        }

        final PopupWindow window = new PopupWindow(ResourceUtil.getActivity());
        popupBtn.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Closing first lets the previous window's dismiss listener hide the overlay
				// before this window makes it visible again.
				closeCurrentView();
				
				window.showAtLocation(layout, Gravity.CENTER, 0, 0);
		        window.update(0, 0, BitmapUtil.dipToPx(popupWidth), BitmapUtil.dipToPx(popupHeight));

		        View bg = layout.findViewWithTag("popup_background");
		        bg.setVisibility(View.VISIBLE);

		        push(window);
			}
        });
        window.setContentView(popupView);
        window.setFocusable(true);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				View bg = layout.findViewWithTag("popup_background");
				bg.setVisibility(View.GONE);
			}
        });
        return window;
    }

    /**
     * Reshows an existing window at the same centered size with the overlay hidden. Unlike the
     * button path, it does not push the window.
     */
    public static PopupWindow showPopupOnCloseEvnt(final RelativeLayout layout, PopupWindow pw)
    {
        View bg = layout.findViewWithTag("popup_background");
        
        bg.setVisibility(View.GONE);
        pw.showAtLocation(layout, Gravity.CENTER, 0, 0);
        pw.update(0, 0, BitmapUtil.dipToPx(popupWidth), BitmapUtil.dipToPx(popupHeight));
        pw.setFocusable(true);

        return pw;
    }

    /**
     * Matches the overlay's visibility to whether the top window is still showing. Nothing changes
     * when the stack is empty.
     */
    public static void rotateEvnt(View view)
    {
    	if(!PopupUtil.isEmpty())
    	{
	    	PopupWindow pw = PopupUtil.getCurrentView();
	    	
	    	if(pw.isShowing())
	    	{
	    		View bglayout = view.findViewWithTag("popup_background");
	    		bglayout.setVisibility(View.VISIBLE);
	    	}
	    	else
	    	{
	    		View bglayout = view.findViewWithTag("popup_background");
	    		bglayout.setVisibility(View.GONE);
	    	}
    	}
    }
}
