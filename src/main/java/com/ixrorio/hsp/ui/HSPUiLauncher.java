/*
 * A single shared launcher drives the one activity that hosts every view, keeps the navigation
 * stack in ViewHistoryManager and passes lifecycle events on to registered listeners. launch()
 * checks its input and calls launchView(), which pushes the uri onto the history. With no activity
 * it starts one; onCreateActivity() then builds the MainViewContainer, and the first
 * onResumeActivity() shows the history's current view. With an activity it posts showContentView()
 * to the UI thread. closeAllView() raises a flag and posts the teardown; launchView() waits on the
 * shared lock until the teardown clears the flag and calls notifyAll.
 */
package com.ixrorio.hsp.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.debug.DebugManager;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.util.MutexLock;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class HSPUiLauncher {
	
	private static final String TAG = "HSPUiLauncher";

	/**
	 * Monitor guarding the activity, container and history calls. It also carries the
	 * wait/notifyAll handshake between launchView() and the closeAllView() teardown.
	 */
	static final Object lock = new Object[0];
	
	enum UiEvent {
		SHOW, HIDE, CLOSE, ROTATE, ON_USER_INTERACTION
	}
	
	public interface HSPUiEventListener {
		void onShow();
		void onHide();
		void onClose();
		void onRotate(int orientation);
		void onUserInteraction();
	}

	private static HSPUiLauncher mInstance = new HSPUiLauncher();

	HSPUiActivity mHSPUiActivity;
  MainViewContainer mMainViewContainer;

  /**
   * Set true by onCreateActivity(), so the first onResumeActivity() shows the history's current
   * view instead of only resuming the container.
   */
  private boolean isFirstContentView;
  
  /**
   * Released by the closeAllView() teardown, and only if it is currently held.
   */
  MutexLock mProcesslock = MutexLock.createLock();
  /**
   * Set by closeAllView() before it posts the teardown, and cleared by the posted runnable. While
   * it is true, launchView() waits or re-posts itself.
   */
  boolean mIsRunningCloseAllView = false;
  
  /**
   * When true, updateOrientation() drops rotations entirely: neither the container nor the
   * listeners see them.
   */
  private boolean mIsLockScreenOrientationEvent = false;

	/**
	 * A LinkedHashSet notifies listeners in the order they were added and keeps a listener added
	 * twice only once. It is guarded by its own monitor, not by lock.
	 */
	private final Set mUiEventListenerSet = new LinkedHashSet();

	private HSPUiLauncher() {
	}

  static Object getLock() {
  	return lock;
  }
	
  public static HSPUiLauncher getInstance() {
    return mInstance;
  }

  /**
   * Reached from onDestroyActivity() and from the closeAllView() runnable, both holding lock.
   * Nulling both references makes isShow() false and makes the next launchView() start a fresh
   * activity; CLOSE is sent last.
   */
  final void handleDestroy() {
    Log.d(TAG, "handleDestroy()");
    if (mMainViewContainer != null) {
      mMainViewContainer.onClose();
    }
    ResourceUtil.removeActivity();
    DeviceController.removeActivity();
    mHSPUiActivity = null;
    mMainViewContainer = null;
    System.gc();
    notifyUiEvent(UiEvent.CLOSE, 0);
  }

	private void launchActivity() {
    Log.d(TAG, "launchActivity()");
    Context ctx = ResourceUtil.getContext();
    Intent intent = new Intent(ctx, HSPUiActivity.class);
    // SINGLE_TOP reuses an instance already on top and CLEAR_TOP removes activities above it.
    // NEW_TASK is required because the context from ResourceUtil may not be an Activity.
    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    ctx.startActivity(intent);
  }

	private void launchView(final HSPUiUri uri) {
	  Log.d(TAG, "mIsRunningCloseAllView : before : " + mIsRunningCloseAllView);
	  // wait until a pending closeAllView() has finished; on the UI thread, which runs it, launch after it
	  synchronized (lock) {
	    if (mIsRunningCloseAllView && Looper.myLooper() == Looper.getMainLooper()) {
	      UiThreadUtil.runOnUiThread(new Runnable() {
	        public void run() {
	          launchView(uri);
	        }
	      });
	      return;
	    }
	    // A loop guards against spurious wakeups. On interrupt it restores the interrupt flag and
	    // goes on with the launch without waiting further.
	    while (mIsRunningCloseAllView) {
	      try {
	        lock.wait();
	      } catch (InterruptedException e) {
	        Thread.currentThread().interrupt();
	        break;
	      }
	    }
	  }
	  Log.d(TAG, "mIsRunningCloseAllView : after : " + mIsRunningCloseAllView);
	  
	  synchronized (lock) {
	    Log.d(TAG, "launch() : " + uri);
	    
      // On a fresh start the history is reset to just this uri, and onResumeActivity() shows it
      // later through getCurrentView(). With a live activity the uri is pushed and shown on the UI
      // thread.
      if (this.mHSPUiActivity == null) {
        ViewHistoryManager.clearHistory(); 
        ViewHistoryManager.push(uri);
        launchActivity();
        
      } else if (this.mHSPUiActivity != null) {
        ViewHistoryManager.push(uri);
	      UiThreadUtil.runOnUiThread(new Runnable() {
          public void run() {
            synchronized (lock) {
              // The activity may have been destroyed between posting and running, which leaves the
              // container null.
              if (mMainViewContainer == null) {
                Log.d(TAG, "View is not launched, activity is gone: " + uri);
              } else if (mMainViewContainer.showContentView(uri)) {
                Log.d(TAG, "View is launched: " + uri);
	            } else {
	              // If the container cannot show the uri, the whole UI is torn down instead of
	              // leaving a stale screen.
	              closeAllView();
	            }
            }
          }
        });
	      
	    } else {
        Log.e(TAG, "HSPUiActivity is not created");
      }
	  }
  }

  /**
   * Listeners are called on a copy of the set, so one that adds or removes listeners during a
   * callback does not disturb the iteration. A Throwable from one listener is logged and the
   * remaining listeners still run. eventData is used only for ROTATE.
   */
  private void notifyUiEvent(UiEvent uiEvent, int eventData) {
  	synchronized (mUiEventListenerSet) {
  		Log.v(TAG, "notifyUiEvent(): " + uiEvent);
  		
  		Iterator iter;
  		Set copiedSet = new LinkedHashSet();
  		copiedSet.addAll(mUiEventListenerSet);
  		
  		switch (uiEvent){
  		case SHOW:
  			iter = copiedSet.iterator();
  			while(iter.hasNext()){
  				HSPUiEventListener listener = (HSPUiEventListener)iter.next();
  				try{
  					listener.onShow();
  				}catch(Throwable e){
  					Log.v(TAG, "HSPUiEventListener.onShow()", e);
  				}
  			}
  			break;
  		case HIDE:
  			iter = copiedSet.iterator();
  			while(iter.hasNext()){
  				HSPUiEventListener listener = (HSPUiEventListener)iter.next();
  				try{
  					listener.onHide();
  				}catch(Throwable e){
  					Log.v(TAG, "HSPUiEventListener.onHide()", e);
  				}
  			}
  			break;
  		case CLOSE:
  			iter = copiedSet.iterator();
  			while(iter.hasNext()){
  				HSPUiEventListener listener = (HSPUiEventListener)iter.next();
  				try{
  					listener.onClose();
  				}catch(Throwable e){
  					Log.v(TAG, "HSPUiEventListener.onClose()", e);
  				}
  			}
  			break;
  		case ROTATE:
  			iter = copiedSet.iterator();
  			while(iter.hasNext()){
  				HSPUiEventListener listener = (HSPUiEventListener)iter.next();
  				try{
  					listener.onRotate(eventData);
  				}catch(Throwable e){
  					Log.v(TAG, "HSPUiEventListener.onRotate()", e);
  				}
  			}
  			break;
  		case ON_USER_INTERACTION:
  			iter = copiedSet.iterator();
  			while(iter.hasNext()){
  				HSPUiEventListener listener = (HSPUiEventListener)iter.next();
  				try{
  					listener.onUserInteraction();
  				}catch(Throwable e){
  					Log.v(TAG, "HSPUiEventListener.onUserInteraction()", e);
  				}
  			}
  			break;
  		}
  	}
  }
  
  public void addUiEventListener(HSPUiEventListener listener) {
  	synchronized (mUiEventListenerSet) {
      if (listener != null) {
      	Log.d(TAG, "addUiEventListener(): ");
        mUiEventListenerSet.add(listener);
      }
    }
  }
  
  /**
   * The flag is set before posting, so a launchView() racing with this waits for the teardown.
   * With no activity the flag stays false and launches never block. The runnable only clears the
   * flag if the activity is already gone.
   */
  public void closeAllView() {
    Log.d(TAG, "closeAllView() from " + DebugManager.getCallerTrace());
    if (mHSPUiActivity != null) {
      mIsRunningCloseAllView = true;
    }

    UiThreadUtil.runOnUiThread(new Runnable() {
      public void run() {
        synchronized (lock) {
          if (mHSPUiActivity != null) {
            Log.d(TAG, "closeAllView(): finish activity");
            mHSPUiActivity.requestDestroy();
            handleDestroy();
            ViewHistoryManager.clearHistory();
            mIsRunningCloseAllView = false;
            Log.d(TAG, "mProcesslock : before : " + mProcesslock.isLock());
            // The lock is only unlocked when it is held, so running a teardown with nothing locked
            // is harmless.
            if(mProcesslock.isLock()){
              mProcesslock.unlock();
            }
            Log.d(TAG, "mProcesslock : after : " + mProcesslock.isLock());
          }
          // Cleared and notified even when there was no activity, so any launchView() waiting on
          // lock wakes up.
          mIsRunningCloseAllView = false;
          lock.notifyAll();
        }
      }
    });
  }
  
  /**
   * Pops the closing view, then pops entries until one whose _history is not "false". That entry
   * gets the closing view's result map plus returnView and is relaunched, and launch() pushes it
   * back. Example: with history [A, B(_history=false), C], closing C pops C, skips B and launches
   * A with returnView set to C's action. If only excluded entries remain, or the history is empty,
   * everything is closed.
   */
  public void closeCurrentView() {
    synchronized (lock) {
      Log.d(TAG, "closeCurrentView() from " + DebugManager.getCallerTrace());
      if (mMainViewContainer != null) {
        HSPUiUri uri;
        
        Map result = mMainViewContainer.getContentView().getResult();
        HSPUiUri previousView = ViewHistoryManager.pop();

        if (!ViewHistoryManager.isEmpty()) {
          // skip views that are excluded from the history
          uri = ViewHistoryManager.pop();
          // The comparison ignores case, so "FALSE" also excludes a view from back navigation.
          while ("false".equalsIgnoreCase(uri.getParameter(HSPUiUri.HSPUiUriParameterKey.HISTORY))) {
            if (ViewHistoryManager.isEmpty()) {
              closeAllView();
              ViewEventManager.notifyCloseViewEvent(previousView);
              return;
            }
            uri = ViewHistoryManager.pop();
          }
          uri.setParameter(result);
          uri.setParameter("returnView", previousView.getAction());
          launch(uri);
        } else {
          closeAllView();
        }
        
        ViewEventManager.notifyCloseViewEvent(previousView);
      }
    }
  }

  public HSPUiUri getCurrentView() {
    synchronized (lock) {
      return ViewHistoryManager.getCurrentView();
    }
  }

  MainViewContainer getMainViewContainer() {
  	synchronized( lock ) {
  		return mMainViewContainer;
  	}
  }

  /**
   * Having no activity counts as finishing.
   */
  boolean isFinishing() {
  	synchronized( lock ) {
  		if (mHSPUiActivity == null) {
  			return true;
  		}
  		return mHSPUiActivity.isFinishing();
  	}
  }
  
  public boolean isLockScreenOrientationEvent(){
  	return mIsLockScreenOrientationEvent;
  }

  public boolean isShow() {
    synchronized (lock) {
      if (mHSPUiActivity == null) {
        return false;
      }
      return mHSPUiActivity.isShow();
    }
  }

  /**
   * A success result means only that the launch was started or queued. The view is shown later on
   * the UI thread, and a failure there closes all views without touching this result. Code 1 marks
   * a null uri or an uninitialised HSPCore.
   */
  public HSPResult launch(HSPUiUri uri) {
  	Log.w(TAG, "launch() " + uri + " from " + DebugManager.getCallerTrace());
    HSPResult result;
    if (uri == null) {
      Log.e(TAG, "HSPUiUri is null");
      result = HSPResult.getResult("UILAUNCHER", 1, "HSPUiUri is null");
    } else if (HSPCore.getInstance() == null) {
      Log.e(TAG, "HSPCore is not initialized");
      result = HSPResult.getResult("UILAUNCHER", 1, "HSPCore is not initialized");
    } else {
      launchView(uri);
      result = HSPResult.getSuccessResult("UILAUNCHER");
    }
    return result;
  }

  void onBackButtonPressed() {
    synchronized (lock) {
      Log.d(TAG, "onBackButtonPressed()");
      if (mMainViewContainer != null) {
        ContentViewContainer contentViewContainer = mMainViewContainer.getContentView();
        if (contentViewContainer != null) {
          contentViewContainer.onBackButtonPressed();
        }
      }
    }
  }
  
  /**
   * Registers the activity with ResourceUtil and DeviceController and builds the container that
   * every later lifecycle call forwards to.
   */
  void onCreateActivity(HSPUiActivity activity) {
    synchronized (lock) {
      Log.d(TAG, "onCreateActivity():");
      this.mHSPUiActivity = activity;
      this.isFirstContentView = true;
      ResourceUtil.setActivity(activity);
      DeviceController.setActivity(activity);
      this.mMainViewContainer = new MainViewContainer(activity);
      this.mMainViewContainer.onCreate();
    }
  }
  
  void onDestroyActivity() {
    synchronized (lock) {
      Log.d(TAG, "onDestroyActivity()");
      handleDestroy();
    }
  }

  void onPauseActivity() {
    synchronized (lock) {
      Log.d(TAG, "onPauseActivity()");
      if (mMainViewContainer != null) {
        mMainViewContainer.onPause();
      }
    }
    // Listeners are notified after lock is released.
    notifyUiEvent(UiEvent.HIDE, 0);
  }

  void onRestoreInstanceState(Bundle savedInstance) {
    synchronized (lock) {
      if (mMainViewContainer != null) {
        mMainViewContainer.onRestoreInstanceState(savedInstance);
      }
    }
  }

  void onResumeActivity() {
    synchronized (lock) {
      Log.d(TAG, "onResumeActivity()");
      if (mMainViewContainer != null) {
        // The first resume after creation shows the current history view and closes everything if
        // that fails. Later resumes only resume the container.
        if (isFirstContentView) {
          isFirstContentView = false;
          if (!mMainViewContainer.showContentView(getCurrentView())) {
            closeAllView();
          }
        } else {
          mMainViewContainer.onResume();
        }
      }
    }
    notifyUiEvent(UiEvent.SHOW, 0);
  }

  void onSaveInstanceState(Bundle outState) {
    synchronized (lock) {
      if (mMainViewContainer != null) {
        mMainViewContainer.onSaveInstanceState(outState);
      }
    }
  }

	void onUserInteraction() {
		synchronized (lock) {
			Log.d(TAG, "onUserInteraction()");
			// Unlike the other notifications, this one runs its listeners while lock is held.
			notifyUiEvent(UiEvent.ON_USER_INTERACTION, 0);
		}
  }
  
  void onWindowFocusChanged(boolean hasFocus) {
    synchronized (lock) {
      if (mMainViewContainer != null) {
        mMainViewContainer.onWindowFocusChanged(hasFocus);
      }
    }
  }
  
  public void removeUiEventListener(HSPUiEventListener listener) {
  	synchronized (mUiEventListenerSet) {
      if (listener != null) {
      	Log.d(TAG, "removeUiEventListener(): ");
        mUiEventListenerSet.remove(listener);
      }
    }
  }
  
  public void setLockScreenOrientationEvent(boolean isLockScreenOrientationEvent){
  	mIsLockScreenOrientationEvent = isLockScreenOrientationEvent;
  }
  
  void startActivityForResult(Intent intent, int requestCode) {
    synchronized (lock) {
      if (mHSPUiActivity != null) {
        mHSPUiActivity.startActivityForResult(intent, requestCode);
      }
    }
  }
  
  /**
   * The same orientation value goes unchanged to the container and then, outside lock, to the
   * ROTATE listeners.
   */
  void updateOrientation(int orientation) {
    Log.d(TAG, "updateOrientation(): " + orientation);
    Log.d(TAG, "isLockScreenOrientationEvent(): " + mIsLockScreenOrientationEvent);
    if (!mIsLockScreenOrientationEvent) {
      synchronized (lock) {
        if (mMainViewContainer != null) {
          mMainViewContainer.onRotate(orientation);
        }
      }
      notifyUiEvent(UiEvent.ROTATE, orientation);
    }
  }
}
