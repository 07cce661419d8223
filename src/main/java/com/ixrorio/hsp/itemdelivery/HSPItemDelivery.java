package com.ixrorio.hsp.itemdelivery;

import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.itemdelivery.core.ItemDeliveryService;

import java.util.List;

/**
 *   HSP ItemDelivery Facade Class
 */
public class HSPItemDelivery {

    /**
     * Static facade only, so it cannot be instantiated.
     */
    private HSPItemDelivery() {
    }

    /**
     * 아이템지급요청
     *
     * @param callback 콜백클래스
     * @return true if the request accepted.
     */
    public static boolean requestItemDelivery(RequestItemDeliveryCallback callback) {
        // Result data is delivered through the callback interface below. The returned boolean
        // comes straight from ItemDeliveryService.
        return ItemDeliveryService.getInstance().requestItemDelivery(callback);
    }

    /**
     * 지급완료연락
     *
     * @param deliveryTxId 지급트랜잭션ID
     * @param itemSequenceList 아이템리스트 일련번호목록
     * @return true if the request accepted.
     */
    public static boolean finishItemDelivery(long deliveryTxId, List itemSequenceList) {
        // deliveryTxId is the id handed to onRequestItemDelivery. itemSequenceList holds the
        // sequence numbers of the delivered items.
        return ItemDeliveryService.getInstance().finishItemDelivery(deliveryTxId, itemSequenceList);
    }

    /**
     * 아이템지급요청 콜백인터페이스
     */
    public interface RequestItemDeliveryCallback {

        /**
         * 아이템지급요청 콜백함수
         *
         * @param result 처리결과
         * @param deliveryTxId 지급트랜잭션ID
         * @param itemList 아이템리스트
         * @param jsonText 전달할 JSON파라미터
         */
        public void onRequestItemDelivery(
                HSPResult result,
                long deliveryTxId,
                List itemList,
                String jsonText);
    }
}
