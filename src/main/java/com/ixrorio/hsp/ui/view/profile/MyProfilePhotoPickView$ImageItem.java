package com.ixrorio.hsp.ui.view.profile;

/**
 * One grid entry: the MediaStore id for thumbnail lookup and cache keys, plus the file path passed
 * to the crop view.
 */
final class ImageItem {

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
