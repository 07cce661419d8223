/*
 * Static helpers for Android images: sizing decodes to fit a request or the screen, cropping a
 * bitmap into a circle or rounded square, rotating, and converting between EXIF orientation codes
 * and degrees. The bitmap loaders first decode only the image bounds, derive an inSampleSize from
 * them, then decode again with RGB_565 pixels to save memory. The context from ResourceUtil is
 * read on each call for display metrics and the content resolver, so it must be set before any
 * screen- or URI-based method runs.
 */
package com.ixrorio.hsp.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.DisplayMetrics;

import com.ixrorio.hsp.core.HSPThreadPoolManager;
import com.ixrorio.hsp.ui.ResourceUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

@SuppressWarnings("deprecation")
public final class BitmapUtil {

	private static final String TAG = "BitmapUtil";

	private BitmapUtil() {
	}

	/**
	 * Picks a sample size from two limits, with -1 meaning that limit is unused. The pixel cap
	 * gives ceil(sqrt(w*h/maxNumOfPixels)), and the minimum side gives the largest divisor that
	 * keeps both sides at least minSideLength. Example: a 4000x3000 image with cap 800000 and
	 * minimum side 400 gives ceil(sqrt(15)) = 4 and min(10, 7) = 7, so 7 is returned.
	 */
	private static int computeInitialSampleSize(BitmapFactory.Options options,
			int minSideLength, int maxNumOfPixels) {
		int initialSize;
		double w = options.outWidth;
		double h = options.outHeight;

		if (maxNumOfPixels == -1)
			initialSize = 1;
		else
			initialSize = (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));


		int roundedSize;
		if (minSideLength == -1)
			roundedSize = 128;
		else
			roundedSize = (int) Math.min(Math.floor(w / minSideLength),
					Math.floor(h / minSideLength));

		// when the upper bound is below the lower bound, the lower bound is kept
		if (roundedSize >= initialSize) {
			if (maxNumOfPixels != -1 || minSideLength != -1) {
				if (minSideLength != -1)
					initialSize = roundedSize;
			} else {
				initialSize = 1;
			}
		}
		return initialSize;
	}

	/**
	 * Rounds the initial size so the decoder gets a usable value: up to a power of two when it is
	 * at most 8 (7 becomes 8), otherwise up to the next multiple of 8 (13 becomes 16, 17 becomes
	 * 24).
	 */
	private static int computeSampleSize(BitmapFactory.Options options, int minSideLength,
			int maxNumOfPixels) {
		int initialSize = computeInitialSampleSize(options, minSideLength, maxNumOfPixels);
		int roundedSize;
		if (initialSize <= 8) {
			roundedSize = 1;
			while (roundedSize < initialSize) {
				roundedSize <<= 1;
			}
		} else {
			roundedSize = (initialSize + 7) / 8 * 8;
		}
		return roundedSize;
	}

	/**
	 * Reads only the header, so the stream is consumed and the caller must reopen it. The minimum
	 * side is half the smaller requested dimension, and the pixel cap is width times height.
	 */
	private static int computeSampleSize(InputStream is, int min, int max) {
		BitmapFactory.Options option = new BitmapFactory.Options();
		option.inJustDecodeBounds = true;

		BitmapFactory.decodeStream(is, null, option);
		return computeSampleSize(option, Math.min(min, max) / 2, min * max);
	}

	/**
	 * Only exact multiples 0, 90, 180 and 270 are recognised. Any other angle, including -90 or
	 * 360, maps to the normal orientation.
	 */
	public static int degreesToExifOrientation(float degrees) {
		if (degrees == 0)
			return ExifInterface.ORIENTATION_NORMAL;
		else if (degrees == 90)
			return ExifInterface.ORIENTATION_ROTATE_90;
		else if (degrees == 180)
			return ExifInterface.ORIENTATION_ROTATE_180;
		else if (degrees == 270)
			return ExifInterface.ORIENTATION_ROTATE_270;
		else
			return ExifInterface.ORIENTATION_NORMAL;
	}

	public static int dipToPx(float dip) {
		DisplayMetrics m = ResourceUtil.getContext().getResources().getDisplayMetrics();
		// Adding 0.5 before truncating rounds to the nearest pixel. With density 2.0 and 10.3 dip,
		// 20.6 + 0.5 = 21.1 gives 21.
		return (int) (m.density * dip + 0.5f);
	}

	/**
	 * Flipped or transposed EXIF codes are not handled and give 0 degrees, the same as normal
	 * orientation.
	 */
	public static float exifOrientationToDegrees(int exifOrientation) {
		if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90)
			return 90;
		else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180)
			return 180;
		else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270)
			return 270;
		else
			return 0;
	}

	public static Drawable getCirclePicture(Bitmap bitmap) {
		if (bitmap == null)
			return null;

		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		// Stretches the bitmap to a square on its longer side rather than cropping it. A 100x60
		// image becomes 100x100.
		if (width < height)
			width = height;
		else
			height = width;

		Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(output);

		Log.d(TAG, "width : " + bitmap.getWidth() + ", height:"
				+ bitmap.getHeight());

		final int color = 0xff424242;

		final Paint paint = new Paint();

		final Rect rect = new Rect(0, 0, width, height);

		final RectF rectF = new RectF(rect);

		float pointX = width / 2;
		float pointY = height / 2;
		// Integer division happens before the float conversion, so an odd side of 101 gives a
		// centre and radius of 50.
		float radius = width / 2;

		Log.d(TAG, "pointX : " + pointX + "pointY : " + pointY + "radius : "
				+ radius);

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);

		canvas.drawCircle(pointX, pointY, radius, paint);

		// SRC_IN keeps the bitmap's pixels only where the circle was already drawn, so everything
		// outside the circle stays transparent.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

		canvas.drawBitmap(scaledBitmap, rect, rect, paint);

		BitmapDrawable bitmapDrawable = new BitmapDrawable(output);
		// Alpha 250 of 255 leaves the result very slightly translucent.
		bitmapDrawable.setAlpha(250);

		return bitmapDrawable;
	}

	public static Drawable getRoundPicture(Bitmap bitmap) {
		if (bitmap == null)
			return null;

		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		if (width < height)
			width = height;
		else
			height = width;

		Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(output);

		Log.d(TAG, "width : " + bitmap.getWidth() + ", height:"
				+ bitmap.getHeight());

		final int color = 0xff424242;

		final Paint paint = new Paint();

		final Rect rect = new Rect(0, 0, width, height);

		final RectF rectF = new RectF(rect);

		// The corner radii are a tenth of the side, using integer division. A 100-pixel square
		// gets 10-pixel corners.
		final float roundPxWidth = width / 10;

		final float roundPxHeight = height / 10;

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);

		canvas.drawRoundRect(rectF, roundPxWidth, roundPxHeight, paint);

		// As in the circle version, SRC_IN clips the scaled bitmap to the rounded rectangle just
		// drawn.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

		canvas.drawBitmap(scaledBitmap, rect, rect, paint);

		BitmapDrawable bitmapDrawable = new BitmapDrawable(output);
		bitmapDrawable.setAlpha(250);

		return bitmapDrawable;
	}

	public static int getSystemHeight() {
		Context context = ResourceUtil.getContext();
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int getSystemWidth() {
		Context context = ResourceUtil.getContext();
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static final Bitmap loadBitmapFromLocalUri(final String localUri,
			int width, int height) throws IOException {
		BufferedInputStream is = null;
		try {
			final BitmapFactory.Options options = new BitmapFactory.Options();
			is = new BufferedInputStream(ResourceUtil.getContext()
					.getContentResolver().openInputStream(Uri.parse(localUri)),
					16 * 1024);
			// The bounds pass consumes the stream, so it is closed and the URI reopened before the
			// real decode.
			options.inSampleSize = computeSampleSize(is, width, height);

			is.close();
			is = null;
			is = new BufferedInputStream(ResourceUtil.getContext()
					.getContentResolver().openInputStream(Uri.parse(localUri)),
					16 * 1024);

			options.inScaled = false;
			options.inDither = false;
			// RGB_565 halves memory against ARGB_8888 but drops alpha. inScaled false stops
			// density scaling from changing the sampled size.
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inJustDecodeBounds = false;
			// cancel the decode if it has not finished after 6 seconds
			HSPThreadPoolManager.execute(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(1000 * 6);
						// The Options object is shared with the decode below, so cancelling it
						// here affects that decode if it is still running.
						options.requestCancelDecode();
					} catch (InterruptedException ex) {
					}
				}
			});
			// A cancelled or undecodable stream yields no bitmap. The finally block closes
			// whichever stream is still open.
			return BitmapFactory.decodeStream(is, null, options);
		} finally {
			if (is != null)
				is.close();
		}
	}

	public static Bitmap resizeBitmap(File file) {
		Bitmap bitmap = null;
		InputStream in = null;
		int resizeScale = 1;

		try {
			int imgWidth = getSystemWidth();
			int imgHeight = getSystemHeight();

			BitmapFactory.Options option = new BitmapFactory.Options();
			in = new FileInputStream(file);
			option.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(in, null, option);

			in.close();
			in = null;

			// Despite its name, reqWidth is the longer screen side, compared against both image
			// sides.
			int reqWidth = imgWidth >= imgHeight ? imgWidth : imgHeight;

			if (option.outHeight > reqWidth || option.outWidth > reqWidth) {

				final int halfHeight = option.outHeight;
				final int halfWidth = option.outWidth;

				// Chooses 2 raised to the rounded log2(longest image side / reqWidth). Example: a
				// 4000-pixel side against 1920 gives log2(2.08) ≈ 1.06, which rounds to 1, so the
				// scale is 2. Rounding, not ceiling, means the result can still exceed the screen
				// by up to about 1.4 times.
				resizeScale = (int) Math.pow(
						2,
						(int) Math.round(Math.log(reqWidth
								/ (double) Math.max(halfHeight, halfWidth))
								/ Math.log(0.5)));
			}

			in = new FileInputStream(file);
			option = new BitmapFactory.Options();
			option.inSampleSize = resizeScale;
			option.inTempStorage = new byte[1024 * 16];
			option.inPreferredConfig = Bitmap.Config.RGB_565;
			Log.d(TAG, "Resize Image (Scale : " + resizeScale + ")");
			bitmap = BitmapFactory.decodeStream(in, null, option);
		} catch (OutOfMemoryError e) {
			Log.w(TAG, "********************************** OutOfMemoryError");

			System.gc();

		} catch (Exception e) {

			Log.e(TAG, "Error decodeStream", e);

		} finally {

			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					Log.e(TAG, e.toString(), e);
				}
			}
		}

		return bitmap;
	}

	/**
	 * The same sizing as the File overload, but it relies on in.reset() returning to the start
	 * after the bounds pass. A stream that cannot reset fails into the exception handler and
	 * yields null. The stream is always closed here, so the caller gives up ownership.
	 */
	public static Bitmap resizeBitmap(InputStream in) {
		Bitmap bitmap = null;

		int resizeScale = 1;

		if (in != null) {
			try {
				int imgWidth = getSystemWidth();
				int imgHeight = getSystemHeight();

				BitmapFactory.Options option = new BitmapFactory.Options();
				option.inJustDecodeBounds = true;
				BitmapFactory.decodeStream(in, null, option);

				int reqWidth = imgWidth >= imgHeight ? imgWidth : imgHeight;

				if (option.outHeight > reqWidth || option.outWidth > reqWidth) {

					final int halfHeight = option.outHeight;
					final int halfWidth = option.outWidth;

					resizeScale = (int) Math.pow(
							2,
							(int) Math.round(Math.log(reqWidth
									/ (double) Math.max(halfHeight, halfWidth))
									/ Math.log(0.5)));
				}

				BitmapFactory.Options o = new BitmapFactory.Options();

				o.inSampleSize = resizeScale;

				o.inTempStorage = new byte[1024 * 16];

				o.inPreferredConfig = Bitmap.Config.RGB_565;

				// The bounds decode above has read past the header; without this reset the second
				// decode would start mid-stream.
				in.reset();

				Log.d(TAG, "Resize Image (Scale : " + resizeScale + ")");

				bitmap = BitmapFactory.decodeStream(in, null, o);

			} catch (OutOfMemoryError e) {
				Log.w(TAG, "********************************** OutOfMemoryError");

				System.gc();
			} catch (Exception e) {

				Log.e(TAG, "Error decodeStream", e);

			} finally {

				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						Log.e(TAG, e.toString(), e);
					}
				}
			}
		} else {
			Log.d(TAG, "resizeBitmap InputStream is null!!!");
		}
		return bitmap;
	}

	/**
	 * When a new bitmap is produced, the input is recycled, so the caller must use only the
	 * returned reference. If memory runs out, the original unrotated bitmap is returned.
	 */
	public static Bitmap rotateBitmap(Bitmap bitmap, int rotation) {
		if (rotation != 0 && bitmap != null) {
			Matrix matrix = new Matrix();
			final float x = bitmap.getWidth() / 2.0f;
			final float y = bitmap.getHeight() / 2.0f;
			matrix.setRotate(rotation, x, y);
			try {
				Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
						bitmap.getWidth(), bitmap.getHeight(), matrix, true);
				// createBitmap can return the same instance when the matrix changes nothing;
				// recycling it then would destroy the result.
				if (bitmap != rotatedBitmap) {
					bitmap.recycle();
					bitmap = rotatedBitmap;
				}
			} catch (OutOfMemoryError e) {
				Log.w(TAG, "********************************** OutOfMemoryError");

				System.gc();
			}
		}
		return bitmap;
	}

}
