/*
 * Implements a two-state switch: tapping the whole view flips the state, swaps the open and closed
 * images, and then reports the new state to an optional listener. The view inflates its layout in
 * init() and begins in the checked state showing the open image. isChecked() reads the same flag
 * the click handler flips.
 */
package com.mimeria.myxx.mall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mimeria.myxx.R;

/**
 * <FILEINFO>
 * <p/>
 * 说明：通用的开关
 * <p/>
 * </FILEINFO>
 */
public class AppreciateSwitchView extends RelativeLayout implements View.OnClickListener {

    private boolean checked = false;
    private ImageView switchImage;
    private OnCheckListener checkListener;

    public interface OnCheckListener {
        void onCheckChanged(boolean isChecked);
    }

    public AppreciateSwitchView(Context context) {
        this(context, null);
    }

    public AppreciateSwitchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppreciateSwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.layout_appreciate_switch_view, this);
        switchImage = (ImageView) findViewById(R.id.apply_share_switch);
        switchImage.setImageResource(R.drawable.switch_open);
        // Overrides the false field default, so a freshly built switch reports checked.
        checked = true;
        setOnClickListener(this);
    }

    public void setOnCheckListener(OnCheckListener listener) {
        checkListener = listener;
    }

    @Override
    public void onClick(View v) {
        // The image and the flag are updated together in both branches, so the picture always
        // matches isChecked().
        if (checked) {
            switchImage.setImageResource(R.drawable.switch_close);
            checked = false;
        } else {
            switchImage.setImageResource(R.drawable.switch_open);
            checked = true;
        }
        // The listener is told after the flag changes, so it receives the new state. With no
        // listener set, the toggle still happens silently.
        if (checkListener != null) {
            checkListener.onCheckChanged(checked);
        }
    }

    public boolean isChecked() {
        return checked;
    }
}
