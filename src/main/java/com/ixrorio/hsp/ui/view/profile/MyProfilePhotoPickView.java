package com.ixrorio.hsp.ui.view.profile;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.ixrorio.hsp.ui.ContentViewContainer;
import com.ixrorio.hsp.ui.DialogManager;
import com.ixrorio.hsp.ui.HSPUiFactory;
import com.ixrorio.hsp.ui.HSPUiLauncher;
import com.ixrorio.hsp.ui.HSPUiUri;
import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.util.ExternalDeviceInfoUtil;

import java.util.ArrayList;

/**
 * Grid of device images, newest first. Tapping one opens the crop view with that image's file
 * path.
 */
public class MyProfilePhotoPickView extends ContentViewContainer implements AdapterView.OnItemClickListener {

	private static final String TAG = "MyProfilePhotoPickView";
	
	final ImageLoader mImageLoader;
	
	final GridView mGridView;
	
	final Context mContext = ResourceUtil.getContext();
	
	private final View mMainView;
	
	public MyProfilePhotoPickView(HSPUiUri p_Uri) {
		super(p_Uri);
		
		mMainView = ResourceUtil.getLayout("hsp_profile_myprofile_photopick");
		mGridView = (GridView)mMainView.findViewWithTag("hsp.profile.myprofile.photopick.grid");
		
		// Same side length the adapter gives each ImageView, so columns and cells match.
		mGridView.setColumnWidth(Config.GridViewCellSideLength);
		
		mGridView.setOnItemClickListener(this);
		// Created before showView, so the loader exists when the adapter is bound after loading.
		mImageLoader = new ImageLoader(this);
		
		setView(mMainView);
		
		showView();
	}

	/**
	 * Runs on the InitializationTask background thread. Returns an empty list, never null, when
	 * the query yields no cursor.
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
        // The MediaStore query runs off the UI thread. The grid gets its adapter when the task
        // finishes.
        new InitializationTask(this).execute();
    }
	
	@Override
	protected void onClose() {
		// Drops all cached thumbnails when the view closes.
		mImageLoader.clearCache();
	}

	@Override
	public void onItemClick(AdapterView av, View v, int position, long id) {
		
		// The crop view is given only a file path, so it is launched only when the SD card is
		// usable. Otherwise an alert is shown.
		if (ExternalDeviceInfoUtil.isSdcardUsable() == true) {
			ImageItem item = (ImageItem) mGridView.getAdapter().getItem(position);
			
			HSPUiUri uri = HSPUiFactory.getUiUri("profile.myprofile.photocrop");
			uri.setParameter("UriParameterImagePath", item.path);
			HSPUiLauncher.getInstance().launch(uri);
		} else {
			DialogManager.showAlertDialogWithOkButton(ResourceUtil.getString("hsp.view.sdcard.notusable"), null);
		}
	}
}
