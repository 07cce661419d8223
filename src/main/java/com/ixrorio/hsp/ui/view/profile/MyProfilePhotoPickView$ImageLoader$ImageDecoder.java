package com.ixrorio.hsp.ui.view.profile;

import com.ixrorio.hsp.util.Log;

final class ImageDecoder
    implements Runnable
{

    /**
     * Never returns. take() blocks while the queue is empty, and an exception from one request is
     * logged so the thread keeps serving later requests.
     */
    @Override
    public void run()
    {
        do
            try
            {
                AbstractRequest request = (AbstractRequest)imageLoader.mImageDecodingRequestQueue.take();
                request.doRequest();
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
