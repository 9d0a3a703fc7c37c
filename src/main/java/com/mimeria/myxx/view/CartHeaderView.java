/*
 * Shows the user's shopping cart as a list. loadCart fetches the cart from the API, keeps it in
 * cart and rebuilds the list. Each online shop becomes one row, and all outdated products are
 * grouped into a single trailing row. The shop and outdated-product view holders call back into
 * this view to delete items. Each deletion edits the cached cart, adjusts its total, reports the
 * new count to the listener, sends a local "cart_changed" broadcast and rebuilds the adapter. The
 * callbacks dereference cart, so they are only valid after a successful load.
 */
package com.mimeria.myxx.view;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.mimeria.common.DensityUtil;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.mall.adapter.CartAdapter;
import com.mimeria.myxx.mall.adapter.cart.CartShopViewHolder;
import com.mimeria.myxx.mall.adapter.cart.OutdatedProductViewHolder;
import com.mimeria.myxx.mall.model.CartItemModel;
import com.mimeria.myxx.mall.model.CartModel;
import com.mimeria.myxx.mall.model.ProductDetailModel;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.view.recycler.ListSpacingItemDecoration;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CartHeaderView extends LinearLayout
        implements CartShopViewHolder.ShopListener, OutdatedProductViewHolder.OutdatedListener {

    private LinearLayout emptyCartLayout;
    private RecyclerView recyclerView;

    /**
     * Null until the first successful loadCart.
     */
    private CartModel cart;
    private CartAdapter cartAdapter;

    private CartCountListener cartCountListener;

    public void setOnCartCountChangeCallback(CartCountListener cartCountListener) {
        this.cartCountListener = cartCountListener;
    }

    public CartHeaderView(Context context) {
        this(context, null);
    }

    public CartHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_cart_header_view, this);
        setOrientation(VERTICAL);
        setBackgroundColor(context.getResources().getColor(R.color.white));
        initViews();
    }

    private void initViews() {
        emptyCartLayout = (LinearLayout) findViewById(R.id.empty_cart_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new ListSpacingItemDecoration(
                DensityUtil.dpToPx(10)));
    }

    public void loadCart() {
        Call<ApiResponse<CartModel>> call = ApiClient.getCart();
        call.enqueue(new Callback<ApiResponse<CartModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<CartModel>> call, Response<ApiResponse<CartModel>> response) {
                // Any status other than 200 is routed to onFailure with a null throwable, so both
                // failure kinds show the same toast.
                int statuCode = ApiResponseUtil.checkResponse(response);
                if (statuCode == 200) {
                    cart = response.body().getData();
                    refreshList();
                    if (cartCountListener != null) {
                        // The listener receives the server's total right after a load, not only
                        // after local deletions.
                        cartCountListener.onCartCountChanged(cart.total);
                    }
                } else {
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<CartModel>> call, Throwable t) {
                ToastUtil.showToastRes(getContext(), R.string.profile_load_failed);
            }
        });
    }

    private void refreshList() {
        // The empty-cart layout is shown whenever total is 0 or below, while the list is still
        // rebuilt.
        emptyCartLayout.setVisibility(cart.total > 0 ? GONE : VISIBLE);
        List<CartItemModel> cartShopList = new ArrayList<>();
        // The online list is iterated without a null check, so the cart data must carry a non-null
        // list here; the outdated list below may be null or empty.
        for (CartModel.OnlineShopProductModel model : cart.onlineShopProductList) {
            CartItemModel item = new CartItemModel(CartItemModel.TYPE_ONLINE_ITEM, model);
            cartShopList.add(item);
        }
        if (cart.outdatedProductList != null && !cart.outdatedProductList.isEmpty()) {
            // All outdated products share one item holding the whole list, appended after every
            // shop row.
            CartItemModel item = new CartItemModel(CartItemModel.TYPE_OUTDATED_ITEM, cart.outdatedProductList);
            cartShopList.add(item);
        }
        // A fresh adapter is created on every refresh, so the list is fully rebound rather than
        // updated item by item.
        cartAdapter = new CartAdapter(getContext(), cartShopList, this);
        recyclerView.setAdapter(cartAdapter);
    }

    @Override
    public void onProductRemoved(int shopId, int productId) {
        // Finds the first shop entry with this shopId; if none matches, nothing changes and no
        // notification is sent.
        int index = -1;
        for (int i = 0; i < cart.onlineShopProductList.size(); i++) {
            if (cart.onlineShopProductList.get(i).shop.shopId == shopId) {
                index = i;
                break;
            }
        }
        if (index >= 0) {
            Iterator<ProductDetailModel> it = cart.onlineShopProductList.get(index).productList.iterator();
            while (it.hasNext()) {
                ProductDetailModel model = it.next();
                if (model.id == productId) {
                    // Example: total 5, removing a matching product makes it 4 and reports 4. Only
                    // the first product with that id in the shop is removed.
                    cart.total--;
                    notifyCartChanged();
                    it.remove();
                    refreshList();
                    break;
                }
            }
        }
    }

    @Override
    public void onShopEmpty(int shopId) {
        // Emptying a shop drops its entry but leaves total and listeners untouched.
        int index = -1;
        for (int i = 0; i < cart.onlineShopProductList.size(); i++) {
            if (cart.onlineShopProductList.get(i).shop.shopId == shopId) {
                index = i;
                break;
            }
        }
        if (index >= 0) {
            cart.onlineShopProductList.remove(index);
            refreshList();
        }
    }

    @Override
    public void onProductRemoved(int productId) {
        // Same removal as above, searched in the outdated list, which the adapter only shows when
        // it is non-empty.
        Iterator<ProductDetailModel> it = cart.outdatedProductList.iterator();
        while (it.hasNext()) {
            ProductDetailModel model = it.next();
            if (model.id == productId) {
                cart.total--;
                notifyCartChanged();
                it.remove();
                refreshList();
                break;
            }
        }
    }

    @Override
    public void onProductsEmpty() {
        // The size is subtracted before clear: with total 7 and 3 outdated products, total becomes
        // 4; clearing first would subtract 0.
        cart.total -= cart.outdatedProductList.size();
        notifyCartChanged();
        cart.outdatedProductList.clear();
        refreshList();
    }

    /**
     * Reports the count to the direct listener and also broadcasts "cart_changed" in-process
     * through LocalBroadcastManager for any other registered receivers.
     */
    private void notifyCartChanged() {
        if (cartCountListener != null) {
            cartCountListener.onCartCountChanged(cart.total);
        }
        // notify cart changed
        Intent intent = new Intent("cart_changed");
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    public interface CartCountListener {
        void onCartCountChanged(int count);
    }
}
