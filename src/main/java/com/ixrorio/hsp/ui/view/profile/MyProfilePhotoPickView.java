/*
 * Shows every image in the device's external media store as a grid of thumbnails, newest first,
 * and opens the crop screen for the tapped image. The constructor inflates the layout and starts
 * InitializationTask, which queries the media store off the UI thread and then installs an
 * ImagePickerAdapter. The adapter asks ImageLoader for each cell's thumbnail. Cache misses are
 * queued for nine decoder threads, which post their results back to the UI thread. Each cell's
 * ImageView tag holds its current image id, checked before and after decoding so a recycled cell
 * does not show another image's bitmap. Closing the view clears both caches and interrupts the
 * decoders.
 */
package com.ixrorio.hsp.ui.view.profile;

import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.ixrorio.hsp.ui.ContentViewContainer;
import com.ixrorio.hsp.ui.DialogManager;
import com.ixrorio.hsp.ui.HSPUiFactory;
import com.ixrorio.hsp.ui.HSPUiLauncher;
import com.ixrorio.hsp.ui.HSPUiUri;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.ui.UiThreadUtil;
import com.ixrorio.hsp.util.ExternalDeviceInfoUtil;
import com.ixrorio.hsp.util.Log;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

public class MyProfilePhotoPickView extends ContentViewContainer implements AdapterView.OnItemClickListener {

	private static final String TAG = "MyProfilePhotoPickView";
	
	final ImageLoader mImageLoader;
	
	final GridView mGridView;
	
	/**
	 * Field initializers run before the constructor body, so this context is already set when the
	 * ImageLoader constructor reads it to get a ContentResolver.
	 */
	final Context mContext = ResourceUtil.getContext();
	
	private final View mMainView;
	
	public MyProfilePhotoPickView(HSPUiUri p_Uri) {
		super(p_Uri);
		
		mMainView = ResourceUtil.getLayout("hsp_profile_myprofile_photopick");
		mGridView = (GridView)mMainView.findViewWithTag("hsp.profile.myprofile.photopick.grid");
		
		// Matches the 150 px square layout params that createImageView gives each cell.
		mGridView.setColumnWidth(Config.GridViewCellSideLength);
		
		mGridView.setOnItemClickListener(this);
		// Starts the decoder threads at once; they block on the empty queue until getView requests
		// thumbnails.
		mImageLoader = new ImageLoader(this);
		
		setView(mMainView);
		
		// Runs after setView, so the grid is already attached when the adapter arrives in
		// onPostExecute.
		showView();
	}

	/**
	 * Called from doInBackground on a worker thread. Items keep the cursor order (datetaken
	 * descending), and the list is empty rather than null when the query returns no cursor.
	 */
	final ArrayList loadAllImages() {
        ArrayList list = new ArrayList();
        Cursor cursor = mContext.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                Config.GridViewQueryProjection, null, null, Config.GridViewSortOrder);
        if (cursor != null) {
            // columns follow the projection order: 0 = _id, 2 = _data
            while (cursor.moveToNext()) {
                list.add(new ImageItem(this, cursor.getInt(0), cursor.getString(2)));
            }
            cursor.close();
        }
        return list;
    }
	
	private void showView() {
        new InitializationTask(this).execute();
    }
	
	@Override
	protected void onClose() {
		// Drops all cached thumbnails and stops the decoder threads when the view closes.
		mImageLoader.clearCache();
		// shutdownNow interrupts decoders blocked in take(), which makes each ImageDecoder.run
		// return. Requests still waiting in mImageDecodingRequestQueue are never served.
		mImageLoader.mImageDecodingExecutor.shutdownNow();
	}

	@Override
	public void onItemClick(AdapterView av, View v, int position, long id) {
		
		// The crop screen receives a file path from the _data column, so it is launched only while
		// the SD card is usable. Otherwise an alert is shown instead.
		if (ExternalDeviceInfoUtil.isSdcardUsable() == true) {
			ImageItem item = (ImageItem) mGridView.getAdapter().getItem(position);
			
			HSPUiUri uri = HSPUiFactory.getUiUri("profile.myprofile.photocrop");
			uri.setParameter("UriParameterImagePath", item.path);
			HSPUiLauncher.getInstance().launch(uri);
		} else {
			DialogManager.showAlertDialogWithOkButton(ResourceUtil.getString("hsp.view.sdcard.notusable"), null);
		}
	}

	static final class Config {
	    static final String GridViewQueryProjection[];
	    static final int GridViewCellSideLength = 150;
	    static final String GridViewSortOrder;
	    private static final int HardImageCacheCapacity = 300;
	    private static final int ImageDecoderCount = 9;

	    static
	    {
	        GridViewQueryProjection = (new String[] {
	            "_id", "datetaken", "_data"
	        });
	        // Uses projection column 1, giving "datetaken desc", so the newest photos sort first.
	        GridViewSortOrder = (new StringBuilder()).append(GridViewQueryProjection[1]).append(" desc").toString();
	    }

	    private Config() {
	    }
	}

	/**
	 * id is the media store _id. It keys the thumbnail caches and is stored as the cell's tag.
	 * path is the file handed to the crop screen.
	 */
	static final class ImageItem {

		final MyProfilePhotoPickView photoPickView;
		int id;
		String path;
		
		ImageItem(MyProfilePhotoPickView photoPickView, int imageID, String path)
		{
			this.photoPickView = photoPickView;
			this.id = imageID;
			this.path = path;
		}
	}

	static final class ImageLoader
	{

		private final ContentResolver mContentResolver;
		private final BitmapFactory.Options mDecodingOptions;
		/**
		 * Unbounded FIFO shared by all decoder threads. Each request is taken by exactly one
		 * thread.
		 */
		final LinkedBlockingQueue mImageDecodingRequestQueue;
	    private final HashMap mHardImageCache;
	    final MyProfilePhotoPickView photoPickView;
	    /**
	     * A concurrent map because removeEldestEntry writes to it while holding the hard-cache
	     * lock, and getImageFromCache reads it without that lock.
	     */
	    final ConcurrentHashMap mSoftImageCache;
	    final ExecutorService mImageDecodingExecutor;

	    public ImageLoader(MyProfilePhotoPickView photoPickView)
	    {
	    	this.photoPickView = photoPickView;
	        mHardImageCache = createHardImageCache();
	        mSoftImageCache = new ConcurrentHashMap(150);
	        mImageDecodingRequestQueue = new LinkedBlockingQueue();
	        mImageDecodingExecutor = startImageDecodingExecutor();
	        mDecodingOptions = createImageDecodingOptions();
	        mContentResolver = photoPickView.mContext.getContentResolver();
	    }

	    /**
	     * Runs on decoder threads. A null bitmap is not cached, so a later getView for that id
	     * queues a new decode.
	     */
	    final void addImageToCache(Integer imageId, Bitmap image)
	    {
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
	                // Example: inserting the 301st bitmap makes size() 301, which is above 300.
	                // The least recently accessed entry is then moved into the soft cache as a
	                // SoftReference, where the garbage collector may reclaim it.
	                if(size() > Config.HardImageCacheCapacity)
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
	        // Halves width and height, a quarter of the pixels. RGB_565 then stores each pixel in
	        // 2 bytes instead of 4.
	        bitmapfactory_options.inSampleSize = 2;
	        bitmapfactory_options.inPreferredConfig = android.graphics.Bitmap.Config.RGB_565;
	        return bitmapfactory_options;
	    }

	    /**
	     * Checks the hard cache under its lock first, then the soft cache. Returns null when
	     * neither holds a live bitmap.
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
	            // The referent was reclaimed, so the dead entry is dropped and the next miss
	            // triggers a decode.
	            mSoftImageCache.remove(imageId);
	        }
	        return null;
	    }

	    /**
	     * Compares against the Integer tag that getView set. False means the cell has since been
	     * bound to a different image.
	     */
	    final boolean hasSameId(int imageId, ImageView imageView)
	    {
	        boolean flag;
	        if(((Integer)imageView.getTag()).intValue() == imageId)
	            flag = true;
	        else
	            flag = false;
	        return flag;
	    }

	    final Bitmap loadSingleImageFromMediaStore(int imageId)
	    {
	        // Fetches the media store's micro thumbnail using the shared sampling options. The
	        // result may be null, which addImageToCache ignores.
	        return MediaStore.Images.Thumbnails.getThumbnail(mContentResolver, imageId, MediaStore.Images.Thumbnails.MICRO_KIND, mDecodingOptions);
	    }

	    private void requestLoadAndSetImage(int checker, int imageId, ImageView imageView)
	    {
	        mImageDecodingRequestQueue.add(new ImageDecodingRequest(this, checker, imageId, imageView));
	    }

	    private ExecutorService startImageDecodingExecutor()
	    {
	    	// Nine decoder threads, all looping on the shared request queue until the view closes.
	    	ExecutorService executorservice = Executors.newFixedThreadPool(Config.ImageDecoderCount);
	        for(int i = 0; i < Config.ImageDecoderCount; i++)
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

	    /**
	     * A hit sets the bitmap right away on the calling thread. A miss first clears the image so
	     * a recycled cell does not keep showing its previous picture while the decode is pending.
	     */
	    public void loadImageToView(int position, int imageId, ImageView imageView)
	    {
	        Bitmap image = getImageFromCache(Integer.valueOf(imageId));
	        if(image != null)
	            imageView.setImageBitmap(image);
	        else
	        {
	            imageView.setImageBitmap(null);
	            requestLoadAndSetImage(position, imageId, imageView);
	        }
	    }

		/**
		 * The queue's element type. A decoder thread only takes a request and calls doRequest.
		 */
		abstract static class AbstractRequest
		{
			 AbstractRequest(ImageLoader imageLoader) {
				 this.imageLoader = imageLoader;
			 }
		   
		    public abstract void doRequest();

			final ImageLoader imageLoader;
		}

		static final class ImageDecoder
		    implements Runnable
		{

		    /**
		     * Returns only when the view closes and interrupts it. take() blocks while the queue is
		     * empty, and an exception from one request is logged so the thread keeps serving later
		     * requests.
		     */
		    @Override
		    public void run()
		    {
		        do
		            try
		            {
		                // Blocks until a request arrives. Interruption from shutdownNow surfaces
		                // here as InterruptedException.
		                AbstractRequest request = (AbstractRequest)imageLoader.mImageDecodingRequestQueue.take();
		                request.doRequest();
		            }
		            catch(InterruptedException ex)
		            {
		                return;
		            }
		            catch(Exception ex)
		            {
		                Log.e("MyProfilePhotoPickView", ex.toString(), ex);
		            }
		        while(true);
		    }

		    final ImageLoader imageLoader;

		    ImageDecoder(ImageLoader imageLoader)
		    {
		        this.imageLoader = imageLoader;
		    }
		}

		static class ImageDecodingRequest extends AbstractRequest
		{

			public ImageDecodingRequest(ImageLoader imageLoader,int checker, int imageId, ImageView imageView) {
				super(imageLoader);
				this.mImageId = imageId;
				this.mImageView = imageView;
			}

			@Override
			public void doRequest() {
				// skip if the view has been recycled for another image
				if (imageLoader.hasSameId(mImageId, mImageView) == false) {
					return ;
				}
				// The decode and cache write happen on the decoder thread. Only setImageBitmap is
				// posted to the UI thread.
				final Bitmap bitmap = imageLoader.loadSingleImageFromMediaStore(mImageId);
				imageLoader.addImageToCache(Integer.valueOf(mImageId), bitmap);
				
				UiThreadUtil.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Checked again because the cell may have been rebound while the thumbnail
						// was decoding.
						if (imageLoader.hasSameId(mImageId, mImageView) == true) {
							mImageView.setImageBitmap(bitmap);
						}
					}
				});
			}

			int mImageId;
			ImageView mImageView;
		}
	}

	/**
	 * Binds ImageItems to square ImageViews, recycling convertView and delegating thumbnail
	 * loading to the view's ImageLoader.
	 */
	static final class ImagePickerAdapter extends BaseAdapter {

		private ArrayList mImageItems;
		final MyProfilePhotoPickView photoPickView;
		
		ImagePickerAdapter(MyProfilePhotoPickView photoPickView, ArrayList imageItems) {
			this.photoPickView = photoPickView;
			this.mImageItems = imageItems;
		}

		@Override
	    public int getCount()
	    {
	        return mImageItems.size();
	    }

	    @Override
	    public ImageItem getItem(int position)
	    {
	        return (ImageItem)mImageItems.get(position);
	    }

	    @Override
	    public long getItemId(int position)
	    {
	        // Item ids come from the ImageItem's identity hash, not from the media store id.
	        return (long)getItem(position).hashCode();
	    }

	    @Override
	    public View getView(int position, View convertView, ViewGroup aparent)
	    {
	        ImageView imageview;
	        if(convertView == null)
	            imageview = createImageView(photoPickView.mContext);
	        else
	            imageview = (ImageView)convertView;
	        
	        ImageItem imageItem = getItem(position);
	        
	        Integer imageId = Integer.valueOf(imageItem.id);
	        
	        // The tag must be set before loadImageToView, so queued requests for the cell's old
	        // image fail the hasSameId check and are skipped.
	        imageview.setTag(imageId);
	        
	        photoPickView.mImageLoader.loadImageToView(position, imageId.intValue(), imageview);
	        
	        
	        return imageview;
	    }
		
		private ImageView createImageView(Context p_Context){
			ImageView imageView = new ImageView(p_Context);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			// GridView children need AbsListView.LayoutParams. The 150 by 150 size matches the
			// grid's column width.
			imageView.setLayoutParams(new AbsListView.LayoutParams(Config.GridViewCellSideLength, 
																											Config.GridViewCellSideLength));
			return imageView;
		}
		
	}

	static final class InitializationTask extends AsyncTask<Void, Void, ArrayList> {
		
		final MyProfilePhotoPickView photoPickView;
		InitializationTask(MyProfilePhotoPickView photoPickView) {
			this.photoPickView = photoPickView;
		}
		
		@Override
		protected ArrayList doInBackground(Void... params) {
			// The progress dialog stays up while the media store is queried. onPostExecute closes
			// it.
			DialogManager.showProgressDialog();
			return photoPickView.loadAllImages();
		}
		
		@Override
	    protected void onPostExecute(final ArrayList imageItems)
	    {
	        // onPostExecute runs on the UI thread, so the adapter can be installed here.
	        photoPickView.mGridView.setAdapter(new ImagePickerAdapter(photoPickView, imageItems));
	        
	        DialogManager.closeProgressDialog();
	        
	        // An empty result still installs an empty adapter. It then shows an alert whose OK
	        // button closes all views.
	        if (imageItems.size() <= 0) {
	        	DialogManager.showAlertDialogWithOkButton(
	        			ResourceUtil.getString("hsp.profile.myprofile.photocrop.imageList.none"), 
	        			new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										photoPickView.closeAllView();
									}        				
	        			});
	        }
	    }
	}
}
