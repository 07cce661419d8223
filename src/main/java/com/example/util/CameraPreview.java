/*
 * Shows a live camera preview on a SurfaceView through the old android.hardware.Camera API and
 * wraps the open camera for focus and exposure control. The surface callbacks drive the camera's
 * life: surfaceCreated opens a camera through setCameraFront or re-attaches one already open, and
 * surfaceDestroyed stops and releases it. setCameraFront picks a camera by facing, applies fixed
 * capture settings, and sizes preview and picture to the display's aspect ratio with the static
 * size finders. Every camera method checks the shared camera field for null first.
 */
package com.example.util;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import java.util.List;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
	CameraResultListener statusListener;
    private SurfaceHolder holder;
    /**
     * Facing last applied by setCameraFront; surfaceCreated reuses it when reopening. It is set
     * only after preview has started, so a failed switch leaves it unchanged.
     */
    public boolean frontCamera = false;
    public boolean focusLocked = false;
    /**
     * The open camera, or null when none is held; it is released and nulled on surface destruction
     * and before another camera is opened.
     */
    private Camera camera;

    Camera.ShutterCallback shutterCallback	= new ShutterListener(this);
    Camera.PictureCallback pictureCallback	= new CameraPictureHandler(this);

    public CameraPreview(Context context) {
        this(context, null);
    }

    public CameraPreview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressWarnings("deprecation")
	public CameraPreview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initSurface(context, attrs, defStyle);
    }

    /**
     * Picks the largest supported size whose aspect ratio matches targetRatio within 0.001, with
     * no pixel cap. For a portrait target, landscape sizes are compared by their inverted ratio:
     * target 1080/1920 = 0.5625, size 1920x1080 gives 1.778, inverted to 0.5625, so it matches. If
     * nothing matches it falls back to the largest size of any ratio.
     */
    private static Size findPictureSize(List<Size> sizes, float targetRatio) {
		Size optimalSize = null;
        int maxSize = 0;
		for (Size size : sizes) {
			float ratio = (float)size.width / size.height;

			if (targetRatio < 1.0f && ratio > 1.0f) {	// 縦長の場合、逆にする
				ratio = (float)size.height / size.width;
			}

			if (Math.abs(ratio - targetRatio) < 0.001f) {
                int pixelCount = size.width * size.height;
                if (pixelCount > maxSize) {
	                optimalSize = size;
	                maxSize = pixelCount;
	            }
	        }
		}
        if (optimalSize == null) {
            optimalSize = findLargestSize(sizes);
        }
		return optimalSize;
    }

    /**
     * Same ratio match as findPictureSize, but sizes with more pixels than maxPixels are skipped,
     * so the preview never exceeds the screen's pixel count. With a 1080x1920 screen maxPixels is
     * 2073600, so 1920x1080 is accepted and 3840x2160 is skipped. The fallback ignores both ratio
     * and cap.
     */
    private static Size findPreviewSize(List<Size> sizes, float targetRatio, int maxPixels) {
        Size optimalSize = null;
        int maxSize = 0;
        for (Size size : sizes) {
            float ratio = (float)size.width / size.height;

			if (targetRatio < 1.0f && ratio > 1.0f) {	// 縦長の場合、逆にする
				ratio = (float)size.height / size.width;
			}

			if (Math.abs(ratio - targetRatio) < 0.001f) {
                int pixelCount = size.width * size.height;
                if (pixelCount > maxPixels) {
                    continue;
                }
                if (pixelCount > maxSize) {
	                optimalSize = size;
	                maxSize = pixelCount;
	            }
	        }
        }
        if (optimalSize == null) {
            optimalSize = findLargestSize(sizes);
        }
        return optimalSize;
    }

    /**
     * Prefers continuous-picture focus, then auto, then whatever the camera lists first; a null
     * list yields auto.
     */
    private static String chooseFocusMode(List<String> sm) {
        if (sm != null) {
			for (String mode : sm) {
				if (Parameters.FOCUS_MODE_CONTINUOUS_PICTURE.equals(mode)) {
					return mode;
				}
			}
			for (String mode : sm) {
				if (Parameters.FOCUS_MODE_AUTO.equals(mode)) {
					return mode;
				}
			}
			if (sm != null && sm.size() > 0) {
				return sm.get(0);
			}
        }
		return Parameters.FOCUS_MODE_AUTO;
    }

    /**
     * Registering this view as its own callback is what starts and stops the camera with the
     * surface.
     */
    private void initSurface(Context context, AttributeSet attrs, int defStyle) {
        holder = getHolder();
        holder.setFormat(PixelFormat.TRANSLUCENT);
        holder.addCallback(this);
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    /**
     * Returns the size with the most pixels regardless of ratio; an empty list gives null.
     */
    private static Size findLargestSize(List<Size> sizes) {
        int maxSize = 0;
        Size optimalSize = null;
        for (Size size : sizes) {
            int pixelCount = size.width * size.height;
            if (pixelCount > maxSize) {
                optimalSize = size;
                maxSize = pixelCount;
            }
        }
        return optimalSize;
    }

	final void showError() {
		Toast.makeText(getContext(), "camera error", Toast.LENGTH_SHORT).show();
	}

	//---------------------------------------------------
	//
	// カメラ操作
	//
	//---------------------------------------------------

	/**
	 * オートフォーカス処理を実行する
	 */
	public void autoFocus() {
		if (camera != null) {
			try {
				// Exceptions from autoFocus are reported by toast instead of reaching the caller.
				camera.autoFocus(new CameraFocusHandler(this));
			} catch (Exception e) {
	    		showError();
			}
		}
	}

	/**
	 * オートフォーカス処理をコールバックする
	 */
	public void autoFocusCallback() {
		if (camera != null) {
			try {
				camera.autoFocus(new CameraFocusCaptureHandler(this));
			} catch (Exception e) {
	    		showError();
			}
		}
	}

	/**
	 * カメラの明るさを検索
	 */
	public int getCurrentBrightness(){
		if(camera!=null){
			// Each getter reads a fresh Parameters object from the camera; all three return 0 when
			// no camera is open, so a closed camera reports a 0..0 range.
			return camera.getParameters().getExposureCompensation();
		}
		return 0;
	}

	/**
	 * カメラの明るさ最大値を検索
	 */
	public int getMaxBright(){
		if(camera!=null){
			return camera.getParameters().getMaxExposureCompensation();
		}
		return 0;
	}

	/**
	 * カメラの明るさ最小値を検索
	 */
	public int getMinBright(){
		if(camera!=null){
			return camera.getParameters().getMinExposureCompensation();
		}
		return 0;
	}

	/**
	 * カメラの明るさを設定
	 */
	public void setBrightness(int bright){
		if(camera!=null){
			// Parameters are fetched, changed and written back as a whole; bright is meant to lie
			// within getMinBright()..getMaxBright().
			Camera.Parameters params = camera.getParameters();
			params.setExposureCompensation(bright);
			camera.setParameters(params);
		}
	}

    /**
     *  パラメータの取得と、解像度の設定を行っています。
     *  加えて、ここでカメラのパラメータを色々設定しています。
     *
     * @param isFront true:背面カメラを使用する、false:前面カメラを使用する
     */
    public void setCameraFront(boolean isFront) {
        // Opens the first camera whose facing fits isFront: true selects a back-facing camera,
        // false a front-facing one. Only the first match is tried, even if opening it fails; if no
        // camera matches, nothing changes.
        CameraInfo cameraInfo = new CameraInfo();
        int cameraCount = Camera.getNumberOfCameras();
        for (int camIdx = 0; camIdx < cameraCount; camIdx++) {
        	Camera.getCameraInfo(camIdx, cameraInfo);
            if (!isFront && cameraInfo.facing == CameraInfo.CAMERA_FACING_FRONT || isFront && cameraInfo.facing == CameraInfo.CAMERA_FACING_BACK) {
                try {
                    // The current camera has to be released before another one can be opened.
                    if (camera != null) {
                        camera.stopPreview();
                        camera.release();
                        camera = null;
                    }
                    camera = Camera.open(camIdx);
                    if (camera != null) {
                    	// Rotates the preview by a fixed 90 degrees regardless of the device's
                    	// current rotation.
                    	camera.setDisplayOrientation(90);
						Camera.Parameters cameraParams = camera.getParameters();
						cameraParams.setPictureFormat(ImageFormat.JPEG);
						cameraParams.setJpegQuality(90);
						cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
						cameraParams.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);
						cameraParams.setExposureCompensation(0);
						cameraParams.setFocusMode(chooseFocusMode(cameraParams.getSupportedFocusModes()));
						DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
						// Display width over height, e.g. 1080/1920 = 0.5625 in portrait; the
						// display's pixel count caps the preview size.
						float targetRatio = (float)metrics.widthPixels / metrics.heightPixels;
						int maxPixels = metrics.widthPixels * metrics.heightPixels;
						Size previewSize = findPreviewSize(cameraParams.getSupportedPreviewSizes(), targetRatio, maxPixels);
						Size pictureSize = findPictureSize(cameraParams.getSupportedPictureSizes(), targetRatio);
						// On one device model, matched by Build.MODEL, the picture width and
						// height are passed swapped.
						if("Nexus 4".equalsIgnoreCase(Build.MODEL)){
							cameraParams.setPictureSize(pictureSize.height, pictureSize.width);
						}else{
							cameraParams.setPictureSize(pictureSize.width, pictureSize.height);
						}
						cameraParams.setPreviewSize(previewSize.width, previewSize.height);
						// A rejected parameter set is reported but not fatal; preview still starts
						// with the camera's previous parameters.
						try {
							camera.setParameters(cameraParams);
		    			} catch (Exception e) {
		    				showError();
		    			}
		    			camera.setPreviewDisplay(this.holder);
		    			camera.startPreview();	// プレビュー開始
		    			// Triggers one focus pass, with no callback, once preview runs.
		    			camera.autoFocus(null);		// フォーカス設定
		    			frontCamera = isFront;	// カメラの状態を保存
		    		}
                } catch (Exception e) {
	    			showError();
                	e.printStackTrace();
                }
                break;
            }
        }
    }

    public void setOnCameraStatusListener(CameraResultListener listener) {
        statusListener = listener;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
		// The first surface, or one after surfaceDestroyed released the camera, opens a camera
		// with the last facing; otherwise the existing camera moves onto the new surface.
		if (camera == null) {
			setCameraFront(frontCamera);
		}
		else {
			try {
	            camera.setPreviewDisplay(holder);
	            camera.startPreview();
	        } catch (Exception e) {
	    		showError();
            	e.printStackTrace();
	        }
		}
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        // Releasing frees the camera while the surface is gone; nulling the field makes the next
        // surfaceCreated reopen it.
        if (camera != null) {
            try {
	        	camera.setPreviewCallback(null);
	            camera.stopPreview();
	            camera.release();
	            camera = null;
	        } catch (Exception e) {
	    		showError();
	        }
        }
    }

    /**
     * Size changes are ignored; preview size is chosen from display metrics when the camera is
     * opened.
     */
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
    }
}
