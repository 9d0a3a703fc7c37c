/*
 * Empty state for followed shops: a header above a list of brand shops, fed by a
 * ProductSearchLoader set up for brand-shop results in "common" order. The owning
 * FollowMallFragment drives it with show, hide, reload and stopRefreshing. Pull-to-refresh comes
 * back through onRefresh, which calls the fragment's reload. show makes the view visible and
 * reloads the list, and hide hides it and clears the items.
 */
package com.mimeria.myxx.improve.home.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mimeria.myxx.R;
import com.mimeria.myxx.improve.home.fragment.FollowMallFragment;
import com.mimeria.myxx.improve.home.view.recycle.BrandShopRecycleView;
import com.mimeria.myxx.search.loader.ProductSearchLoader;
import com.mimeria.myxx.search.result.SearchParams;

public class FollowShopEmptyView extends LinearLayout implements SwipeRefreshLayout.OnRefreshListener{
    private ProductSearchLoader dataManager;
    @BindView(R.id.rm_shop_recycle)
    BrandShopRecycleView mBrandShopRecycleView;
    private FollowMallFragment mallFragment;

    public FollowShopEmptyView(Context context) {
        this(context, null);
    }

    public FollowShopEmptyView(Context context,  @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Binding must run before initView, because initView uses the bound recycler view. The
        // layout is inflated straight into this LinearLayout.
        ButterKnife.bind(this, inflate(context, R.layout.layout_empty_follow_shop, this));
        initView(context);
    }

    private void initView(Context context) {
        View headView = View.inflate(context, R.layout.layout_empty_follow_shop_head, null);
        mBrandShopRecycleView.setHeaderView(headView);
        mBrandShopRecycleView.setRefreshListener(this);
        if (dataManager == null) {
            SearchParams params = new SearchParams();
            params.brandShop = true;
            params.orderBy = "common";
            // Construction only attaches the loader to the list through setDataManagerNotLoad. The
            // list is reloaded when show is called.
            dataManager = new ProductSearchLoader(params);
            mBrandShopRecycleView.setDataManagerNotLoad(dataManager);

        }
    }

    private void cancelLoad(){
        mBrandShopRecycleView.reload();
    }

    public void show(){
        setVisibility(VISIBLE);
        cancelLoad();
    }
    public void setMallFragment(FollowMallFragment mallFragment) {
        this.mallFragment = mallFragment;
    }

    /**
     * Pull-to-refresh on the shop list is forwarded to the fragment. Until setMallFragment is
     * called, it does nothing.
     */
    @Override
    public void onRefresh() {
        if (mallFragment != null){
            mallFragment.reload();
        }
    }

    public void hide(){
        setVisibility(GONE);
        mBrandShopRecycleView.clearItems();
    }

    public void reload() {
        // This null check and the one in stopRefreshing cover calls made after unbind has set the
        // field to null.
        if (mBrandShopRecycleView != null){
            mBrandShopRecycleView.refresh();
        }
    }

    public void stopRefreshing() {
        if (mBrandShopRecycleView != null){
            mBrandShopRecycleView.setRefreshing(false);
        }
    }
}
