package com.ixrorio.hsp.itemdelivery;

/**
 * 지급할 아이템 정보. One item the server lists for delivery: its ID, delivery sequence (sent
 * back in finishItemDelivery), quantity, the store it was bought in and, for a present, the
 * sender's member number (-1 otherwise).
 */
public class HSPItemInfo {
    private final String mItemId;
    private final long mItemSequence;
    private final int mQuantity;
    private final String mStoreId;
    private final long mSentMemberNo;

    public HSPItemInfo(String itemId, long itemSequence, int quantity, String storeId, long sentMemberNo) {
        mItemId = itemId;
        mItemSequence = itemSequence;
        mQuantity = quantity;
        mStoreId = storeId;
        mSentMemberNo = sentMemberNo;
    }

    public String getItemId() {
        return mItemId;
    }

    public long getItemSequence() {
        return mItemSequence;
    }

    public int getQuantity() {
        return mQuantity;
    }

    public String getStoreId() {
        return mStoreId;
    }

    public long getSentMemberNo() {
        return mSentMemberNo;
    }

    @Override
    public String toString() {
        return "HSPItemInfo [itemId=" + mItemId + ", itemSequence=" + mItemSequence + ", quantity=" + mQuantity
                + ", storeId=" + mStoreId + ", sentMemberNo=" + mSentMemberNo + "]";
    }
}
