/*
 * Bottom-anchored popup offering four ways to publish. Clicking any option calls the matching
 * PublishWayListener method and then dismisses the popup. showDimmed dims the host activity's
 * window while the popup is open and restores it on dismiss. hideIdentify removes the identify
 * option from view.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mimeria.myxx.R;

public class ChannelOrCategoryPublishWayPop extends PopupWindow {
    @BindView(R.id.tv_channel_publish_pic)
    TextView mTvPublishPic;
    @BindView(R.id.tv_channel_publish_video)
    TextView mTvPublishVideo;
    @BindView(R.id.tv_channel_publish_tp)
    TextView mTvPublishTp;
    @BindView(R.id.tv_channel_publish_identify)
    TextView mTvPublishIdentify;

    private PublishWayListener listener;

    public ChannelOrCategoryPublishWayPop(Context context) {
        // Defaults to full width and content height.
        this(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public ChannelOrCategoryPublishWayPop(Context context, int width, int height) {
        super(width, height);
        View view = LayoutInflater.from(context).inflate(R.layout.pop_channel_publish, null);
        // The views are bound against the inflated view, not the popup, and the fields are filled
        // before the view becomes the content.
        ButterKnife.bind(this, view);
        setContentView(view);
    }

    public void hideIdentify() {
        // The guard keeps the call harmless once the binding has cleared the field.
        if (mTvPublishIdentify != null){
            mTvPublishIdentify.setVisibility(View.GONE);
        }
    }

    public void setListener(PublishWayListener listener) {
        this.listener = listener;
    }

    /**
     * One handler serves all four options; the switch on the view id picks the listener method.
     */
    @OnClick({R.id.tv_channel_publish_identify, R.id.tv_channel_publish_video, R.id.tv_channel_publish_tp, R.id.tv_channel_publish_pic})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.tv_channel_publish_identify:
                // Each branch checks the listener, so with none set a click still dismisses the
                // popup.
                if (listener != null) {
                    listener.onIdentifySelected();
                }
                break;
            case R.id.tv_channel_publish_video:
                if (listener != null) {
                    listener.onVideoSelected();
                }
                break;
            case R.id.tv_channel_publish_tp:
                if (listener != null) {
                    listener.onTpSelected();
                }
                break;
            case R.id.tv_channel_publish_pic:
                if (listener != null) {
                    listener.onPicSelected();
                }
                break;
        }
        // Dismiss runs after the listener call, so the callback runs while the popup is still
        // shown and the window still dimmed.
        this.dismiss();
    }

    public void showDimmed(Activity activity, View parent) {
        Window window = activity.getWindow();
        final WindowManager.LayoutParams params = window.getAttributes();
        // params is the window's attribute object. Setting alpha to 0.6 makes the whole activity
        // window partly transparent until the dismiss listener sets it back to 1.
        params.alpha = 0.6f;
        window.setAttributes(params);
        setOutsideTouchable(true);
        // A background drawable is set together with outside-touchable and focusable so touches
        // outside the popup dismiss it.
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        // The listener captures the same params object and window to undo the dimming. It replaces
        // any dismiss listener set earlier.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                params.alpha = 1f;
                window.setAttributes(params);
            }
        });
        // Shown at the bottom of parent's window with no offset.
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    public interface PublishWayListener {
        void onPicSelected();

        void onVideoSelected();

        void onTpSelected();

        void onIdentifySelected();
    }
}
