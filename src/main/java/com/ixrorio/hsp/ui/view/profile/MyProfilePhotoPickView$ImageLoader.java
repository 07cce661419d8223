package com.ixrorio.hsp.ui.view.profile;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Loads grid thumbnails on background threads. A bounded LRU hard cache keeps strong references.
 * Entries evicted from it stay reachable through soft references until the GC reclaims them.
 */
final class ImageLoader
{

	private final ContentResolver mContentResolver;
	private final BitmapFactory.Options mDecodingOptions;
	final LinkedBlockingQueue mImageDecodingRequestQueue;
    private final HashMap mHardImageCache;
    final MyProfilePhotoPickView photoPickView;
    final ConcurrentHashMap mSoftImageCache;

    public ImageLoader(MyProfilePhotoPickView photoPickView)
    {
    	this.photoPickView = photoPickView;
        mHardImageCache = createHardImageCache();
        mSoftImageCache = new ConcurrentHashMap(150);
        mImageDecodingRequestQueue = new LinkedBlockingQueue();
        // The queue must be assigned before the decoder threads start, since each one takes from
        // it as soon as it runs.
        startImageDecodingExecutor();
        mDecodingOptions = createImageDecodingOptions();
        mContentResolver = photoPickView.mContext.getContentResolver();
    }

    final void addImageToCache(Integer imageId, Bitmap image)
    {
        // A null thumbnail is never cached, so that image is requested again the next time its
        // cell is shown.
        if(image != null)
        {
            synchronized(mHardImageCache)
            {
                mHardImageCache.put(imageId, image);
            }
        }
    }

    private HashMap createHardImageCache()
    {
        // access-ordered LRU; evicted entries move to the soft cache
        return new LinkedHashMap(150, 0.75F, true) {

            private static final long serialVersionUID = 182912952284063731L;

            @Override
            protected boolean removeEldestEntry(Map.Entry eldest)
            {
                boolean flag;
                // Holds at most 300 strong bitmaps. The 301st insert moves the least recently used
                // entry into the soft cache.
                if(size() > 300)
                {
                    mSoftImageCache.put(eldest.getKey(), new SoftReference(eldest.getValue()));
                    flag = true;
                } else
                {
                    flag = false;
                }
                return flag;
            }
        };
    }

    private BitmapFactory.Options createImageDecodingOptions()
    {
        BitmapFactory.Options bitmapfactory_options = new BitmapFactory.Options();
        bitmapfactory_options.inDither = false;
        // Halves width and height, so a quarter of the pixels. RGB_565 uses 2 bytes per pixel
        // instead of 4 for ARGB_8888.
        bitmapfactory_options.inSampleSize = 2;
        bitmapfactory_options.inPreferredConfig = android.graphics.Bitmap.Config.RGB_565;
        return bitmapfactory_options;
    }

    /**
     * Checks the hard cache first, then the soft cache. A cleared soft reference is removed so
     * dead entries do not pile up. Returns null on a miss.
     */
    private Bitmap getImageFromCache(Integer imageId)
    {
        Bitmap bitmap;
        synchronized(mHardImageCache)
        {
            bitmap = (Bitmap)mHardImageCache.get(imageId);
            if(bitmap != null)
            {
                // re-insert to mark as most recently used
                mHardImageCache.remove(imageId);
                mHardImageCache.put(imageId, bitmap);
                return bitmap;
            }
        }
        SoftReference softreference = (SoftReference)mSoftImageCache.get(imageId);
        if(softreference != null)
        {
            bitmap = (Bitmap)softreference.get();
            if(bitmap != null)
                return bitmap;
            mSoftImageCache.remove(imageId);
        }
        return null;
    }

    final boolean hasSameId(int imageId, ImageView imageView)
    {
        boolean flag;
        // Expects the adapter to have tagged the view with an Integer id. An untagged view throws
        // here.
        if(((Integer)imageView.getTag()).intValue() == imageId)
            flag = true;
        else
            flag = false;
        return flag;
    }

    final Bitmap loadSingleImageFromMediaStore(int imageId)
    {
        return MediaStore.Images.Thumbnails.getThumbnail(mContentResolver, imageId, 3, mDecodingOptions);
    }

    private void requestLoadAndSetImage(int checker, int imageId, ImageView imageView)
    {
        mImageDecodingRequestQueue.add(new ImageDecodingRequest(this, checker, imageId, imageView));
    }

    private ExecutorService startImageDecodingExecutor()
    {
    	// Nine long-lived decoder threads, all looping on the shared request queue.
    	ExecutorService executorservice = Executors.newFixedThreadPool(9);
        for(int i = 0; i < 9; i++)
            executorservice.execute(new ImageDecoder(this));

        return executorservice;
    }

    public void clearCache()
    {
        synchronized(mHardImageCache)
        {
            mHardImageCache.clear();
        }
        mSoftImageCache.clear();
    }

    public void loadImageToView(int position, int imageId, ImageView imageView)
    {
        Bitmap image = getImageFromCache(Integer.valueOf(imageId));
        if(image != null)
            imageView.setImageBitmap(image);
        else
        {
            // Clears the recycled view's previous bitmap so the old image does not show while the
            // new one decodes.
            imageView.setImageBitmap(null);
            requestLoadAndSetImage(position, imageId, imageView);
        }
    }
}
