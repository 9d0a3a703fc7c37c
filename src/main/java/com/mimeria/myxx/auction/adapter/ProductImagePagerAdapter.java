/*
 * Pages through a product's pictures with the cover always first. The constructor copies the
 * picture list, removes the first entry equal to the cover, and reinserts the cover at index 0. A
 * cover already in the list therefore moves to the front, and a cover not in the list becomes an
 * extra page. Page 0 shows a play button and opens the product video when tapped. Every other page
 * opens a gallery of all pages, starting at the tapped position.
 */
package com.mimeria.myxx.auction.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;
import com.mimeria.myxx.auction.model.AuctionModel;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.util.QiniuVideoUtil;
import com.mimeria.myxx.view.pager.BasePagerAdapter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 商品详情
 */
public class ProductImagePagerAdapter extends BasePagerAdapter {

    private Context context;
    private AuctionModel.AuctionProductModel product;
    private List<String> imageUrls;

    public ProductImagePagerAdapter(Context context, AuctionModel.AuctionProductModel product) {
        this.context = context;
        this.product = product;

        // Example: pictures [a, b, c] with cover b become [b, a, c], and with cover d they become
        // [d, a, b, c]. Because remove(Object) drops only the first match, [a, b, b] with cover b
        // becomes [b, a, b].
        this.imageUrls = new LinkedList<>(this.product.pictures);
        this.imageUrls.remove(product.cover);
        this.imageUrls.add(0, product.cover);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        // A fresh page view is inflated on every call and nothing is cached, so destroyItem only
        // has to detach it.
        View view = View.inflate(context, R.layout.layout_product_detail_header_image_item, null);
        SimpleDraweeView imageView = (SimpleDraweeView) view.findViewById(R.id.image);
        View playButton = view.findViewById(R.id.video_play_button);

        final String url = imageUrls.get(position);

        // The cover page doubles as the video entry point: tapping it opens the video built from
        // product.video, not the gallery.
        if (position == 0) {
            FrescoUtil.loadImage(imageView, Uri.parse(QiniuImageUtil.getThumbnail750Path(url)));

            playButton.setVisibility(View.VISIBLE);

            imageView.setOnClickListener( new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    ActivityNavigator.openVideo(context,
                            QiniuVideoUtil.getVideoFilePath(product.video),
                            2,
                            "product",
                            product.productId);
                }
            });

        } else {
            FrescoUtil.loadImage(imageView, Uri.parse(QiniuImageUtil.getThumbnail750Path(url)));
            playButton.setVisibility(View.INVISIBLE);

            imageView.setOnClickListener( new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    // Builds the gallery from the cover-first page list, so the index matches the
                    // tapped page.
                    final List<String> urls = new ArrayList<String>();
                    for(String imageUrl : imageUrls){
                        urls.add(QiniuImageUtil.getThumbnail750Path(imageUrl));
                    }
                    ActivityNavigator.openPictureGallery(context,urls,position);
                }
            });
        }

        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // Counted from the reordered list, so a cover that was not among the pictures makes this
        // one more than the picture count.
        return imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
