/*
 * Loads phone contacts on a background pool thread through the installed ContactsWrapper and
 * delivers them to a callback, which the public loads post to the UI thread. A public load uses
 * either the default mobile-number query or a name filter. The phone-number search reuses the same
 * loader with direct delivery, scans the list on the worker thread, then posts its own result to
 * the UI thread. On any exception the callback receives a null list and a result with code 1.
 */
package com.ixrorio.hsp.util.contact;

import android.provider.ContactsContract;

import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.core.HSPThreadPoolManager;
import com.ixrorio.hsp.ui.UiThreadUtil;
import com.ixrorio.hsp.util.EncryptUtil;
import com.ixrorio.hsp.util.HSPLocaleUtil;
import com.ixrorio.hsp.util.Log;

import java.util.Iterator;
import java.util.List;

/**
 * Load Contact List
 */
public final class ContactProvider {
    private static final String TAG = "ContactProvider";

    private ContactProvider() {}

    public static void loadAllContacts(final LoadContactsCB callback) {
    	Log.v(TAG, "loadAllContacts()");
    	loadContacts(null, true, callback);
    }

    public static void loadContacts(String searchName, final LoadContactsCB callback) {
    	Log.v(TAG, "loadContacts(): " + searchName);
    	loadContacts(searchName, true, callback);
    }
    
    /**
     * isCallbackInUiThread chooses between posting the callback through UiThreadUtil and calling
     * it directly on the pool thread.
     */
    private static void loadContacts(final String searchName, final boolean isCallbackInUiThread, final LoadContactsCB callback) {

    	HSPThreadPoolManager.execute(new Runnable() {
			public void run() {
				String selection = null;
		    	// A null searchName leaves selection null, which makes the wrapper fall back to
		    	// its default mobile-only clause. Apostrophes are stripped because the name is
		    	// spliced into a quoted LIKE pattern; for example, O'Neil becomes DISPLAY_NAME
		    	// like '%ONeil%'.
		    	if (searchName != null) {
		    		// Under the Japan locale, the search text with apostrophes removed is passed
		    		// as the whole selection string instead of the built clause.
		    		if (HSPLocaleUtil.isJapan()) {
		    			selection = searchName.replaceAll("'", "");
		    		} else {
		    			selection = ContactsContract.CommonDataKinds.Phone.TYPE
		    				+ " = "
		    				+ ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE
		    				+ " AND "
		    				+ ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME
		    				+ " like '%"
		    				+ searchName.replaceAll("'", "")
		    				+ "%'";
		    		}
		    	}

		    	final HSPResult successResult;
				final List contacts;
				try {
					contacts = ContactsWrapper.getImpl().getContacts(selection);
		    		Log.v(TAG, "getContacts(): Load Contacts = " + contacts.size());
		        	successResult = HSPResult.getSuccessResult(TAG);
				} catch (Exception e) {
		    		Log.e(TAG, e.toString(), e);
		        	final HSPResult failResult = HSPResult.getResult(TAG, 1);
		        	if (isCallbackInUiThread) {
		        		UiThreadUtil.runOnUiThread(new Runnable() {
		        			public void run() {
		        				callback.onLoadContacts(null, failResult);
		        			}
		        		});
		        	} else {
		        		callback.onLoadContacts(null, failResult);
		        	}
		        	// Returning here keeps the success path below from also firing, so the
		        	// callback runs once per load.
		        	return;
				}

		    	if (isCallbackInUiThread) {
		    		UiThreadUtil.runOnUiThread(new Runnable() {
		    			public void run() {
				    		callback.onLoadContacts(contacts, successResult);
		    			}
		    		});
		    	} else {
		    		callback.onLoadContacts(contacts, successResult);
		    	}
			}

    	});
    }

    public static void searchContacWithtEncryptPhoneNo(final String phoneNo, final SearchContactCB callback) {
    	Log.v(TAG, "searchContacWithtEncryptPhoneNo(): " + phoneNo);
    	// Passing false keeps this inner callback on the pool thread, so the linear scan below
    	// does not run on the UI thread.
    	loadContacts(null, false, new LoadContactsCB() {
			public void onLoadContacts(List contacts, final HSPResult result) {
				Contact searchedContact = null;
				// On failure, contacts is null, so the scan is skipped and the search reports a
				// null contact with the failure result.
				if (result.isSuccess()) {
					for (Iterator iterator = contacts.iterator(); iterator.hasNext();) {
						Contact contact = (Contact) iterator.next();
						String phoneNum = contact.getPhoneNum();
						if (phoneNum != null) {
							// Each stored number goes through maskPhoneNumber and then
							// unmaskPhoneNumber, and the round-tripped string is compared with
							// phoneNo. The first contact that matches wins and ends the loop.
							int encryptedPhoneNumber = EncryptUtil.maskPhoneNumber(phoneNum);
							String decryptedPhoneNumber = EncryptUtil.unmaskPhoneNumber(encryptedPhoneNumber);
							if (decryptedPhoneNumber != null && decryptedPhoneNumber.equals(phoneNo)) {
								searchedContact = contact;
								break;
							}
						}
					}
				}

				// Copied to a final local so the anonymous Runnable can capture it.
				final Contact searchedContact2 = searchedContact;
				
	    		UiThreadUtil.runOnUiThread(new Runnable() {
	    			public void run() {
			    		callback.onSearchContact(searchedContact2, result);
	    			}
	    		});
			}
    	});
    }

    public interface LoadContactsCB {
    	public void onLoadContacts(List contacts, HSPResult result);
    }

    public interface SearchContactCB {
    	public void onSearchContact(Contact contact, HSPResult result);
    }
}
