/*
 * Shows or hides the soft keyboard through the application context's InputMethodManager. It uses
 * an EditText as the target, or an activity's decor view for its window token, and ignores a null
 * EditText.
 */
package com.mimeria.myxx.util;

import android.app.Activity;
import android.content.Context;
import android.os.ResultReceiver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.mimeria.helper.AppContext;

public class KeyboardUtil {
    public static void showKeyboard(EditText editText) {
        showKeyboardWithReceiver(editText, 0, null);
    }

    public static void showKeyboardWithFlags(EditText editText, int showFlags) {
        showKeyboardWithReceiver(editText, showFlags, null);
    }

    /**
     * The view should have focus for the keyboard to appear, and the optional receiver gets the
     * input method's result code.
     */
    public static void showKeyboardWithReceiver(EditText editText, int showFlags, ResultReceiver resultReceiver) {
        if (editText != null) {
            InputMethodManager imm = (InputMethodManager) AppContext.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editText, showFlags, resultReceiver);
        }
    }

    public static void hideKeyboard(EditText editText) {
        hideKeyboardWithReceiver(editText, null);
    }

    public static void hideKeyboardWithReceiver(EditText editText, ResultReceiver resultReceiver) {
        if (editText != null) {
            InputMethodManager imm = (InputMethodManager) AppContext.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0, resultReceiver);
        }
    }

    /**
     * Needs a non-null activity that has a window. The decor view's token lets this close the
     * keyboard whichever view has focus.
     */
    public static void hideActivityKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) AppContext.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
    }
}
