/*
 * Tip dialog with a single acknowledge button: the negative button is hidden, and the positive one
 * reads get_it in red_dark over dialog_background. The title-only constructor centers the title.
 * The message constructors also make the title bold, left-align the message, and skip a title of 0
 * or less.
 */
package com.mimeria.myxx.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;

import com.mimeria.myxx.R;

/**
 *
 * 提示信息弹窗
 */
public class TipDialog extends GeneralDialog {

    public TipDialog(Context context, int title) {
        super(context);
        setupWindow();

        setTitleRes(title);
        setTitleGravity(Gravity.CENTER);
    }

    public TipDialog(Context context, int title, int message) {
        // Resolves the message resource to a string and delegates.
        this(context, title, context.getString(message));
    }

    public TipDialog(Context context, int title, String message) {
        super(context);
        initViews();

        if (title > 0) setTitleRes(title);
        setContent(message);
    }

    private void initViews() {
        setupWindow();
        setTitleGravity(Gravity.CENTER);
        setTitleStyle(Typeface.BOLD);
        setContentGravity(Gravity.LEFT);
    }

    private void setupWindow() {
        hideNegativeButton();
        setWindowBackground(R.drawable.dialog_background);
        setPositiveStyle(new CustomDialog.ButtonStyle(R.string.get_it, R.color.red_dark, R.drawable.dialog_background));
    }
}
