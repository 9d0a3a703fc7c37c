/*
 * Shows a promotional image from the "image_uri" extra in a centred box; a tap routes "jump_uri"
 * and closes the screen.
 */
package com.mimeria.myxx.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.common.DensityUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.router.UriRouter;
import com.mimeria.myxx.util.FrescoUtil;

public class NewUserCouponTipActivity extends ForegroundTrackingActivity{

    private String imageUri;
    private String jumpUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_user_coupon_tip);

        readIntent();
        showCouponView();
    }

    private void readIntent(){
        Intent intent = getIntent();
        imageUri = intent.getStringExtra("image_uri");
        jumpUri = intent.getStringExtra("jump_uri");

        // Either extra missing closes the screen, but finish() does not return from onCreate, so
        // showCouponView still runs; its image load has its own empty check.
        if (TextUtils.isEmpty(imageUri) || TextUtils.isEmpty(jumpUri)){
            finish();
        }
    }

    private void showCouponView(){
        // The box is 80% of screen width by 60% of screen height, truncated to int: a 1080 by 1920
        // screen gives 864 by 1152.
        int width = (int) (DensityUtil.getScreenWidth(this) * 0.8f);
        int height = (int) (DensityUtil.getScreenHeight(this) * 0.6f);

        SimpleDraweeView couponView = (SimpleDraweeView) findViewById(R.id.coupon_tip_view);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        couponView.setLayoutParams(params);

        if (!TextUtils.isEmpty(imageUri)){
            FrescoUtil.loadImage(couponView, Uri.parse(imageUri));
        }

        couponView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UriRouter.getInstance().route(NewUserCouponTipActivity.this, Uri.parse(jumpUri));
                // The screen closes right after routing, so going back does not return to the tip.
                finish();
            }
        });
    }
}
