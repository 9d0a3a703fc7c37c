/*
 * A square tile for attaching one product identification image: when empty it shows an add button,
 * otherwise the image with a remove control. Clicking add opens single-image selection, and
 * clicking the image opens a full view of it. setImagePath switches between the two states.
 * imagePath holds either a local file path, recognised by a leading separator, or a remote key
 * that QiniuImageUtil turns into thumbnail URLs.
 */
package com.mimeria.myxx.view;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.helper.FileUtils;
import com.mimeria.myxx.R;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;

import java.io.File;

public class AddProductIdentifyView extends AspectRatioFrameLayout {

    @BindView(R.id.fl_product_identify)
    FrameLayout mFlProductIdentify;
    @BindView(R.id.iv_product_identify)
    SimpleDraweeView mIvProductIdentify;
    @BindView(R.id.ll_add_product_identify)
    LinearLayout mLlAddIdentify;

    public AddProductIdentifyView(Context context) {
        this(context, null);
    }

    /**
     * Returns the last value passed to setImagePath; it is null before any call and after removal.
     */
    public String getImagePath() {
        return imagePath;
    }

    public AddProductIdentifyView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // 设置正方形
        setAspectRatio(1f, true);

        setBackgroundResource(R.drawable.gray_f7_stroke_gray_e8);

        // The layout must be inflated before ButterKnife.bind, which looks the views up by id and
        // throws if a required one is missing.
        inflate(context, R.layout.layout_add_product_identify_view, this);
        ButterKnife.bind(this);
    }

    private String imagePath;

    @OnClick({R.id.fl_product_identify, R.id.ll_add_product_identify, R.id.image_remove})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.ll_add_product_identify:
                // Casts the context, so the view must sit in an Activity.
                ActivityNavigator.openSelectSingleImage((Activity) v.getContext());
                break;
            case R.id.image_remove:
                // Clearing the path hides the image and shows the add button again.
                setImagePath(null);
                break;
            case R.id.fl_product_identify:
                if (imagePath != null) {
                    // Local files open directly; remote keys open the 750 thumbnail, larger than
                    // the 480 one shown in the tile.
                    if (imagePath.startsWith(File.separator)) {
                        ActivityNavigator.openPicture(v.getContext(), imagePath);
                    } else {
                        ActivityNavigator.openPicture(v.getContext(), QiniuImageUtil.getThumbnail750Path(imagePath));
                    }
                }
                break;
        }
    }

    /**
     * Null or empty shows the add button. A path starting with the separator loads through
     * FileUtils.toUri with 200 by 200. Other paths load a 480 thumbnail URL.
     */
    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
        if (TextUtils.isEmpty(imagePath)) {
            mFlProductIdentify.setVisibility(GONE);
            mLlAddIdentify.setVisibility(VISIBLE);
        } else {
            mLlAddIdentify.setVisibility(GONE);
            mFlProductIdentify.setVisibility(VISIBLE);
            if (this.imagePath.startsWith(File.separator)) {
                FrescoUtil.loadResizedImage(mIvProductIdentify, FileUtils.toUri(this.imagePath),
                        new com.facebook.imagepipeline.common.ResizeOptions(200, 200));
            } else {
                FrescoUtil.loadImage(mIvProductIdentify, Uri.parse(QiniuImageUtil.getThumbnail480Path(imagePath)));
            }
        }
    }
}
