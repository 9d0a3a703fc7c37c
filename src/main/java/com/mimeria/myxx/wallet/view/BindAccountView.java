/*
 * Prompt tile that shows an icon and a description, read from the bindAccountIcon and
 * bindAccountDesc XML attributes when the view is created. The attributes are read before
 * inflation and applied only after ButterKnife binds the child views, because the children do not
 * exist any earlier.
 */
package com.mimeria.myxx.wallet.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mimeria.myxx.R;

public class BindAccountView extends RelativeLayout {

    @BindView(R.id.iv_icon)
    ImageView mIvIcon;

    @BindView(R.id.tv_desc)
    TextView mTvDesc;

    private Drawable iconDrawable;
    private String descText;

    public BindAccountView(Context context) {
        this(context, null);
    }

    public BindAccountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        setBackgroundResource(R.drawable.gray_f7_fc_corner_9);
        inflate(context, R.layout.layout_bind_account, this);
        ButterKnife.bind(this);
        // An attribute that was not set stays null, and the layout's own icon or text remains in
        // place.
        refreshContent();
    }

    private void refreshContent() {
        if (iconDrawable != null) {
            mIvIcon.setImageDrawable(iconDrawable);
        }
        if (descText != null) {
            mTvDesc.setText(descText);
        }
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BindAccountView);
        iconDrawable = typedArray.getDrawable(R.styleable.BindAccountView_bindAccountIcon);
        descText = typedArray.getString(R.styleable.BindAccountView_bindAccountDesc);
        // The TypedArray must be recycled once its values have been copied out.
        typedArray.recycle();
    }
}
