/*
 * Holds one address-book entry built from a contacts query: the loader sets the id, name and phone
 * number, and the contact photo is fetched lazily through the platform contacts provider the first
 * time the icon is asked for.
 */
package com.ixrorio.hsp.util.contact;

import android.content.ContentUris;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;

import com.ixrorio.hsp.ui.ResourceUtil;
import com.ixrorio.hsp.util.BitmapUtil;

import java.util.ArrayList;
import java.util.List;

public class Contact {
    /**
     * Defaults to an empty string, so getSortId returns a non-null value until setSortKey is
     * called.
     */
    private String sortKey = "";
    // ContactsContract 연락처 id
    private long contactId;

    // name
    private String name;

    // phone number
    private String phoneNum;
    
    // email
    private String email;
    
    // user icon
    private Bitmap userIcon;
    
    // phonetic name
    private String phoneticName;
    
    // email list
    private final ArrayList emailList = new ArrayList();

    public String getEmail() {
		return email;
	}
    
    public List getEmailList() {
		return emailList;
	}

	public String getName() {
		return name;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public String getPhoneticName() {
		return phoneticName;
	}

	public String getSortId() {
		return sortKey;
	}
	
	public Bitmap getUserIcon() {
	    // The photo is cached only once a non-null bitmap comes back; if the lookup yields null,
	    // every later call queries the provider again. contactId must be set first, because the
	    // content URI is built from it.
	    if (userIcon == null) {
	    	Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
	    	userIcon = BitmapUtil.resizeBitmap(ContactsContract.Contacts.openContactPhotoInputStream(ResourceUtil.getContext().getContentResolver(), contactUri));
	    }
		return userIcon;
	}


	public void setContactId(long contactId) {
		this.contactId = contactId;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * Appends to the existing list rather than replacing it, and ignores null. getEmailList hands
	 * out this same list object.
	 */
	public void setEmailList(ArrayList emailList) {
		if (emailList != null) {
			this.emailList.addAll(emailList);
		}
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public void setPhoneticName(String phoneticName) {
		this.phoneticName = phoneticName;
	}

	public void setSortKey(String sortKey) {
		this.sortKey = sortKey;
	}
}
