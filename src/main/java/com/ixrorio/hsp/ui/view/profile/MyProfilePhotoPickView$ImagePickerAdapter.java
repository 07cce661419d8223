package com.ixrorio.hsp.ui.view.profile;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Grid adapter over the loaded ImageItem list. Recycled ImageViews are reused, so each one is
 * retagged and reloaded.
 */
final class ImagePickerAdapter extends BaseAdapter {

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
        // Uses ImageItem.hashCode as the item id, not the MediaStore id.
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
        
        // The tag must be set before loading. Decoding requests compare it to decide whether this
        // view still shows the same image.
        imageview.setTag(imageId);
        
        photoPickView.mImageLoader.loadImageToView(position, imageId.intValue(), imageview);
        
        
        return imageview;
    }
	
	private ImageView createImageView(Context p_Context){
		ImageView imageView = new ImageView(p_Context);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		// Square cells using the same side length as the grid's column width. FIT_XY stretches
		// each thumbnail to fill the cell.
		imageView.setLayoutParams(new AbsListView.LayoutParams(Config.GridViewCellSideLength, 
																										Config.GridViewCellSideLength));
		return imageView;
	}
	
}
