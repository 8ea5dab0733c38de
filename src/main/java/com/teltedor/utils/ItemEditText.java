/*
 * EditText that gives up focus when the keyboard's Done action runs, after the default handling of
 * that action.
 */
package com.teltedor.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

/**
 * Suppresses the lint warning about extending the platform EditText instead of the AppCompat
 * version.
 */
@SuppressLint("AppCompatCustomView")
public class ItemEditText extends EditText {
    public ItemEditText(Context context) {
        super(context);
    }

    public ItemEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onEditorAction(int actionCode) {
        super.onEditorAction(actionCode);
        // Other actions, such as Next or Search, keep only the default behaviour of the
        // superclass.
        if ((actionCode == EditorInfo.IME_ACTION_DONE)) {
            this.clearFocus();
        }
    }
}
