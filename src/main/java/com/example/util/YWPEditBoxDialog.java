/*
 * Shows a translucent dialog holding one borderless edit field whose text, input type, IME action,
 * length limit and margins come from the constructor arguments. onCreate builds the layout, maps
 * the integer kind, variation and action indexes onto Android input-type and IME-option flags, and
 * opens the soft keyboard after a 200 ms delay. Every text change after the first goes as a full
 * string to YWPEditBoxHandler.setEditTextChanged. The static closeIMEKeyboard and updatePosition
 * post numbered messages to the handler that the most recently created dialog installs, so a
 * dialog's onCreate must have run before either is called.
 */
package com.example.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.example.sgf.MainActivity;

public class YWPEditBoxDialog extends Dialog {

	public YWPEditBoxDialog(Context context, String title, String text, int inputKind, int inputVariation, int imeActionIndex, int maxLength, int leftMargin, int rightMargin, int topMargin)
    {
        // The non-fullscreen translucent theme is used only when the activity reports the
        // status-bar mode on and the status bar currently takes screen space; in every other case
        // the fullscreen variant is used.
        super(context, MainActivity.getInstance().isShowStatusModel() && isStatusBarVisible()?
        		android.R.style.Theme_Translucent_NoTitleBar : android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        initialText = text;
        this.inputKind = inputKind;
        this.inputVariation = inputVariation;
        this.imeActionIndex = imeActionIndex;
        this.maxLength = maxLength;
        this.leftMargin = leftMargin;
        this.rightMargin = rightMargin;
        this.topMargin = topMargin;
        // state starts at 0 so the text watcher ignores the first afterTextChanged, which comes
        // from the setText(initialText) call in onCreate rather than from the user.
        this.state = 0;
    }


    /**
     * The status bar counts as visible when the top of the activity's visible display frame is
     * below the screen edge, e.g. rect.top 63 gives true and rect.top 0 gives false.
     */
    static boolean isStatusBarVisible()
    {
        Rect rect = new Rect();

        MainActivity.getInstance().getWindow().getDecorView()
                .getWindowVisibleDisplayFrame(rect);
        if (rect.top > 0) {
            return true;
        }
        return false;
    }

    private final String initialText;

    private final int inputKind;
    /**
     * Values of inputKind, matched by the first switch in onCreate; any other value leaves the
     * class flags at 0.
     */
    private final int kindMultiline    = 0;
    private final int kindEmail        = 1;
    private final int kindSignedNumber = 2;
    private final int kindPhone        = 3;
    private final int kindUri          = 4;
    private final int kindDecimal      = 5;
    private final int kindText         = 6;

    /**
     * Index of the extra input type flags added to the input kind.
     */
    private final int inputVariation;
    /**
     * Values of inputVariation; flagPassword also sets TYPE_CLASS_TEXT, while the others add only
     * a text flag on top of the class chosen by inputKind.
     */
    private final int flagPassword = 0;
    private final int flagNoSuggestions = 1;
    private final int flagCapWords = 2;
    private final int flagCapSentences = 3;
    private final int flagCapCharacters = 4;

    /**
     * Holds the flags picked from inputVariation; it is only filled in by the variation switch in
     * onCreate.
     */
    private int inputTypeFlags;
    private boolean multiLine;

    private final int imeActionIndex;

    /**
     * Values of imeActionIndex; they are indexes into the action switch in onCreate, not the
     * EditorInfo constants, and unknown indexes fall back to IME_ACTION_NONE.
     */
    private final int imeActionDefault 							= 0;
    private final int imeActionDone                         = 0x00000001;
    private final int imeActionSend                         = 0x00000002;
    private final int imeActionSearch                       = 0x00000003;
    private final int imeActionGo                           = 0x00000004;

    private final int maxLength;

    private final int leftMargin;
    private final int rightMargin;
    private final int topMargin;


    /**
     * Created in onCreate; showKeyboard and hideKeyboard dereference it, so they can only be used
     * after onCreate.
     */
    KeyPreImeEditText editText;

    /**
     * 0 until the first afterTextChanged, then 1 for the rest of the dialog's life.
     */
    int state;

    private TextWatcher 		textWatcher =
            new TextWatcher() {

                @Override
                public void afterTextChanged(Editable s) {
                    // The first callback only advances state; each later one sends the whole
                    // current text, not just the changed part, to the native side.
                    if(state == 0) state++;
                    else
                    {
                        String text = s.toString();
                        YWPEditBoxHandler.setEditTextChanged(text);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                }

            };


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that no view in the dialog handles go to the main activity, and are reported
        // consumed only when the activity consumes them.
        if( MainActivity.getInstance().onTouchEvent(event) == true) return true;
        else return false;
    }


    /**
     * Assigned by each dialog's onCreate, so it refers to the most recently created dialog; being
     * static lets closeIMEKeyboard and updatePosition reach it without a dialog reference.
     */
    static Handler handler;
    static boolean isVisible = false;

    public static void closeIMEKeyboard() {
        // Posts message 3 rather than calling hideKeyboard, so the work runs later on the
        // handler's looper; handler is null until a dialog's onCreate has run, so calling this
        // earlier throws NullPointerException.
        final Message msg = new Message();
        msg.what = 3;
        handler.sendMessage(msg);
    }

    final void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 asks for the keyboard without SHOW_IMPLICIT or SHOW_FORCED; it takes effect only
        // when editText has focus, which the delayed runnable in onCreate requests first.
        imm.showSoftInput(this.editText, 0);
    }

    final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the edit field's window token, so the keyboard attached to this dialog's window is
        // the one hidden.
        imm.hideSoftInputFromWindow(this.editText.getWindowToken(), 0);
    }


    /**
     * Passes the keyboard height in arg1 of message 4, e.g. updatePosition(700) posts what=4,
     * arg1=700; the same null-handler precondition as closeIMEKeyboard applies.
     */
    public static void updatePosition(int keyboard_size)
    {
        final Message msg = new Message();
        msg.what = 4;
        msg.arg1 = keyboard_size;
        handler.sendMessage(msg);

    }



    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        LinearLayout rootLayout = new LinearLayout(getContext());
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams rootLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);


        editText = new KeyPreImeEditText(getContext());
        // The watcher is attached before setText below, which is what makes state skip the initial
        // text.
        editText.setOnKeyPreImeListener(new EditBoxBackKeyListener(this));
        editText.addTextChangedListener(textWatcher);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        layoutParams.leftMargin = this.leftMargin;
        layoutParams.rightMargin = this.rightMargin;
        layoutParams.topMargin = this.topMargin;


        // Transparent background with opaque black 20dip text, so only the text draws over what
        // the translucent window shows behind it.
        editText.setBackgroundColor(Color.argb(0, 0, 0, 0));
        editText.setTextColor(Color.argb(255, 0, 0, 0));
        editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);

        rootLayout.addView(editText, layoutParams);


        setContentView(rootLayout, rootLayoutParam);
        rootLayout.addOnLayoutChangeListener(
                new EditBoxLayoutListener(this)
        );

        // SOFT_INPUT_ADJUST_NOTHING stops the window from resizing or panning when the keyboard
        // opens; keyboard height instead reaches the handler through updatePosition.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        editText.setText(initialText);

        int optionFlags;

        optionFlags = editText.getImeOptions();
        // IME_FLAG_NO_EXTRACT_UI keeps the keyboard from switching to its fullscreen extract
        // editor in landscape, so the edit field itself stays in view.
        editText.setImeOptions(optionFlags | android.view.inputmethod.EditorInfo.IME_FLAG_NO_EXTRACT_UI);


        // Re-read so optionFlags carries NO_EXTRACT_UI into the action switch below, whose
        // setImeOptions calls replace the whole options value.
        optionFlags = editText.getImeOptions();
        int kindFlags = 0;

        // Example: inputKind 2 gives TYPE_CLASS_NUMBER | TYPE_NUMBER_FLAG_SIGNED; an out-of-range
        // kind leaves kindFlags 0, which is TYPE_NULL unless a variation adds a class.
        switch(inputKind)
        {
            case kindMultiline:
                kindFlags = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
                break;
            case kindEmail:
                kindFlags = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
                break;
            case kindSignedNumber:
                kindFlags = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED;
                break;
            case kindPhone:
                kindFlags = InputType.TYPE_CLASS_PHONE;
                break;
            case kindUri:
                kindFlags = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI;
                break;
            case kindDecimal:
                kindFlags = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED;
                break;
            case kindText:
                kindFlags = InputType.TYPE_CLASS_TEXT;
                break;
            default:
                break;
        }

        if(multiLine) {
            kindFlags |= InputType.TYPE_TEXT_FLAG_MULTI_LINE;
        }
        editText.setInputType(kindFlags | inputTypeFlags);

        // The variation replaces inputTypeFlags rather than adding to it; with kind 6 and
        // variation 0 the result is TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD, and an unknown
        // variation leaves inputTypeFlags unchanged.
        switch(inputVariation)
        {
            case flagPassword:
                inputTypeFlags = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
                break;
            case flagNoSuggestions:
                inputTypeFlags = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
                break;
            case flagCapWords:
                inputTypeFlags = InputType.TYPE_TEXT_FLAG_CAP_WORDS;
                break;
            case flagCapSentences:
                inputTypeFlags = InputType.TYPE_TEXT_FLAG_CAP_SENTENCES;
                break;
            case flagCapCharacters:
                inputTypeFlags = InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS;
                break;
            default:
                break;
        }

        // This call sets the input type the field keeps, combining the kind class with the
        // variation flags.
        editText.setInputType(inputTypeFlags | kindFlags);

        // Example: imeActionIndex 3 ORs IME_ACTION_SEARCH into the options while keeping
        // NO_EXTRACT_UI; index 0 and unknown indexes both add IME_ACTION_NONE.
        switch(imeActionIndex)
        {
            case imeActionDefault:
                optionFlags  |= EditorInfo.IME_ACTION_NONE;
                editText.setImeOptions(optionFlags);
                break;
            case imeActionDone:
                optionFlags |= EditorInfo.IME_ACTION_DONE;
                editText.setImeOptions(optionFlags);
                break;
            case imeActionSend:
                optionFlags |= EditorInfo.IME_ACTION_SEND;
                editText.setImeOptions(optionFlags);
                break;
            case imeActionSearch:
                optionFlags |= EditorInfo.IME_ACTION_SEARCH;
                editText.setImeOptions(optionFlags);
                break;
            case imeActionGo:
                optionFlags |= EditorInfo.IME_ACTION_GO;
                editText.setImeOptions(optionFlags);
                break;
            default:
                optionFlags |= EditorInfo.IME_ACTION_NONE;
                editText.setImeOptions(optionFlags);
                break;
        }

        // A maxLength of 0 or less installs no filter and leaves length unbounded; a positive
        // value replaces the field's filters with one LengthFilter, which does not cut the initial
        // text already set above.
        if(maxLength > 0) {
            InputFilter[] FilterArray = new InputFilter[1];
            FilterArray[0] = new InputFilter.LengthFilter(maxLength);
            editText.setFilters(FilterArray);
        }


        // Open the keyboard shortly after creation instead of directly in onCreate
        new Handler().postDelayed(new Runnable() {
            public void run() {
                editText.requestFocus();
                showKeyboard();

            }
        }, 200);

        editText.setOnEditorActionListener(new EditBoxActionListener(this)
        );

        // Replaces any handler left by an earlier dialog, so static messages from now on reach
        // this dialog.
        YWPEditBoxDialog .handler = new EditBoxMessageHandler(this);

    }



}
