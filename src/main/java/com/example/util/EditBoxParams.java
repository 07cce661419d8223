/*
 * Nine values copied one to one from the constructor into final fields, so a built object cannot
 * change after it is handed from the calling thread to the UI thread.
 */
package com.example.util;

/**
 * What showEditTextDialogImpl hands to the UI thread to build a YWPEditBoxDialog.
 */
final class EditBoxParams {
    final String title;
    final String text;
    final int inputKind;
    final int inputVariation;
    final int imeActionIndex;
    final int maxLength;
    final int leftMargin;
    final int rightMargin;
    final int topMargin;

    /**
     * Arguments are stored exactly as given, with no null or range checks; the margins come in the
     * order left, right, top, and there is no bottom margin.
     */
    EditBoxParams(String title, String text, int inputKind, int inputVariation, int imeActionIndex,
            int maxLength, int leftMargin, int rightMargin, int topMargin) {
        this.title = title;
        this.text = text;
        this.inputKind = inputKind;
        this.inputVariation = inputVariation;
        this.imeActionIndex = imeActionIndex;
        this.maxLength = maxLength;
        this.leftMargin = leftMargin;
        this.rightMargin = rightMargin;
        this.topMargin = topMargin;
    }
}
