package com.ixrorio.hsp.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.content.DialogInterface.OnDismissListener;
import android.webkit.JsResult;

import com.ixrorio.hsp.util.Log;

import java.util.Timer;
import java.util.TimerTask;

/**
 * HSP UI에서 사용하는 프로그레스 다이얼로그와 알럿 다이얼로그를 구성/제어하는 클래스.
 * 
 * <p>
 * <ul>
 * <li>1개의 알럿 다이얼로그과 1개의 프로그레스 다이얼로그가 제어 가능하다.</li>
 * <li>이미 알럿 다이얼로그가 표시되어 있는 경우, 프로그레스 다이얼로그를 표시하지 않는다.</li>
 * <li>프로그레스 다이얼로그가 무한의 횟수로 중첩되었을 때 하나의 프로그레스 다이얼로그를 중첩되어도 하나의 다이얼로그를 표시하고, 모두 닫혔을 때 모든 다이얼로그가 사라진다.</li>
 * <li>일정시간 프로그레스 다이얼로그가 해제되지 않았을 경우, 프로그레스를 닫는다.</li>
 * </ul>
 * </p>
 * 
 */
public final class DialogManager {
	
	private static final String TAG = "DialogManager";
	
	/**
	 * The default progress timeout in milliseconds, which is 10 s.
	 */
	private static final long PROGRESS_TIMER_DELAY_TIME = 10000L;
	
	/**
	 * Alert Dialog 동시에 처리를 하지 않기 위한 lock 객체
	 */
	static final Object lock = new Object[0];

	static AlertDialog mAlertDialog;

	static ProgressDialog mProgressDialog;

	/**
	 * A single pending timeout for the current progress dialog, or null when none is pending.
	 */
	static Timer progressTimer = null;

	/**
	 * The number of showProgressDialog calls not yet matched by closeProgressDialog.
	 */
	static int progressDialogCount = 0;
	
	private static final OnClickListener dummyListener = new DummyListener();

	/**
	 * Only static members, so no instances are made.
	 */
	private DialogManager() {

	}

	/**
	 * 현재 활성화된 Alert Dialog를 닫는다.
	 */
	public static void closeAlertDialog() {
		// The dismiss runs on the UI thread. mAlertDialog is cleared whether or not a dialog was
		// showing.
		UiThreadUtil.runOnUiThread(new Runnable() {
			@Override public void run() {
				synchronized (lock) {
					Log.v( TAG, "closeAlertDialog() START");
					if (mAlertDialog != null && mAlertDialog.isShowing()) {
						Log.v( TAG, "closeAlertDialog() : close alser dialog");
						try {
							mAlertDialog.dismiss();
						} catch (Exception e) {
						}
					}
					mAlertDialog = null;
					Log.v( TAG, "closeAlertDialog() END");
				}
			}
		});
	}

	/**
	 * 현재 활성화된 Progress 다이얼로그가 존재하는 경우 모두 close 한다.
	 */
	public static void closeAllProgressDialog() {
		// Runs on the calling thread and does not post to the UI thread, unlike closeAlertDialog.
		// ProgressTimerTask calls it from the Timer thread. Resetting the count to 0 means any
		// later closeProgressDialog calls fall into the close-all branch, which does nothing more.
		synchronized (lock) {
			Log.v( TAG, "closeAllProgressDialog() START: " + progressDialogCount);
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				Log.v( TAG, "closeAllProgressDialog() : close progress dialog");
				try {
					mProgressDialog.dismiss();
				} catch (Exception e) {
				}
			}
			mProgressDialog = null;
			progressDialogCount = 0;
			if (progressTimer != null) {
				// Cancelled so an old timeout cannot close a progress dialog shown later.
				progressTimer.cancel();
				progressTimer = null;
			}
			Log.v( TAG, "closeAllProgressDialog() END: " + progressDialogCount);
		}
	}

	/**
	 * Alert 다이얼로그 및 모든 Progress 다이얼로그를 closeAll 처리 한다.
	 */
	public static void closeDialog() {
		Log.v( TAG, "closeDialog() ");
		// Progress dialogs close synchronously here, but the alert close is posted to the UI
		// thread, so the alert may still be showing when this returns.
		closeAllProgressDialog();
		closeAlertDialog();
	}

	/**
	 * 프로그레스 다이얼로그를 한번의 숫자만큼 닫는다.
	 * 
	 * <p>
	 * {@link #showProgressDialog()}가 중첩된 횟수만큼 closeProgressDialog 메소드를 호출해야 모든 다이얼로그가 닫히게 된다.
	 * </p>
	 * 
	 */
	public static void closeProgressDialog() {
		UiThreadUtil.runOnUiThread(new Runnable() {
			@Override public void run() {
				synchronized (lock) {
					Log.v( TAG, "closeProgressDialog() START: " + progressDialogCount);
					// Nesting rule: each showProgressDialog adds one and each close removes one.
					// Only the last close dismisses the dialog. For example, after 3 shows and 2
					// closes the count is 1 and the dialog is still up, and the third close
					// removes it. The count never goes below 0 because the else branch resets it.
					if (progressDialogCount > 1) {
						-- progressDialogCount;
					} else {
						closeAllProgressDialog();
					}
					Log.v( TAG, "closeProgressDialog() END: " + progressDialogCount);
				}
			}
		});
		
	}


	/**
	 * AlertDialog.Builder을 생성해서 dialog를 보여줌
	 * 
	 * @param builder
	 *            AlertDialog.Builder
	 * 
	 */
	public static void dialogShow(final AlertDialog.Builder builder) {
		UiThreadUtil.runOnUiThread(new Runnable() {
			@Override public void run() {
				synchronized (lock) {
					try {
						// The dialog is not stored in mAlertDialog, so closeAlertDialog cannot
						// close it and showProgressDialog does not see it.
						AlertDialog alert = builder.show();
						alert.setCanceledOnTouchOutside(false);
					} catch (Exception e) {
					}
				}
			}
		});
	}


	/**
	 * 본 모듈 밖에서 AlertDialog.Builder을 생성해서 dialog를 보여줄때 사용하는 인터페이스
	 * 
	 * @param builder
	 *            AlertDialog.Builder
	 * 
	 */
	public static void showAlertDialog(final AlertDialog.Builder builder) {
		UiThreadUtil.runOnUiThread(new Runnable() {
			@Override public void run() {
				synchronized (lock) {
					Log.v( TAG, "showAlertDialog()");
					// No alert is shown while the HSP activity is finishing.
					if(HSPUiLauncher.getInstance().isFinishing()){
						Log.v(TAG,"HSP Activity is finishing");
						return;
					}
					try {
						// Existing dialogs are not closed first. The previous mAlertDialog
						// reference is replaced.
						mAlertDialog = builder.show();
					} catch (Exception e) {
					}
					Log.v( TAG, "showAlertDialog() END");
				}
			}
		});
	}


	/**
	 * 단일 선택메뉴를 가지고 있는 다이얼로그를 생성하는 함수
	 * 
	 * @param builder
	 *            AlertDialog.Builder
	 * @param title
	 *            다이얼로그 제목
	 * @param choices
	 *            다이얼로그 선택메뉴 Items
	 * @param listener
	 *            선택메뉴 Listener
	 * 
	 */
	public static AlertDialog.Builder showAlertDialogOfMultiChoiceWithActivity(Activity activity, final AlertDialog.Builder builder, String title, CharSequence[] choices, OnClickListener listener) {
		synchronized (lock) {
			Log.v( TAG, "showDialogOfMultiChoiceWithActivity()");
			closeDialog();
			// The activity is only checked for null, because the dialog comes from the caller's
			// builder. Dialogs are closed even when this returns null.
			if (activity == null) {
				return null;
			}
			if (title != null) {
				builder.setTitle(title);
			}
			// The title may already be set on the builder when this returns null.
			if (choices == null || listener == null) {
				Log.v( TAG, "you should allocate choiceItems and listener");
				return null;
			}

			builder.setItems(choices, listener);
			UiThreadUtil.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					synchronized (lock) {
						try {
							mAlertDialog = builder.show();
							mAlertDialog.setCanceledOnTouchOutside(false);
						} catch (Exception e) {
						}
						
					}
				}
			});
			// Returned before the dialog is shown, since the show is posted to the UI thread.
			return builder;
		}
	}


	/**
	 * 메시지와 Ok 버튼만 있는 AlertDialog를 보여준다.
	 * 
	 * @param message
	 *            메시지
	 * 
	 * @param okListener
	 *            Ok 버튼 클릭 시 호출될 listener
	 */
	public static void showAlertDialogWithOkButton(String message, OnClickListener okListener) {
		showAlertDialogWithOkButton(null, message, null, okListener, null);
	}


	/**
	 * 메시지와 Ok 버튼만 있는 AlertDialog를 보여준다. (with JsResult)
	 * 
	 * @param message
	 *            메시지
	 * 
	 * @param okListener
	 *            Ok 버튼 클릭 시 호출될 listener
	 */
	public static void showAlertDialogWithOkButton(String message, OnClickListener okListener, final JsResult result) {
		showAlertDialogWithOkButton(null, message, null, okListener, result);
	}


	/**
	 * 타이틀, 메시지와 Ok 버튼만 있는 AlertDialog를 보여준다.
	 * 
	 * @param title
	 *            Alert 창의 타이틀
	 * 
	 * @param message
	 *            메시지
	 * 
	 * @param okListener
	 *            Ok 버튼 클릭 시 호출될 listener
	 */
	public static void showAlertDialogWithOkButton(String title, String message, OnClickListener okListener) {
		showAlertDialogWithOkButton(title, message, null, okListener, null);
	}


	/**
	 * 타이틀, 메시지와 Ok 버튼만 있는 AlertDialog를 보여준다.
	 * 
	 * @param title
	 *            Alert 창의 타이틀
	 * 
	 * @param message
	 *            메시지
	 * 
	 * @param okString
	 *            Ok 버튼의 문자열
	 * 
	 * @param okListener
	 *            Ok 버튼 클릭시 호출될 listener
	 */
	public static void showAlertDialogWithOkButton(String title, String message, String okString,
			OnClickListener okListener) {
		showAlertDialogWithOkButton(title, message, okString, okListener, null);
	}


	/**
	 * 타이틀, 메시지와 Ok 버튼만 있는 AlertDialog를 보여준다. (with JsResult)
	 * 
	 * @param title
	 *            Alert 창의 타이틀
	 * 
	 * @param message
	 *            메시지
	 * 
	 * @param okString
	 *            Ok 버튼의 문자열
	 * 
	 * @param okListener
	 *            Ok 버튼 클릭시 호출될 listener
	 */
	public static void showAlertDialogWithOkButton(String title, String message, String okString,
			OnClickListener okListener, final JsResult result) {
		synchronized (lock) {
			Log.v( TAG, "showAlertDialogWithOkButton()");
			// Returns before closeDialog, so dialogs already on screen stay while the activity
			// finishes.
			if(HSPUiLauncher.getInstance().isFinishing()){
				Log.v(TAG,"HSP Activity is finishing");
				return;
			}
			closeDialog();
			// If there is no activity, existing dialogs have already been closed and nothing new
			// is shown.
			final Activity activity = ResourceUtil.getActivity();
			if (activity != null) {
				final Builder builder = new AlertDialog.Builder(activity);
				if (title != null) {
					builder.setTitle(title);
				}
				builder.setMessage(message);
				if (okListener == null) {
					// The default action only dismisses the dialog.
					okListener = dummyListener;
				}
				if (okString == null) {
					okString = ResourceUtil.getString("hsp.common.alert.positive.button");
				}
				builder.setPositiveButton(okString, okListener);		
				// Not cancelable, so the back key does nothing and only the OK button dismisses
				// the dialog.
				builder.setCancelable(false);
				
				UiThreadUtil.runOnUiThread(new Runnable() {
					@Override public void run() {
						synchronized (lock) {
							try {
								mAlertDialog = builder.show();
								// Any dismissal, including the OK button, reports cancel to the
								// JsResult.
								if( result != null){
									mAlertDialog.setOnDismissListener(new OnDismissListener(){
		
										@Override
										public void onDismiss(DialogInterface dialog) {
											result.cancel();
										}	
		
									});
								}
									
							} catch (Exception e) {
								if (result != null) {
									result.cancel();
								}
							}
						}
					}
				});
			}
		}
	}


	/**
	 * 메시지와 Ok, Cancel 버튼이 있는 AlertDialog를 보여준다.
	 * 
	 * @param message
	 *            메시지
	 * 
	 * @param okListener
	 *            Ok 버튼 클릭시 호출될 listener
	 * 
	 * @param cancelListener
	 *            Cancel 버튼 클릭시 호출될 listener
	 */
	public static void showAlertDialogWithOkCancelButton(String message, OnClickListener okListener, OnClickListener cancelListener) {
		showAlertDialogWithOkCancelButton(null, message, null, okListener, null, cancelListener, null, null);
	}


	/**
	 * 메시지와 Ok, Cancel 버튼이 있는 AlertDialog를 보여준다. (with JsResult)
	 * 
	 * @param message
	 *            메시지
	 * 
	 * @param okListener
	 *            Ok 버튼 클릭시 호출될 listener
	 * 
	 * @param cancelListener
	 *            Cancel 버튼 클릭시 호출될 listener
	 */
	public static void showAlertDialogWithOkCancelButton(String message, OnClickListener okListener, OnClickListener cancelListener, final JsResult result) {
		showAlertDialogWithOkCancelButton(null, message, null, okListener, null, cancelListener, null, result);
	}


	/**
	 * 타이틀, 메시지와 Ok, Cancel 버튼이 있는 AlertDialog를 보여준다.
	 * 
	 * @param title
	 *            타이틀
	 * 
	 * @param message
	 *            메시지
	 * 
	 * @param okListener
	 *            Ok 버튼 클릭시 호출될 listener
	 * 
	 * @param cancelListener
	 *            Cancel 버튼 클릭시 호출될 listener
	 */
	public static void showAlertDialogWithOkCancelButton(String title, String message, OnClickListener okListener, OnClickListener cancelListener) {
		showAlertDialogWithOkCancelButton(title, message, null, okListener, null, cancelListener, null, null);
	}


	/**
	 * 메시지, 버튼 String과 Ok, Cancel 버튼이 있는 AlertDialog를 보여준다.
	 * 
	 * @param message
	 *            메시지
	 * 
	 * @param okString
	 *            Ok 버튼에 표시될 문자열
	 * 
	 * @param okListener
	 *            Ok 버튼 클릭시 호출될 listener
	 * 
	 * @param cancelString
	 *            Cancel 버튼에 표시될 문자열
	 * 
	 * @param cancelListener
	 *            Cancel 버튼 클릭시 호출될 listener
	 */
	public static void showAlertDialogWithOkCancelButton(String message, String okString, OnClickListener okListener, String cancelString, OnClickListener cancelListener) {
		showAlertDialogWithOkCancelButton(null, message, okString, okListener, cancelString, cancelListener, null, null);
	}


	/**
	 * 메시지, 버튼 String과 Ok, Cancel 버튼이 있고 backKeyCallback을 설정할 수 있는 AlertDialog를 보여준다.
	 * 
	 * @param message
	 *            메시지
	 * 
	 * @param okString
	 *            Ok 버튼에 표시될 문자열
	 * 
	 * @param okListener
	 *            Ok 버튼 클릭시 호출될 listener
	 * 
	 * @param cancelString
	 *            Cancel 버튼에 표시될 문자열
	 * 
	 * @param cancelListener
	 *            Cancel 버튼 클릭시 호출될 listener
	 * 
	 * @param backKeyCallback
	 *            Back 버튼 클릭시 호출될 Callback 설정, null일 수 있다.
	 */
	public static void showAlertDialogWithOkCancelButton(String message, String okString, OnClickListener okListener, String cancelString, OnClickListener cancelListener,
			OnCancelListener backKeyCallback) {

		synchronized (lock) {
			Log.d(TAG, "showAlertDialogWithOkCancelButton()");
			if(HSPUiLauncher.getInstance().isFinishing()){
				Log.d(TAG,"HSP Activity is finishing");
				return;
			}
			closeDialog();
			final Activity activity = ResourceUtil.getActivity();
			if (activity != null) {
				final Builder builder = new AlertDialog.Builder(activity);
				// This variant is always cancelable, so the back key can close it, and
				// backKeyCallback is called when set.
				builder.setCancelable(true);
				builder.setMessage(message);
				if (okListener == null) {
					okListener = dummyListener;
				}
				if (cancelListener == null) {
					cancelListener = dummyListener;
				}
				if (okString == null) {
					okString = ResourceUtil.getString("hsp.common.alert.positive.button");
				}
				if (cancelString == null) {
					cancelString = ResourceUtil.getString("hsp.common.alert.negative.button");
				}
				builder.setPositiveButton(okString, okListener);
				builder.setNegativeButton(cancelString, cancelListener);
				if (backKeyCallback != null) {
					Log.d(TAG, "setOnCancelListener backKeyListener.");
					builder.setOnCancelListener(backKeyCallback);
				}	
				UiThreadUtil.runOnUiThread(new Runnable() {
					@Override public void run() {
						synchronized (lock) {
							try {
								mAlertDialog = builder.show();
							} catch (Exception e) {
							}
						}
					}
				});
			}
		}
	}


	/**
	 * 타이틀, 메시지, 버튼 String과 Ok, Cancel 버튼이 있는 AlertDialog를 보여준다. (with JsResult)
	 * 
	 * @param title
	 *            타이틀, null일 수 있다.
	 * 
	 * @param message
	 *            메시지
	 * 
	 * @param okString
	 *            Ok 버튼에 표시될 문자열
	 * 
	 * @param okListener
	 *            Ok 버튼 클릭시 호출될 listener
	 * 
	 * @param cancelString
	 *            Cancel 버튼에 표시될 문자열
	 * 
	 * @param cancelListener
	 *            Cancel 버튼 클릭시 호출될 listener
	 */
	public static void showAlertDialogWithOkCancelButton(String title, String message, String okString, OnClickListener okListener, String cancelString, OnClickListener cancelListener,
			OnCancelListener backKeyCallback, final JsResult result) {
		synchronized (lock) {
			Log.v( TAG, "showAlertDialogWithOkCancelButton()");
			if(HSPUiLauncher.getInstance().isFinishing()){
				Log.v(TAG,"HSP Activity is finishing");
				return;
			}
			closeDialog();
			final Activity activity = ResourceUtil.getActivity();
			if (activity != null) {
				final Builder builder = new AlertDialog.Builder(activity);
				// A dialog with a caller-given cancel label can only be closed by its buttons.
				// Without one, the back key may cancel it.
				if (cancelString == null) {// 취소 버튼 문자열이 지정되지 않은 경우 다이얼로그를 취소할 수 있음
					builder.setCancelable(true);
				} else {
					builder.setCancelable(false);
				}
				if (title != null) {
					builder.setTitle(title);
				}
				builder.setMessage(message);
				if (okListener == null) {
					okListener = dummyListener;
				}
				if (cancelListener == null) {
					cancelListener = dummyListener;
				}
				if (okString == null) {
					okString = ResourceUtil.getString("hsp.common.alert.positive.button");
				}
				if (cancelString == null) {
					cancelString = ResourceUtil.getString("hsp.common.alert.negative.button");
				}
				builder.setPositiveButton(okString, okListener);
				builder.setNegativeButton(cancelString, cancelListener);
				if(backKeyCallback != null){
					builder.setOnCancelListener(backKeyCallback);
				}else{
					// Without a caller callback, a back-key cancel closes all dialogs, or reports
					// cancel to the JsResult when one was given.
					builder.setOnCancelListener(new OnCancelListener(){
		
						@Override
						public void onCancel(DialogInterface dialog) {
							if(result == null)
								closeDialog();
							else
								result.cancel();
						}
						
					});
				}
				UiThreadUtil.runOnUiThread(new Runnable() {
					@Override public void run() {
						synchronized (lock) {
							try {
								mAlertDialog = builder.show();
								if( result != null){
									mAlertDialog.setOnDismissListener(new OnDismissListener(){
		
										@Override
										public void onDismiss(DialogInterface dialog) {
											result.cancel();
										}	
		
									});
								}
							} catch (Exception e) {
								if (result != null) {
									result.cancel();
								}
							}
						}
					}
				});
			}
		}
	}


	/**
	 * Activity를 입력하여 AlertDialog를 보여주는 메소드.
	 * 
	 * 이 메소드는 HSP Activity가 아닌 외부 라이브러리에서 HSP를 이용할 때만 사용하기 위한 메소드이다.
	 * 
	 * @param activity
	 *            외부 어플의 Activity
	 * 
	 * @param message
	 *            메시지
	 * 
	 * @param okListener
	 *            Ok 버튼 클릭시 호출될 listener
	 * 
	 * @param cancelString
	 *            Cancel 버튼에 표시될 문자열
	 * 
	 * @param cancelListener
	 *            Cancel 버튼 클릭시 호출될 listener
	 */

	public static void showAlertDialogWithOkCancelButtonWithActivity(Activity activity, String message, String okString, OnClickListener okListener, String cancelString, OnClickListener cancelListener) {
		showAlertDialogWithOkCancelButtonWithActivity(activity, null, message, okString, okListener, cancelString, cancelListener);
	}


	/**
	 * Activity를 입력하여 AlertDialog를 보여주는 메소드.
	 * 
	 * 이 메소드는 HSP Activity가 아닌 외부 라이브러리에서 HSP를 이용할 때만 사용하기 위한 메소드이다.
	 * 
	 * @param activity
	 *            외부 어플의 Activity
	 * 
	 * @param title
	 *            Alert 창의 타이틀
	 * 
	 * @param message
	 *            메시지
	 * 
	 * @param okListener
	 *            Ok 버튼 클릭시 호출될 listener
	 * 
	 * @param cancelString
	 *            Cancel 버튼에 표시될 문자열
	 * 
	 * @param cancelListener
	 *            Cancel 버튼 클릭시 호출될 listener
	 */
	public static void showAlertDialogWithOkCancelButtonWithActivity(final Activity activity, String title, String message, String okString, OnClickListener okListener, String cancelString,
			OnClickListener cancelListener) {
		synchronized (lock) {
			Log.v( TAG, "showAlertDialogWithOkCancelButtonWithActivity()");
			closeDialog();
			if (activity != null) {
				final Builder builder = new AlertDialog.Builder(activity);
				if (cancelString == null) {// 취소 버튼 문자열이 지정되지 않은 경우 다이얼로그를 취소할 수 있음
					builder.setCancelable(true);
				} else {
					builder.setCancelable(false);
				}
				if (title != null) {
					builder.setTitle(title);
				}
				builder.setMessage(message);

				if (okListener == null) {
					okListener = dummyListener;
				}
				if (cancelListener == null) {
					cancelListener = dummyListener;
				}
				if (okString == null) {
					okString = ResourceUtil.getString("hsp.common.alert.positive.button");
				}
				if (cancelString == null) {
					cancelString = ResourceUtil.getString("hsp.common.alert.negative.button");
				}
				builder.setPositiveButton(okString, okListener);
				builder.setNegativeButton(cancelString, cancelListener);
				UiThreadUtil.runOnUiThread(new Runnable() {
					@Override public void run() {
						synchronized (lock) {
							try {
								mAlertDialog = builder.show();
							} catch (Exception e) {
							}
						}
					}
				});
			}
		}
	}


	/**
	 * AlertDialog.Builder를 생성하여 버튼이 2개인 dialog를 보여주는 메소드.
	 * 
	 * @param builder
	 *            AlertDialog.Builder
	 * 
	 * @param title
	 *            다이얼로그 제목
	 * 
	 * @param okString
	 *            Ok 버튼의 문자열
	 * 
	 * @param okListener
	 *            Ok 버튼 클릭 시 호출될 listener
	 * 
	 * @param cancelString
	 *            Cancel 버튼의 문자열
	 * 
	 * @param cancelListener
	 *            Cancel 버튼 클릭 시 호출될 listener
	 */
	public static AlertDialog.Builder showAlertDialogWithTwoButtonWithBuilder(final AlertDialog.Builder builder, String title, String message, String okString, OnClickListener okListener,
			String cancelString, OnClickListener cancelListener) {
		synchronized (lock) {
			Log.v( TAG, "showDialogOfMultiChoiceWithActivity()");
			closeDialog();

			if (title != null) {
				builder.setTitle(title);
			}
			builder.setMessage(message);
			if (okListener == null) {
				okListener = dummyListener;
			}
			if (cancelListener == null) {
				cancelListener = dummyListener;
			}
			// Unlike the other two-button methods, null button strings are passed as they are and
			// not replaced by default labels.
			builder.setPositiveButton(okString, okListener);
			builder.setNegativeButton(cancelString, cancelListener);
			UiThreadUtil.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					synchronized (lock) {

						try {
							mAlertDialog = builder.show();
							mAlertDialog.setCanceledOnTouchOutside(false);
						} catch (Exception e) {
						}
					}
				}
			});

		}
		// Returned before the dialog is shown, since the show is posted to the UI thread.
		return builder;
	}


	/**
	 * 기본 메시지로 Progress Dialog를 표시한다.
	 * 
	 */
	public static void showProgressDialog() {
		showProgressDialog( null, ResourceUtil.getString("hsp.common.progress.message"), true);
	}


	/**
	 * 인자로 넘긴 메시지로 Progress Dialog를 표시한다.
	 * 
	 * @param message
	 *            메시지
	 */
	public static void showProgressDialog(String title, String message) {
		showProgressDialog(title, message, true);
	}


	/**
	 * 인자로 넘긴 메시지로 Progress Dialog를 표시한다.
	 * 
	 * @param message
	 *            메시지
	 * 
	 * @param isCanceledOnTouchOutside
	 *            Progress Dialog 표시 중 다이얼로그를 취소 할 수 있도록 할 것인가 여부
	 */
	public static void showProgressDialog(String title, String message, boolean isCanceledOnTouchOutside) {

		// A timeOut of 0 selects the default timeout.
		showProgressDialog(title, message, isCanceledOnTouchOutside, 0);
	}


	/**
	 * 프로그레스 다이얼로그를 보여준다. 만약 알럿 다이얼로그가 보여지는 상태라면 프로그레스 다이얼로그는 보여지지 않는다.
	 * 
	 * <p>
	 * 이 메소드는 {@link #closeProgressDialog()} 메소드와 함께 사용한다. 프로그레스 다이얼로그를 표시한 후 닫지 않으면 화면 표시를 방해하기 때문에 반드시 닫아줘야 한다.
	 * </p>
	 * 
	 * <p>
	 * 타이틀과 메시지, isCanceledOnTouchOutside는 작업이 중첩되었더라도, 다이얼로그가 처음 표시될 때 설정된다. (이후는 무시됨)
	 * </p>
	 * 
	 * @param message
	 *            메시지
	 * 
	 * @param isCanceledOnTouchOutside
	 *            Progress Dialog 표시 중 다이얼로그를 취소 할 수 있도록 할 것인가 여부
	 * 
	 * @param timeOut
	 *            time out, 0이면 기본값 사용
	 */
	public static void showProgressDialog(final String title, final String message, final boolean isCanceledOnTouchOutside, final long timeOut) {

		UiThreadUtil.runOnUiThread(new Runnable() {
			@Override public void run() {
				synchronized (lock) {
					Log.v( TAG, "showProgressDialog() START: " + progressDialogCount);
					// Returns before counting, so a show made while finishing needs no matching
					// close.
					if(HSPUiLauncher.getInstance().isFinishing()){
						Log.v(TAG,"HSP Activity is finishing");
						return;
					}
					// The count goes up even when an alert is showing and no progress dialog
					// appears, so the matching closeProgressDialog still balances it.
					++ progressDialogCount;
					// While an alert is showing, no timer is started and no progress dialog is
					// created.
					boolean isAlertDialogShown = (mAlertDialog != null && mAlertDialog.isShowing());
					if (!isAlertDialogShown) {
						// Each nested show restarts the timeout. With the default, a show at 0 s
						// and another at 8 s close everything at 18 s, unless the count reaches 0
						// first.
						if (progressTimer != null) {
							progressTimer.cancel();
						}
						progressTimer = new Timer();
						// timeOut is in milliseconds, and 0 selects PROGRESS_TIMER_DELAY_TIME. A
						// negative value is rejected by Timer.schedule.
						if(timeOut == 0)
							progressTimer.schedule(new ProgressTimerTask(), PROGRESS_TIMER_DELAY_TIME);
						else
							progressTimer.schedule(new ProgressTimerTask(), timeOut);
						// Only the first show of a nested run creates the dialog, so title,
						// message and the cancel flag from later calls are ignored.
						boolean isProgressDialogShown = (mProgressDialog != null && mProgressDialog.isShowing());
						if (!isProgressDialogShown) {
							Activity activity = ResourceUtil.getActivity();
							if (activity != null) {
								mProgressDialog = new ProgressDialog(activity);
								if (title != null) {
									mProgressDialog.setTitle(title);
								}
								if (message != null) {
									mProgressDialog.setMessage(message);
								}
								// The isCanceledOnTouchOutside flag is applied through
								// setCancelable.
								mProgressDialog.setCancelable(isCanceledOnTouchOutside);
								try {
									// If show fails, mProgressDialog is left not showing, so the
									// next call creates a new one.
									mProgressDialog.show();
								} catch (Exception e) {
								}
							}
						}
					}
					Log.v( TAG, "showProgressDialog() END: " + progressDialogCount);
				}
			}
		});
	}


	/**
	 * 프로그레스 다이얼로그를 설정된 옵션에 따라 보여준다. 만약 알럿 다이얼로그가 보여지는 상태라면 프로그레스 다이얼로그는 보여지지 않는다.
	 * 
	 * <p>
	 * 이 메소드는 {@link #closeProgressDialog()} 메소드와 함께 사용한다. 프로그레스 다이얼로그를 표시한 후 닫지 않으면 화면 표시를 방해하기 때문에 반드시 닫아줘야 한다.
	 * </p>
	 * 
	 * <p>
	 * 메시지와 isCanceledOnTouchOutside는 작업이 중첩되었더라도, 다이얼로그가 처음 표시될 때 설정된다. (이후는 무시됨)
	 * </p>
	 * 
	 * <p>기본 메시지로 ProgressDialog를 표시한다.</p>
	 * 
	 * @param isCanceledOnTouchOutside
	 *            Progress Dialog 표시 중 다이얼로그를 취소 할 수 있도록 할 것인가 여부
	 */
	public static void showProgressDialog(final boolean isCanceledOnTouchOutside) {
		showProgressDialog(null, ResourceUtil.getString("hsp.common.progress.message"), isCanceledOnTouchOutside);
	}

	static class DummyListener implements OnClickListener {
		/**
		 * Default button action: dismiss the dialog under the shared lock and ignore failures.
		 */
		@Override public void onClick(DialogInterface dialog, int which) {
			synchronized (lock) {
				try {
					dialog.dismiss();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Runs on the Timer's own background thread when a progress dialog outlives its timeout. It
	 * cancels its own Timer so the thread ends, and only a task of the current progressTimer
	 * clears it and closes the dialogs. Reentering the same lock is allowed.
	 */
	static class ProgressTimerTask extends TimerTask {
		private final Timer timer = progressTimer;

		@Override public void run() {
			synchronized (lock) {
				if (timer != null) {
					timer.cancel();
				}
				if (progressTimer != timer) {
					return;
				}
				Log.d( TAG, "ProgressTimerTask.run(): " + progressDialogCount);
				progressTimer = null;
				closeAllProgressDialog();
			}
		}
	}

}
