/*
 * Borderless dialog that shows one promoted-page image and routes to that page's URL when the
 * image is tapped. inflateContent sets bannerView. showActivity stores the PageConfig, sizes the
 * image container, loads the image and attaches the tap listener. The tap goes through initViews,
 * which routes and then dismisses. showActivity needs bannerView to be set first.
 */
package com.mimeria.myxx.platformactivity.dialog;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.common.DensityUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.dialog.CustomDialog;
import com.mimeria.myxx.platformactivity.model.PageConfig;
import com.mimeria.myxx.router.UriRouter;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;

public class ActivityDialog extends CustomDialog implements View.OnClickListener {

    private SimpleDraweeView bannerView;
    public ActivityDialog(Context context) {
        super(context);

        hideTitle();
        hideButtons();
        // The transparent window background leaves only the image visible.
        getWindow().setBackgroundDrawableResource(R.color.transparent);
    }

    @Override
    protected void inflateContent(ViewGroup container) {
        LayoutInflater inflater = LayoutInflater.from(getContext());

        View view = inflater.inflate(R.layout.dialog_activity, container, true);

        bannerView = (SimpleDraweeView) view.findViewById(R.id.iv_activity_image);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_activity_image:
                initViews();
                break;
            default:
                break;
        }
    }

    private PageConfig activity;

    private void initViews() {
        if (activity != null
                && activity.promotedPage != null
                && activity.promotedPage.url != null) {
            // A null URL skips routing, but the dialog is still dismissed.
            UriRouter.getInstance().route(getContext(), Uri.parse(activity.promotedPage.url));
        }

        dismiss();
    }

    public void showActivity(PageConfig activity) {
        // If showPage is false or promotedPage is missing, nothing is stored or sized and no tap
        // listener is attached.
        if (activity != null && activity.showPage && activity.promotedPage != null) {
            this.activity = activity;

            View container = (View) bannerView.getParent();
            ViewGroup.LayoutParams params = container.getLayoutParams();
            // Example: on a 1080 px wide screen the scale is 1.44, so a 750 x 500 page becomes
            // 1080 x 720.
            float scale = DensityUtil.getScreenWidth(getContext()) / 750f;
            params.width = (int) (this.activity.promotedPage.width * scale);
            params.height = (int) (this.activity.promotedPage.height * scale);
            container.setLayoutParams(params);

            String url = QiniuImageUtil.getImageFilePathDefault(activity.promotedPage.image);
            FrescoUtil.loadImage(bannerView, Uri.parse(url));

            bannerView.setOnClickListener(this);
        }
    }

}
