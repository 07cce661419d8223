/*
 * Opens packaged assets for the app: getAssetManager returns the activity instance's asset
 * manager, and loadRawImage opens a named asset through the GL application's platform context,
 * decodes it into a Bitmap and closes the stream, returning null on any failure.
 */
package com.example.sgf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

public class FileLoader {
	public static Object getAssetManager() {
		Context activity = MainActivity.getInstance();
		return activity.getAssets();
	}

	public static Bitmap loadRawImage(String file)
	{
		Bitmap rawImage = null;
		InputStream is = null;
		Platform platform = GLApplication.instance().platform;
		try {
			is = platform.context.getAssets().open(file);
			rawImage = BitmapFactory.decodeStream( is );
		}
		catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		finally {
			try
			{
				if (is != null) {
					is.close();
					is = null;						
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		if (rawImage == null) {
			return null;
		}
	
		return rawImage;
	}
}
