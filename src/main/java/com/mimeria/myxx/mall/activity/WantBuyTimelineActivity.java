/*
 * Shows want-buy posts split into category tabs. Categories come from AppPreferences with an "all"
 * entry (id -1) placed first; each page is a WantBuyTimelineFragment for that category id and is
 * titled with the category name. With fewer than four tabs they stay fixed; with four or more they
 * become scrollable and get custom styling. The help button opens a help web page. The post button
 * goes to login when logged out, otherwise to SelectCategoryOrChannelActivity with key_type 1.
 */
package com.mimeria.myxx.mall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mimeria.common.DensityUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.mall.util.TabLayoutHelper;
import com.mimeria.myxx.mall.fragment.WantBuyTimelineFragment;
import com.mimeria.myxx.mall.model.CategoriesModel;
import com.mimeria.myxx.user.LoginManager;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.ServerUrls;
import com.mimeria.myxx.util.AppPreferences;

import java.util.ArrayList;
import java.util.List;

public class WantBuyTimelineActivity extends ForegroundTrackingActivity {

    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    @BindView(R.id.view_pager_mall)
    ViewPager mViewPagerMall;

    private FragmentPagerAdapter pagerAdapter;
    private CategoriesModel categoriesModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_want_buy_timeline);

        // Binding must follow setContentView so the tab layout and view pager exist to be
        // assigned.
        ButterKnife.bind(this);

        categoriesModel = AppPreferences.getCategories();
        final CategoriesModel.CategoryEntity allCategory = new CategoriesModel.CategoryEntity();
        allCategory.name = "全部";
        allCategory.id = -1;
        // A null model or list is replaced with an empty one, so the "all" tab always exists; with
        // no stored categories the pager has a single page.
        if (categoriesModel == null) {
            categoriesModel = new CategoriesModel();
        }
        if (categoriesModel.categories == null) {
            categoriesModel.categories = new ArrayList<CategoriesModel.CategoryEntity>();
        }
        // Inserting at 0 makes "all" the first tab and shifts every stored category one position
        // along.
        categoriesModel.categories.add(0, allCategory);

        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                // Positions index the categories list directly, so pages, count and titles always
                // follow the same list order.
                return WantBuyTimelineFragment.newInstance(categoriesModel.categories.get(position).id);
            }

            @Override
            public int getCount() {
                return categoriesModel.categories.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return categoriesModel.categories.get(position).name;
            }
        };
        mViewPagerMall.setAdapter(pagerAdapter);
        // Keeps up to two pages on each side of the current one alive.
        mViewPagerMall.setOffscreenPageLimit(2);
        mTabLayout.setupWithViewPager(mViewPagerMall);

        // Titles are collected in tab order for applyTabStyle below.
        List<String> titles = new ArrayList<>();
        for(CategoriesModel.CategoryEntity categorie: categoriesModel.categories) {
            titles.add(categorie.name);
        }
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        TabLayoutHelper.applyTabMargins(mTabLayout,
                getResources().getDimensionPixelSize(R.dimen.tab_indicator_margin),
                getResources().getDimensionPixelSize(R.dimen.tab_indicator_margin));

        // The count includes the "all" tab. For example, 3 stored categories give 4 tabs, which
        // switches to scrollable mode.
        if (pagerAdapter.getCount() >= 4) {
            mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            // The cast requires the tab layout's parent to be a LinearLayout. The zeroed side
            // margins let the scrollable strip span the full width.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTabLayout.getLayoutParams();
            layoutParams.rightMargin = 0;
            layoutParams.leftMargin = 0;
            mTabLayout.setLayoutParams(layoutParams);
            TabLayoutHelper.applyTabStyle(mTabLayout,
                    getResources().getDimensionPixelSize(R.dimen.tab_indicator_margin_four_improve),
                    getResources().getDimensionPixelSize(R.dimen.tab_indicator_margin_four_improve),
                    titles,
                    DensityUtil.toPixels(15.0F));
        }
    }

    public void onHelpClick(View view) {
        //跳转页面
        ActivityNavigator.openWeb(this, ServerUrls.resolveBase("/help/media/purchase"));
    }

    public void onWantBuyClick(View view) {
        // A logged-out user is sent to login and nothing else happens.
        if (!LoginManager.isLoggedIn()) {
            ActivityNavigator.openLogin(this);
        } else {
            Intent intent = new Intent(this, SelectCategoryOrChannelActivity.class);
            intent.putExtra("key_type", 1);
            startActivity(intent);
        }
    }
}
