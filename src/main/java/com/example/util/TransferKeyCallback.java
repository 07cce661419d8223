package com.example.util;

import android.util.Log;

import com.ixrorio.hsp.HSPCore.HSPTransferkeyCB;
import com.ixrorio.hsp.HSPResult;

final  class TransferKeyCallback implements HSPTransferkeyCB {
    @Override
    public void onTransferkeyResult(HSPResult result, String key) {
        // The key is stored even when the request failed, overwriting any earlier key.
        HspJniUtil.transferKey = key;


        if (result.isSuccess() == true) {
            // the key itself is a credential and is not written to the log
            Log.d("transferkey", "received");
        } else {
            Log.d("transferkey", "failed");
        }
    }
}
