/*
 * Circular user avatar with a coloured border, shown through a Fresco drawee. The border colour
 * and width come from XML attributes and can be changed with setBorder. The image comes from a URI
 * or a drawable resource. The frame swallows all touches so its children never receive them, and
 * clicks go to this view itself.
 */
package com.mimeria.myxx.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;
import com.mimeria.myxx.util.FrescoUtil;

public class UserPhotoView extends FrameLayout {

    private SimpleDraweeView photoView;

    public UserPhotoView(Context context) {
        this(context, null);
    }

    public UserPhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserPhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
        applyAttributes(context, attrs);
    }

    private void initView(Context context) {
        View.inflate(context, R.layout.layout_user_photo_view, this);
        photoView = (SimpleDraweeView) findViewById(R.id.user_photo_view);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UserPhotoView);
        // The border colour defaults to white; the border width in pixels defaults to 0, meaning
        // no visible border.
        int color = a.getColor(R.styleable.UserPhotoView_photoBorderColor,
                context.getResources().getColor(R.color.white));
        // The pixel size read from the photoSize attribute is passed to setBorder as the border
        // width.
        int size = a.getDimensionPixelSize(R.styleable.UserPhotoView_photoSize, 0);
        a.recycle();
        // Runs after initView, because setBorder writes into photoView's hierarchy.
        setBorder(color, size);
    }

    public void setUserPhoto(Uri uri) {
        FrescoUtil.loadImage(photoView, uri);
    }

    public void setUserPhoto(@DrawableRes int resId) {
        FrescoUtil.setResourceImage(photoView, resId);
    }

    public void setBorder(@ColorInt int color, int width) {
        // A new RoundingParams replaces any previous one, so every call keeps the circle shape and
        // sets both colour and width afresh.
        RoundingParams rl = new RoundingParams();
        rl.setRoundAsCircle(true);
        rl.setBorder(color, width);
        photoView.getHierarchy().setRoundingParams(rl);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Always intercepting sends every touch to this frame's own handlers, so a click listener
        // set on UserPhotoView fires wherever the avatar is tapped.
        return true;
    }
}
