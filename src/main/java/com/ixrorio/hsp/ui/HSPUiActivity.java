/*
 * Hosts the UI driven by the HSPUiLauncher singleton as one activity, forwarding each lifecycle,
 * input and orientation event to the launcher while holding the static lock shared by every
 * instance and callback. onCreate binds the launcher and records whether this is the first run and
 * whether the core was online, and those flags survive recreation through the saved bundle.
 * onResume either resumes the launcher directly or first logs in again, resuming only when the
 * login callback arrives. requestDestroy detaches the launcher and finishes on a pool thread,
 * waiting on mLoginLock when a login callback is still pending.
 */
package com.ixrorio.hsp.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.ixrorio.hsp.HSPCore;
import com.ixrorio.hsp.HSPCore.HSPLoginCB;
import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.HSPState;
import com.ixrorio.hsp.core.HSPInternalState;
import com.ixrorio.hsp.core.HSPThreadPoolManager;
import com.ixrorio.hsp.ui.HSPUiLauncher.HSPUiEventListener;
import com.ixrorio.hsp.util.AndroidVersionUtil;
import com.ixrorio.hsp.util.HSPResultUtil;
import com.ixrorio.hsp.util.Log;
import com.ixrorio.hsp.util.MutexLock;

/**
 * HSP UI에서 사용하는 공용 Activity
 *
 * HSP UI에서 사용하는 Activity 구현체로 HSP가 독자적으로 관리하는
 * 단일 Activity로 처리하기 위해 사용된다.
 */
public final class HSPUiActivity extends Activity {
	private static final String TAG = "HSPUiActivity";

	/**
	 * Logs the throwable, then passes it to the previous default handler when there is one.
	 * Installed in onCreate as the process-wide default handler.
	 */
	static class UncaughtExceptionHandlerImpl implements Thread.UncaughtExceptionHandler {
		/**
		 * Holds the handler that was the default before installation; onCreate leaves it unchanged
		 * when the default is already this handler, so recreating the activity never chains the
		 * handler to itself.
		 */
		static Thread.UncaughtExceptionHandler sPrevious;
		@Override
		public void uncaughtException(Thread t, Throwable e) {
			Log.e(TAG, "uncaughtException", e);
			if(sPrevious != null) {
				sPrevious.uncaughtException(t, e);
			}
		}
	}
	private static final Thread.UncaughtExceptionHandler sUncaughtExceptionHandler = new UncaughtExceptionHandlerImpl();

	enum ActivityState {
		INIT,
		CREATED,
		RESUMED,
		PAUSED,
		REQUEST_DESTROY,
		DESTROYED
	}
	/**
	 * Moves INIT to CREATED in onCreate, to RESUMED and PAUSED as the screen shows and hides, and
	 * to REQUEST_DESTROY or DESTROYED at teardown; isShow and onActivityResult branch on it.
	 */
	ActivityState mState = ActivityState.INIT;

	private int mOrientation;
	MutexLock mLoginLock;

	/**
	 * Static, so all instances, the login callback, the dialog listener and the pool-thread finish
	 * serialize on this one object.
	 */
	static final Object lock = new Object[0]; // for thread safe

	private boolean mBackButtonEnabled = true;

	HSPUiLauncher mUiLauncher;

	private static final String BUNDLE_KEY_FIRST_EXECUTE = "FirstExecute";
	/**
	 * Starts true and is cleared on the first online resume, so only later resumes trigger a
	 * re-login.
	 */
	private boolean mIsFirstExecute;

	private static final String BUNDLE_KEY_ONLINE = "Online";
	private boolean mIsOnline;

	void disableBackButton() {
		synchronized( lock ) {
			mBackButtonEnabled = false;
		}
	}

	void enableBackButton() {
		synchronized( lock ) {
			mBackButtonEnabled = true;
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Zero animations after finish suppress the exit transition, matching the one suppressed
		// in onCreate.
		overridePendingTransition(0, 0);
	}

	boolean isShow() {
		synchronized( lock ) {
			// PAUSED, REQUEST_DESTROY and DESTROYED count as hidden.
			boolean show = mState == ActivityState.CREATED || mState == ActivityState.RESUMED;
			return show;
		}
	}

	void lockOrientation(int orientation) {
		synchronized(lock) {
			// Any other value, such as undefined or square, leaves the requested orientation
			// unchanged.
			if(orientation == Configuration.ORIENTATION_PORTRAIT) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} else if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		}
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		synchronized( lock ) {
			Log.d(TAG, "onActivityResult: " + requestCode + ", " + resultCode + ", " + data + ", " + mState);
			// Results go straight through only while resumed; in CREATED or PAUSED they are queued
			// until the next onShow, and in any other state they are dropped.
			if(  mState == ActivityState.RESUMED ) {
				if(mUiLauncher != null) {
					mUiLauncher.getMainViewContainer().notifyActivityResult(requestCode, resultCode, data);
				}
			} else if(mState == ActivityState.CREATED || mState == ActivityState.PAUSED) {
				// 결과 전달을 화면이 표시된 이후로 지연시키기 위해 사용
				if(mUiLauncher != null) {
					mUiLauncher.addUiEventListener(new HSPUiEventListener() {
						@Override
						public void onClose() {
						}
						@Override
						public void onHide() {
						}
						@Override
						public void onShow() {
							if(mUiLauncher != null) {
								mUiLauncher.getMainViewContainer().notifyActivityResult(requestCode, resultCode, data);
								// The listener removes itself after delivering, so each result
								// reaches the container once.
								mUiLauncher.removeUiEventListener(this);
							}
						}
						@Override
						public void onRotate(int orientation) {
						}
						@Override
						public void onUserInteraction() {
						}
					});
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		synchronized( lock ) {
			Log.d(TAG, "onBackPressed()");
			// The press is swallowed while disabled or once the launcher has been detached.
			if(mUiLauncher != null && mBackButtonEnabled == true) {
				mUiLauncher.onBackButtonPressed();
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		synchronized( lock ) {
			Log.d(TAG, "onConfigurationChanged()");
			if(mUiLauncher != null) {
				// 회전이벤트 호출 방지...
				if(mOrientation != newConfig.orientation) {
					mUiLauncher.updateOrientation(newConfig.orientation);
					mOrientation = newConfig.orientation;
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate()");

		overridePendingTransition( 0, 0 );

		synchronized( lock ) {
			mUiLauncher = HSPUiLauncher.getInstance();
			HSPUiUri rootView = mUiLauncher.getCurrentView();
			// No current view means nothing asked for this screen, which the log treats as a
			// process restart, so the activity tears itself down without binding.
			if(rootView == null) {
				Log.w(TAG, "Activity Process restart");
				requestDestroy();
			} else {
				Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
				if(previous != sUncaughtExceptionHandler) {
					UncaughtExceptionHandlerImpl.sPrevious = previous;
				}
				// Installed only on this successful path, after sPrevious has been captured.
				Thread.setDefaultUncaughtExceptionHandler(sUncaughtExceptionHandler);

				// 가속 그래픽 설정
				if(AndroidVersionUtil.isHoneyCombAndAbove()) {
					getWindow().setFlags(
							WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
							WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
				}

				// 최초 로딩여부 결정
				if(savedInstanceState != null) {
					if(savedInstanceState.containsKey( BUNDLE_KEY_FIRST_EXECUTE )) {
						mIsFirstExecute = savedInstanceState.getBoolean( BUNDLE_KEY_FIRST_EXECUTE );
					} else {
						mIsFirstExecute = true;
					}
					if(savedInstanceState.containsKey( BUNDLE_KEY_ONLINE )) {
						mIsOnline = savedInstanceState.getBoolean( BUNDLE_KEY_ONLINE );
					} else {
						mIsOnline = (HSPCore.getInstance().getState() == HSPState.HSP_STATE_ONLINE);
					}
				} else {
					mIsFirstExecute = true;
					mIsOnline = (HSPCore.getInstance().getState() == HSPState.HSP_STATE_ONLINE);
				}

				// The launcher gets the activity only after the flags are set and before the state
				// becomes CREATED.
				mUiLauncher.onCreateActivity(HSPUiActivity.this);

				mState = ActivityState.CREATED;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		synchronized( lock ) {
			Log.d(TAG, "onDestroy()");
			if(mUiLauncher != null) {
				mUiLauncher.onDestroyActivity();
				// Clearing the reference turns later callbacks, including a late login result,
				// into no-ops.
				mUiLauncher = null;
			}
			mState = ActivityState.DESTROYED;
		}

		System.gc();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.d(TAG, "onPause()");
		synchronized(lock) {
			if(mUiLauncher != null) {
				mUiLauncher.onPauseActivity();
			}
			// Suspends only when not finishing, online, and configured for auto-suspend; the
			// configuration null check must come before isUseAutoSuspend.
			if(
					(isFinishing() == false) &&
					(HSPCore.getInstance().getState() == HSPState.HSP_STATE_ONLINE) &&
					(HSPCore.getInstance().getConfiguration() != null) &&
					(HSPCore.getInstance().getConfiguration().isUseAutoSuspend() == true)){
				Log.d(TAG, "onPause() autoSuspend: " + HSPCore.getInstance().getConfiguration().isUseAutoSuspend());
				HSPCore.getInstance().suspend(null);
			}
			mState = ActivityState.PAUSED;
			DeviceController.hideKeyboard();
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		synchronized( lock ) {
			HSPUiLauncher.getInstance().onRestoreInstanceState(savedInstanceState);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d(TAG, "onResume()");

		synchronized(lock) {
			if(mUiLauncher != null) {
				// A re-login is considered only when the core was online and
				// HSPInternalState.isLock() is false; otherwise the launcher resumes at once.
				boolean callLogin = mIsOnline && HSPInternalState.isLock() == false;
				if( callLogin ) {
					if(mIsFirstExecute) {
						mIsFirstExecute = false;
						mUiLauncher.onResumeActivity();
					} else {
						if(mUiLauncher != null) {
							DialogManager.showProgressDialog(false);
							// The lock is kept in mLoginLock so that requestDestroy can wait for
							// this login's callback before finishing.
							final MutexLock loginLock = MutexLock.createLock(lock);
							mLoginLock = loginLock;
							HSPCore.getInstance().login(HSPUiActivity.this, false, new HSPLoginCB() {
								@Override
								public void onLogin(HSPResult result, boolean reLogin) {
									Log.d(TAG, "HSPLoginCB: " + result);
									DialogManager.closeProgressDialog();
									synchronized( HSPUiActivity.lock ) {
										// lock 해제
										loginLock.unlock();
										// The field is cleared only if it still holds this login's
										// lock, since a later resume may have stored a newer one.
										if(mLoginLock == loginLock) {
											mLoginLock = null;
										}

										// A null launcher means a destroy happened while the login
										// was pending, so nothing is resumed.
										if(mUiLauncher != null) {
											if(result.isSuccess()) {
												mUiLauncher.onResumeActivity();
												mState = ActivityState.RESUMED;
											} else {
												// On failure, resuming waits until the user
												// dismisses the error dialog.
												HSPResultUtil.showErrorAlertDialog(result,
														new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface dialog,
															int which) {
														synchronized( HSPUiActivity.lock ) {
															if(mUiLauncher != null) {
																mUiLauncher.onResumeActivity();
																mState = ActivityState.RESUMED;
															}
														}
													}
												});
											}
										}
									}
								}
							});
						}
					}
				} else {
					mUiLauncher.onResumeActivity();
					mState = ActivityState.RESUMED;
				}
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Log.d(TAG, "onSaveInstanceState()");
		super.onSaveInstanceState(outState);
		// The flags are written before the launcher adds its own state, so onCreate can read them
		// back by key.
		outState.putBoolean(BUNDLE_KEY_FIRST_EXECUTE, mIsFirstExecute);
		outState.putBoolean(BUNDLE_KEY_ONLINE, mIsOnline);

		synchronized( lock ) {
			HSPUiLauncher.getInstance().onSaveInstanceState(outState);
		}
	}

	@Override
	public void onUserInteraction() {
		synchronized( lock ) {
			if(mUiLauncher != null) {
				mUiLauncher.onUserInteraction();
			}
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		synchronized( lock ) {
			HSPUiLauncher.getInstance().onWindowFocusChanged(hasFocus);
		}
	}

	void requestDestroy() {
		synchronized(lock) {
			// Detaching first makes back presses, results and other callbacks ignore the launcher
			// while finish is pending.
			mUiLauncher = null;
			mState = ActivityState.REQUEST_DESTROY;
			// 별도의 쓰레드에서 finish를 호출
			HSPThreadPoolManager.execute(new Runnable(){
				@Override
				public void run() {
					synchronized( HSPUiActivity.lock ) {
						// 로그인 콜백이 진행 중이면 완료될 때까지 대기
						if( mLoginLock != null ) {
							mLoginLock.lock();
						}

						HSPUiActivity.this.finish();
						// The close-view event follows finish inside the same lock.
						ViewEventManager.notifyCloseViewEvent(null);
					}
				}
			});
		}
	}

	void unlockOrientation() {
		synchronized(lock) {
			// Returns orientation control to the system after lockOrientation pinned it.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		}
	}
}
