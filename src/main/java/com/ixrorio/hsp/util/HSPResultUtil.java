package com.ixrorio.hsp.util;

import android.content.DialogInterface;

import com.ixrorio.hsp.HSPResult;
import com.ixrorio.hsp.ui.DialogManager;

/**
 * Shows an HSPResult to the user.
 */
public final class HSPResultUtil {

    private HSPResultUtil() {
    }

    /** The result's detail when it has one, else its domain and code. */
    public static String getErrorMessage(HSPResult result) {
        if (result == null) {
            return "";
        }
        if (!StringUtil.isEmpty(result.getDetail())) {
            return result.getDetail();
        }
        return result.getDomain() + " (" + result.getCode() + ")";
    }

    public static void showErrorAlertDialog(HSPResult result) {
        showErrorAlertDialog(result, null);
    }

    public static void showErrorAlertDialog(HSPResult result, DialogInterface.OnClickListener okListener) {
        DialogManager.showAlertDialogWithOkButton(getErrorMessage(result), okListener);
    }
}
