/*
 * Shows a bottom popup with two swipeable tabs for a live session: the auctions of its special and
 * its related products. loadLiveAuction starts both loads. The auction reply is rendered as rows
 * with dividers on the first page and sets the first tab's count; LiveProductListView on the
 * second page reports its own count through onProductCountChanged. Clicking an auction or choosing
 * a product opens a dialog fragment on the hosting activity and then dismisses this dialog. The
 * view fields filled in initContent during the base constructor have no initializers, so their
 * values persist.
 */
package com.mimeria.myxx.live.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.auction.model.AuctionItemModel;
import com.mimeria.myxx.auction.model.AuctionModel;
import com.mimeria.myxx.improve.home.view.SlidingTabLayout;
import com.mimeria.myxx.live.fragment.AudienceAuctionListDialogFragment;
import com.mimeria.myxx.live.fragment.ProductDetailDialogFragment;
import com.mimeria.myxx.live.model.LiveModel;
import com.mimeria.myxx.live.view.LiveAuctionItemView;
import com.mimeria.myxx.live.view.LiveProductListView;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.util.ApiResponseUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class LiveAuctionListDialog extends BottomPopupDialog implements LiveAuctionItemView.AuctionItemListener, LiveProductListView.ProductListCallback, LiveProductListView.OnCloseDialogListener {

    @BindView(R.id.tab_live_product_list)
    SlidingTabLayout mTab;
    @BindView(R.id.vp_product_list)
    ViewPager mVpProductList;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;

    private FrameLayout productListPage;
    private LinearLayout listLayout;
    private RelativeLayout emptyLayout;
    private ScrollView scrollView;
    private LiveProductListView productListView;
    private OnCloseListener closeListener;
    private LiveModel liveModel;
    private boolean isOwner;
    private AuctionItemModel auctionList;
    private TabPagerAdapter pagerAdapter;

    public LiveAuctionListDialog(Context context) {
        super(context);
        // The context must be a FragmentActivity, or this cast throws; its fragment manager shows
        // the detail dialogs. The field is assigned only after initContent has already run.
        activity = (FragmentActivity)context;
    }

    public void setCloseListener(OnCloseListener listener) {
        closeListener = listener;
    }

    @Override
    protected void initContent(ViewGroup contentView) {
        ButterKnife.bind(this, View.inflate(contentView.getContext(), R.layout.dialog_live_auction_list, contentView));
        initProductViews();
    }

    private FragmentActivity activity;
    /**
     * Kept between selections so that a detail dialog still on screen is reused instead of
     * stacked.
     */
    private ProductDetailDialogFragment productDetailFragment;

    /**
     * Page order fixes the tab indexes: 0 is the inflated auction page and 1 is the product list,
     * matching the setTabTitle indexes and the getPageTitle positions. This dialog also registers
     * itself for the product view's callbacks.
     */
    private void initProductViews() {
        productListView = new LiveProductListView(getContext());
        productListPage = (FrameLayout) View.inflate(getContext(), R.layout.layout_live_productlist_view, null);
        listLayout = (LinearLayout) productListPage.findViewById(R.id.product_list_layout);
        emptyLayout = (RelativeLayout) productListPage.findViewById(R.id.empty_layout);
        scrollView = (ScrollView) productListPage.findViewById(R.id.scroll_view);

        List<View> pages = new ArrayList<View>();
        pages.add(productListPage);
        pages.add(productListView);
        pagerAdapter = new TabPagerAdapter(pages);
        mVpProductList.setAdapter(pagerAdapter);
        mTab.setViewPager(mVpProductList);
        productListView.setCallback(this);
        productListView.setOnCloseDialogListener(this);
    }

    /**
     * Needs the views created by initContent. Both requests are asynchronous and Retrofit delivers
     * their callbacks on the main thread, so showing the progress bar after starting them still
     * comes before any reply. Only the auction reply hides it.
     */
    public void loadLiveAuction(LiveModel live, boolean isOwner) {
        this.liveModel = live;
        this.isOwner = isOwner;
        loadAuctionList(live.special_id);

        productListView.loadProducts(isOwner, live.id);
        mProgressBar.setVisibility(View.VISIBLE);
    }

    private void loadAuctionList(int specialId) {
        ApiClient.getAuctionSpecial(specialId).enqueue(new Callback<ApiResponse<AuctionItemModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<AuctionItemModel>> call, Response<ApiResponse<AuctionItemModel>> response) {
                // Non-200 results share the failure path: the progress bar is hidden and a
                // load-failure toast is shown.
                if(ApiResponseUtil.checkResponse(response) == 200) {
                    auctionList = response.body().getData();
                    onAuctionLoaded();
                } else
                    onFailure(call, null);
            }

            @Override
            public void onFailure(Call<ApiResponse<AuctionItemModel>> call, Throwable error) {
                mProgressBar.setVisibility(View.GONE);
                ToastUtil.showToastText(getContext(), "加载失败");
            }
        });
    }

    private void onAuctionLoaded() {
        mProgressBar.setVisibility(View.GONE);
        // With null data only the progress bar is hidden; the list and the tab title stay as they
        // were.
        if (auctionList != null) {
            renderAuctionItems();
            pagerAdapter.setAuctionCount(auctionList.auctionCount);
            // A count of 3 gives the title with "(3)" appended; a count of 0 gives the bare title.
            mTab.setTabTitle(auctionList.auctionCount == 0 ? "本场拍品" : String.format("本场拍品 (%s)", auctionList.auctionCount), 0);
        }
    }

    private void renderAuctionItems() {
        listLayout.removeAllViews();
        // The empty check uses auctionCount from the server, not the size of auctions.
        if(auctionList.auctionCount > 0) {
            Context context = getContext();
            for(AuctionModel auction : auctionList.auctions) {
                LiveAuctionItemView auctionItemView = new LiveAuctionItemView(context);
                auctionItemView.setData(isOwner, auction, this);

                listLayout.addView(auctionItemView);
                // Each auction row is followed by a divider row.
                listLayout.addView(createDividerView());
            }
            scrollView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        } else {
            scrollView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onProductCountChanged(int total) {
        pagerAdapter.setProductCount(total);
        // A total of 5 appends "(5)" to the second tab's title; the adapter keeps the same count
        // for getPageTitle.
        mTab.setTabTitle(total == 0 ? "相关商品" : String.format("相关商品 (%s)", total), 1);
    }

    @Override
    public void onProductSelected(int index, ArrayList<String> titleList, ArrayList<Integer> idList) {
        if (titleList != null && idList != null && !titleList.isEmpty() && !idList.isEmpty()) {
            // A new fragment is created with this click's lists and index unless the previous one
            // is still on screen.
            if (productDetailFragment == null || productDetailFragment.getDialog() == null
                    || !productDetailFragment.getDialog().isShowing()) {
                productDetailFragment = ProductDetailDialogFragment.newInstance(titleList, idList, index);
            }
            Dialog dialog = productDetailFragment.getDialog();
            if (dialog == null || !dialog.isShowing()) {
                productDetailFragment.show(activity.getSupportFragmentManager(), "fragment_tag_product_detail");
            }
            dismiss();
        }
    }

    @Override
    public void onCloseDialog() {
        dismiss();
    }

    @Override
    public void onOperationClick() {
        dismiss();
        // The close listener is notified only after this dialog has been dismissed.
        if(closeListener != null)
            closeListener.onClose();
    }

    @Override
    public void onItemClick(int auctionId) {
        // Depends on auctionList being loaded; this holds whenever item views exist, since they
        // are built only from it. Each click creates a new fragment, opened at the clicked
        // auction's position within the special.
        AudienceAuctionListDialogFragment auctionListDialog = AudienceAuctionListDialogFragment.newInstance(findAuctionIndex(auctionId), auctionList.auctionId);
        Dialog dialog = auctionListDialog.getDialog();
        if(dialog == null || !dialog.isShowing()) {
            auctionListDialog.show(activity.getSupportFragmentManager(), "audience_auction");
        }
        dismiss();
    }

    /**
     * Searches by id in list order: for auctions with ids 7, 12 and 30, id 12 gives 1. An id that
     * is not present gives 0, the same as the first entry.
     */
    private int findAuctionIndex(int auctionId) {
        int index = 0;
        for(int i=0; i<auctionList.auctions.size(); i++) {
            AuctionModel item = auctionList.auctions.get(i);
            if(item.auctionId == auctionId) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * Serves a fixed list of views that already exist instead of creating pages. instantiateItem
     * attaches the stored view and returns it as the key, isViewFromObject compares by identity,
     * and destroyItem detaches the view so it can be attached again later.
     */
    private static class TabPagerAdapter extends PagerAdapter {
        private int auctionCount;
        private int productCount;
        private List<View> pages = new ArrayList<View>();

        public TabPagerAdapter(List<View> views) {
            pages = views;
        }

        public void setAuctionCount(int count) {
            this.auctionCount = count;
        }

        public void setProductCount(int count) {
            this.productCount = count;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Only positions 0 and 1 get titles built from the stored counts; any other position
            // falls back to the default.
            if(position == 0)
                return auctionCount == 0 ? "本场拍品" : String.format("本场拍品（%s）", auctionCount);
            else if(position == 1)
                return productCount == 0 ? "相关商品" : String.format("相关商品（%s）", productCount);
            else
                return super.getPageTitle(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View v = pages.get(position);
            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * Lets the owner react when an operation click closes this dialog.
     */
    public interface OnCloseListener {
        public void onClose();
    }
}
