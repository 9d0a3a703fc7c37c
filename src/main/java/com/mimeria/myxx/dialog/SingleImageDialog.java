/*
 * Shows one drawable centred at a caller-given size, with a close button and a close placeholder.
 * The listener hears true when the image is tapped, which leaves the dialog open, and false when
 * the dialog closes. Either close control reports false and then dismisses, after which the
 * dismiss listener reports false again, so that path delivers two false calls; a dismiss by any
 * other means delivers one.
 */
package com.mimeria.myxx.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.DrawableRes;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;

/**
 * 单独显示图片的对话框
 *
 */
public class SingleImageDialog extends Dialog implements View.OnClickListener {
    private SimpleDraweeView image;
    private TextView closePlaceholder;
    private ImageView closeButton;

    /**
     * May stay null, because every callback checks it first. It can be set after construction,
     * since it is read only when events fire.
     */
    private ImageDialogListener listener;

    public void setListener(ImageDialogListener listener) {
        this.listener = listener;
    }

    public SingleImageDialog(Context context, int drawableRes, int width, int height) {
        this(context, R.style.DialogTheme, drawableRes, width, height);
    }

    /**
     * The drawable is shown at width by height in pixels, or at a layout constant such as
     * MATCH_PARENT.
     */
    public SingleImageDialog(Context context, int themeResId,
                             int drawableRes, int width, int height) {
        super(context, themeResId);

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setContentView(R.layout.single_image_dialog);

        // bindViews must run before setImageResource, which reads the image view that bindViews
        // finds.
        bindViews();
        setImageResource(drawableRes, width, height);
    }

    private void setImageResource(@DrawableRes int drawableRes, int width, int height) {
        // The cast needs the image's layout params to be FrameLayout ones, so the image must sit
        // directly in a FrameLayout in single_image_dialog; otherwise it throws
        // ClassCastException.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) image.getLayoutParams();
        params.width = width;
        params.height = height;
        image.setLayoutParams(params);

        image.setImageResource(drawableRes);
    }

    private void bindViews() {
        image = (SimpleDraweeView) findViewById(R.id.single_image);
        image.setOnClickListener(this);

        closePlaceholder = (TextView) findViewById(R.id.close_placeholder);
        closePlaceholder.setOnClickListener(this);

        closeButton = (ImageView) findViewById(R.id.close_button);
        closeButton.setOnClickListener(this);

        // Android calls this on every dismiss, including back presses and the dismiss in onClick.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (listener != null) {
                    listener.onResult(false);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // No dismiss here: after a true result, the listener decides whether the dialog
            // closes.
            case R.id.single_image:
                if (listener != null) {
                    listener.onResult(true);
                }
                break;

            case R.id.close_button:
            case R.id.close_placeholder:
                if (listener != null) {
                    listener.onResult(false);
                }
                dismiss();
                break;

            default:
                break;
        }
    }

    public interface ImageDialogListener {
        public void onResult(boolean isClickImage);
    }
}
