/*
 * Hosts a two-page pager, with latest sales at position 0 and auctions at position 1, under a
 * header and a dock of tabs. The starting page comes from the intent, and any value other than 0
 * or 1 closes the activity before the layout is set. Fragments restored from an earlier instance
 * are removed before new ones are created. A non-floating loading dialog stays on screen until the
 * auction fragment reports that its load succeeded or failed. Dock taps move the pager, and page
 * changes move the dock selection back.
 */
package com.mimeria.myxx.mall.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.auction.view.AuctionSpecialDockView;
import com.mimeria.myxx.auction.view.AuctionSpecialHeaderView;
import com.mimeria.myxx.dialog.LoadingDialog;
import com.mimeria.myxx.mall.adapter.FragmentAdapter;
import com.mimeria.myxx.mall.fragment.OfficialAuctionFragment;
import com.mimeria.myxx.mall.fragment.OfficialLatestSaleFragment;
import com.mimeria.myxx.mall.view.NetworkErrorView;

import java.util.ArrayList;
import java.util.List;

/**
 * 官方直营页，包含上新和拍卖两个页签
 */
public class OfficialDirectSaleActivity extends ForegroundTrackingActivity implements
        AuctionSpecialDockView.OnDockTabClickListener {

    @BindView(R.id.dock_view)
    public AuctionSpecialDockView mDockView;
    @BindView(R.id.official_direct_sale_head_view)
    public AuctionSpecialHeaderView mHeaderView;
    @BindView(R.id.vp_official_sale)
    ViewPager mVpOfficial;
    private Unbinder unbinder;
    private LoadingDialog loadingDialog;
    private NetworkErrorView errorView;
    private OfficialAuctionFragment auctionFragment;
    private OfficialLatestSaleFragment latestSaleFragment;
    private FragmentManager fragmentManager;
    private FragmentAdapter pagerAdapter;
    /**
     * Holds only 0 or 1 once checkPageIndex has passed.
     */
    private int pageIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView and binding happen only inside checkPageIndex, after the index has been
        // checked.
        checkPageIndex();
    }

    private void checkPageIndex() {
        pageIndex = getIntent().getIntExtra("official_sale_page_index", 0);
        if (pageIndex < 0 || pageIndex > 1) {
            finish();
            return;
        }
        initViews();
        setupPager();
        setupListeners();
        // The dialog is dismissed only by the auction fragment's load listener set up in
        // setupListeners.
        loadingDialog = new LoadingDialog(this, R.style.DialogNoFloatingTheme);
        ToastUtil.showDialog(loadingDialog);
    }

    private void initViews() {
        setContentView(R.layout.activity_official_direct_sale);
        // Must run after setContentView, since binding looks the views up in the layout just set.
        unbinder = ButterKnife.bind(this);
        mHeaderView.setTabTitles("上新", "拍卖");
        if (pageIndex == 0) {
            mHeaderView.setTabSelect(0);
        } else {
            mHeaderView.setTabSelect(1);
        }
        errorView = new NetworkErrorView(this);
    }

    private void setupPager() {
        fragmentManager = getSupportFragmentManager();
        // After a recreation the FragmentManager may hold restored fragments. They are removed so
        // that only the new pair below is attached.
        removeOldFragments();
        auctionFragment = new OfficialAuctionFragment();
        latestSaleFragment = new OfficialLatestSaleFragment();
        List<Fragment> fragments = new ArrayList<>();
        // The order of adding sets the page positions: latest sales is page 0 and auctions is page
        // 1, which matches pageIndex.
        fragments.add(latestSaleFragment);
        fragments.add(auctionFragment);
        pagerAdapter = new FragmentAdapter(fragmentManager, fragments);
        mVpOfficial.setAdapter(pagerAdapter);
        mVpOfficial.setCurrentItem(pageIndex);
        auctionFragment.setErrorView(errorView);
    }

    private void setupListeners() {
        mDockView.setOnDockTabClickListener(this);
        auctionFragment.setLoadListener(new OfficialAuctionFragment.LoadListener() {
            @Override
            public void onLoadSucceeded(List items) {
                ToastUtil.dismissDialog(loadingDialog);
            }

            @Override
            public void onLoadFailed() {
                ToastUtil.dismissDialog(loadingDialog);
            }
        });
        // Swipes keep the dock in step with the pager. The header's tab selection is set only
        // once, in initViews.
        mVpOfficial.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mDockView.setTabSelect(position);
            }
        });

    }

    private void removeOldFragments() {
        List<Fragment> fragments = fragmentManager.getFragments();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // beginTransaction is called before the empty check, so an empty manager simply drops an
        // unused transaction.
        if (fragments == null || fragments.size() == 0 || transaction == null) {
            return;
        }
        boolean needCommit = false;
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                transaction.remove(fragment);
                needCommit = true;
            }
        }
        if (needCommit) {
            // commitNow removes the fragments synchronously, so they are gone before the new
            // adapter attaches its own.
            transaction.commitNow();
        }
    }

    /**
     * 监听官方直营上新和拍卖切换
     *
     * @param tabId 被点击的页签 id
     */
    @Override
    public void onTabClick(int tabId) {
        // The auction_going tab maps to page 0 (latest sales) and auction_end maps to page 1
        // (auctions).
        switch (tabId) {
            case R.id.auction_going:
                mVpOfficial.setCurrentItem(0);
                break;
            case R.id.auction_end:
                mVpOfficial.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbinder is null when checkPageIndex finished early, before binding.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

}
