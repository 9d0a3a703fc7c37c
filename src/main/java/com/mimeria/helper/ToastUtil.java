/*
 * Routes every toast through runOnMainThread, which runs a task at once on the main looper or else
 * posts it to one shared main-thread Handler. The resource-id overloads resolve the string and end
 * in showToast(Context, CharSequence, int). The dialog helpers check for null and isShowing first,
 * and log any RuntimeException from show or dismiss through LogUtils instead of rethrowing it.
 * runDelayed always queues its task, even when called on the main thread.
 */
package com.mimeria.helper;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Toasts, dialogs shown or dismissed without crashing on a finished activity, and runnables on
 * the main thread. Toasts may be asked for from any thread.
 */
public class ToastUtil {
    /**
     * Bound to the main looper when the class loads, so anything posted from any thread runs on
     * the UI thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void runOnMainThread(Runnable runnable) {
        // On the main thread the runnable finishes before this returns; from another thread it
        // runs later, in posting order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    public static void runDelayed(Runnable runnable, long delayMillis) {
        // Always queued: even a delay of 0 runs after the current main-thread message finishes.
        mainHandler.postDelayed(runnable, delayMillis);
    }

    public static void showToast(final Context context, final CharSequence text, final int duration) {
        if (context == null || text == null) return;
        runOnMainThread(new Runnable() {
            @Override public void run() {
                // Uses the application context, so the toast does not depend on the calling
                // activity still being alive when the post runs.
                Toast.makeText(context.getApplicationContext(), text, duration).show();
            }
        });
    }

    public static void showToast(Context context, int resId, int duration) {
        if (context == null) return;
        // The string is resolved on the calling thread before the hand-off; a null context returns
        // without a toast.
        showToast(context, context.getString(resId), duration);
    }

    public static void showToast(Context context, int resId) {
        // Each resource overload without a duration uses LENGTH_SHORT and goes through
        // showToastResDuration to showToast(Context, int, int).
        showToastResDuration(context, resId, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, int resId) {
        showToastResDuration(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showToastRes(Context context, int resId) {
        showToastResDuration(context, resId, Toast.LENGTH_SHORT);
    }

    public static void showToastRes(Context context, int resId, int duration) {
        showToastResDuration(context, resId, duration);
    }

    public static void showToastResDuration(Context context, int resId, int duration) {
        showToast(context, resId, duration);
    }

    public static void showToastText(Context context, String text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    /** A toast with an icon above its text, in the middle of the screen. */
    public static void showIconToast(final Context context, final int iconRes, final String text, final int duration) {
        if (context == null) return;
        runOnMainThread(new Runnable() {
            @Override public void run() {
                Context app = context.getApplicationContext();
                LinearLayout layout = new LinearLayout(app);
                layout.setOrientation(LinearLayout.VERTICAL);
                layout.setGravity(Gravity.CENTER);
                layout.setBackgroundColor(0xCC000000);
                // 16dp of padding in pixels, truncated: density 2.75 gives 44px.
                int pad = (int) (16 * app.getResources().getDisplayMetrics().density);
                layout.setPadding(pad, pad, pad, pad);
                ImageView icon = new ImageView(app);
                icon.setImageResource(iconRes);
                layout.addView(icon);
                TextView textView = new TextView(app);
                textView.setTextColor(0xFFFFFFFF);
                textView.setText(text);
                layout.addView(textView);
                Toast toast = new Toast(app);
                toast.setView(layout);
                // Placed in the centre of the screen instead of at the default toast position.
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setDuration(duration);
                toast.show();
            }
        });
    }

    /** Shows the dialog unless it is null or already showing; a finished window is ignored. */
    public static void showDialog(Dialog dialog) {
        // Calling again while the dialog is showing does nothing.
        if (dialog == null || dialog.isShowing()) return;
        try {
            dialog.show();
        } catch (RuntimeException e) {
            // The error is logged and swallowed, so the caller carries on without learning that
            // the dialog did not show.
            LogUtils.error("ToastUtil", "showDialog", e);
        }
    }

    public static void dismissDialog(DialogInterface dialog) {
        if (dialog == null) return;
        // Only a Dialog can be asked isShowing; any other DialogInterface is dismissed without
        // that check.
        if (dialog instanceof Dialog && !((Dialog) dialog).isShowing()) return;
        try {
            dialog.dismiss();
        } catch (RuntimeException e) {
            LogUtils.error("ToastUtil", "dismissDialog", e);
        }
    }
}
