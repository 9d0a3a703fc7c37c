/*
 * Pages through a product's header images with the cover first. The constructor reorders the image
 * ids so the cover sits at index 0. Page 0 shows the cover with a play button that opens the
 * product video, and every other page opens a gallery of all images at the tapped position. Pages
 * are inflated when needed, each page's view is its own key, and destroyItem removes it.
 */
package com.mimeria.myxx.mall.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;
import com.mimeria.myxx.mall.model.ProductDetailModel;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.util.QiniuVideoUtil;
import android.support.v4.view.PagerAdapter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ProductHeaderPagerAdapter extends PagerAdapter {

    private List<String> imageIds;

    private ProductDetailModel detail;

    private Context context;

    public ProductHeaderPagerAdapter(Context context, ProductDetailModel model) {
        this.context = context;
        this.detail = model;
        // Works on a LinkedList copy, so the model's list is not changed. remove drops one
        // occurrence of the cover id before it is put first, so ids [a, c, b] with cover c become
        // [c, a, b]. If the cover is missing from the list, it is simply added at the front and
        // the count grows by one.
        imageIds = new LinkedList<>(detail.imageIdList);
        imageIds.remove(detail.coverId);
        imageIds.add(0, detail.coverId);
    }

    @Override
    public int getCount() {
        return imageIds.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches because instantiateItem returns the view itself as the key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = View.inflate(context, R.layout.layout_product_detail_header_image_item, null);
        SimpleDraweeView draweeView = (SimpleDraweeView) view.findViewById(R.id.image);
        View videoPlayButton = view.findViewById(R.id.video_play_button);
        String imageId = imageIds.get(position);
        // After the constructor's reordering, page 0 is always the cover.
        if (position == 0) {// 头图
            FrescoUtil.loadImage(draweeView, Uri.parse(QiniuImageUtil.getThumbnail750Path(imageId)));
            videoPlayButton.setVisibility(View.VISIBLE);
            draweeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the product's video from detail.videoId and passes the product id.
                    ActivityNavigator.openVideo(context, QiniuVideoUtil.getVideoFilePath(detail.videoId),
                            2, "product", detail.id);
                }
            });
        } else {
            FrescoUtil.loadImage(draweeView, Uri.parse(QiniuImageUtil.getThumbnail750Path(imageId)));
            videoPlayButton.setVisibility(View.INVISIBLE);
            draweeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The gallery list is built from imageIds in the pager's order.
                    List<String> imgs = new ArrayList<>();
                    for (String s : imageIds) {
                        imgs.add(QiniuImageUtil.getThumbnail750Path(s));
                    }
                    // imgs keeps pager order, including the cover at index 0, so the page position
                    // opens the gallery on the same image.
                    ActivityNavigator.openPictureGallery(context, imgs, position);
                }
            });
        }

        // The view must be added to the container here, and destroyItem removes the same object
        // later.
        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
