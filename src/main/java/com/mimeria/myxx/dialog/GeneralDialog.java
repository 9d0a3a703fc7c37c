/*
 * Configurable dialog body with an icon, a title, a content text and extra views appended to its
 * container. Each setter makes its view visible when called and returns this, so calls can be
 * chained. The base dialog's title is hidden, and this class's own title view is used instead.
 */
package com.mimeria.myxx.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;

public class GeneralDialog extends CustomDialog {
    private ViewGroup dialogParent;
    private SimpleDraweeView iconView;
    private TextView titleView2, contentView;

    public GeneralDialog(Context context) {
        super(context);
        // Hidden because setTitleText and setLinkableTitle fill this class's own title view.
        hideTitle();
    }

    @Override
    protected void inflateContent(ViewGroup parent) {
        // The view references are taken here, so the setters below work only once this has run.
        View rootView = View.inflate(parent.getContext(), R.layout.general_dialog, parent);
        dialogParent = (ViewGroup) rootView.findViewById(R.id.general_dialog_parent);
        iconView = (SimpleDraweeView) rootView.findViewById(R.id.general_dialog_icon);
        titleView2 = (TextView) rootView.findViewById(R.id.general_dialog_title);
        contentView = (TextView) rootView.findViewById(R.id.general_dialog_content);
    }

    public GeneralDialog setIcon(@DrawableRes int iconResId) {
        iconView.setVisibility(View.VISIBLE);
        iconView.setImageResource(iconResId);
        return this;
    }

    public GeneralDialog setTitleRes(@StringRes int resId) {
        // getText rather than getString keeps any styled spans in the resource.
        return setTitleText(context.getText(resId));
    }

    public GeneralDialog setTitleText(CharSequence title) {
        titleView2.setVisibility(View.VISIBLE);
        titleView2.setText(title);
        return this;
    }

    public GeneralDialog setLinkableTitle(CharSequence title) {
        // LinkMovementMethod makes clickable spans in the title react to taps; without it, links
        // would render but not respond.
        titleView2.setMovementMethod(LinkMovementMethod.getInstance());
        titleView2.setVisibility(View.VISIBLE);
        titleView2.setText(title);
        return this;
    }

    public GeneralDialog setTitleGravity(int gravity) {
        titleView2.setGravity(gravity);
        return this;
    }

    public GeneralDialog setTitleStyle(int style) {
        // Applies the style to the default typeface, so any custom font on the title is replaced;
        // typical values are Typeface.BOLD or Typeface.NORMAL.
        titleView2.setTypeface(Typeface.DEFAULT, style);
        return this;
    }

    public GeneralDialog setContentRes(@StringRes int resId) {
        return setContent(context.getText(resId));
    }

    public GeneralDialog setContent(CharSequence content) {
        contentView.setVisibility(View.VISIBLE);
        contentView.setText(content);
        return this;
    }

    public GeneralDialog setContentGravity(int gravity) {
        contentView.setGravity(gravity);
        return this;
    }

    /**
     * The parameter, not the contentView field, is appended after the container's existing
     * children; each call adds one more view.
     */
    public GeneralDialog addContentView(View contentView) {
        dialogParent.addView(contentView);
        return this;
    }

    public GeneralDialog setAllowCancel(boolean allowCancel) {
        // Controls whether the back key can cancel the dialog.
        setCancelable(allowCancel);
        return this;
    }
}
