/*
 * Holds one item that belongs to a purchasable product. HSPPayment.requestProductInfos builds it
 * with the no-arg constructor, writes the protected fields directly from the same package, then
 * adds it to the owning product's item list. The second constructor sets every field at once.
 * After that, the getters and toString only read the fields.
 */
package com.ixrorio.hsp.payment;

/**
 * 상품에 포함된 항목 정보를 저장하고 있는 클래스
 * 
 */
public class HSPPaymentItemInfo {

    protected String mItemID;

    protected String mItemName;

    /**
     * Chosen from the server's item type: "COIN" in any letter case gives
     * HSP_ITEMPROVIDETYPE_COIN, and any other value, null included, gives
     * HSP_ITEMPROVIDETYPE_ITEM.
     */
    protected HSPItemProvideType mItemProvideType;

    /**
     * Chosen from the server's lasting type: "Single" in any case, such as "SINGLE", gives
     * HSP_ITEMUSETYPE_ONCE, and every other value, null included, gives HSP_ITEMUSETYPE_FOREVER.
     */
    protected HSPItemUseType mItemUseType;

    protected String mItemDescription;

    protected String mItemInfomation;

    /**
     * Copied from the server's item quantity as is; nothing here checks its range.
     */
    protected int mItemQuantity;

    /**
     * Constructor
     */
    public HSPPaymentItemInfo() {
        super();
    }

    /**
     * Constructor
     */
    public HSPPaymentItemInfo(String itemID, String itemName,
            HSPItemProvideType itemProvideType, HSPItemUseType itemUseType,
            String itemDescription, String itemInfomation, int itemQuantity) {
        super();
        mItemID = itemID;
        mItemName = itemName;
        mItemProvideType = itemProvideType;
        mItemUseType = itemUseType;
        mItemDescription = itemDescription;
        mItemInfomation = itemInfomation;
        mItemQuantity = itemQuantity;
    }

    public String getItemDescription() {
        return mItemDescription;
    }

    public String getItemID() {
        return mItemID;
    }

    public String getItemInfomation() {
        return mItemInfomation;
    }

    public String getItemName() {
        return mItemName;
    }

    public HSPItemProvideType getItemProvideType() {
        return mItemProvideType;
    }

    public int getItemQuantity() {
        return mItemQuantity;
    }

    public HSPItemUseType getItemUseType() {
        return mItemUseType;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("HSPPaymentItemInfo [ItemID=");
        builder.append(mItemID);
        builder.append(", ItemName=");
        builder.append(mItemName);
        builder.append(", ItemProvideType=");
        builder.append(mItemProvideType);
        builder.append(", ItemUseType=");
        builder.append(mItemUseType);
        builder.append(", ItemDescription=");
        builder.append(mItemDescription);
        builder.append(", ItemInfomation=");
        builder.append(mItemInfomation);
        builder.append(", ItemQuantity=");
        builder.append(mItemQuantity);
        builder.append("]");
        return builder.toString();
    }

    /**
     * 상품 항목의 지급 종류를 나타내는 열거형
     *
     */
    public enum HSPItemProvideType {

    	HSP_ITEMPROVIDETYPE_COIN((byte)0),
    	HSP_ITEMPROVIDETYPE_ITEM((byte)1);
    	;
    	/**
    	 * Byte code of each constant, 0 for COIN and 1 for ITEM.
    	 */
    	private byte value;
    	
    	HSPItemProvideType(byte value) {
    		this.value = value;
    	}
    	
    	/**
    	 * Package-private, so only code in this package can read the byte code.
    	 */
    	byte getValue() {
    		return value;
    	}
    	
    }

    /**
     * 상품 항목의 사용 기간 종류를 나타내는 열거형
     *
     */
    public enum HSPItemUseType {
    	HSP_ITEMUSETYPE_ONCE((byte)0),
    	HSP_ITEMUSETYPE_FOREVER((byte)1);
    	;
    	/**
    	 * Byte code of each constant, 0 for ONCE and 1 for FOREVER, read through the
    	 * package-private getValue.
    	 */
    	private byte value;
    	
    	HSPItemUseType(byte value) {
    		this.value = value;
    	}
    	
    	byte getValue() {
    		return value;
    	}
    }
}
