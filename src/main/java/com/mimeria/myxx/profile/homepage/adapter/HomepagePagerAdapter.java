/*
 * Builds the tabs of a user homepage once, in the constructor, and serves those same view
 * instances to the ViewPager. Pages are added in order: a homepage timeline only when
 * profile.hasHomepage is set, then the dynamic timeline, then the album. The public position
 * fields record where each page ended up, with -1 for an absent page. Both timelines are handed to
 * UserHomepageActivity.setTimelines, and the first is null when there is no homepage.
 */
package com.mimeria.myxx.profile.homepage.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.mimeria.myxx.R;
import com.mimeria.myxx.adapter.LabeledView;
import com.mimeria.myxx.home.view.recycler.UserAlbumRecyclerView;
import com.mimeria.myxx.improve.home.view.recycle.MultiTimelineRecyclerView;
import com.mimeria.myxx.model.UserProfile;
import com.mimeria.myxx.profile.homepage.activity.UserHomepageActivity;
import com.mimeria.myxx.profile.homepage.loader.FilteredHomeLoader;
import com.mimeria.myxx.profile.homepage.loader.HomeModelLoader;
import com.mimeria.myxx.profile.homepage.view.UserHomepageHeaderView;

import java.util.ArrayList;
import java.util.List;

public class HomepagePagerAdapter extends PagerAdapter {

    private MultiTimelineRecyclerView dynamicTimelineView;
    private MultiTimelineRecyclerView recommendTimelineView;
    private UserAlbumRecyclerView albumView;
    private UserHomepageHeaderView headerView;

    /**
     * Without a homepage, recommendPosition stays -1, so dynamicPosition is 0 and albumPosition is
     * 1; with one they are 0, 1 and 2.
     */
    public int recommendPosition = -1;
    public int dynamicPosition = -1;
    public int albumPosition = -1;

    private final List<LabeledView> pages = new ArrayList<>();

    private UserHomepageActivity activity;
    private UserProfile profile;

    public HomepagePagerAdapter(UserHomepageActivity activity, UserProfile profile) {
        this.activity = activity;
        this.profile = profile;

        initPages();
    }

    /**
     * 初始化页面
     */
    private void initPages(){
        if (profile.hasHomepage) {
            // 主页
            recommendTimelineView = new MultiTimelineRecyclerView(activity);
            recommendTimelineView.setLayoutPage(40);
            pages.add(new LabeledView(activity.getString(R.string.homepage_text), recommendTimelineView));
            // The header sits at the top of the homepage timeline and is told each time a load
            // finishes.
            headerView = new UserHomepageHeaderView(activity, profile);
            recommendTimelineView.setHeaderView(headerView);
            recommendTimelineView.setOnLoadFinishedListener(headerView);
            recommendTimelineView.setRefreshListener(null);
            recommendTimelineView.setRefreshEnabled(true);
            recommendTimelineView.setDataManager(new FilteredHomeLoader(profile.id, null, "-click_count"));
            recommendPosition = 0;
        }

        // 动态
        dynamicTimelineView = new MultiTimelineRecyclerView(activity);
        dynamicTimelineView.setRefreshListener(null);
        dynamicTimelineView.setRefreshEnabled(true);
        dynamicTimelineView.setLayoutPage(40);
        pages.add(new LabeledView(activity.getString(R.string.dynamic_text), dynamicTimelineView));
        dynamicTimelineView.setDataManager(new HomeModelLoader(profile.id));
        dynamicPosition = recommendPosition + 1;

        // 相册
        albumView = new UserAlbumRecyclerView(activity, null);
        albumView.setUser(profile.id, profile.nickname);
        // Albums start loading here, when the adapter is built, not when the album tab is first
        // shown.
        albumView.loadAlbums();
        albumView.setRefreshListener(null);
        albumView.setRefreshEnabled(true);
        pages.add(new LabeledView(activity.getString(R.string.page_album), albumView));
        List<String> exclude = new ArrayList<>();
        exclude.add("cl");
        albumPosition = dynamicPosition + 1;

        activity.setTimelines(recommendTimelineView, dynamicTimelineView);
    }


    public View createPage(ViewGroup container, int position) {
        // The view is the one built in initPages, not a new one. It must have been removed by
        // destroyItem before it is added again, since a view can have only one parent.
        View v = pages.get(position).view;
        container.addView(v);
        return v;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createPage(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is only detached; it stays in pages and the next instantiateItem reuses it.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page is keyed by its own view, so an identity comparison is enough.
        return view == object;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return pages.get(position).label;
    }


}
