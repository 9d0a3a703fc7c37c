/*
 * Base class for bottom-anchored popups. The constructor sizes the window to the screen, inflates
 * a shared frame, hands its content area to the subclass through initContent, and makes the mask
 * dismiss the dialog. Because initContent runs inside the base constructor, subclass field
 * initializers and constructor bodies have not yet run when it is called. Values assigned there
 * survive only in fields that have no initializers.
 */
package com.mimeria.myxx.live.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.mimeria.common.DensityUtil;
import com.mimeria.myxx.R;

public abstract class BottomPopupDialog extends Dialog {

    protected BottomPopupDialog(Context context) {
        super(context, R.style.BottomPopupDialogTheme);
        initWindow();
    }

    private void initWindow() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setContentView(R.layout.layout_bottom_popup_dialog);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = DensityUtil.getScreenWidth(getContext());
        lp.height = DensityUtil.getScreenHeight(getContext());
        getWindow().setAttributes(lp);
        initContent((ViewGroup)window.findViewById(R.id.content_layout));

        window.findViewById(R.id.mask).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    // centres the progress bar vertically in the area below the header
    protected void adjustProgressBarMargin(View parentView, int headerHeight) {
        ProgressBar progressBar = (ProgressBar)parentView.findViewById(R.id.progress_bar);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) progressBar.getLayoutParams();
        // With a 1920-pixel screen, a 130 px header and dp2px(48) equal to 144 px, integer math
        // gives (1371 - 130) / 2 - 144 = 476. The progress bar's layout params must be
        // LinearLayout params, or the cast throws.
        lp.topMargin = (DensityUtil.getScreenHeight(getContext()) * 5 / 7 - headerHeight) / 2 - DensityUtil.dp2px(48);
        progressBar.setLayoutParams(lp);
    }

    abstract protected void initContent(ViewGroup contentView);

    /**
     * Builds a full-width divider one pixel high, for placing between list rows.
     */
    protected View createDividerView() {
        View v = new View(getContext());
        v.setBackgroundResource(R.color.gray_ed);
        v.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return v;
    }
}
