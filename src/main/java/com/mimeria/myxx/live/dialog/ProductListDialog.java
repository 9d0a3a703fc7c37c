/*
 * Shows, as a full-screen bottom popup, the products attached to one live session, and lets each
 * product row report removals and detail taps back to it. setLiveData stores the session and the
 * owner flag, decides whether a shop link is visible, and starts an asynchronous fetch. The fetch
 * result fills products and also the id and name lists that are handed to the detail fragment.
 * setLiveData relies on the views found in initContent. Removing a row deletes the product, its id
 * and its name at the same index, plus its row and its divider. On dismiss, whatever remains in
 * products is passed to the change listener.
 */
package com.mimeria.myxx.live.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mimeria.common.DensityUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.live.fragment.ProductDetailDialogFragment;
import com.mimeria.myxx.live.model.LiveModel;
import com.mimeria.myxx.live.view.LiveProductItemView;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.ProductTimelineInfo;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.util.AppPreferences;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class ProductListDialog extends BottomPopupDialog implements DialogInterface.OnDismissListener, LiveProductItemView.ProductActionListener, LiveProductItemView.OnProductDetailListener {

    /**
     * Receives the dialog's own products list object on each dismiss, not a copy, so it reflects
     * every removal made while the dialog was open.
     */
    public interface OnProductsChangedListener {
        void onProductsChanged(List<ProductTimelineInfo.ProductInfo> leftedProducts);
    }

    private TextView titleView;
    private TextView goShopView;
    private ScrollView scrollView;
    private LinearLayout productListLayout;
    private RelativeLayout emptyLayout;

    private LiveModel liveModel;
    private boolean isOwner;
    /**
     * Products currently shown, in the same order as their item views in productListLayout.
     */
    private List<ProductTimelineInfo.ProductInfo> products = new ArrayList<>();
    /**
     * 被移除的商品
     */
    private List<ProductTimelineInfo.ProductInfo> removedProducts = new ArrayList<>();
    /**
     * 点击商品详情预览时传入的参数之一
     */
    private ArrayList<Integer> productIds = new ArrayList<>();
    /**
     * 点击商品详情预览时传入的参数之一
     */
    private ArrayList<String> productNames = new ArrayList<>();

    private OnProductsChangedListener changedListener;
    private FragmentActivity activity;
    // 商品的详情,放在一个DialogFragment里面
    private ProductDetailDialogFragment detailFragment;

    public ProductListDialog(Context context) {
        super(context);
        // The cast throws ClassCastException unless the dialog is created with a FragmentActivity,
        // which supplies the fragment manager for the detail view.
        activity = (FragmentActivity) context;
    }

    @Override
    protected void initContent(ViewGroup contentView) {
        // 主要是设置宽高
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Both dimensions fill the window so the dialog covers the whole screen; the changed
        // attributes take effect only once passed back through setAttributes.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);

        // Passing contentView as root attaches the inflated layout to it, which is why the views
        // below can be found on contentView.
        View.inflate(contentView.getContext(), R.layout.layout_product_list_dialog, contentView);
        titleView = (TextView) contentView.findViewById(R.id.title);
        goShopView = (TextView) contentView.findViewById(R.id.tv_go_shop);
        scrollView = (ScrollView) contentView.findViewById(R.id.scroll_view);
        productListLayout = (LinearLayout) contentView.findViewById(R.id.product_list_layout);
        emptyLayout = (RelativeLayout) contentView.findViewById(R.id.empty_layout);

        adjustProgressBarMargin(contentView, DensityUtil.dpToPx(43.5f));

        // The dialog is its own dismiss listener, so onDismiss runs on every close.
        setOnDismissListener(this);
    }


    public void setLiveData(boolean isOwner, LiveModel liveModel) {
        this.liveModel = liveModel;
        this.isOwner = isOwner;
        // The request is asynchronous; the list appears later through showProducts.
        loadProducts(this.liveModel.id);
        // The shop link is shown only when the current user id differs from the session user's id
        // and the session has a shop. For example, the session's own user, or any session whose
        // shop is null, gets it hidden.
        if (AppPreferences.getCurrentUserId() != this.liveModel.user.id && this.liveModel.shop != null) {
            goShopView.setVisibility(View.VISIBLE);
            goShopView.setOnClickListener(view -> ActivityNavigator.openShopHomepage(getContext(), this.liveModel.shop.id));
        } else {
            goShopView.setVisibility(View.GONE);
        }

    }

    private void loadProducts(int liveId) {
        ApiClient.getLiveProducts(liveId).enqueue(new Callback<ApiResponse<ProductTimelineInfo>>() {
            @Override
            public void onResponse(Call<ApiResponse<ProductTimelineInfo>> call, Response<ApiResponse<ProductTimelineInfo>> response) {
                // Only a 200 from checkResponse counts as success. Any other result goes to
                // onFailure with a null throwable, and showProducts(null) then leaves the views as
                // they were.
                if (ApiResponseUtil.checkResponse(response) == 200) {
                    showProducts(response.body().getData());
                } else {
                    this.onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<ProductTimelineInfo>> call, Throwable t) {
                showProducts(null);
            }
        });
    }

    private void showProducts(ProductTimelineInfo timelineInfo) {
        // A null info, which every failure produces, changes nothing: the title, list and empty
        // view keep their previous state.
        if (timelineInfo != null) {
            if (timelineInfo.products != null && timelineInfo.products.size() > 0) {
                for (ProductTimelineInfo.ProductInfo productInfo : timelineInfo.products) {
                    productIds.add(productInfo.id);
                    productNames.add(productInfo.title);
                }
            }
            // The shown list is replaced, not merged. An info whose product list is null yields an
            // empty list and the empty view.
            products.clear();
            if (timelineInfo.products != null) {
                products.addAll(timelineInfo.products);
            }
            // The title carries the count, so three products format related_product with 3.
            titleView.setText(getContext().getString(R.string.related_product, products.size()));
            refreshProductViews();
        }
    }

    private void refreshProductViews() {
        // Rows are rebuilt from scratch on each call, so no row view outlives the current product
        // list.
        productListLayout.removeAllViews();
        if (!products.isEmpty()) {
            Context context = getContext();
            for (ProductTimelineInfo.ProductInfo product : products) {
                LiveProductItemView productItemView = new LiveProductItemView(context);
                productItemView.setOnProductDetailListener(this);
                productListLayout.addView(productItemView);
                // Each row receives the dialog both as its action listener and as its detail
                // listener.
                productItemView.bind(liveModel.id, isOwner, product, this);
                // A divider follows every row, so n products give 2n children, with rows at even
                // positions and each divider right after its row; onProductRemoved depends on this
                // layout.
                productListLayout.addView(createDividerView());
            }
            scrollView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        } else {
            scrollView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }


    public void setOnChangedListener(OnProductsChangedListener changedListener) {
        this.changedListener = changedListener;
    }

    @Override
    public void onProductRemoved(LiveProductItemView productItemView, ProductTimelineInfo.ProductInfo product) {
        // indexOf compares with equals; a product not in the list gives -1 and the whole removal
        // is skipped.
        int index = products.indexOf(product);
        if (index >= 0 && index <= products.size() - 1) {
            products.remove(index);
            // The id and name lists are trimmed at the same index only when they are long enough,
            // so a shorter list cannot throw here.
            if (index < productIds.size()) {
                productIds.remove(index);
            }
            if (index < productNames.size()) {
                productNames.remove(index);
            }
            titleView.setText(getContext().getString(R.string.related_product, products.size()));
            // Removing the row shifts its divider into the row's old position, so removeViewAt on
            // that position drops the divider. Example: children A, dividerA, B, dividerB;
            // removing B at 2 leaves A, dividerA, dividerB, and removeViewAt(2) removes dividerB.
            int productViewIndex = productListLayout.indexOfChild(productItemView);
            productListLayout.removeView(productItemView);
            productListLayout.removeViewAt(productViewIndex);

            // After the last removal, the rebuild switches to the empty layout.
            if (products.isEmpty()) {
                refreshProductViews();
            }
            removedProducts.add(product);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // 关闭时把剩下的商品回调出去
        if (changedListener != null)
            changedListener.onProductsChanged(products);
    }

    @Override
    public void initWindow() {
    }

    /**
     * 点击了"商品详情"查看商品大图，会弹出一个商品详情组件（DialogFragment）
     */
    @Override
    public void onProductSelected(int selectedIndex) {
        // A new fragment is built with this selection's lists and index unless the previous one is
        // still on screen.
        if (detailFragment == null || detailFragment.getDialog() == null || !detailFragment.getDialog().isShowing())
            detailFragment = ProductDetailDialogFragment.newInstance(productNames, productIds, selectedIndex);

        // When the fragment's dialog is already visible, it is reused as is and not shown a second
        // time.
        if ((detailFragment.getDialog() == null) || !detailFragment.getDialog().isShowing())
            detailFragment.show(activity.getSupportFragmentManager(), "fragment_tag_product_detail");
        // The list dialog closes itself right after the detail is requested, so onDismiss also
        // fires here and reports the remaining products.
        dismiss();
    }

}
