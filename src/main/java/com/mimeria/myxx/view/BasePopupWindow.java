/*
 * Base for bottom popups whose subclass builds the content view. The base class binds ButterKnife
 * fields on it and installs it with a bottom slide animation. showDimmed darkens the host window
 * while the popup is open and restores it when the popup is dismissed.
 */
package com.mimeria.myxx.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import butterknife.ButterKnife;

import com.mimeria.myxx.R;

public abstract class BasePopupWindow extends PopupWindow {

    protected Context context;

    public BasePopupWindow(Context context, int width, int height) {
        super(width, height);
        init(context);
    }

    /**
     * createContentView and onViewCreated run inside the base constructor, before subclass field
     * initialisers, so neither may rely on subclass fields set in declarations or constructors.
     */
    private void init(Context context) {
        this.context = context;
        View contentView = createContentView();
        // Binding before setContentView lets onViewCreated use the bound subclass fields.
        ButterKnife.bind(this, contentView);
        setContentView(contentView);
        setAnimationStyle(R.style.BottomPopupAnimation);
        onViewCreated();
    }

    protected void onViewCreated() {
    }

    public void showDimmed(Activity activity, View parent) {
        final Window window = activity.getWindow();
        final WindowManager.LayoutParams params = window.getAttributes();
        // Window alpha 0.6 dims the whole activity; the dismiss listener below puts it back to 1.
        params.alpha = 0.6f;
        window.setAttributes(params);
        setOutsideTouchable(true);
        // A background drawable together with outside-touchable and focusable lets PopupWindow
        // dismiss on outside touches and the back key.
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params.alpha = 1f;
                window.setAttributes(params);
            }
        });
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    public abstract View createContentView();
}
