/*
 * Scans QR codes with the legacy Camera API and reports results to native code through
 * returnQRCode. startPreview adds a PreviewSurfaceView whose surface callbacks drive the camera.
 * surfaceCreated opens the first back camera; surfaceChanged sets preview size, scene, focus, zoom
 * and orientation once per surface and restarts the preview. Each autofocus request ends with a
 * single preview frame passed to onPreviewFrame for ZXing decoding, and a failed decode requests
 * focus again. stopPreview, pause and surfaceDestroyed release the camera.
 */
package com.example.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;
import java.util.List;

public class YWPQRCodeHelper implements Camera.AutoFocusCallback,
		Camera.PreviewCallback, SurfaceHolder.Callback {
	private static final String TAG = YWPQRCodeHelper.class.getSimpleName();
	static YWPQRCodeHelper instance;
	private FrameLayout frameLayout;
	Activity activity;
	private Camera camera;
	private int cameraId;
	PreviewSurfaceView previewView;
	private int previewWidth = 0;
	private int previewHeight = 0;
	/**
	 * Counts autofocus retries since the last requestAutoFocus(0); onPreviewFrame gives up after
	 * 10.
	 */
	private int focusAttempts;
	private SurfaceView surfaceView;

	boolean scanning;
	/**
	 * Set while an autofocus-then-frame cycle is outstanding; surfaceChanged restarts the cycle
	 * and the stop paths cancel it.
	 */
	boolean focusPending;
	/**
	 * When true, frames are not decoded, zoom is skipped, and the preview is shrunk to 0.38 of the
	 * surface along one axis.
	 */
	boolean narrowPreview = false;
	private boolean paused = false;

	private static Camera.PictureCallback pictureCallback = new PictureTakenCallback();

	/**
	 * Camera zoom ratios are in hundredths, so 100 is 1x and 200 is 2x. For [100, 150, 200, 250]
	 * this returns 2. For [100, 190, 210], 190 and 210 are both 10 away, and the strict comparison
	 * keeps the earlier one, index 1. A null or empty list gives 0.
	 */
	@SuppressWarnings("deprecation")
	private int findClosestZoomIndex(List zoomRatios) {
		// クライアントから200の倍率を指定されているので ２倍に近い倍率を利用する
		int bestFitIndex = 0;

		if (zoomRatios != null) {
			int min = Integer.MAX_VALUE;
			int cnt = 0;
			for (Integer zoomRatio : (List<Integer>) zoomRatios) {
				if (Math.abs(zoomRatio - 200) < min) {
					min = Math.abs(zoomRatio - 200);
					bestFitIndex = cnt;
				}
				cnt++;
			}
		}
		return bestFitIndex;
	}

	/**
	 * Prefers the smallest size that covers the target in both dimensions; otherwise it takes the
	 * size whose area is closest to width * height. With a 1080x1920 surface and isLandscape true,
	 * the target is 1920x1080, and among 2560x1440, 1920x1080 and 1280x720, 1920x1080 wins. A null
	 * or empty list returns null.
	 */
	@SuppressWarnings("deprecation")
	private Camera.Size chooseOptimalPreviewSize(List choices,
			boolean isLandscape, int width, int height) {
		if (choices == null) {
			return null;
		}

		Camera.Size bigEnough = null;
		Camera.Size fallback = null;

		int targetWidth = (isLandscape ? height : width);
		int targetHeight = (isLandscape ? width : height);
		int minArea = Integer.MAX_VALUE; // オーバー分として最小値
		int minDist = Integer.MAX_VALUE;// 解像度違い分として最大値

		int targetArea = width * height;

		// プレビューサイズをループし、最適なものを探す
		for (Camera.Size choice : (List<Camera.Size>) choices) {
			if (choice.width >= targetWidth && choice.height >= targetHeight) {
				int area = choice.width * choice.height;
				if (area < minArea) {
					bigEnough = choice;
					minArea = area;
				}
			} else {
				int dist = Math.abs(choice.width * choice.height - targetArea);
				if (dist < minDist) {
					fallback = choice;
					minDist = dist;
				}
			}
		}
		return bigEnough != null ? bigEnough : fallback;
	}

	public static void startCapture() {
		instance.activity.runOnUiThread(new QRCodeStartTask());
	}

	/**
	 * Records the attempt count and cancels any outstanding focus before starting a new autofocus
	 * with this object as callback; does nothing without a camera.
	 */
	void requestAutoFocus(int attempt) {
		// 指定されたアトリビュートを保持
		this.focusAttempts = attempt;
		if (camera != null) {
			if (focusPending) {
				// 自動焦点を解除
				cancelAutoFocus();
			}
			camera.autoFocus(this);
		}
	}

	public static void init(Activity activity, FrameLayout frameLayout,
			SurfaceView surfaceView) {
		YWPQRCodeHelper.instance = new YWPQRCodeHelper();
		YWPQRCodeHelper.instance.activity = activity;
		YWPQRCodeHelper.instance.frameLayout = frameLayout;
		YWPQRCodeHelper.instance.surfaceView = surfaceView;
		instance.surfaceView.setZOrderMediaOverlay(true);

	}

	/**
	 * Sets the mode only if the camera lists it, and returns whether it did, so callers can chain
	 * fallbacks with ||.
	 */
	@SuppressWarnings({ "unchecked", "deprecation" })
	private boolean trySetFocusMode(Camera.Parameters parameters,
			String desiredFocusMode) {
		List<String> focusModes = parameters.getSupportedFocusModes();
		if (focusModes != null && focusModes.contains(desiredFocusMode)) {
			// フォーカスモードを設定
			parameters.setFocusMode(desiredFocusMode);
			return true;
		} else {
			return false;
		}
	}

	private static native int analyzeQRCode(String code);

	/**
	 * QRCodeUiPoster runs 1000 ms later on the calling thread's Looper.
	 */
	public static void onPermissionGranted() {
		new Handler().postDelayed(new QRCodeUiPoster(), 1000);
	}

	/**
	 * Sends status 5, the same status used for camera errors.
	 */
	public static void onPermissionDenied() {
		returnQRCode(5, "");
	}

	public static void cancelCapture() {
		instance.activity.runOnUiThread(new QRCodeStopTask());
	}

	/**
	 * Acts only while scanning is set, posting QRCodeCloseTask to the UI thread.
	 */
	public static void pause() {
		if (instance.scanning)
			instance.activity.runOnUiThread(new QRCodeCloseTask());
	}

	public static void resume() {
		if(instance.scanning)
			new Handler().postDelayed(new QRCodeRestartPoster(), 1000);
	}

	/**
	 * Stops the preview and detaches the display before releasing; camera is cleared only after
	 * all three calls succeed.
	 */
	private void releaseCamera() {
		if (camera != null) {
			try {
				camera.stopPreview();
				camera.setPreviewDisplay(null);
				camera.release();
				camera = null;
			} catch (IOException e) {
				Log.e(TAG, e.toString(), e);
			}
		}
	}

	/**
	 * Only creates the preview surface and registers for its callbacks; the camera is opened later
	 * in surfaceCreated. The view fills frameLayout at child index 1, so frameLayout needs at
	 * least one existing child.
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("ResourceAsColor")
	final void startPreview() {

		Log.d(TAG, "startPreview");

		// 画面サイズを取得
		Point displaySize;
		displaySize = new Point();
		activity.getWindowManager().getDefaultDisplay()
				.getSize(displaySize);
		Log.d(TAG, "WindowSize:" + displaySize.x + "," + displaySize.y);

		previewView = new PreviewSurfaceView(activity);
		previewView.getHolder().addCallback(this);

		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		lp.gravity = Gravity.CENTER;
		frameLayout.addView(previewView, 1, lp);

	}

	/**
	 * Clearing previewView makes repeated calls skip the view-removal steps.
	 */
	final void stopPreview() {

		Log.d(TAG, "stopPreview");

		if (focusPending) {
			// 自動焦点モードをキャンセル
			cancelAutoFocus();
		}
		releaseCamera();
		if (previewView != null) {
			//レイアウトからsurfaceviewを削除
			frameLayout.removeView(previewView);
			//コールバックを解除
			previewView.getHolder().removeCallback(this);
			previewView = null;
		}
	}

	/**
	 * Clearing the one-shot callback stops a frame that onAutoFocus already requested from
	 * reaching onPreviewFrame.
	 */
	private void cancelAutoFocus() {
		if (camera != null) {
			camera.cancelAutoFocus();
			camera.setOneShotPreviewCallback(null);
		}
	}

	static native void returnQRCode(int status, String result);

	/**
	 * Requests exactly one preview frame whether or not focus succeeded; decoding then happens in
	 * onPreviewFrame.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		// preview frame ごとに処理を行う
		if (this.camera != null) {
			camera.setOneShotPreviewCallback(YWPQRCodeHelper.this);
		}
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {

		// Focus is cancelled and focusPending cleared first, so the retry's requestAutoFocus
		// starts fresh and does not cancel again.
		if (this.camera != null) {
			// 自動焦点モードをキャンセル
			cancelAutoFocus();
			focusPending = false;
			if (!narrowPreview) {
				// 後方カメラを取得
				Camera.CameraInfo info = new Camera.CameraInfo();
				Camera.getCameraInfo(cameraId, info);
				// カメラパラメータを取得
				Camera.Parameters parameters = camera.getParameters();
				// プレビューのwidth
				int wid = parameters.getPreviewSize().width;
				// プレビューのheight
				int hgt = parameters.getPreviewSize().height;
				// 前方カメラが選択されているときはYUVデータを裏返す
				boolean reverseImage = (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT);
				PlanarYUVLuminanceSource source = null;
				// バーコードの枠線の振る舞いを計算
				int left, top;
				// Uses a centred square crop that is 90% of the preview height: a 1280x720 frame
				// gives dim 648, top 36 and left 316. PlanarYUVLuminanceSource reads only the Y
				// plane, so only luminance is scanned.
				int dim = (int) (hgt * 0.9);
				top = (hgt - dim) / 2;
				left = (wid - dim) / 2;
				// YUVデータをZXing中のyuvデータに変換
				source = new PlanarYUVLuminanceSource(data, wid, hgt, left,
						top, dim, dim, reverseImage);

				BinaryBitmap bitmap = new BinaryBitmap(
						new HybridBinarizer(source));

				// Zxingライブラリを使用しQRコードをスキャンする
				QRCodeReader reader = new QRCodeReader();
				try {
					// バーコード内の文字列を取得
					Result rawResult = reader.decode(bitmap);
					String resultString = rawResult.getText();
					Log.d(TAG, "result:" + resultString);
					// QRコードが読み取りを行う
					int code = analyzeQRCode(resultString);
					if (code == 0 || code == 1)
						returnQRCode(0, resultString);
					else
						returnQRCode(3, "");
				} catch (Exception e) {
					// Any exception in the decode block, including from analyzeQRCode, leads here.
					// Attempts 0 to 9 each request focus again with the count raised by one; once
					// the count reaches 10, status 4 is sent.
					if (this.focusAttempts < 10) {
						// 自動焦点モードのスタート
						this.requestAutoFocus(focusAttempts + 1);
						focusPending = true;
					} else {
						// QRコード読み取りに失敗（QRコードがフルスクリーンに入っていない or ブレ）
						returnQRCode(4, "");
					}
				}
			}
		}
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		Log.d(TAG, "surfaceChanged:width=" + width + "height=" + height);

		//「surfaceView」の変化時処理
		if (camera != null && previewView != null) {

			// QRコードの読み取り状態を一旦停止する
			camera.stopPreview();

			// Full setup runs only while a stored preview size is 0, which means once after each
			// surfaceCreated; later changes only update the layout. isLandscape is true when the
			// configuration reports portrait, and it swaps both the target dimensions and the
			// stored width and height.
			if (previewWidth == 0 || previewHeight == 0) {
				// 画面状態の確認（縦向きか横向きか）
				boolean isLandscape = activity.getResources()
						.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
				// カメラパラメータを取得
				Camera.Parameters parameters = camera.getParameters();

				// ******カメラプレビューサイズを設定する******//

				// 端末のカメラから利用可能なプレビューの一覧を取得
				List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();

				// プレビューの縦幅と横幅マップの一覧を取得
				Camera.Size optimalPreviewSize = chooseOptimalPreviewSize(
						sizes, isLandscape, width, height);

				// 指定できるサイズがない場合
				if (optimalPreviewSize == null) {
					// Sends status 5 and returns, leaving the preview stopped.
					Log.e(TAG, "OptimalPreviewSize not found");
					returnQRCode(5, "");
					return;
				}

				// パラメータにプレビューのサイズを設定
				parameters.setPreviewSize(optimalPreviewSize.width,
						optimalPreviewSize.height);
				Log.d(TAG, "PreviewSize:" + optimalPreviewSize.width + ","
						+ optimalPreviewSize.height);
				// プレビューサイズの保持
				previewWidth = (isLandscape ? optimalPreviewSize.height
						: optimalPreviewSize.width);
				previewHeight = (isLandscape ? optimalPreviewSize.width
						: optimalPreviewSize.height);
				// カメラがSceneMode.Barcodeに対応していればSceneModeをBarcodeに設定する。
				List<String> sceneModes = parameters.getSupportedSceneModes();
				// Barcode scene mode is set only when the camera lists it. The focus chain below
				// stops at the first supported mode, trying macro, then continuous-picture, then
				// auto; if none is supported, the camera keeps its current mode.
				if (sceneModes != null
						&& sceneModes
								.contains(Camera.Parameters.SCENE_MODE_BARCODE))
					parameters
							.setSceneMode(Camera.Parameters.SCENE_MODE_BARCODE);
				
				// フォーカスモードの設定（macro → continuous-picture → auto）
				if (!(trySetFocusMode(parameters,
						Camera.Parameters.FOCUS_MODE_MACRO)
						|| trySetFocusMode(parameters,
								Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE) || trySetFocusMode(
							parameters, Camera.Parameters.FOCUS_MODE_AUTO))) {

				}
				
				// カメラパラメーターをopenCameraに適用する
				try {
					// A rejected parameter set sends status 5 and leaves the preview stopped.
					camera.setParameters(parameters);
				} catch (RuntimeException e) {
					Log.e(TAG, e.toString(), e);
					returnQRCode(5, "");
					return;
				}
				
				// カメラパラメータを再取得
				parameters = camera.getParameters();
				// Parameters are re-read so that zoom builds on what the camera accepted; the zoom
				// index nearest 2x is clamped to getMaxZoom.
				if (parameters.isZoomSupported() && !narrowPreview) {
					// 端末カメラのズーム機能が
					// サポートされている場合
					// パラメータからズームの倍率を取得
					@SuppressWarnings("deprecation")
					int index = findClosestZoomIndex(parameters
							.getZoomRatios());
					// ズーム倍率を設定
					parameters
							.setZoom(index > parameters.getMaxZoom() ? parameters
									.getMaxZoom() : index);
					// 再度カメラにパラメータを設定
					try {
						camera.setParameters(parameters);
					} catch (RuntimeException e) {
						Log.e(TAG, e.toString(), e);
						returnQRCode(5, "");
						return;
					}
				}
				// 設定回転角度の計算
				int degrees = 0;

				switch (activity.getWindowManager().getDefaultDisplay()
						.getRotation()) {
				case Surface.ROTATION_0:
					degrees = 0;
					break;
				case Surface.ROTATION_90:
					degrees = 90;
					break;
				case Surface.ROTATION_180:
					degrees = 180;
					break;
				case Surface.ROTATION_270:
					degrees = 270;
					break;
				}

				// カメラの映像を計算
				Camera.CameraInfo info = new Camera.CameraInfo();
				Camera.getCameraInfo(cameraId, info);
				int result;
				// 前方カメラが選択されているときは鏡像を計算する
				if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
					// Worked examples: a front camera with orientation 270 and rotation 0 gives
					// 270, then (360 - 270) % 360 = 90 to undo the mirror; a back camera with
					// orientation 90 and rotation 90 gives (90 - 90 + 360) % 360 = 0.
					result = (info.orientation + degrees) % 360;
					result = (360 - result) % 360; // ミラーは反対向き
				} else {
					result = (info.orientation - degrees + 360) % 360;
				}
				// カメラの映像を回転させる
				camera.setDisplayOrientation(result);
			}
			//previewSurface　上のSize を設定する
			ViewGroup.LayoutParams lp = previewView.getLayoutParams();
			// New params get the full width and, in narrow mode, 0.38 of the height; existing
			// params get the full height and, in narrow mode, 0.38 of the width. For a narrow
			// 1080x1920 surface this gives 1080x729 when new, or 410x1920 when existing.
			if (lp == null) {
				// サンプルボタン表示に応じSurfaceViewのサイズを変更する
				if (narrowPreview)
					lp = new ViewGroup.LayoutParams(width,
							(int) (height * 0.38));
				else
					lp = new ViewGroup.LayoutParams(width, height);
			} else {
				lp.height = height;
				if (narrowPreview)
					lp.width = (int) (width * 0.38);
				else
					lp.width = width;
			}
			previewView.setLayoutParams(lp);
			Log.d(TAG, "previewWidth=" + previewWidth + "previewHeight="
					+ previewHeight);
			previewView.setSize(previewWidth, previewHeight);
			//プレビューを再開する
			camera.startPreview();

			// A cycle that was outstanding before the change restarts with its retry count reset
			// to 0.
			if (focusPending) {
				//フォーカスモード
				requestAutoFocus(0);
			}
		}
	}

	/**
	 * Picks the first back-facing camera, or id 0 if there is none. A null camera sends status 1;
	 * open or display errors send 5. Resetting both preview dimensions to 0 makes the next
	 * surfaceChanged run the full setup.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		//「surfaceView」の初期処理
		Log.d(TAG, "surfaceCreated");
		//背面カメラを取得
		cameraId = 0;
		Camera.CameraInfo info = new Camera.CameraInfo();
		for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
			Camera.getCameraInfo(i, info);//カメラ取得
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
				cameraId = i;
				break;
			}
		}
		try {
			// カメラを開く
			camera = Camera.open(cameraId);
			if (camera == null) {
				// カメラ全体が提供されていない情報をゲーム側に通知する
				returnQRCode(1, "");
				return;
			}
		} catch (RuntimeException e) {
			// カメラが使用できない情報をゲーム側に通知する
			Log.e(TAG, e.toString(), e);
			returnQRCode(5, "");
			return;
		}
		// カメラのプレビュー画面を現す「SurfaceView」を設定
		try {
			// maxMemory is in bytes, so the test holds when the heap limit is at most 65536 KiB
			// (64 MiB); only then is a different surface format requested.
			if (Runtime.getRuntime().maxMemory() / 1024 <= 65536) {
				// メモリが少ない端末ではピクセルフォーマットを調整
				holder.setFormat(6);
			}
			camera.setPreviewDisplay(holder);
		} catch (IOException e) {
			// Error desplaying camera preview
			Log.e(TAG, e.toString(), e);
			returnQRCode(5, "");
			return;
		}
		previewWidth = 0;
		previewHeight = 0;
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// プレビューを開放
		Log.d(TAG, "surfaceDestroyed");
		// Cancels focus and then releases the camera, in the same order as stopPreview, but leaves
		// the view attached.
		if (focusPending) {
			cancelAutoFocus();
		}
		//カメラを停止する
		releaseCamera();
	}
}
