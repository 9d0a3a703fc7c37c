/*
 * Clears InputMethodManager's internal view references that point into a given context, so the
 * system service no longer holds that context's views. It reads each listed private field by
 * reflection. A field is nulled only when it holds a View whose context is exactly the one passed
 * in.
 */
package com.mimeria.myxx.live.chat;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.lang.reflect.Field;

public class InputMethodLeakFixer {
    public static void clearInputMethodViews(Context context) {
        if (context == null)
            return;

        InputMethodManager imm = (InputMethodManager) context.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null)
            return;

        final String[] viewFields = new String[]{"mCurRootView", "mServedView", "mNextServedView", "mLastSrvView"};
        for (String viewField : viewFields) {
            // A name the manager's class does not declare, or any other failure, is logged and the
            // loop moves on to the next name.
            try {
                Field field = imm.getClass().getDeclaredField(viewField);
                if (!field.isAccessible())
                    field.setAccessible(true);

                Object value = field.get(imm);
                if (value == null || !(value instanceof View))
                    continue;

                View view = (View) value;
                // views of another context are left alone
                if (view.getContext() != context)
                    continue;

                field.set(imm, null);
            } catch (Throwable t) {
                ThrowableExtension.printStackTrace(t);
            }
        }
    }
}
