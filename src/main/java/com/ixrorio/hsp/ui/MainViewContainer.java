/*
 * Holds the activity's main screen as two layouts built up front, one for landscape and one for
 * portrait, and moves a single top bar, an optional GNB and the current content view between them.
 * The top bar and GNB are created once by reflection in the constructor. showContentView swaps
 * content views, applies the URI's underscore flags and then calls onResume to install the layout.
 * Lifecycle callbacks are forwarded to the three parts under a lock shared with HSPUiLauncher.
 * Visibility and top-bar changes are posted to the UI thread, so they take effect after the call
 * returns.
 */
package com.ixrorio.hsp.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.ixrorio.hsp.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * 메인 뷰를 관리하는 클라스.<br>
 */
final class MainViewContainer extends BaseViewContainer {

	private static final String TAG = "MainViewContainer";

	private final HSPUiActivity mActivity;

	final ViewContainer mLandscapeViewContainer;
	final ViewContainer mPortraitViewContainer;

	final TopBarViewContainer mTopBarViewContainer;
	ContentViewContainer mContentViewContainer;
	final GnbViewContainer mGnbViewContainer;
	
	/**
	 * Static and obtained from HSPUiLauncher, so it serializes this class with the launcher and
	 * with every instance; posted runnables take it again when they run.
	 */
	static final Object lock = HSPUiLauncher.getLock();

	/**
	 * One loaded layout plus the three holder groups found in it by tag; the constructor throws
	 * IllegalArgumentException when the layout cannot be loaded.
	 */
	class ViewContainer {

		ViewGroup mMainView;
		ViewGroup mTopBarView;
		ViewGroup mGnbView;
		ViewGroup mContentView;

		ViewContainer(String layout) {
			mMainView = (ViewGroup) ResourceUtil.getLayout(layout);
			if (mMainView == null) {
				throw new IllegalArgumentException("layout: " + layout);
			}

			mTopBarView = (ViewGroup) mMainView.findViewWithTag("hsp.main.topbar");
			mGnbView = (ViewGroup) mMainView.findViewWithTag("hsp.main.gnb");
			mContentView = (ViewGroup) mMainView.findViewWithTag("hsp.main.content");
		}

	}

	MainViewContainer(HSPUiActivity activity) {
		Log.d(TAG, "MainViewContainer()");
		mActivity = activity;
		// Both layouts are built now so that onRotate only has to move the child views from one to
		// the other.
		mLandscapeViewContainer = new ViewContainer("hsp_main_land");
		mPortraitViewContainer = new ViewContainer("hsp_main_port");
		
		HSPUiUri firstUri = HSPUiLauncher.getInstance().getCurrentView();
		
		// top bar
		mTopBarViewContainer = createTopBarView(HSPUiFactory.getUiUri("topbar"));
		// Only the layout for the current orientation gets the top bar; the other layout receives
		// it on the next onRotate.
		getCurrentMainViewContainer().mTopBarView.addView(mTopBarViewContainer.getView());
		// gnb
		HSPUiUri gnbUri = HSPUiFactory.getUiUri("gnb");
		// A GNB is built only when the factory defines one and the first URI exists and does not
		// set _gnbShow to false. Otherwise the field stays null for this container's life, and
		// showGnb then has no effect.
		if(gnbUri == null || firstUri == null || "false".equalsIgnoreCase( firstUri.getParameter("_gnbShow") ) ) {
			Log.d(TAG, "GNB View is not defined");
			mGnbViewContainer = null;
			
			// Posted to the UI thread, so both GNB holders become GONE only after the constructor
			// returns.
			hideGnb();
		}
		else {
			Log.d(TAG, "GNB View is defined: " + gnbUri);
			mGnbViewContainer = createGnbView(gnbUri);
			getCurrentMainViewContainer().mGnbView.addView(mGnbViewContainer.getView());
		}
	}

	private void clearAllView() {
		Log.v(TAG, "clearAllView()");
		mLandscapeViewContainer.mTopBarView.removeAllViews();
		mLandscapeViewContainer.mGnbView.removeAllViews();
		mLandscapeViewContainer.mContentView.removeAllViews();

		mPortraitViewContainer.mTopBarView.removeAllViews();
		mPortraitViewContainer.mGnbView.removeAllViews();
		mPortraitViewContainer.mContentView.removeAllViews();
	}

	
	private void clearContentView() {
		Log.v(TAG, "clearContentView()");
		mLandscapeViewContainer.mContentView.removeAllViews();
		mPortraitViewContainer.mContentView.removeAllViews();
	}

	/**
	 * Loads the class named by the URI and calls its constructor that takes an HSPUiUri. Any
	 * failure is logged and yields null. For an exception thrown inside that constructor, the
	 * cause is logged rather than the reflection wrapper.
	 */
	private ContentViewContainer createContentView(HSPUiUri uri) {
		try {
			Class clazz = Class.forName(uri.getClassName());
			Constructor<ContentViewContainer> constructor = clazz.getDeclaredConstructor(HSPUiUri.class);
			return constructor.newInstance(uri);
		} catch (InvocationTargetException ite) {
			Log.e(TAG, "Exception occurred in Content View", ite.getCause());
		} catch (Exception e) {
			Log.e(TAG, e.toString(), e);
		}

		return null;
	}

	/**
	 * Needs a no-argument constructor. Unlike content views, a failure is rethrown as
	 * RuntimeException, so the MainViewContainer constructor fails with it.
	 */
	private GnbViewContainer createGnbView(HSPUiUri uri) {
		try {
			Class clazz = Class.forName(uri.getClassName());
			Constructor<GnbViewContainer> constructor = clazz.getDeclaredConstructor();
			return constructor.newInstance();
		} catch (Exception e) {
			Log.e(TAG, e.toString(), e);
			throw new RuntimeException("Invaild Gnb Class: " + HSPUiFactory.getUiUri("gnb").getClassName(), e);
		}
	}
	
	/**
	 * Same contract as createGnbView: a no-argument constructor, with failures rethrown so
	 * construction stops.
	 */
	private TopBarViewContainer createTopBarView(HSPUiUri uri) {
		try {
			Class clazz = Class.forName(uri.getClassName());
			Constructor<TopBarViewContainer> constructor = clazz.getDeclaredConstructor();
			return constructor.newInstance();
		} catch (Exception e) {
			Log.e(TAG, e.toString(), e);
			throw new RuntimeException("Invaild TopBar Class: " + HSPUiFactory.getUiUri("topbar").getClassName(), e);
		}
	}

	/**
	 * Any orientation other than landscape, including undefined, maps to the portrait layout.
	 */
	final ViewContainer getCurrentMainViewContainer() {
		int orientation = DeviceController.getOrientation();
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			return mLandscapeViewContainer;
		} else {
			return mPortraitViewContainer;
		}
	}

	/**
	 * Each show flag hides its part only on a case-insensitive "false", so a missing parameter
	 * shows it. _orientation locks only for landscape or portrait and unlocks for any other value,
	 * including absent; _backbutton disables the back button only on "false".
	 */
	private void handleViewParameter(HSPUiUri uri) {
		Log.v(TAG, "handleViewParameter()");

		// topbar
		String val = uri.getParameter("_topbarShow");
		if ("false".equalsIgnoreCase(val)) {
			hideTopBar();
		} else {
			showTopBar();
		}
		
		String btn_val = uri.getParameter("_topbarCloseShow");
		if ("false".equalsIgnoreCase(btn_val)) {
			mTopBarViewContainer.onOffCloseBtn(false);
		}
		else {
			mTopBarViewContainer.onOffCloseBtn(true);
		}

		// gnb
		val = uri.getParameter("_gnbShow");
		if ("false".equalsIgnoreCase(val)) {
			hideGnb();
		} else {
			showGnb();
		}

		// orientation
		String orientation = uri.getParameter("_orientation");
		if ("landscape".equalsIgnoreCase(orientation)) {
			DeviceController.lockOrientation(Configuration.ORIENTATION_LANDSCAPE);
		} else if ("portrait".equalsIgnoreCase(orientation)) {
			DeviceController.lockOrientation(Configuration.ORIENTATION_PORTRAIT);
		} else {
			DeviceController.unlockOrientation();
		}

		// backbutton
		String backbutton = uri.getParameter("_backbutton");
		if ("false".equalsIgnoreCase(backbutton)) {
			DeviceController.disableBackButton();
		} else {
			DeviceController.enableBackButton();
		}
	}

	/**
	 * Shared by showContentView and onClose so that no dialog, keyboard or top-bar state from the
	 * previous content carries over.
	 */
	private void resetEnvironment() {
		Log.v(TAG, "resetEnvironment()");
		mTopBarViewContainer.resetView();
		DialogManager.closeDialog();
		DeviceController.hideKeyboard();
	}

	ContentViewContainer getContentView() {
		synchronized(lock) {
			return mContentViewContainer;
		}
	}
	
	/**
	 * Returns the layout for the orientation at the moment of the call, which is what onResume and
	 * onRotate pass to setContentView.
	 */
	ViewGroup getMainView() {
		synchronized(lock) {
			return getCurrentMainViewContainer().mMainView;
		}
	}

	String getTitle() {
		synchronized(lock) {
			return mTopBarViewContainer.getTitle();
		}
	}
	
	/**
	 * Hides the holder in both layouts so that the state survives rotation; the change runs later
	 * on the UI thread.
	 */
	void hideGnb() {
		UiThreadUtil.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				synchronized(lock) {
					Log.v(TAG, "hideGnb()");
					mLandscapeViewContainer.mGnbView.setVisibility(View.GONE);
					mPortraitViewContainer.mGnbView.setVisibility(View.GONE);
				}
			}
		});
	}

	void hideTopBar() {
		UiThreadUtil.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				synchronized(lock) {
					Log.v(TAG, "hideTopBar()");
					mLandscapeViewContainer.mTopBarView.setVisibility(View.GONE);
					mPortraitViewContainer.mTopBarView.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Reads only the current orientation's holder; the show and hide methods keep both holders in
	 * step.
	 */
	boolean isShowGnb() {
		synchronized(lock) {
			return (getCurrentMainViewContainer().mGnbView.getVisibility() == View.VISIBLE);
		}
	}

	boolean isShowTopBar() {
		synchronized(lock) {
			return (getCurrentMainViewContainer().mTopBarView.getVisibility() == View.VISIBLE);
		}
	}

	/**
	 * Delivered only to the current content view and dropped when none is shown.
	 */
	void notifyActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "notifyActivityResult: " + requestCode + ", " + resultCode + ", " + data);
		
		synchronized(lock) {
			if (mContentViewContainer != null) {
				mContentViewContainer.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	/**
	 * Resets the environment, closes and drops the content view, tells the top bar and GNB, then
	 * detaches every child from both layouts. The top bar and GNB objects are kept because their
	 * fields are final.
	 */
	@Override
	protected void onClose() {
		synchronized(lock) {
			Log.d(TAG, "onDestroy()");

			resetEnvironment();

			// close
			if (mContentViewContainer != null) {
				mContentViewContainer.handleCloseView();
				mContentViewContainer = null;
			}

			if (mTopBarViewContainer != null) {
				mTopBarViewContainer.onClose();
			}

			if (mGnbViewContainer != null) {
				mGnbViewContainer.onClose();
			}

			clearAllView();

			// GC
			System.gc();
		}
	}

	/**
	 * Only the top bar and GNB get onCreate here; content views get handleCreateView from
	 * showContentView.
	 */
	@Override
	protected void onCreate() {
		synchronized(lock) {
			Log.d(TAG, "onCreate() : " + ViewHistoryManager.getCurrentView());
			if (mTopBarViewContainer != null) {
				mTopBarViewContainer.onCreate();
			}

			if (mGnbViewContainer != null) {
				mGnbViewContainer.onCreate();
			}
		}
	}

	@Override
	protected void onPause() {
		synchronized(lock) {
			Log.d(TAG, "onPause()");
			if (mContentViewContainer != null) {
				mContentViewContainer.handlePauseView();
			}

			if (mTopBarViewContainer != null) {
				mTopBarViewContainer.onPause();
			}

			if (mGnbViewContainer != null) {
				mGnbViewContainer.onPause();
			}
		}

	}
	

	@Override
	protected void onRestoreInstanceState(Bundle state) {
		synchronized(lock) {
			Log.d(TAG, "onRestoreInstanceState()");
			if (mContentViewContainer != null) {
				mContentViewContainer.onRestoreInstanceState(state);
			}
		}
	}
	
	/**
	 * setContentView comes last so the activity shows the layout for the current orientation with
	 * its children already attached.
	 */
	@Override
	protected void onResume() {
		synchronized(lock) {
			Log.d(TAG, "onResume() : " + ViewHistoryManager.getCurrentView());
			if (mContentViewContainer != null) {
				mContentViewContainer.handleResumeView();
			}

			if (mTopBarViewContainer != null) {
				mTopBarViewContainer.onResume();
			}

			if (mGnbViewContainer != null) {
				mGnbViewContainer.onResume();
			}

			mActivity.setContentView(getMainView());
		}
	}

	@Override
	protected void onRotate(int orientation) {
		synchronized(lock) {
			Log.d(TAG, "onRotate() : " + orientation);
			// Every child is detached from both layouts first because an Android view can have
			// only one parent, and addView on a view still attached elsewhere throws
			// IllegalStateException.
			clearAllView();

			if (mContentViewContainer != null) {
				getCurrentMainViewContainer().mContentView.addView(mContentViewContainer.getView());
			}

			if (mTopBarViewContainer != null) {
				getCurrentMainViewContainer().mTopBarView.addView(mTopBarViewContainer.getView());
			}

			if (mGnbViewContainer != null) {
				getCurrentMainViewContainer().mGnbView.addView(mGnbViewContainer.getView());
			}

			mActivity.setContentView(getMainView());

			// Children hear about the rotation only after they sit in the new layout and it is on
			// screen.
			if (mContentViewContainer != null) {
				mContentViewContainer.onRotate(orientation);
			}

			if (mTopBarViewContainer != null) {
				mTopBarViewContainer.onRotate(orientation);
			}

			if (mGnbViewContainer != null) {
				mGnbViewContainer.onRotate(orientation);
			}
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		synchronized(lock) {
			Log.d(TAG, "onSaveInstanceState()");
			if (mContentViewContainer != null) {
				mContentViewContainer.onSaveInstanceState(outState);
			}
		}
	}
	
	@Override
	protected void onWindowFocusChanged(boolean hasFocus) {
		synchronized(lock) {
			Log.d(TAG, "onRestoreInstanceState()");
			if (mContentViewContainer != null) {
				mContentViewContainer.onWindowFocusChanged(hasFocus);
			}
		}
	}

	/**
	 * Re-attaches the content view to the current layout, emptying that holder first.
	 */
	void refreshContentView() {
		UiThreadUtil.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				synchronized (lock) {
					Log.v(TAG, "refreshContentView()");
					if (mContentViewContainer != null) {
						// content
						getCurrentMainViewContainer().mContentView.removeAllViews();
						getCurrentMainViewContainer().mContentView.addView(mContentViewContainer.getView());
					}
				}
			}
		});
	}

	/**
	 * Posted, so a getTitle call made right after this may still return the old title.
	 */
	void setTitle(final String title) {
		UiThreadUtil.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				synchronized(lock) {
					Log.v(TAG, "setTitle() : " + title);
					mTopBarViewContainer.setTitle(title);
				}
			}
		});
	}
	
	void setTopBarButtonView(final View topbar_view) {
		UiThreadUtil.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				synchronized(lock) {
					Log.v(TAG, "setTopBarButtonView() : ");
					mTopBarViewContainer.setTopBarButtonView(topbar_view);
				}
			}
		});
	}

	void setTopbarColor(final String color) {
		UiThreadUtil.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				synchronized(lock) {
					Log.v(TAG, "topbarColor() : " + color);
					mTopBarViewContainer.setTopbarColor(color);
				}
			}
		});
	}
	
	/**
	 * Returns true when the new content is shown. The new container is created before the old one
	 * is closed, so a failed creation leaves the current content in place and removes the top
	 * history entry instead. On success the order is: close the old content, clear both holders,
	 * attach the new one, apply the URI flags, call handleCreateView, then onResume, which also
	 * resumes the top bar and GNB and installs the layout.
	 */
	boolean showContentView(HSPUiUri uri) {
		synchronized(lock) {
			Log.v(TAG, "showContentView(): " + uri);

			resetEnvironment();

			ContentViewContainer viewContainer = createContentView(uri);
			if (viewContainer != null) {

				if (mContentViewContainer != null) {
					mContentViewContainer.handleCloseView();
					mContentViewContainer = null;
				}

				clearContentView();

				mContentViewContainer = viewContainer;
				getCurrentMainViewContainer().mContentView.addView(mContentViewContainer.getView());

				handleViewParameter(uri);

				viewContainer.handleCreateView();

				onResume();

				return true;
			} else {
				ViewHistoryManager.pop();
				return false;
			}
		}
	}

	/**
	 * Does nothing when no GNB was built in the constructor.
	 */
	void showGnb() {
		UiThreadUtil.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				synchronized(lock) {
					Log.v(TAG, "showGnb()");
					if (mGnbViewContainer != null) {
						mLandscapeViewContainer.mGnbView.setVisibility(View.VISIBLE);
						mPortraitViewContainer.mGnbView.setVisibility(View.VISIBLE);
					}
				}
			}
		});
	}

	void showTopBar() {
		UiThreadUtil.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				synchronized(lock) {
					Log.v(TAG, "showTopBar()");
					mLandscapeViewContainer.mTopBarView.setVisibility(View.VISIBLE);
					mPortraitViewContainer.mTopBarView.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * Adds the content view to the current holder without removing what is already there, unlike
	 * refreshContentView.
	 */
	void updateContentView() {
		UiThreadUtil.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				synchronized (lock) {
					Log.v(TAG, "updateContentView()");
					if (mContentViewContainer != null) {
						getCurrentMainViewContainer().mContentView.addView(mContentViewContainer.getView());
					}
				}
			}
		});
	}
}
