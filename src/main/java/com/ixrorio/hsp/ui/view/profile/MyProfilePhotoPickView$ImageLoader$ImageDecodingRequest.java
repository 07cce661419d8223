package com.ixrorio.hsp.ui.view.profile;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.ixrorio.hsp.ui.UiThreadUtil;

class ImageDecodingRequest extends AbstractRequest
{

	public ImageDecodingRequest(ImageLoader imageLoader,int checker, int imageId, ImageView imageView) {
		super(imageLoader);
		this.mImageId = imageId;
		this.mImageView = imageView;
	}

	/**
	 * The tag is checked twice. Before decoding, it skips cells already rebound. On the UI thread,
	 * it catches a cell rebound while the decode was running.
	 */
	@Override
	public void doRequest() {
		// skip if the view has been recycled for another image
		if (imageLoader.hasSameId(mImageId, mImageView) == false) {
			return ;
		}
		final Bitmap bitmap = imageLoader.loadSingleImageFromMediaStore(mImageId);
		// Cached even if the view was rebound meanwhile, so scrolling back finds it.
		imageLoader.addImageToCache(Integer.valueOf(mImageId), bitmap);
		
		UiThreadUtil.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (imageLoader.hasSameId(mImageId, mImageView) == true) {
					mImageView.setImageBitmap(bitmap);
				}
			}
		});
	}

	int mImageId;
	ImageView mImageView;
}
