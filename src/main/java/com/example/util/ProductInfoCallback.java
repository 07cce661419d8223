/*
 * Receives store product details and saves each product's price in the UserDefault preferences
 * keyed by its SKU, along with a currency code, logging every entry on the way.
 */
package com.example.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.ixrorio.hsp.payment.googleplay.v3.GooglePlayPurchase.GoogleProductInfoCB;
import com.ixrorio.hsp.payment.googleplay.v3.model.SkuDetails;

import java.util.List;

final  class ProductInfoCallback implements GoogleProductInfoCB {

    @Override
    public void onProductInfos(List arg0) {
        SharedPreferences prefs = YWPApplication.getInstance().getSharedPreferences("UserDefault", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        StringBuilder cproductInfo = new StringBuilder();

        Log.d(HspJniUtil.TAG, "arg0::" + arg0);
        if (arg0 != null) {
            // The raw list is cast to SkuDetails element by element.
            for (SkuDetails info : (List<SkuDetails>) arg0) {
                cproductInfo.append("sku:" + info.getSku());
                cproductInfo.append("\nCurrencyCode:" + info.getCurrencyCode());
                cproductInfo.append("\nPrice:" + info.getPrice());
                cproductInfo.append("\n");
                String str = (new StringBuilder()).append("requestGoogleIabProductInfos() SkuDetails info - ").append(info.getSku()).append(", ").append(info.getCurrencyCode()).append(", ").append(info.getPrice()).toString();
                Log.d(HspJniUtil.TAG, str);
                Log.d(HspJniUtil.TAG, info.getDescription());
                editor.putString(info.getSku(), info.getPrice());
                // The single currency key is overwritten on each pass, so after the loop it holds
                // the last product's currency code.
                editor.putString("currency", info.getCurrencyCode());
            }
        }

        // apply runs even for a null list, committing nothing then; it writes asynchronously and
        // reports no failure.
        editor.apply();
    }
}
