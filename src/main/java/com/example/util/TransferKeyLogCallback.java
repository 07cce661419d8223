package com.example.util;

import android.util.Log;

import com.ixrorio.hsp.HSPCore.HSPTransferkeyCB;
import com.ixrorio.hsp.HSPResult;

final class TransferKeyLogCallback implements HSPTransferkeyCB {
    @Override
    public void onTransferkeyResult(HSPResult result, String key) {
        // Logs success only; the key is neither stored nor logged, and failures are silent.
        if (result.isSuccess() == true) {
            // the key itself is a credential and is not written to the log
            Log.d("transferkey", "received");
        }
    }
}
