/*
 * Base for content screens shown inside the main container. It tracks each screen's lifecycle, its
 * result values and its HSPUiUri, and forwards title, top bar, GNB and activity requests to the
 * main container obtained from HSPUiLauncher. The launcher drives the package-private handle*
 * methods, which advance the state and call the matching on* hook only when the state actually
 * changes. closeView and closeAllView only mark REQUEST_CLOSE and leave the closing to the
 * launcher. Mutating calls hold the shared lock and are ignored once the screen counts as closed.
 */
package com.ixrorio.hsp.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;

import com.ixrorio.hsp.HSPConfiguration;
import com.ixrorio.hsp.auth.login.HSPLoginService;
import com.ixrorio.hsp.core.HSPServiceDomain;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.util.ViewRecycleUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Base class for content views
 * 
 */
public abstract class ContentViewContainer extends BaseViewContainer {
    private static final String TAG = ContentViewContainer.class.getSimpleName();
    
    /**
     * Result values of this view
     */
    private final Map mResult = new HashMap();

    /**
     * UI Uri
     */
    private final HSPUiUri mUiUri;
    
    /**
     * Previous contents UI
     */
    private final HSPUiUri mPreviousView;
    
    /**
     * Return view action
     */
    private final String mReturnViewAction;
    
    
    protected ContentViewContainer(HSPUiUri uri) {
        mUiUri = uri;
        
        // Whatever ViewHistoryManager reports at construction time is kept for the life of this
        // instance, because the field is final.
        mPreviousView = ViewHistoryManager.getPreviousView();
        mReturnViewAction = mUiUri.getParameter("returnView");
        // The returnView parameter is read once and then cleared on the URI by setting it to null,
        // so only this instance keeps the action.
        mUiUri.setParameter("returnView", null);
        
        HSPConfiguration conf = HSPConfiguration.getInstance(ResourceUtil.getContext());
        // The state is still NOT_INIT here, and isClosed does not treat that as closed, so
        // setTopBarColor forwards the configured color to the main container right away.
        setTopBarColor(conf.getTopbarColor());
    }

    /**
     * @param key
     * @param value
     */
    protected final void addResult(String key, String value) {
        // Results added after a close request are dropped. getResult returns this live map, not a
        // copy.
        synchronized (lock) {
            Log.v(TAG, "addResult()");
            if (!isClosed()) {
                mResult.put(key, value);
            }
        }
    }
    
    /**
     * Close all view
     */
    public final void closeAllView() {
        synchronized (lock) {
            Log.v(TAG, "closeAllView()");
            // Setting REQUEST_CLOSE before calling the launcher means repeated or nested calls
            // find the view closed, so only one request is sent.
            if (!isClosed()) {
                setState(ViewState.REQUEST_CLOSE);
                HSPUiLauncher.getInstance().closeAllView();
            }
        }
    }
    
    /**
     * Close current view
     */
    public final void closeView() {
        synchronized (lock) {
            Log.v(TAG, "closeView()");
            // Unlike closeAllView, this needs a running state, so a view still in NOT_INIT or INIT
            // cannot request its own close.
            if (isRunning()) {
                setState(ViewState.REQUEST_CLOSE);
                HSPUiLauncher.getInstance().closeCurrentView();
            }
        }
    }
    
    public final HSPUiUri getPreviousView() {
        return mPreviousView;
    }
    
    final Map getResult() {
        synchronized (lock) {
            return mResult;
        }
    }
    
    protected final String getReturnViewAction() {
        return mReturnViewAction;
    }
    
    /**
     * GetTitle of mainView
     * @return
     */
    protected final String getTitle() {
        synchronized (lock) {
            Log.v(TAG, "getTitle()");
            String title = "";
            // Once closed, this returns an empty string and does not ask the main container.
            if (!isClosed()) {
                title = (HSPUiLauncher.getInstance().getMainViewContainer()).getTitle();
            }
            return title;
        }
    }
    
    /**
     * Return uiUri
     * @return
     */
    public final HSPUiUri getUiUri() {
        return mUiUri;
    }
    final void handleCloseView() {
        synchronized (lock) {
            Log.v(TAG, "handleCloseView()");
            // Runs at most once per instance. It pauses, calls onClose, marks CLOSED, re-enables
            // login suspend and recycles the view tree. After closeView the state is
            // REQUEST_CLOSE, so handlePauseView treats the view as closed and onPause is not
            // called before onClose.
            if (mState != ViewState.CLOSED) {
                handlePauseView();
                onClose();
                setState(ViewState.CLOSED);
                HSPLoginService.enableSuspend();
                
                // Recycling comes after onClose, so the subclass's close code still runs on intact
                // views; mView itself is not cleared.
                ViewRecycleUtil.recursiveRecycle(mView);
                
                System.gc();
            }
        }
    }
    
    final void handleCreateView() {
        synchronized (lock) {
            Log.v(TAG, "handleCreateView()");
            // CREATED can be entered from any state that is not closed, including RESUMED or
            // PAUSED, and onCreate then runs again. A repeated call while already CREATED does
            // nothing.
            if (mState != ViewState.CREATED && !isClosed()) {
                setState(ViewState.CREATED);
                onCreate();
            }
        }
    }
    
    final void handleInitView() {
        synchronized (lock) {
            Log.v(TAG, "handleInitView()");
            // Only NOT_INIT moves to INIT, so a later call cannot move a running view back.
            if (mState == ViewState.NOT_INIT) {
                setState(ViewState.INIT);
            }
        }
    }
    
    final void handlePauseView() {
        synchronized (lock) {
            Log.v(TAG, "handlePauseView()");
            // The state is set before the hook, so code in onPause already sees PAUSED.
            if (mState != ViewState.PAUSED && !isClosed()) {
                setState(ViewState.PAUSED);
                onPause();
            }
        }
    }
    
    final void handleResumeView() {
        synchronized (lock) {
            Log.v(TAG, "handleResumeView()");
            // Like pause: the state is RESUMED before onResume runs, and a repeated resume does
            // not call the hook again.
            if (mState != ViewState.RESUMED && !isClosed()) {
                setState(ViewState.RESUMED);
                onResume();
            }
        }
    }
    
    protected final void hideGnb() {
        synchronized (lock) {
            Log.v(TAG, "hideGnb()");
            if (!isClosed()) {
                // The main container changes only while this screen is RESUMED. In every state
                // that is not closed, the choice is also stored as _gnbShow=false on the URI.
                if (mState == ViewState.RESUMED) {
                    (HSPUiLauncher.getInstance().getMainViewContainer()).hideGnb();
                }
                mUiUri.setParameter("_gnbShow", "false");
            }
        }
    }
    
    protected final void hideTopBar() {
        synchronized (lock) {
            Log.v(TAG, "hideTopBar()");
            if (!isClosed()) {
                // Same pattern as hideGnb: the live change happens only when RESUMED, and
                // _topbarShow is recorded either way.
                if (mState == ViewState.RESUMED) {
                    (HSPUiLauncher.getInstance().getMainViewContainer()).hideTopBar();
                }
                mUiUri.setParameter("_topbarShow", "false");
            }
        }
    }
    
    protected final boolean isShowGnb() {
        synchronized (lock) {
            Log.v(TAG, "isShowGnb()");
            boolean result = false;
            // Reports the main container's current GNB visibility, not this screen's _gnbShow
            // parameter; returns false once closed.
            if (!isClosed()) {
                result = (HSPUiLauncher.getInstance().getMainViewContainer()).isShowGnb();
            }
            return result;
        }
    }
    
    protected final boolean isShowTopBar() {
        synchronized (lock) {
            Log.v(TAG, "isShowTopBar()");
            boolean result = false;
            if (!isClosed()) {
            	result = (HSPUiLauncher.getInstance().getMainViewContainer()).isShowTopBar();
            }
            return result;
        }
    }
    
    /**
     * <p>
     * Receives the result of an activity started with
     * {@link #startActivityForResult(Intent, int)}
     * </p>
     * 
     * @param requestCode
     * @param resultCode
     * @param data
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        
    }

    /**
     * Handling backButton 
     */
    protected void onBackButtonPressed() {
        synchronized (lock) {
            Log.v(TAG, "onBackButtonPressed()");
            // On the first view in history, unless HSPServiceDomain.isNeGame() is true, an
            // OK/Cancel dialog is shown and closeView runs from the first listener passed. Cancel
            // gets null. Any other view closes at once.
            if (ViewHistoryManager.isFirstView() && !HSPServiceDomain.isNeGame()) {
            	DialogManager.showAlertDialogWithOkCancelButton(ResourceUtil.getString("hsp.common.backtogame"), new DialogInterface.OnClickListener() {
            		@Override
					public void onClick(DialogInterface dialog, int which) {
            			// The click arrives after this method has returned and released the lock;
            			// closeView takes the lock again itself.
            			closeView();
					}
            	}, null);
            } else {
            	closeView();
            }
        }
    }
    
    /**
     * Scrolls the content view back to the top when the top bar is pressed
     */
    protected void onTopBarPressed() {
        synchronized (lock) {
            Log.v(TAG, "onTopBarPressed()");
    	    // Only the root view and its direct children are checked, and only the first
    	    // ScrollView or ListView child found is moved; deeper descendants are not searched.
    	    if (mView instanceof ScrollView) {
    	        Log.v(TAG, "onTopBarPressed() 1");
    	        
    	        ((ScrollView)mView).scrollTo(0, 0);
    	    } else if (mView instanceof ListView) {
               Log.v(TAG, "onTopBarPressed() 2");
    	        
    	        ((ListView)mView).setSelection(1);
    	    } else if (mView instanceof ViewGroup) {
    	        // This branch comes last because ScrollView and ListView are themselves ViewGroups
    	        // and would otherwise be handled here.
    	        Log.v(TAG, "onTopBarPressed() 3");
    	        
    	        ViewGroup vg = (ViewGroup)mView;
    	        int size = vg.getChildCount();
    	        for (int i=0; i< size; i++) {
    	            View view = vg.getChildAt(i);
    	            if (view instanceof ScrollView) {
    	                Log.v(TAG, "onTopBarPressed() 4");
    	                
    	                ((ScrollView)view).scrollTo(0, 0);
    	                break;
    	            } else if (view instanceof ListView) {
    	                Log.v(TAG, "onTopBarPressed() 5");
    	                
    	                ((ListView)view).setSelection(1);
    	                break;
    	            }
    	        }
    	    }
        }
    }
    
    /**
     * <p>
     * Refresh View
     * </p>
     * 
     * <pre>
     * After changing contentView again, update it. 
     * </pre>
     * 
     */
    public final void refreshContentView() {
        synchronized (lock) {
            Log.v(TAG, "refreshContentView()");
            // Does nothing until a view has been set.
            if (getView() != null) {
                (HSPUiLauncher.getInstance().getMainViewContainer()).refreshContentView();
            }
        }
    }
    
    /**
     * @param title
     */
    protected final void setTitle(String title) {
        synchronized (lock) {
            Log.v(TAG, "setTitle()");
            // A title set while the screen is not RESUMED is dropped, not stored. Top bar and GNB
            // visibility, by contrast, are kept on the URI.
            if (!isClosed() && mState == ViewState.RESUMED) {
                (HSPUiLauncher.getInstance().getMainViewContainer()).setTitle(title);
            }
        }
    }
    
    /**Set top button and add after content view render
     * @param view
     */
    protected final void setTopBarButtonView(View view) {
        synchronized (lock) {
            Log.v(TAG, "setTopBarButtonView()");
            // Forwarded in any state that is not closed, even when the screen is not resumed.
            if (!isClosed()) {
                (HSPUiLauncher.getInstance().getMainViewContainer()).setTopBarButtonView(view);
            }
        }
    }
    
    protected final void setTopBarColor(String topBarColor) {
        synchronized (lock) {
            Log.v(TAG, "setTopBarButtonView()");
            if (!isClosed()) {
                (HSPUiLauncher.getInstance().getMainViewContainer()).setTopbarColor(topBarColor);
            }
        }
    }
    
    @Override
    protected final void setView(View view) {
        synchronized (lock) {
            Log.v(TAG, "setView()");
            // Only CLOSED blocks this. At REQUEST_CLOSE the scroll bar style is still applied and
            // updateContentView is still called, but super.setView keeps the old view because
            // isClosed is true.
            if (mState != ViewState.CLOSED) {
                // A null view throws here, before any state or stored view changes.
                view.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
                // The first view is only stored; only replacing an existing view also calls
                // updateContentView on the main container.
                if (getView() != null) {
                    super.setView(view);
                    (HSPUiLauncher.getInstance().getMainViewContainer()).updateContentView();
                } else {                    
                    super.setView(view);
                }
            }
        }
    }
    
    protected final void showGnb() {
        synchronized (lock) {
            Log.v(TAG, "showGnb()");
            if (!isClosed()) {
                if (mState == ViewState.RESUMED) {
                    (HSPUiLauncher.getInstance().getMainViewContainer()).showGnb();
                }
                mUiUri.setParameter("_gnbShow", "true");
            }            
        }

    }
    
    protected final void showTopBar() {
        synchronized (lock) {
            Log.v(TAG, "showTopBar()");
            if (!isClosed()) {
                if (mState == ViewState.RESUMED) {
                    (HSPUiLauncher.getInstance().getMainViewContainer()).showTopBar();
                }
                mUiUri.setParameter("_topbarShow", "true");
            }           
        }
    }
    
    /** 
     * <p>
     * Starts an activity for a result through HSPUiLauncher
     * </p>
     * 
     * @param intent
     * @param requestCode
     */
    protected final void startActivityForResult(Intent intent, int requestCode) {
        synchronized (lock) {
            Log.v(TAG, "startActivityForResult() " + intent);
            // Requests made after a close request are dropped without notice, so no
            // onActivityResult follows.
            if (!isClosed()) {
                (HSPUiLauncher.getInstance()).startActivityForResult(intent, requestCode);
            }
        }
    }
}
