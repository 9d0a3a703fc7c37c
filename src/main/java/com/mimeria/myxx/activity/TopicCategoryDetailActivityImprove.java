/*
 * Tabbed category detail screen. It loads the category from the category_id extra behind a loading
 * dialog, then swaps in a collapsing layout whose views ButterKnife binds. The pager holds two
 * ChannelOrCategoryFragment pages for the category, one in hot mode and one in new mode, and the
 * header view shows the category. The toolbar is marked selected while the app bar is collapsed.
 * The publish icon opens a popup that passes the category on to a publish screen.
 */
package com.mimeria.myxx.activity;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewStub;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.channel.adapter.ChannelPagerAdapter;
import com.mimeria.myxx.channel.fragment.ChannelOrCategoryFragment;
import com.mimeria.myxx.channel.view.ChannelOrCategoryPublishWayPop;
import com.mimeria.myxx.data.ProfileLoader;
import com.mimeria.myxx.dialog.LoadingDialog;
import com.mimeria.myxx.listener.AppBarOffsetListener;
import com.mimeria.myxx.improve.home.bean.TabItem;
import com.mimeria.myxx.improve.home.view.SlidingTabLayout;
import com.mimeria.myxx.model.TagModel;
import com.mimeria.myxx.model.Topic;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.view.CategoryDetailHeadView;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题分类详情页
 */
public class TopicCategoryDetailActivityImprove extends ForegroundTrackingActivity {

    private ProfileLoader categoryLoader;
    /**
     * Null until loaded; showPublishPopup does nothing before then.
     */
    private Topic category;
    private LoadingDialog progressDialog;

    /**
     * Set only after showCategoryPages binds the loaded layout, hence the null check in onDestroy.
     */
    private Unbinder butterKnifeUnbinder;
    @BindView(R.id.header_category_detail)
    CategoryDetailHeadView mCategoryHeadView;    //头部大视图
    @BindView(R.id.tab_category_detail)
    SlidingTabLayout mTabChannel;   //切换的tab标题
    @BindView(R.id.vp_category)
    ViewPager mVpCategory;   //tab内容页对应关联的mTabChannel-ViewPager
    @BindView(R.id.toolbar_top)
    Toolbar mToolBar;
    @BindView(R.id.appbar_category_detail)
    AppBarLayout mAppBarLayout;
    private ChannelPagerAdapter pagerAdapter;   //mViewpager关联的fragment包的集合

    /**
     * Pages in tab order, hot first and then new.
     */
    private List<TabItem> tabFragments = new ArrayList<>();   //保存tab的title和对应fragment

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_common_detail_empty_layout);

        loadCategory();
    }

    private void loadCategory() {
        int categoryId = getIntent().getIntExtra("category_id", 0);

        // A missing extra reads as 0, so a missing or non-positive id closes the screen without
        // loading.
        if (categoryId <= 0) {
            finish();
        } else {
            progressDialog = new LoadingDialog(this, R.style.ProgressDialogNoFloatingTheme);
            ToastUtil.showDialog(progressDialog);

            categoryLoader = new ProfileLoader(categoryId, loadCallback);
            categoryLoader.load();
        }
    }

    private void showCategoryPages() {
        setContentView(R.layout.activity_topic_category_detail_improve);
        // Binding must follow setContentView, since the annotated views exist only in this layout.
        butterKnifeUnbinder = ButterKnife.bind(this);

        // Both pages load the same category and differ only in hot or new mode.
        ChannelOrCategoryFragment hotFragment = ChannelOrCategoryFragment.newInstance(category.id, "hot", "id_category_type:ChannelOrCategoryDataM");
        ChannelOrCategoryFragment newFragment = ChannelOrCategoryFragment.newInstance(category.id, "new", "id_category_type:ChannelOrCategoryDataM");
        tabFragments.add(new TabItem(hotFragment, "最热"));
        tabFragments.add(new TabItem(newFragment, "最新"));
        pagerAdapter = new ChannelPagerAdapter(getSupportFragmentManager(), tabFragments);
        mVpCategory.setAdapter(pagerAdapter);
        mTabChannel.setViewPager(mVpCategory);


        mCategoryHeadView.setCategory(category);

        initListeners();

        hotFragment.setLayoutPage(80);
        newFragment.setLayoutPage(80);
    }

    private void initListeners() {
        mAppBarLayout.addOnOffsetChangedListener(new AppBarOffsetListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state, int offset) {
                // Selected only while the app bar is fully collapsed; any other state clears it.
                mToolBar.setSelected(state == State.COLLAPSED);  //当appbar收缩到最小的时候
            }
        });
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TopicCategoryDetailActivityImprove.this.finish();
            }
        });
    }

    @OnClick({R.id.iv_category_publish})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.iv_category_publish: //发布
                showPublishPopup();
                break;
        }
    }

    private void showPublishPopup() {
        // Ignored until the category has loaded.
        if (category != null) {
            ChannelOrCategoryPublishWayPop pop = new ChannelOrCategoryPublishWayPop(this);
            // The identify choice is hidden, and its callback below is empty.
            pop.hideIdentify();
            pop.setAnimationStyle(R.style.BottomPopupAnimation);
            // Only the category's id and name go to the publish screens.
            TagModel category = new TagModel(this.category.id, this.category.name);
            pop.setListener(new ChannelOrCategoryPublishWayPop.PublishWayListener() {
                @Override
                public void onIdentifySelected() {

                }

                @Override
                public void onPicSelected() {
                    ActivityNavigator.openPublishTopicImageWithCategory(TopicCategoryDetailActivityImprove.this, category);
                }

                @Override
                public void onVideoSelected() {
                    ActivityNavigator.openPublishTopicVideoWithCategory(TopicCategoryDetailActivityImprove.this, category);
                }

                @Override
                public void onTpSelected() {
                    ActivityNavigator.openPublishLongTopicWithCategory(TopicCategoryDetailActivityImprove.this, category);
                }
            });
            pop.showDimmed(this, mCategoryHeadView);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The unbinder is null when the load never succeeded.
        if (null != butterKnifeUnbinder) butterKnifeUnbinder.unbind();
    }

    private final ProfileLoader.ProfileListener loadCallback = new ProfileLoader.ProfileListener() {
        @Override
        public void onSuccess(Topic detail) {
            ToastUtil.dismissDialog(progressDialog);
            category = detail;
            // Each success builds the tabbed layout from the loaded category.
            showCategoryPages();
        }

        @Override
        public void onFailure() {
            ToastUtil.dismissDialog(progressDialog);

            // The empty state comes from a stub in the placeholder layout; the null check covers a
            // layout without it.
            ViewStub emptyLayoutStub = (ViewStub) findViewById(R.id.empty_layout);
            if (emptyLayoutStub != null) {
                emptyLayoutStub.setVisibility(View.VISIBLE);
            }
        }
    };
}
