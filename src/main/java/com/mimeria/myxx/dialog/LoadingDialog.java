/*
 * Shows a themed loading dialog with a spinning icon and an optional message line. The constructor
 * inflates the layout and caches the icon and message views. show starts the spin and dismiss
 * stops it, and setMessage reveals the text and lifts the icon.
 */
package com.mimeria.myxx.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimeria.common.DensityUtil;
import com.mimeria.myxx.R;

public class LoadingDialog extends Dialog {

    private ImageView iconView;
    private TextView messageView;

    public LoadingDialog(Context context) {
        // Falls back to ProgressDialogTheme when no theme is given.
        this(context, R.style.ProgressDialogTheme);
    }

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.layout_progress_dialog);

        // Both views are looked up once, right after setContentView, and reused by show, dismiss
        // and setMessage.
        iconView = (ImageView) findViewById(R.id.icon);
        messageView = (TextView) findViewById(R.id.message);
    }

    @Override
    public void show() {
        super.show();
        // A fresh animation is loaded on every show and cleared in dismiss, so each show and
        // dismiss cycle restarts the spin.
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.progress_loading);
        iconView.startAnimation(anim);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        iconView.clearAnimation();
    }

    public void setMessageResId(@StringRes int messageResId) {
        setMessage(getContext().getString(messageResId));
    }

    public void setMessage(String message) {
        // Null or empty text changes nothing, so an earlier message and the raised icon margin
        // stay as they were.
        if (!TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);

            // 文字显示，则view向上调整 25dp
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) iconView.getLayoutParams();
            params.bottomMargin = DensityUtil.dp(25);
            iconView.setLayoutParams(params);
        }
    }
}
