package com.ixrorio.hsp.ui.view.profile;

/**
 * One unit of work for the decoding queue. doRequest runs on a decoder thread.
 */
abstract class AbstractRequest
{
	 AbstractRequest(ImageLoader imageLoader) {
		 this.imageLoader = imageLoader;
	 }
   
    public abstract void doRequest();

	final ImageLoader imageLoader;
}
