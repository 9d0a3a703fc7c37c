/*
 * Shows the cart's block of outdated products, with a button that clears them all on the server.
 * bind copies the given list and builds one CartProductItemView per entry; rows report deletions
 * back through OnActionListener. Both a row deletion that leaves the list empty and a successful
 * clear-all are reported to OutdatedListener as onProductsEmpty. bind must run before any row
 * callback, since productList is null until then.
 */
package com.mimeria.myxx.mall.adapter.cart;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.mall.model.ProductDetailModel;
import com.mimeria.myxx.mall.view.CartProductItemView;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.util.ApiResponseUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 过期商品列表
 */
public class OutdatedProductViewHolder extends BaseCartViewHolder implements CartProductItemView.OnActionListener {
    /**
     * Receives removals from this block; the held reference may be null, and every call through it
     * is null-checked.
     */
    public interface OutdatedListener {
        /**
         * 清空了所有过期商品回调
         */
        void onProductsEmpty();

        void onProductRemoved(int productId);
    }

    public LinearLayout productLayout;  //用于容纳过期商品
    public View clearOutdatedButton;    //删除所有过期商品的按钮

    public View endSpace;   //底部空白区域

    private OutdatedListener listener;

    private List<ProductDetailModel> productList;
    private List<CartProductItemView> productViews = new ArrayList<>();  //商品View的集合

    public OutdatedProductViewHolder(View itemView, OutdatedListener outdatedListener) {
        super(itemView);
        this.listener = outdatedListener;

        productLayout = (LinearLayout) itemView.findViewById(R.id.product_layout);

        clearOutdatedButton = itemView.findViewById(R.id.clear_outdated_product);
        endSpace = itemView.findViewById(R.id.end_space);

        clearOutdatedButton.setOnClickListener(this);
    }

    public void bind(List<ProductDetailModel> productList, boolean needSplitHeight) {
        // Copying lets onProductDeleted shrink the list without changing the caller's list.
        this.productList = new ArrayList<>(productList);

        addProductViews();

        endSpace.setVisibility(needSplitHeight ? View.VISIBLE : View.GONE);
    }

    private void addProductViews() {
        //不去直接在这里进行商品的选择处理，让所有的逻辑都通过OnActionListener的回调来执行
        productLayout.removeAllViews();
        productViews.clear();

        Context context = itemView.getContext();
        for (int i = 0; i < productList.size(); i++) {
            CartProductItemView view = new CartProductItemView(context);
            view.bind(productList.get(i));
            view.setOnActionListener(this);
            productLayout.addView(view);
            if (i != productList.size() - 1) {
                productLayout.addView(createDivider(context));
            }
            productViews.add(view);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_outdated_product:
                deleteOutdatedProducts();
                break;
        }
    }

    /**
     * Sends the clear request asynchronously with Retrofit's enqueue, so the UI changes only when
     * the response arrives. A code of 200 from ApiResponseUtil.checkResponse counts as success,
     * reports onProductsEmpty and shows the success toast; any other code is passed to onFailure
     * with a null throwable, so it shows the same failure toast as a network error.
     */
    private void deleteOutdatedProducts() {
        Call<ApiResponse> call = ApiClient.clearOutdatedCart();
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                int code = ApiResponseUtil.checkResponse(response);
                if (code == 200) {
                    if (listener != null) {
                        listener.onProductsEmpty();
                    }
                    ToastUtil.showToastRes(itemView.getContext(), R.string.toast_delete_success);
                } else {
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // The throwable is not read, which is why a null one from onResponse is fine here.
                ToastUtil.showToastRes(itemView.getContext(), R.string.toast_delete_fail);
            }
        });
    }

    /**
     * Outdated rows carry no totals, so a check change needs no handling here.
     */
    @Override
    public void onCheckChanged(boolean isChecked) {
    }

    @Override
    public void onProductDeleted(int productId) {
        // Removes the first entry with the matching id; an unknown id reports no onProductRemoved,
        // and onProductsEmpty fires whenever the list is empty afterwards, even if nothing was
        // removed.
        int index = -1;
        for (int i = 0; i < productList.size(); i++) {
            if (productList.get(i).id == productId) {
                index = i;
                break;
            }
        }
        if (index >= 0) {
            productList.remove(index);
            if (listener != null) {
                listener.onProductRemoved(productId);
            }
        }
        //过期商品全部移除后通知
        if (productList.size() == 0) {
            if (listener != null) {
                listener.onProductsEmpty();
            }
        }
    }

}
