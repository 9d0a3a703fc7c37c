/*
 * Loads the products attached to a live session and lists them as item rows inside a scroll view,
 * or shows an empty layout when there are none. loadProducts stores the live id and host flag and
 * starts the request. A response that passes the 200 check replaces the product list and the
 * matching id and title lists, then re-renders. A failed or non-200 response leaves the current
 * rows untouched. Each row reports removals back here; this view keeps the three lists in step,
 * removes the row and its divider, and passes the new count to the callback. Row selections are
 * forwarded together with the id and title lists.
 */
package com.mimeria.myxx.live.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mimeria.myxx.R;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.ProductTimelineInfo;
import com.mimeria.myxx.util.ApiResponseUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class LiveProductListView extends FrameLayout implements
        LiveProductItemView.ProductActionListener,
        LiveProductItemView.OnProductDetailListener {

    /**
     * Public, but normally set through setOnCloseDialogListener; initWindow reads it.
     */
    public LiveProductListView.OnCloseDialogListener closeDialogListener;

    @BindView(R.id.scroll_view)
    ScrollView mScrollView;

    @BindView(R.id.product_list_layout)
    LinearLayout mContentLayout;

    @BindView(R.id.empty_layout)
    View mEmptyLayout;

    /**
     * productList, productIds and productNames hold the same products in the same order, so one
     * index addresses the same product in all three.
     */
    private List<ProductTimelineInfo.ProductInfo> productList = new ArrayList<>();
    /**
     * Gets each product removed through onProductRemoved, in removal order; loading or rendering
     * never clears it.
     */
    private List<ProductTimelineInfo.ProductInfo> removedProducts = new ArrayList<>();

    private ArrayList<Integer> productIds = new ArrayList<>();
    private ArrayList<String> productNames = new ArrayList<>();

    private int liveId;
    /**
     * Passed to every row in renderProducts, so it must be set before rendering.
     */
    private boolean isHost;

    private ProductListCallback callback;


    public LiveProductListView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        inflate(getContext(), R.layout.layout_live_productlist_view, this);
        // Fills the @BindView fields through the generated LiveProductListView_ViewBinding; it
        // must run after inflate so the required views exist.
        ButterKnife.bind(this);
    }

    public void loadProducts(boolean isHost, int liveId) {
        this.liveId = liveId;
        this.isHost = isHost;
        // liveId and isHost are stored first because both the request and the later render read
        // them.
        requestProducts();
    }

    private void requestProducts() {
        Call<ApiResponse<ProductTimelineInfo>> call = ApiClient.getLiveProducts(liveId);
        call.enqueue(new Callback<ApiResponse<ProductTimelineInfo>>() {
            @Override
            public void onResponse(Call<ApiResponse<ProductTimelineInfo>> call, Response<ApiResponse<ProductTimelineInfo>> response) {
                if (ApiResponseUtil.checkResponse(response) == 200) {
                    // getData may be null; onProductsLoaded then leaves everything as it was.
                    onProductsLoaded(response.body().getData());
                } else {
                    // A non-200 code is routed through onFailure with a null Throwable, so both
                    // error paths end in onProductsLoaded(null).
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<ProductTimelineInfo>> call, Throwable t) {
                onProductsLoaded(null);
            }
        });
    }

    private void onProductsLoaded(ProductTimelineInfo model) {
        // A null model changes nothing: the lists, the rows and the reported count all stay as
        // they were.
        if (model != null) {

            productIds.clear();
            productNames.clear();
            // A null product list clears the id and title lists and leaves them empty. The count
            // then becomes 0 and the empty layout is shown.
            if (model.products != null && model.products.size() > 0) {
                for (ProductTimelineInfo.ProductInfo product : model.products) {
                    productIds.add(product.id);
                    productNames.add(product.title);
                }
            }

            productList.clear();
            if (model.products != null) {
                productList.addAll(model.products);
            }

            if (callback != null) {
                // The count is reported before the rows are rebuilt.
                callback.onProductCountChanged(productList.size());
            }
            renderProducts();
        }
    }

    private void renderProducts() {
        // Every render rebuilds all rows from scratch.
        mContentLayout.removeAllViews();
        if (!productList.isEmpty()) {
            Context context = getContext();
            for (ProductTimelineInfo.ProductInfo product : productList) {
                LiveProductItemView itemView = new LiveProductItemView(context);
                itemView.setOnProductDetailListener(this);
                mContentLayout.addView(itemView);
                // Called after the row is added to the layout. It passes this view as the row's
                // action listener, so removals come back to onProductRemoved.
                itemView.bind(liveId, isHost, product, this);
                // A divider follows every row, including the last one. Row k therefore sits at
                // child 2k and its divider at 2k+1; three products give six children.
                mContentLayout.addView(getDividerLine());
            }
            mScrollView.setVisibility(View.VISIBLE);
            mEmptyLayout.setVisibility(View.GONE);
        } else {
            mScrollView.setVisibility(View.GONE);
            mEmptyLayout.setVisibility(View.VISIBLE);
        }
    }

    protected View getDividerLine() {
        View lineView = new View(getContext());
        lineView.setBackgroundResource(R.color.gray_ed);
        // The height is 1 raw pixel, not 1 dp.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        lineView.setLayoutParams(layoutParams);
        return lineView;
    }

    public void setCallback(ProductListCallback callback) {
        this.callback = callback;
    }


    @Override
    public void onProductRemoved(LiveProductItemView itemView, ProductTimelineInfo.ProductInfo product) {
        // indexOf matches by the product's equals. A product that is not found gives -1 and is
        // ignored.
        int index = productList.indexOf(product);
        if (index >= 0 && index <= productList.size() - 1) {
            productList.remove(index);
            // The id and name lists are shrunk at the same index only when they are long enough,
            // so a shorter list is left alone rather than throwing.
            if (index < productIds.size()) {
                productIds.remove(index);
            }
            if (index < productNames.size()) {
                productNames.remove(index);
            }
            if (callback != null) {
                callback.onProductCountChanged(productList.size());
            }

            // remove the item view, then the divider that follows it
            int itemViewIndex = mContentLayout.indexOfChild(itemView);
            mContentLayout.removeView(itemView);
            // After the row is removed, its divider shifts down into the row's old index. For
            // example, removing the row at child 2 moves its divider from 3 to 2.
            mContentLayout.removeViewAt(itemViewIndex);

            if (productList.isEmpty()) {
                // Removing the last product re-renders so that the scroll view is swapped for the
                // empty layout.
                renderProducts();
            }

            removedProducts.add(product);
        }
    }

    @Override
    public void onProductSelected(int pos) {
        if (callback != null) {
            // pos is passed on unchanged, together with the live title and id lists, which already
            // reflect earlier removals.
            callback.onProductSelected(pos, productNames, productIds);
        }
    }

    @Override
    public void initWindow() {
        // A row's detail action ends here and closes the host dialog through the listener; nothing
        // happens if no listener is set.
        if (closeDialogListener != null) {
            closeDialogListener.onCloseDialog();
        }
    }

    public void setOnCloseDialogListener(LiveProductListView.OnCloseDialogListener closeDialogListener) {
        this.closeDialogListener = closeDialogListener;
    }

    public interface OnCloseDialogListener {
        void onCloseDialog();
    }

    public interface ProductListCallback {
        void onProductCountChanged(int count);
        /**
         * Both lists are this view's own instances, in product order.
         */
        void onProductSelected(int pos, ArrayList<String> productTitles, ArrayList<Integer> productIds);
    }
}
