package com.mimeria.myxx.view.banner;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;
import com.mimeria.myxx.adapter.BannerPagerAdapter;
import com.mimeria.myxx.router.UriRouter;
import com.mimeria.myxx.util.FrescoUtil;

/**
 * A banner page with an image, a title and a line of extra text; a tap follows its link.
 */
public class BannerItemView extends LinearLayout {
    private final SimpleDraweeView imageView;
    private final TextView titleText;
    private final TextView extraText;

    public BannerItemView(Context context) {
        super(context);
        inflate(context, R.layout.layout_banner_item_view, this);
        imageView = (SimpleDraweeView) findViewById(R.id.banner_image);
        titleText = (TextView) findViewById(R.id.banner_title);
        extraText = (TextView) findViewById(R.id.banner_extra);
    }

    public void setBannerData(final BannerPagerAdapter.BannerLinkData data) {
        FrescoUtil.loadImage(imageView, Uri.parse(data.imageUrl));
        titleText.setText(data.title);
        extraText.setText(data.extra);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UriRouter.getInstance().route(getContext(), Uri.parse(data.linkUrl));
            }
        });
    }
}
