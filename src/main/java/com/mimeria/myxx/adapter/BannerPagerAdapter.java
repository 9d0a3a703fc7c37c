/*
 * Supplies banner pages to a ViewPager, one per BannerData, in one of two styles fixed by
 * bannerType. With more than one item the pager reports Integer.MAX_VALUE pages and
 * getRealPosition folds each page position back onto the list, so swiping wraps around.
 * createItemView builds and adds each page and records it in views; destroyItem removes it from
 * both the container and views. getIconResId gives the indicator drawable for the same banner
 * type.
 */
package com.mimeria.myxx.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;
import com.mimeria.myxx.router.UriRouter;
import com.mimeria.myxx.util.EventReporter;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.view.banner.BannerItemView;
import com.mimeria.myxx.view.viewpagerindicator.IconPagerAdapter;
import com.mimeria.myxx.view.viewpagerindicator.LoopPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 首页和商城页的广告banner
 */
public class BannerPagerAdapter extends PagerAdapter implements IconPagerAdapter, LoopPagerAdapter {

    private Context context;
    private List<BannerData> items;
    /**
     * Pages created by createItemView and not yet destroyed, in creation order.
     */
    private List<View> views = new ArrayList<>();
    /**
     * 1 builds a clickable image page, 2 builds a BannerItemView page, any other value yields an
     * empty View.
     */
    private int bannerType;

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createItemView(container, position);
    }

    public BannerPagerAdapter(Context context, List<BannerData> items, int bannerType) {
        this.context = context;
        this.items = items;
        this.bannerType = bannerType;
    }

    public View createItemView(ViewGroup container, int position) {
        // The pager position may be far past the list size in loop mode, so it is folded to a list
        // index first.
        final BannerData data = items.get(getRealPosition(position));
        View view;
        switch (bannerType) {
            case 1:
                SimpleDraweeView imageView = new SimpleDraweeView(context);
                FrescoUtil.setDefaultPlaceholder(imageView);
                FrescoUtil.loadImageWithHierarchyAndView(imageView, Uri.parse(data.imageUrl), ScalingUtils.ScaleType.CENTER_CROP);
                // A tap routes to the banner's link through UriRouter and reports an event of type
                // "sy" with the name "sy_find_banner".
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UriRouter.getInstance().route(context, Uri.parse(data.linkUrl));
                        EventReporter.reportEventWithType(context, "sy", "sy_find_banner");
                    }
                });
                container.addView(imageView);
                view = imageView;
                break;
            case 2:
                BannerItemView bannerView = new BannerItemView(context);
                // Type 2 banners must be BannerLinkData instances; a plain BannerData here fails
                // the cast.
                bannerView.setBannerData((BannerLinkData) data);
                container.addView(bannerView);
                view = bannerView;
                break;
            default:
                view = new View(context);
                break;
        }

        // Every created page is recorded, so getViews can reach pages currently held by the pager.
        views.add(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // View does not override equals, so this removes the exact page instance the pager
        // destroyed.
        views.remove(object);
    }

    @Override
    public int getCount() {
        // Integer.MAX_VALUE pages lets the user keep swiping in either direction when looping;
        // with zero or one item the real count is used.
        return isLoopEnabled() ? Integer.MAX_VALUE : getItemCount();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getIconResId(int position) {
        // Unknown banner types return 0 as the resource id.
        int resId = 0;
        switch (bannerType) {
            case 1:
                resId = R.drawable.icon_recommend_banner_indicator;
                break;
            case 2:
                resId = R.drawable.icon_mall_banner_indicator;
                break;
        }
        return resId;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getRealPosition(int position) {
        // With 3 items, page 7 maps to 7 % 3 = 1; looping needs more than one item, so the modulo
        // never divides by zero.
        return isLoopEnabled() ? position % getItemCount() : position;
    }

    public boolean isLoopEnabled() {
        return getItemCount() > 1;
    }

    /**
     * Holds the views currently instantiated and not yet destroyed, in creation order.
     */
    public List<View> getViews() {
        return views;
    }

    /**
     * Image URL shown on the page and link URL routed to on tap.
     */
    public static class BannerData {
        public final String imageUrl;
        public final String linkUrl;

        public BannerData(String imageUrl, String linkUrl) {
            this.imageUrl = imageUrl;
            this.linkUrl = linkUrl;
        }
    }

    /**
     * Adds a title and extra text for the type 2 BannerItemView style.
     */
    public static class BannerLinkData extends BannerData {
        public final String title;
        public final String extra;

        public BannerLinkData(String title, String extra, String imageUrl, String linkUrl) {
            super(imageUrl, linkUrl);
            this.title = title;
            this.extra = extra;
        }
    }
}
