/*
 * Pages a list of shops from a CacheLoader that the caller supplies. The loader reports back
 * through onSuccess, where action 1 replaces the list and action 2 appends to it. Each page stores
 * its cursor, which the load-more listener sends back with the next loadPage call, and a page with
 * no shops marks the end of data. Tapping an item either opens the shop homepage or toggles follow
 * on the shop owner, sending the user to login first when no one is signed in.
 */
package com.mimeria.myxx.improve.home.view.recycle;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;

import com.mimeria.common.DensityUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.data.CacheLoader;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.improve.home.adapter.BrandShopRecycleViewAdapter;
import com.mimeria.myxx.model.ShopInfoModel;
import com.mimeria.myxx.model.ShopPage;
import com.mimeria.myxx.user.LoginManager;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.view.FollowViewTemp;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;
import com.mimeria.myxx.view.recycler.ListSpacingItemDecoration;
import com.mimeria.myxx.view.recycler.RecyclerEvents;

import java.util.ArrayList;

public class BrandShopRecycleView extends BaseRecyclerView implements CacheLoader.LoadCallback<ShopPage> {

    private View headerView;
    private BrandShopRecycleViewAdapter adapter;

    /**
     * Set by setDataManager or setDataManagerNotLoad; reload does nothing while it is still null.
     */
    private CacheLoader<ShopPage> dataManager;
    /**
     * Cursor from the last page received, sent with the next loadPage request; null before the
     * first page arrives.
     */
    private String cursor;

    private int spacingMode;

    private final SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
        }
    };

    protected RecyclerEvents.OnLoadMoreListener loadMoreListener = new RecyclerEvents.OnLoadMoreListener() {
        @Override
        public void onLoadMore(int currentPage, int pageSize, int totalCount) {
            //第几页
            int page = headerView != null ? (currentPage - 1) : currentPage;

            // With a header set, currentPage 3 requests page 2; without a header it requests page
            // 3.
            dataManager.loadPage(cursor, page);
        }
    };

    private ItemClickListener itemClickListener = new ItemClickListener() {
        @Override
        public void onItemClick(View view, int parentPosition, int position) {
            // position indexes the adapter items; the clicked child's id picks the action, and any
            // other id does nothing.
            ShopInfoModel model = adapter.getItem(position);
            switch (view.getId()){
                case R.id.shop_follow:
                    toggleFollow((FollowViewTemp) view, model);
                    break;
                case R.id.shop_photo:
                    ActivityNavigator.openShopHomepage(view.getContext(), model.id);
                    break;
            }
        }
    };
    /**
     * Chooses unfollow or follow from the owner's current flag; the flag is flipped and the button
     * redrawn only when the callback reports success, so a failed request leaves both unchanged.
     */
    private void toggleFollow(final FollowViewTemp followView,final ShopInfoModel model) {
        // With no signed-in user no request is sent and the login screen opens instead.
        if (!LoginManager.isLoggedIn()) {
            ActivityNavigator.openLogin(getContext());
        } else {
            FollowViewTemp.OnFollowChangeListener onFollowChangeListener = new FollowViewTemp.OnFollowChangeListener() {
                @Override
                public void onFollowChanged(boolean success) {
                    if (success) {
                        model.owner.isFollowed = !model.owner.isFollowed;
                        followView.setFollow(model.owner.isFollowed);
                    }
                }
            };
            if (model.owner.isFollowed) {
                followView.unfollow(model.owner.id, onFollowChangeListener);
            } else {
                followView.follow(model.owner.id, onFollowChangeListener);
            }
        }
    }


    public BrandShopRecycleView(Context context) {
        this(context, null);
    }

    public BrandShopRecycleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BrandShopRecycleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attributes must be read before initView, because the item decoration is built from
        // spacingMode.
        readAttributes(context, attrs);
        initView(context);
    }


    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ProductItemRecyclerView);
        // Falls back to MODE_SKIP_FIRST_TWO when the attribute is absent, including when attrs is
        // null.
        spacingMode = typedArray.getInteger(R.styleable.ProductItemRecyclerView_productItemSpacingMode, ListSpacingItemDecoration.MODE_SKIP_FIRST_TWO);
        // The TypedArray must be recycled once the value is read.
        typedArray.recycle();
    }

    private void initView(Context context) {
        //list view
        setLayoutManager(new LinearLayoutManager(context));
        // Half a dp of spacing between items, converted to pixels.
        addItemDecoration(new ListSpacingItemDecoration(DensityUtil.dp2px(0.5f), spacingMode));
        setRefreshListener(refreshListener);
        setOnLoadMoreListener(loadMoreListener, 10);

        // The adapter starts empty; items arrive only through the loader callbacks.
        adapter = new BrandShopRecycleViewAdapter(context, new ArrayList<ShopInfoModel>());
        adapter.setOnItemClickListener(itemClickListener);
        setAdapter(adapter);

        // Tapping the error view calls the base class retry.
        errorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                retry();
            }
        });
    }

    /**
     * Shows loading, registers this view as listener and then refreshes; the listener must be set
     * before refresh so the result reaches onSuccess.
     */
    public void setDataManager(CacheLoader<ShopPage> dataManager) {
        showLoading();
        this.dataManager = dataManager;
        this.dataManager.setListener(this);
        this.dataManager.refresh();
    }

    /**
     * Same wiring as setDataManager but loads nothing; the caller starts loading later, for
     * example through reload.
     */
    public void setDataManagerNotLoad(CacheLoader<ShopPage> dataManager) {
        this.dataManager = dataManager;
        this.dataManager.setListener(this);
    }

    /**
     * Kept here so the load-more listener can adjust the page number, and also passed to the
     * adapter.
     */
    public void setHeaderView(View view) {
        headerView = view;
        adapter.setHeaderView(view);
    }

    public CacheLoader<ShopPage> getDataManager() {
        return dataManager;
    }


    @Override
    public void onSuccess(ShopPage data, int action) {
        // Only actions 1 and 2 are handled; any other action code is ignored.
        switch (action) {
            case 1:
                refreshData(data);
                break;
            case 2:
                appendData(data);
                break;
        }
    }

    /**
     * Leaves the loading state, replaces every item and marks the end when the page has no shops.
     */
    private void refreshData(ShopPage data) {
        showContent();
        cursor = data.cursor;
        setNoMoreData(data.shops.isEmpty());
        adapter.replaceItems(data.shops);
    }

    /**
     * Unlike refreshData, this also gives loadFinishedListener the shops just added.
     */
    private void appendData(ShopPage data) {
        cursor = data.cursor;
        setNoMoreData(data.shops.isEmpty());
        adapter.addItems(data.shops);
        if (loadFinishedListener != null) {
            loadFinishedListener.onDataLoaded(data.shops);
        }
    }

    @Override
    public void onFailure() {
        showLoadError();
    }

    /**
     * Does nothing until a loader is set; loading is shown only when it is not already visible.
     */
    public void reload() {
        if (dataManager != null) {
            if (!isLoadingVisible()) {
                showLoading();
            }
            dataManager.refresh();
        }
    }

    @Override
    public void onError() {
        showLoadError();
    }
    public void clearItems() {
        adapter.clearItems();
    }

}
