/*
 * Abstract source of contact lists with one process-wide implementation, which must be installed
 * through setImpl before ContactProvider calls getImpl. Constructing one needs ResourceUtil's
 * context to obtain the ContentResolver.
 */
package com.ixrorio.hsp.util.contact;

import android.content.ContentResolver;

import com.ixrorio.hsp.ui.ResourceUtil;

import java.util.List;

public abstract class ContactsWrapper {

	protected final ContentResolver contentResolver;
	protected ContactsWrapper() {
		contentResolver = ResourceUtil.getContext().getContentResolver();
	}
	
	private static ContactsWrapper impl;
	static final ContactsWrapper getImpl() {
		return impl;
	}
	
	public static final void setImpl(ContactsWrapper impl) {
		ContactsWrapper.impl = impl;
	}
	
	protected abstract List getContacts(final String selection);

}
