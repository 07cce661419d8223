/*
 * Captures a camera photo, composites it into a masked and framed PNG, and reports the result to
 * native code through returnMyPuniImgStatus. Callers set static state first: checkDir sets the
 * directory, setSaveName picks a free file name, setMask and setFrame choose the mask and frame
 * images, and useAssetPath reads them from app assets instead. init must run before any method
 * that dereferences instance. View changes are posted to the UI thread as task objects, and the
 * preview's onPictureData callback runs processCapturedPhoto to rotate, scale, crop, mask, frame
 * and save the picture.
 */
package com.example.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.example.sgf.MainActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class YWPMyPuniHelper implements CameraResultListener {

	/**
	 * Shared instance that the static methods dereference; it is null until init runs, so those
	 * calls throw NullPointerException before then.
	 */
	static YWPMyPuniHelper instance;
	CameraPreview cameraView;
	Activity activity;
	/**
	 * Checked by pause and resume; when false, both do nothing.
	 */
	boolean cameraReady;
	boolean previewVisible = true;
	/**
	 * Cleared by cancelCapture, onPermissionDenied and removeCameraView.
	 */
	boolean capturing = false;
	private FrameLayout frameLayout;
	private SurfaceView surfaceView;
	private static final String TAG = YWPMyPuniHelper.class.getSimpleName();

	/**
	 * Static paths shared by the setters and processCapturedPhoto: outputPath comes from
	 * setSaveName, backgroundPath (the mask) from setMask, overlayPath (the frame) from setFrame,
	 * and imageDir from checkDir.
	 */
	private static String outputPath, backgroundPath, overlayPath, imageDir;
	private static int imageIndex;
	/**
	 * processCapturedPhoto sends 0 on success and STATUS_FAILED (1) on error; onPermissionDenied
	 * sends STATUS_CANCELLED (2).
	 */
	private static int STATUS_SUCCESS = 0, STATUS_CAPTURING = 1,
			STATUS_CANCELLED = 2, STATUS_FAILED = 1, STATUS_TIMEOUT = 2;
	/**
	 * When true, the mask and frame paths are opened as asset names through MainActivity's
	 * AssetManager rather than as file paths.
	 */
	private static boolean assetMode = false;

	/**
	 * Stretches to exactly reqWidth x reqHeight with independent x and y factors, so the aspect
	 * ratio is not kept; height comes before width in the parameters.
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, int reqHeight, int reqWidth) {

		// 画像のサイズを取得する
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		// サイズを変更するためのMatrixオブジェクトを作成する
		Matrix matrix = new Matrix();

		// サイズの変更率を設定する(2倍のサイズにしたい場合、scaleX、scaleYに2を設定する)
		float scaleX = (float) reqWidth / width;
		// Example: a 1000x500 bitmap with reqWidth 268 and reqHeight 180 gives scaleX 0.268 and
		// scaleY 0.36, so the result is 268x180.
		float scaleY = (float) reqHeight / height;
		matrix.postScale(scaleX, scaleY);

		// Bitmap#createBitmapメソッドを利用して、加工後の画像データを生成する
		Bitmap resultBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height,
				matrix, false);

		return resultBitmap;
	}

	public static void useAssetPath() {
		assetMode = true;
	}

	/**
	 * Maps fraction linearly onto the preview's brightness range. With min -4 and max 4, fraction
	 * 0.5 gives -4 + (int)(8 * 0.5) = 0, fraction 0 gives min and fraction 1 gives max. Does
	 * nothing when there is no camera view.
	 */
	public static void setCameraBright(float fraction) {
		if (instance.cameraView != null) {
			int min = instance.cameraView.getMinBright();
			int max = instance.cameraView.getMaxBright();

			int brightnessValue = min + (int) ((max - min) * fraction);
			instance.cameraView.setBrightness(brightnessValue);
		}
	}

	/**
	 * Records Index for the status callback and picks the first unused suffix. If
	 * puni_image_3_1.png and puni_image_3_2.png exist, outputPath becomes imageDir +
	 * "puni_image_3_3.png". imageDir is joined with no separator, so the path passed to checkDir
	 * must end in one for the file to land inside that directory.
	 */
	public static void setSaveName(int Index) {
		imageIndex = Index;
		int i = 1;
		while (fileExists(imageDir + "puni_image_" + Index + "_" + i + ".png")) {
			i++;
		}

		outputPath = imageDir + "puni_image_" + Index + "_" + i + ".png";
	}

	/**
	 * Replaces any earlier instance and its cameraView reference; the surface is layered as a
	 * media overlay, above other media surfaces.
	 */
	public static void init(Activity activity, FrameLayout frameLayout,
			SurfaceView surfaceView) {
		YWPMyPuniHelper.instance = new YWPMyPuniHelper();
		YWPMyPuniHelper.instance.activity = activity;
		YWPMyPuniHelper.instance.frameLayout = frameLayout;
		YWPMyPuniHelper.instance.surfaceView = surfaceView;
		YWPMyPuniHelper.instance.surfaceView.setZOrderMediaOverlay(true);

	}

	public static void saveBitmap(Bitmap bitmap) {
		try {
			// Writes to outputPath, which setSaveName sets. Errors are only printed and not
			// rethrown.
			File file = new File(outputPath);
			FileOutputStream outputStream = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
			outputStream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stores Directory as imageDir and creates it if it is missing; mkdir creates only the last
	 * path component.
	 */
	public static void checkDir(String Directory) {
		imageDir = Directory;

		File Dir = new File(Directory);
		if (!Dir.exists()) {
			try {
				Dir.mkdir();
			} catch (SecurityException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Flips horizontally with an x scale of -1; createBitmap shifts the transformed bounds back to
	 * the origin, so width and height are unchanged.
	 */
	public static Bitmap mirrorBitmap(Bitmap target) {
		Matrix flip = new Matrix();
		flip.postScale(-1f, 1f);

		int width = target.getWidth();
		int height = target.getHeight();

		target = Bitmap.createBitmap(target, 0, 0, width, height, flip, true);
		return target;
	}

	public static void startCapture() {
		// View changes must run on the UI thread, so PuniInitTask is posted there.
		instance.activity.runOnUiThread(new PuniInitTask());
	}

	/**
	 * Steps: decode the bytes, rotate and squeeze, scale to 268x180, mirror back-camera shots,
	 * crop the centre to the mask's size, keep only the photo pixels under the mask, place the
	 * result bottom-centred on a frame-sized canvas, draw the frame over it, then save and report.
	 */
	public static void processCapturedPhoto(byte[] data) {

		Bitmap _data = BitmapFactory.decodeByteArray(data, 0, data.length);

		// 取得結果を画像形式に直す
		Bitmap _data_2;

		// インスタンス生成
		Matrix matrix = new Matrix();

		// The rotation is 90 degrees for the front camera and 270 for the back camera. preScale is
		// applied before the rotation, so the 0.38 factor shrinks the source x axis, which becomes
		// the vertical axis after the turn.
		if (instance.cameraView.frontCamera)
			matrix.postRotate(90);
		else
			matrix.postRotate(270);

		// 画像1:水平スクリーン方向,画像2:垂直方向
		matrix.preScale((float) 0.38, (float) 1.0); // 縮小

		// 回転
		_data_2 = Bitmap.createBitmap(_data, 0, 0, _data.getWidth(),
				_data.getHeight(), matrix, false);

		// The decoded original is recycled only when createBitmap returned a new bitmap; if it
		// returned the same object, recycling would destroy the result.
		if (_data_2 != _data)
			if (!_data.isRecycled())
				_data.recycle();

		InputStream backgroundStream = null, overlayStream = null;
		try {

			// The finally block closes both streams whichever branch opened them, including when
			// decoding or drawing fails.
			if (assetMode) {
				backgroundStream = MainActivity.getInstance().getAssets()
						.open(backgroundPath);
				overlayStream = MainActivity.getInstance().getAssets()
						.open(overlayPath);
			} else {
				backgroundStream = new FileInputStream(backgroundPath);
				overlayStream = new FileInputStream(overlayPath);
			}

			Bitmap backgroundImg = BitmapFactory.decodeStream(backgroundStream);
			Bitmap overlayImg = BitmapFactory.decodeStream(overlayStream);
			int backgroundWidth, backgroundHeight;
			int overlayWidth, overlayHeight;
			
			// The arguments are height 180 then width 268, so the photo becomes 268 wide and 180
			// tall before cropping.
			_data_2=scaleBitmap(_data_2,180,268);
			
			// Only back-camera images are mirrored here.
			if (! instance.cameraView.frontCamera)
			_data_2= mirrorBitmap(_data_2);
			// Centred crop to the mask size. A 268x180 photo and a 200x150 mask give the origin
			// (134 - 100, 90 - 75) = (34, 15). A mask larger than 268x180 makes createBitmap
			// throw, and the catch below then reports STATUS_FAILED.
			Bitmap ImageCropped = Bitmap
					.createBitmap(_data_2, _data_2.getWidth() / 2
							- backgroundImg.getWidth() / 2,
							_data_2.getHeight() / 2
									- backgroundImg.getHeight() / 2,
							backgroundImg.getWidth(), backgroundImg.getHeight());

			backgroundWidth = backgroundImg.getWidth();
			backgroundHeight = backgroundImg.getHeight();

			Bitmap bitmap = Bitmap.createBitmap(backgroundWidth,
					backgroundHeight, Bitmap.Config.ARGB_8888);

			Canvas canvas = new Canvas(bitmap);

			// DST_IN keeps the photo already drawn (the destination) only where the mask (the
			// source) has alpha, and multiplies the two alphas, so transparent areas of the mask
			// become transparent in the result.
			Paint paintDst = new Paint(Paint.ANTI_ALIAS_FLAG);
			paintDst.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

			// Dst
			canvas.drawBitmap(ImageCropped, 0, 0, null);
			// src
			canvas.drawBitmap(backgroundImg, 0, 0, paintDst);
			paintDst.setXfermode(null); // 後始末

			overlayWidth = overlayImg.getWidth();
			overlayHeight = overlayImg.getHeight();

			// The masked photo is centred horizontally and bottom-aligned. A 300x400 frame and a
			// 200x150 photo put it at ((300 - 200) / 2, 400 - 150) = (50, 250). The frame is drawn
			// afterwards, so it covers the photo.
			Bitmap resultBitmap = Bitmap.createBitmap(overlayWidth,
					overlayHeight, Bitmap.Config.ARGB_8888);

			Canvas canvas2 = new Canvas(resultBitmap);

			// Dst
			canvas2.drawBitmap(bitmap, (overlayWidth - bitmap.getWidth()) / 2,
					overlayHeight - bitmap.getHeight(), null);

			// src
			canvas2.drawBitmap(overlayImg, 0, 0, null);

			// saveBitmap swallows its own errors, so a failed write is detected by checking that
			// the file exists. On success, status 0 is sent with only the file name, not the full
			// path.
			saveBitmap(resultBitmap);
			File file = new File(outputPath);
			if (!file.exists())
				throw new IOException("Image not saved: " + outputPath);
			returnMyPuniImgStatus(0, file.getName(), imageIndex);

		} catch (Exception e) {
			// On failure a failed status is sent back.
			e.printStackTrace();
			returnMyPuniImgStatus(STATUS_FAILED, "", imageIndex);
		} finally {
			closeQuietly(backgroundStream);
			closeQuietly(overlayStream);
		}

	}

	/**
	 * Accepts null, and prints close errors instead of rethrowing them, so a failure on one stream
	 * does not stop the other from being closed.
	 */
	private static void closeQuietly(InputStream stream) {
		if (stream == null)
			return;
		try {
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static boolean fileExists(String Path) {
		File file = new File(Path);
		if (file.exists())
			return true;
		else
			return false;
	}

	/**
	 * PuniUpdateTask is posted to the UI thread only when cameraReady is set.
	 */
	public static void pause() {
		if (instance.cameraReady)
			instance.activity.runOnUiThread(new PuniUpdateTask());
	}

	public static void setMask(String Path) {
		backgroundPath = Path;
	}

	/**
	 * new Handler() binds to the calling thread's Looper, so this must run on a thread that has
	 * one; PuniPostTask then runs on that thread after 1000 ms.
	 */
	public static void onPermissionGranted() {
		new Handler().postDelayed(new PuniPostTask(), 1000);
	}

	public static void setFrame(String Path) {
		overlayPath = Path;
	}

	/**
	 * Uses the same deferred pattern as onPermissionGranted, and only when cameraReady is set.
	 */
	public static void resume() {
		if (instance.cameraReady)
			new Handler().postDelayed(new PuniDeferredTask(), 1000);
	}

	/**
	 * Reports STATUS_CANCELLED with an empty name and the current imageIndex.
	 */
	public static void onPermissionDenied() {
		instance.capturing = false;
		returnMyPuniImgStatus(STATUS_CANCELLED, "", imageIndex);
	}

	public static void cancelCapture() {
		instance.capturing = false;
		instance.activity.runOnUiThread(new PuniResetTask());
	}

	public static void takePicture() {
		if (instance.cameraView != null)
			instance.activity.runOnUiThread(new TakePictureTask());
	}

	public static void changeCamera() {
		instance.previewVisible = !instance.previewVisible;
		instance.activity.runOnUiThread(new BrightnessUpdateTask());
	}

	/**
	 * Precondition: a camera view must exist, because cameraView is dereferenced directly.
	 */
	public static float getCurrentCameraBright() {
		return instance.cameraView.getCurrentBrightness();
	}

	/**
	 * Returns false only when a camera view exists and its min and max brightness are equal; with
	 * no camera view it returns true.
	 */
	public static boolean isBrightControllable() {
		if (instance.cameraView != null) {
			int min = instance.cameraView.getMinBright();
			int max = instance.cameraView.getMaxBright();

			if (max == min)
				return false;
		}

		return true;
	}

	/**
	 * Builds a CameraPreview that fills the parent's width (-1 is MATCH_PARENT) and is 0.38 of the
	 * display height, for example 729 px on a 1920 px display. It goes in at child index 1, so
	 * frameLayout needs at least one existing child. This object receives the preview's callbacks.
	 */
	@SuppressLint("RtlHardcoded")
	final void createCameraView() {
		int frameLayoutHeight;

		Display disp = activity.getWindowManager().getDefaultDisplay();
		Point dispSize = new Point();
		disp.getSize(dispSize);

		// カメラ領域の高さは画面の高さの0.38倍
		frameLayoutHeight = (int) ((double) disp.getHeight() * 0.38);

		cameraView = new CameraPreview(activity);
		cameraView.setOnCameraStatusListener(this);

		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, frameLayoutHeight);
		lp.gravity = Gravity.CENTER;

		frameLayout.addView(cameraView, 1, lp);

	}

	/**
	 * If a view exists, it is hidden, detached and dropped, so later takePicture and
	 * setCameraBright calls skip their work.
	 */
	final void removeCameraView() {

		instance.capturing = false;

		if (cameraView != null) {
			cameraView.setVisibility(View.INVISIBLE);
			frameLayout.removeView(cameraView);
			cameraView = null;
		}
	}

	/**
	 * Does nothing when there is no camera view; otherwise it shows the view and starts autofocus.
	 */
	final void showCameraView() {
		if (cameraView != null) {
			cameraView.setVisibility(View.VISIBLE);
			cameraView.autoFocus();
		}

	}

	/**
	 * Both are implemented in native code and carry results back to the native side.
	 */
	static native void returnCurrentCameraBrightness(float fraction);

	private static native void returnMyPuniImgStatus(int status, String path,
			int requestId);

	@Override
	public void onFocusResult(boolean result) {

	}

	/**
	 * Exceptions thrown before processCapturedPhoto's own try block, such as from a null bitmap
	 * after an undecodable byte array, end here and are only printed, so no status is sent for
	 * them.
	 */
	@Override
	public void onPictureData(byte[] _data) {
		try {
			processCapturedPhoto(_data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
