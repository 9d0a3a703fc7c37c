/*
 * Abstract bottom-anchored dialog with a title, a content area that the subclass fills, and one
 * bottom button. The constructor builds it in a fixed order: window gravity and no-title feature,
 * layout, title, subclass content through inflateContent, then the button with a cancel default.
 * Last, it widens the panel to the screen's shorter side. Callers can then restyle the button with
 * setButton and the text-size and typeface setters.
 */
package com.mimeria.myxx.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.mimeria.myxx.R;

abstract public class BottomPopupDialog extends Dialog {

    protected Button bottomButton;

    /**
     * Runs the full two-argument setup first, so the button exists and holds its cancel default
     * before it is hidden. Passing false hides it with GONE, so it takes no space.
     */
    public BottomPopupDialog(Context context, String title, boolean button) {
        this(context, title);
        if (!button) {
            bottomButton.setVisibility(View.GONE);
        }
    }

    public BottomPopupDialog(Context context, String title) {
        super(context, R.style.BottomPopupDialogTheme);

        Window window = getWindow();

        //Dialog显示在底部
        window.setGravity(Gravity.BOTTOM);

        //去除dialog的title区域
        window.requestFeature(Window.FEATURE_NO_TITLE);

        //设置dialog的layout
        window.setContentView(R.layout.layout_abstract_bottom_popup_dialog);

        //设置标题
        setTitleText((TextView) findViewById(R.id.dialog_title), title);

        //设置dialog的内容区域
        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.content_holder);
        // inflateContent runs inside this constructor, before any subclass constructor body or
        // field initializer. It may rely only on its container and the dialog context.
        inflateContent(viewGroup);

        //获取底部button
        bottomButton = (Button) window.findViewById(R.id.bottom_dialog_button);
        // The default button shows the cancel text and has a null listener, so a click only
        // dismisses the dialog. It must come after bottomButton is assigned.
        setButton(R.string.cancel, R.color.dialog_button_text_color, null);

        //让dialog以屏幕短边的宽度展现。
        View parentPanel = window.findViewById(R.id.parent_panel);
        DisplayMetrics dm = window.getContext().getResources().getDisplayMetrics();
        // Using the shorter side keeps the width the same in either orientation. For example,
        // 1080x1920 and 1920x1080 both give 1080.
        int width = Math.min(dm.widthPixels, dm.heightPixels);
        parentPanel.setMinimumWidth(width);
        ViewGroup.LayoutParams layoutParams = parentPanel.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        parentPanel.setLayoutParams(layoutParams);
    }

    /**
     * A null or empty title hides the title view with GONE instead of showing a blank row.
     */
    private void setTitleText(TextView titleView, String title) {
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }
    }

    /**
     * Replaces any earlier click handler. With a listener, a click only calls onButtonClick and
     * leaves the dialog open, so the listener must dismiss it if needed. With null, a click
     * dismisses. Returns this for chaining.
     */
    public BottomPopupDialog setButton(int textRes, int textColorRes, @Nullable final OnButtonClickListener listener) {
        bottomButton.setText(getContext().getResources().getString(textRes));
        bottomButton.setTextColor(getContext().getResources().getColor(textColorRes));
        bottomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onButtonClick();
                } else {
                    dismiss();
                }
            }
        });
        return this;
    }

    public void setButtonTextSize(float textSize) {
        bottomButton.setTextSize(textSize);
    }

    /**
     * Keeps the button's current typeface family and applies the given style, such as
     * Typeface.BOLD.
     */
    public void setButtonTypeface(int typefaceStyle ) {
        bottomButton.setTypeface(bottomButton.getTypeface(), typefaceStyle);
    }

    abstract protected void inflateContent(ViewGroup container);

    public interface OnButtonClickListener{
        void onButtonClick();
    }
}
