/*
 * Shows a mobile-data warning before video playback and remembers a positive answer in a static
 * flag, which callers read through isTrafficConfirmed. Nothing resets the flag, so it stays set
 * for the life of the process.
 */
package com.mimeria.myxx.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.dialog.GeneralDialog;

/** 视频播放流量提示框 */
public class TrafficDialogHelper {
    /** 流量提示是否已经确认 */
    private static boolean trafficConfirmed = false;

    public static boolean isTrafficConfirmed() {
        return trafficConfirmed;
    }

    public static void showTrafficWarning(Context context, final DialogInterface.OnClickListener listener) {
        final GeneralDialog dialog = new GeneralDialog(context);
        dialog.setContentRes(R.string.video_play_use_traffic).setOnButtonClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int which) {
                // The flag is set before the caller's listener runs, so that listener already sees
                // true. Other buttons leave the flag unchanged. The dialog is dismissed after the
                // listener, whichever button was pressed.
                if (which == Dialog.BUTTON_POSITIVE) {
                    trafficConfirmed = true;
                }
                if (listener != null) {
                    listener.onClick(di, which);
                }
                ToastUtil.dismissDialog(dialog);
            }
        });
        ToastUtil.showDialog(dialog);
    }
}
