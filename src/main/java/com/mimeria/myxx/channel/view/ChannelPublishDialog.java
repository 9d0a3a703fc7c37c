/*
 * Centered popup that offers to continue publishing or to choose a channel. Its default width is
 * the screen width minus 90dp. click dismisses first and then notifies PublishDialogListener.
 * showDimmed dims the host window to alpha 0.3 and restores it when the popup is dismissed.
 */
package com.mimeria.myxx.channel.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mimeria.common.DensityUtil;
import com.mimeria.myxx.R;

public class ChannelPublishDialog extends PopupWindow {
    private PublishDialogListener listener;

    public ChannelPublishDialog(Context context) {
        // Width example: if the screen is 1080 pixels wide and dpToPx(90) yields 270, the popup is
        // 810 pixels wide. Height wraps its content.
        this(context, DensityUtil.getScreenWidth(context) - DensityUtil.dpToPx(90), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public ChannelPublishDialog(Context context, int width, int height) {
        super(width, height);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_channel_publish_dialog, null);
        // Binding against the inflated view attaches the click handler to both option ids.
        ButterKnife.bind(this, view);
        setContentView(view);
    }

    public void setListener(PublishDialogListener listener) {
        this.listener = listener;
    }

    @OnClick({R.id.tv_continue_publish, R.id.tv_select_channel})
    public void click(View view) {
        // Dismissing before the switch means that, when the popup was shown via showDimmed, the
        // window alpha is already back to 1 when the listener runs.
        dismiss();
        switch (view.getId()) {
            case R.id.tv_continue_publish:
                // A missing listener makes the click only close the popup.
                if (listener != null) {
                    listener.onContinuePublish();
                }
                break;
            case R.id.tv_select_channel:
                if (listener != null) {
                    listener.onSelectChannel();
                }
                break;
        }
    }

    public void showDimmed(Activity activity, View parent) {
        Window window = activity.getWindow();
        final WindowManager.LayoutParams params = window.getAttributes();
        // 0.3 dims more strongly than the 0.6 used by the publish-way popup. The dismiss listener
        // restores 1.
        params.alpha = 0.3f;
        window.setAttributes(params);
        setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());
        // Outside-touchable plus a background plus focus let an outside touch dismiss the popup,
        // which triggers the alpha reset.
        setFocusable(true);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                params.alpha = 1f;
                window.setAttributes(params);
            }
        });
        // Centered in parent's window with no offset.
        showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    public interface PublishDialogListener{
         void onContinuePublish();
         void onSelectChannel();
     }
}
