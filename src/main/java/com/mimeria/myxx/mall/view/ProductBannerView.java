/*
 * Screen-wide banner whose height follows the image's own proportions, with a title that opens the
 * banner's link through the app's URI router.
 */
package com.mimeria.myxx.mall.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.mimeria.common.DensityUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.router.UriRouter;
import com.mimeria.myxx.mall.model.ProductBanner;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;

public class ProductBannerView extends RelativeLayout {

    private SimpleDraweeView bannerImage;
    private TextView bannerTitle;
    private final int bannerSize;

    public ProductBannerView(Context context) {
        this(context, null);
    }

    public ProductBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_product_detail_banner_button_view, this);
        bannerImage = (SimpleDraweeView) findViewById(R.id.banner_image);
        bannerTitle = (TextView) findViewById(R.id.banner_title);
        // Banner width is fixed at the screen width, read once when the view is created.
        bannerSize = DensityUtil.screenWidth(context);
    }

    public void bindBanner(final ProductBanner banner) {
        float imageRatio = banner.width * 1.0f / banner.height;
        int layoutWidth = bannerSize;
        // Height is width divided by the width/height ratio; for example, a 750x375 banner on a
        // 1080px-wide screen gives a ratio of 2.0 and a height of 540.
        int layoutHeight = (int) (layoutWidth / imageRatio);
        // LinearLayout params assume this view is placed inside a LinearLayout parent.
        setLayoutParams(new LinearLayout.LayoutParams(layoutWidth, layoutHeight));
        bannerImage.setAspectRatio(imageRatio);
        // Decoding at the laid-out size keeps the bitmap no larger than the size it is shown at.
        ResizeOptions resizeOptions = new ResizeOptions(layoutWidth, layoutHeight);
        Uri imageUri = Uri.parse(QiniuImageUtil.getThumbnail750Path(banner.imageId));
        FrescoUtil.loadResizedImage(bannerImage, imageUri, resizeOptions);
        bannerTitle.setText(banner.title);
        // Only the title is clickable; tapping the image does nothing.
        bannerTitle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UriRouter.getInstance().route(getContext(), Uri.parse(banner.url));
            }
        });
    }


}
