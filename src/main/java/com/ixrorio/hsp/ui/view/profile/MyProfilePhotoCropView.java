/*
 * Loads a local image named by the URI parameter, shows it with a centred 1:1 crop box, and on
 * save either puts the cropped bitmap into AppBundle or uploads it as the profile image. The
 * constructor reads the path, wires the buttons, fixes the aspect and then calls showView.
 * showView loads the bitmap and starts mRunFaceDetection, which posts creation of the crop box and
 * sets mCropView. Saving needs both mBitmap and mCropView. The progress dialog opened in showView
 * is closed either on load failure or by the posted runnable.
 */
package com.ixrorio.hsp.ui.view.profile;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.ixrorio.hsp.HSPMyProfile;
import com.ixrorio.hsp.HSPMyProfile.HSPLoadMyProfileCB;
import com.ixrorio.hsp.HSPMyProfile.HSPUploadProfileImageCB;
import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.ui.AppBundle;
import com.ixrorio.hsp.ui.ContentViewContainer;
import com.ixrorio.hsp.ui.DialogManager;
import com.ixrorio.hsp.ui.HSPUiUri;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.util.BitmapUtil;
import com.ixrorio.hsp.util.ExternalDeviceInfoUtil;
import com.ixrorio.hsp.util.Log;

public class MyProfilePhotoCropView extends ContentViewContainer {
	
    private static final String TAG = "MyProfilePhotoCropView";
	
	static final String UriParameterImagePath = "UriParameterImagePath";
	/**
	 * When both are non-zero, makeDefault shapes the box to this ratio and tells
	 * HighlightView.setup the ratio is fixed. When both are zero, the box stays free.
	 */
	int mAspectX;
	int mAspectY;	

	/**
	 * The no-argument Handler binds to the Looper of the thread that builds this view, so posted
	 * work runs later on that same thread.
	 */
	final Handler mHandler = new Handler();
	
	Bitmap mBitmap;
	HighlightView mCropView;
	
	private final String mImagePath;
	
	public MyProfilePhotoCropView(HSPUiUri uri) {
		super(uri);
		
		mImagePath = uri.getParameter(UriParameterImagePath);
		
		wireUpControls();
		setIsometricCrop(true);
		setView(mMainView);
		showView();
	}
	
	final void onCancelButtonClick() {
		this.closeView();
	}

	final void onSaveButtonClick() {
		// Hand the cropped image back through AppBundle, or upload it as the profile image.
		if (ExternalDeviceInfoUtil.isSdcardUsable() == false) {
			DialogManager.showAlertDialogWithOkButton(ResourceUtil.getString("hsp.view.sdcard.notusable"), null);
			return;
		}
		// mCropView stays null until the posted runnable runs and finds exactly one highlight
		// view.
		if (mBitmap == null || mCropView == null) {
			DialogManager.showAlertDialogWithOkButton(ResourceUtil.getString("hsp.profile.myprofile.photocrop.image.cannotsave"), null);
            return;
		}

		final Bitmap cropImage = getCropImage();
		
		if( cropImage == null )
		{
			DialogManager.showAlertDialogWithOkButton(ResourceUtil.getString("hsp.profile.myprofile.photocrop.image.cannotcrop"), null);
			return;
		}
			
		DialogManager.showProgressDialog();

		// String.valueOf turns a missing entry into "null", so only a stored value equal to
		// "true", ignoring case, skips the upload.
		String _bundleUtil_vall = String.valueOf(AppBundle.getBundle("_util_call"));
		if("true".equalsIgnoreCase(_bundleUtil_vall)){
			AppBundle.setBundle("_crop_image", cropImage);

			// The bundle branch has no asynchronous step, so the progress dialog is closed right
			// away.
			DialogManager.closeProgressDialog();
			
			closeAllView();
		} else {

			HSPMyProfile.loadMyProfile(new HSPLoadMyProfileCB() {
				@Override

				public void onMyProfileLoad(HSPMyProfile instance, HSPResult result) {

					if (result.isSuccess()) {
						instance.uploadProfileImage(cropImage, new HSPUploadProfileImageCB() {
							@Override
							public void onUpload(HSPResult result) {

								if (result.isSuccess()) {
									DialogManager.showAlertDialogWithOkButton(ResourceUtil.getString("hsp.profile.myprofile.photocrop.image.save"),
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int which) {

													getPreviousView().setParameter("_history", "false");

													DialogManager.closeProgressDialog();
													closeView();
												}
											});
								} else {
									DialogManager.closeProgressDialog();
									DialogManager.showAlertDialogWithOkButton(ResourceUtil.getString("hsp.profile.myprofile.photocrop.image.cannotsave"), null);
								}
							}
						});
					} else {
						DialogManager.closeProgressDialog();
						DialogManager.showAlertDialogWithOkButton(ResourceUtil.getString("hsp.profile.myprofile.photocrop.image.cannotsave"), null);
					}
				}
			});
		}
	}
	
	private Bitmap getCropImage() {
		Bitmap cropped = null;
		try {
			// The crop rectangle's region of mBitmap is copied unscaled into a new RGB_565 bitmap
			// of the same size.
			Rect r = mCropView.getCropRect(); 
			cropped = Bitmap.createBitmap(
					r.width(), r.height(), Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(cropped);
			Rect dstRect = new Rect(0, 0, r.width(), r.height());
			canvas.drawBitmap(mBitmap, r, dstRect, null);
		} catch (Throwable t) {
			cropped = null;
		}

		return cropped;
	}
	
	private Bitmap loadImage(String imagePath) {
		Bitmap image = null;

		if (TextUtils.isEmpty(imagePath) == false) {
			int angle = 0;

			try {
				// If the EXIF read throws after the bitmap has loaded, the exception is logged and
				// angle stays 0. The image is then shown unrotated instead of being dropped.
				image = BitmapUtil.loadBitmapFromLocalUri("file://" + imagePath, 1024, 1024);
				ExifInterface exifInterface = new ExifInterface(imagePath);
				int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

				angle = (int)BitmapUtil.exifOrientationToDegrees(orientation);
			} catch (Exception e) {
				Log.e(TAG, e.toString(), e);
			}

			// Rotation only happens when a bitmap exists and the EXIF tag maps to a non-zero
			// angle.
			if (image != null && angle != 0) {
				image = BitmapUtil.rotateBitmap(image, angle);
			}
		}
		return image;
	}
	
	private void setIsometricCrop(boolean isometricCrop) {
		if (isometricCrop) {
			mAspectY = 1;
			mAspectX = 1;
		} else {
			mAspectY = 0;
			mAspectX = 0;
		}
	}
	
    private void showView() {
        DialogManager.showProgressDialog();
        
        // Runs on the constructing thread before the layout is attached anywhere, while the
        // progress dialog is showing.
        mBitmap = loadImage(mImagePath);
        
		if( mBitmap == null )
        {
        	DialogManager.closeProgressDialog();
        	DialogManager.showAlertDialogWithOkButton(ResourceUtil.getString("hsp.profile.myprofile.photocrop.image.cannotload"), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					closeView();
				}
			});
        } else {
        	mImageView.setImageBitmapResetBase(mBitmap, true);
					
        	// Called directly, not posted. It records the image matrix now and defers creating the
        	// crop box to mHandler.
        	mRunFaceDetection.run();
        }
	}
	
	/**
	 * Field initializers run after super(uri) returns and before the constructor body, so the
	 * layout and image view are ready when wireUpControls and showView use them.
	 */
	final private View mMainView = ResourceUtil.getLayout("hsp_profile_myprofile_photocrop");
	final CropImageView mImageView = (CropImageView) mMainView.findViewWithTag("hsp.profile.myprofile.photocrop.imageview");
	
	private void wireUpControls() {		
		View btn = mMainView.findViewWithTag("hsp.profile.myprofile.photocrop.button.save");
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onSaveButtonClick();
			}
		});

		btn = mMainView.findViewWithTag("hsp.profile.myprofile.photocrop.button.cancel");
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onCancelButtonClick();
			}
		});
	}
	
	private Runnable mRunFaceDetection = new Runnable() {
		Matrix imageMatrix;
		
		final void makeDefault() {
			HighlightView hv = new HighlightView(mImageView);
			
			final int width = mBitmap.getWidth();
			final int height = mBitmap.getHeight();
			
			Rect imageRect = new Rect(0, 0, width, height);
			
			// make the default size about 4/5 of the width or height
			int cropWidth = Math.min(width, height) * 4/5;
			int cropHeight = cropWidth;
			
			if (mAspectX != 0 && mAspectY != 0) {
				// With a 2:1 ratio the height shrinks, 600*1/2 = 300. With a 1:1 ratio the else
				// branch leaves 600 unchanged.
				if (mAspectX > mAspectY) {
					cropHeight = cropWidth * mAspectY / mAspectX;
				} else {
					cropWidth = cropHeight * mAspectX / mAspectY;
				}
			}
			
			int x = (width - cropWidth) / 2;
			int y = (height - cropHeight) / 2;
			
			RectF cropRect = new RectF(x, y, x + cropWidth, y + cropHeight);
			hv.setup(imageMatrix, imageRect, cropRect, mAspectX != 0 && mAspectY != 0);		
			mImageView.add(hv);
		}

        public void run() {
    		imageMatrix = mImageView.getImageMatrix();
            mHandler.post(new Runnable() {
				public void run() {
					makeDefault();
	
					mImageView.invalidate();
					// mCropView is assigned only when exactly one highlight view is present.
					// Otherwise it keeps its earlier value.
					if (mImageView.mHighlightViews.size() == 1) {
						mCropView = mImageView.mHighlightViews.get(0);
						mCropView.setFocus(true);
					}
					// Closes the progress dialog opened in showView once the crop box exists.
					DialogManager.closeProgressDialog();
				}
            });
        }
    };

}
