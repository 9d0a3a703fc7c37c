package com.mimeria.myxx.view.banner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.mimeria.myxx.R;
import com.mimeria.myxx.adapter.BannerPagerAdapter;
import com.mimeria.myxx.model.category.CategoryListModel;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.view.viewpagerindicator.IconPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * A paged banner with an icon per page; the pages loop when there are two or more.
 */
public class HomeBannerView extends FrameLayout {
    private final ViewPager viewPager;
    private final IconPageIndicator indicator;

    public HomeBannerView(Context context) {
        this(context, null);
    }

    public HomeBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_home_banner_view, this);
        viewPager = (ViewPager) findViewById(R.id.banner_pager);
        indicator = (IconPageIndicator) findViewById(R.id.banner_indicator);
    }

    /**
     * bannerType as in BannerPagerAdapter: 1 shows each image alone, 2 with its title.
     */
    public void setBannerData(List<CategoryListModel.CategoryItemModel> entries, int bannerType) {
        List<BannerPagerAdapter.BannerData> items = new ArrayList<>();
        for (CategoryListModel.CategoryItemModel entry : entries) {
            String imageUrl = QiniuImageUtil.getThumbnail750Path(entry.image);
            items.add(bannerType == 2
                    ? new BannerPagerAdapter.BannerLinkData(entry.title, entry.desc, imageUrl, entry.url)
                    : new BannerPagerAdapter.BannerData(imageUrl, entry.url));
        }
        BannerPagerAdapter adapter = new BannerPagerAdapter(getContext(), items, bannerType);
        viewPager.setAdapter(adapter);
        // Looping pages start in the middle, on the first item, so both directions can scroll.
        if (adapter.isLoopEnabled()) {
            int middle = Integer.MAX_VALUE / 2;
            viewPager.setCurrentItem(middle - middle % items.size(), false);
        }
        indicator.setViewPager(viewPager);
        indicator.setVisibility(items.size() > 1 ? View.VISIBLE : View.GONE);
    }
}
