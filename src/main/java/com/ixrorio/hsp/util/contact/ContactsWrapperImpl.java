/*
 * Queries the platform phone-number table for contact id, display name and number, sorted by
 * display name in localized ascending order, and turns each usable row into a Contact.
 */
package com.ixrorio.hsp.util.contact;

import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;

public class ContactsWrapperImpl extends ContactsWrapper {

	/* ContactsConstract 조회 조건 */
	private final static Uri CONTENT_URI = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
	private final static String[] PROJECTION_CONTENT = new String[] {
			ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
			ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
			ContactsContract.CommonDataKinds.Phone.NUMBER,
	};
	private final static String SORT_ORDER = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " COLLATE LOCALIZED ASC";

	/** 전화번호 조회 기본 조건 */
	private final static String DEFAULT_SELECTION = ContactsContract.CommonDataKinds.Phone.TYPE
			+ " = "
			+ ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE;

	public ContactsWrapperImpl() {
	}

	protected List getContacts(final String selection) {
		Cursor cursor;
		// A null selection means the default mobile-only clause is used.
		if (selection != null) {
			cursor = contentResolver.query(CONTENT_URI, PROJECTION_CONTENT, selection, null, SORT_ORDER);
		} else {
			cursor = contentResolver.query(CONTENT_URI, PROJECTION_CONTENT, DEFAULT_SELECTION, null, SORT_ORDER);
		}
		final ArrayList alContact = new ArrayList();
		try {
			// Column indices are looked up once before walking the rows. moveToNext from the
			// cursor's initial position visits the first row as well.
			if (!cursor.isAfterLast()) {
				int idIndex = cursor.getColumnIndex(PROJECTION_CONTENT[0]);
				int nameIndex = cursor.getColumnIndex(PROJECTION_CONTENT[1]);
				int numberIndex = cursor.getColumnIndex(PROJECTION_CONTENT[2]);

				while (cursor.moveToNext()) {
					final long contactId = cursor.getLong(idIndex);
					final String name = cursor.getString(nameIndex);
					String phoneNum = cursor.getString(numberIndex);
					// Hyphens are removed, so 010-1234-5678 is stored as 01012345678.
					if (phoneNum != null) {
						phoneNum = phoneNum.replaceAll("-", "");
					}

					// Rows without a display name are dropped. One Contact is made per phone row,
					// so a person with two mobile numbers appears twice.
					if (name != null) {
						final Contact contact = new Contact();
						contact.setContactId(contactId);
						contact.setName(name);
						contact.setPhoneNum(phoneNum);
						alContact.add(contact);
					}
				}
			}
		} finally {
			// Closed in finally so the cursor is released even if reading a row throws.
			cursor.close();
		}
		return alContact;
	}
}
