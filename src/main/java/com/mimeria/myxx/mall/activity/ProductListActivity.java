/*
 * Shows product lists in a tabbed pager, with one tab per stored category plus a leading "全部"
 * ("all") tab whose id is -1. The intent supplies a section, an optional category to preselect and
 * an optional sort order. The "recent" and "top100" sections get their own titles and layout page
 * numbers. Each page is a ProductListFragment built from its category id, the section and the sort
 * order when one is given. Tabs use fixed mode, switching to a scrollable, restyled mode at four
 * or more.
 */
package com.mimeria.myxx.mall.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mimeria.common.DensityUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.mall.fragment.ProductListFragment;
import com.mimeria.myxx.mall.model.CategoriesModel;
import com.mimeria.myxx.mall.util.TabLayoutHelper;
import com.mimeria.myxx.util.AppPreferences;
import com.mimeria.myxx.view.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class ProductListActivity extends ForegroundTrackingActivity {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.view_pager_mall)
    ViewPager mViewPagerMall;

    private CategoriesModel categories;
    private FragmentPagerAdapter pagerAdapter;
    private int categoryId;
    private String section;
    private String orderBy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_list);
        // ButterKnife fills the @BindView fields, so it must run after setContentView.
        ButterKnife.bind(this);
        section = getIntent().getStringExtra("section");
        categoryId = getIntent().getIntExtra("extra_category_id", -1);
        orderBy = getIntent().getStringExtra("extra_order_by");
        // section is dereferenced here, so it must be present. "recent" gets the title "每日上新"
        // ("daily new"), "top100" gets "排行榜" ("rankings"), and any other section keeps the
        // layout's title.
        if (section.equals("recent")) {
            mTitleBar.setTitleText("每日上新");
        } else if (section.equals("top100")) {
            mTitleBar.setTitleText("排行榜");
        }
        categories = AppPreferences.getCategories();
        CategoriesModel.CategoryEntity itemEntity = new CategoriesModel.CategoryEntity();
        itemEntity.name = "全部";
        itemEntity.id = -1;
        // A missing categories model or list is replaced with an empty one, so the pager always
        // has at least the "all" tab.
        if (categories == null) {
            categories = new CategoriesModel();
        }
        if (categories.categories == null) {
            categories.categories = new ArrayList<>();
        }
        // Inserted at index 0, so page 0 is "all" and each stored category sits one position
        // later.
        categories.categories.add(0, itemEntity);
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                ProductListFragment fragment;
                // An empty or missing orderBy uses the two-argument factory.
                if (TextUtils.isEmpty(orderBy)) {
                    fragment = ProductListFragment.newInstance(categories.categories.get(position).id, section);
                } else {
                    fragment = ProductListFragment.newInstance(categories.categories.get(position).id, section, orderBy);
                }
                if ("recent".equals(section)) {
                    fragment.setLayoutPage(91);
                } else if ("top100".equals(section)) {
                    fragment.setLayoutPage(90);
                }
                return fragment;
            }

            @Override
            public int getCount() {
                return categories.categories.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return categories.categories.get(position).name;
            }
        };
        mViewPagerMall.setAdapter(pagerAdapter);
        // Keeps two pages on each side of the current one alive.
        mViewPagerMall.setOffscreenPageLimit(2);
        mTabLayout.setupWithViewPager(mViewPagerMall);

        // Tab titles collected in page order for applyTabStyle.
        List<String> titles = new ArrayList<>();
        for (CategoriesModel.CategoryEntity s : categories.categories) {
            titles.add(s.name);
        }

        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        TabLayoutHelper.applyTabMargins(mTabLayout, getResources().getDimensionPixelSize(R.dimen.tab_indicator_margin), getResources().getDimensionPixelSize(R.dimen.tab_indicator_margin));

        // Example: three stored categories plus "all" make four tabs, which triggers scrollable
        // mode with zero side margins and the four-tab spacing.
        if (pagerAdapter.getCount() >= 4) {
            mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) mTabLayout.getLayoutParams();
            mParams.rightMargin = 0;
            mParams.leftMargin = 0;
            mTabLayout.setLayoutParams(mParams);
            TabLayoutHelper.applyTabStyle(mTabLayout, getResources().getDimensionPixelSize(R.dimen.tab_indicator_margin_four_improve), getResources().getDimensionPixelSize(R.dimen.tab_indicator_margin_four_improve), titles, DensityUtil.dp2px(15.0F));
        }

        // -1 means no preselection, so page 0 stays current. The loop does not stop at a match, so
        // with duplicate ids the last match wins.
        if (categoryId != -1) {
            for (int i = 0; i < categories.categories.size(); i++) {
                if (categoryId == categories.categories.get(i).id) {
                    mViewPagerMall.setCurrentItem(i);
                }
            }
        }
    }
}
