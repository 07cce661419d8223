package com.ixrorio.hsp.util.contact;

/**
 * A contact of the address book as handed to the game: name and phone number.
 */
public class AddressBookPersonalInfo {

    private String mName;
    private String mPhoneNo;

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getPhoneNo() {
        return mPhoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        mPhoneNo = phoneNo;
    }

    @Override
    public String toString() {
        return "AddressBookPersonalInfo [name=" + mName + ", phoneNo=" + mPhoneNo + "]";
    }
}
