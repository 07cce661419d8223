/*
 * Holds the lifecycle state and root View shared by content and main containers, and gives
 * subclasses empty lifecycle hooks to override. Each read and write of the state and the view
 * synchronizes on the object returned by HSPUiLauncher.getLock(), so these containers and any
 * other code that locks that object run one at a time. isClosed and isRunning group the states:
 * REQUEST_CLOSE and CLOSED count as closed, and CREATED, RESUMED and PAUSED count as running.
 */
package com.ixrorio.hsp.ui;

import android.os.Bundle;
import android.view.View;

/**
 * Super class of Content view, Main view
 */
abstract class BaseViewContainer {
    /**
     * NOT_INIT and INIT count as neither running nor closed in the checks below.
     */
    public enum ViewState {
        /**
         *  NotInit 
         */
        NOT_INIT,
        
        /**
         *  Init 
         */
        INIT, 
        
        /**
         *  Created 
         */
        CREATED, 
        
        /**
         *  Resumed 
         */
        RESUMED, 
        
        /**
         *  Paused 
         */
        PAUSED, 
        
        /**
         *  RequestClosed 
         */
        REQUEST_CLOSE, 
        
        /**
         *  closed
         */
        CLOSED
    }
    
    /**
     * Lock shared with HSPUiLauncher
     */
    protected final Object lock = HSPUiLauncher.getLock();
    
    /**
     * UI current state
     */
    protected ViewState mState = ViewState.NOT_INIT;
    
    /**
     * Contents UI
     */
    protected View mView;
    
    /**
     * Constructor
     */
    protected BaseViewContainer() {
        
    }
    
    protected final ViewState getState() {
        synchronized (lock) {
            return mState;
        }
    }
    
    final View getView() {
        synchronized (lock) {
            return mView;
        }
    }
    
    protected final boolean isClosed() {
        synchronized (lock) {
            return (mState == ViewState.REQUEST_CLOSE || mState == ViewState.CLOSED);
        }
    }
    
    protected final boolean isRunning() {
        synchronized (lock) {
            return (mState == ViewState.CREATED || mState == ViewState.RESUMED || mState == ViewState.PAUSED);
        }
    }
    protected void onClose() {
        
    }
    protected void onCreate() {
        
    }
    
    protected void onPause() {
        
    }
    
    protected void onRestoreInstanceState(Bundle state) {
        
    }
    
    protected void onResume() {
        
    }
    
    /**
     * Handling on rotate screen(Landscape, Portrait)
     * @param orientation
     */
    protected void onRotate(int orientation) {
        
    }
    
    protected void onSaveInstanceState(Bundle state) {
        
    }
    
    protected void onWindowFocusChanged(boolean hasFocus) {
        
    }
    
    /**
     * Sets the state without checking the order of transitions; the callers decide which moves are
     * allowed.
     */
    protected final void setState(ViewState state) {
        synchronized (lock) {
            mState = state;
        }
    }
    
    /**
     * Once a close is requested the stored view is kept, so a late call cannot replace it. Java
     * monitors are reentrant, so the nested isClosed call does not block on the lock already held.
     */
    protected void setView(View view) {
        synchronized (lock) {
            if (!isClosed()) {
                mView = view;
            }
        }
    }
}
