package com.ixrorio.hsp.ui.view.profile;

import android.content.DialogInterface;
import android.os.AsyncTask;

import com.ixrorio.hsp.ui.DialogManager;
import com.ixrorio.hsp.ui.ResourceUtil;

import java.util.ArrayList;

/**
 * Loads the image list in the background, then binds the adapter and closes the progress dialog on
 * the UI thread.
 */
final class InitializationTask extends AsyncTask<Void, Void, ArrayList> {
	
	final MyProfilePhotoPickView photoPickView;
	InitializationTask(MyProfilePhotoPickView photoPickView) {
		this.photoPickView = photoPickView;
	}
	
	@Override
	protected ArrayList doInBackground(Void... params) {
		DialogManager.showProgressDialog();
		return photoPickView.loadAllImages();
	}
	
	@Override
    protected void onPostExecute(final ArrayList imageItems)
    {
        // Bound even for an empty list, before the alert is shown.
        photoPickView.mGridView.setAdapter(new ImagePickerAdapter(photoPickView, imageItems));
        
        DialogManager.closeProgressDialog();
        
        // With no images, the alert's OK button closes every view rather than leaving an empty
        // grid.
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
