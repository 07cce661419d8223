package com.ixrorio.hsp;

import com.ixrorio.hsp.HSPSocial.HSPFollowMembersInAddressBookCB;
import com.ixrorio.hsp.core.HSPUiResHandler;
import com.ixrorio.hsp.core.MashupMessageUtil;
import com.ixrorio.hsp.util.EncryptUtil;
import com.ixrorio.hsp.util.contact.Contact;
import com.ixrorio.hsp.util.contact.ContactProvider.LoadContactsCB;
import com.ixrorio.hsp.xdr.hsp13.request.ReqSetWhiteListWithPhoneNo;

import java.util.List;
import java.util.Random;
import java.util.Vector;

/**
 * Sends masked phone numbers from the loaded contacts in one follow request.
 */
final  class FollowAddressBookContactsLoader implements LoadContactsCB {
	final HSPFollowMembersInAddressBookCB callback;
	FollowAddressBookContactsLoader(HSPFollowMembersInAddressBookCB callback ){
		this.callback = callback;
	}
	/**
	 * A failed load reaches the callback as it is; otherwise the contacts are used as given.
	 */
	public void onLoadContacts(List list, HSPResult result) {
		if (!result.isSuccess()) {
			if (callback != null) {
				callback.onMembersFollow(result);
			}
			return;
		}
		Vector<String> phoneNumList = new Vector<String>();;
		// Randomize Contact List if received at least 51 contacts
		// 51개 이상 수신된 경우 랜덤으로 50개를 선택.
		if( list.size() >= 51 ){
			Random random = new Random();
			int index = 0;
			int index_get = 0;
			// At most 50 numbers are picked. The draws are capped by the starting list size,
			// so contacts without numbers can leave fewer than 50.
			while( index < 50 ){
				index_get++;
				if(index_get > list.size() + index ){
					break;
				}
				int randomIndex = random.nextInt(list.size());
				Contact contact = (Contact) list.get(randomIndex);
				if( contact.getPhoneNum() != null ){
					// Numbers are sent as the decimal string of the masked int, in both branches.
					phoneNumList.add( Integer.toString( EncryptUtil.maskPhoneNumber( contact.getPhoneNum() ) ) );
					// Removing each picked contact keeps it from being sent twice. This also
					// shrinks the caller's list.
					list.remove(randomIndex);
					index++;
				}
			}
		} else {
			for(Contact contact : (List<Contact>) list){
				if( contact.getPhoneNum() != null ){
					phoneNumList.add(Integer.toString( EncryptUtil.maskPhoneNumber(contact.getPhoneNum())));
				}
			}
		}
		
		HSPUiResHandler handler = new FollowAddressBookResponseHandler(this);
		
		ReqSetWhiteListWithPhoneNo ReqSetWhiteListWithPhoneNo = new ReqSetWhiteListWithPhoneNo();
		MashupMessageUtil.makeHeader(ReqSetWhiteListWithPhoneNo.header);
		// The request is sent for the current core member number.
		ReqSetWhiteListWithPhoneNo.memberNo = HSPCore.getInstance().getMemberNo();
		ReqSetWhiteListWithPhoneNo.phoneNoList.addAll(phoneNumList);
		MashupMessageUtil.request(ReqSetWhiteListWithPhoneNo, handler);
	}
}
