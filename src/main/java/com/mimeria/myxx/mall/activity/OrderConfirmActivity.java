/*
 * Runs the order confirmation screen for the product ids passed in the launching intent. It
 * requests the default address and every product's detail at once, and once all details have
 * arrived it renders the product rows and shop name, then asks for the best coupons. Coupons
 * decide which coupon rows are shown and what price is displayed. The address picker reports back
 * through onActivityResult, and the coupon dialog reports back through onCouponSelected; both
 * re-run the matching refresh methods over shared fields. Confirm posts the ids, the chosen coupon
 * ids, the address and the buyer note, then returns the new order number to the caller.
 */
package com.mimeria.myxx.mall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mimeria.common.DensityUtil;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.mall.model.AddressListModel;
import com.mimeria.myxx.mall.model.OrderBestCouponListModel;
import com.mimeria.myxx.mall.model.ProductDetailModel;
import com.mimeria.myxx.mall.view.ProductOrderItemView;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.CouponModel;
import com.mimeria.myxx.profile.homepage.model.ShopProfileModel;
import com.mimeria.myxx.util.JsonUtil;
import com.mimeria.myxx.util.PriceConverter;
import com.mimeria.myxx.util.ApiResponseUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class OrderConfirmActivity extends ForegroundTrackingActivity {
    private View addReceiverLayout;
    private View receiverLayout;
    private TextView receiverNickname;
    private TextView receiverPhone;
    private TextView receiverAddress;
    private TextView shopName;
    private ViewGroup productLayout;
    private LinearLayout shopCouponDivider;
    private LinearLayout shopCouponLayout;
    private TextView shopCouponTitle;
    private LinearLayout platformCouponDivider;
    private LinearLayout platformCouponLayout;
    private TextView platformCouponTitle;
    private EditText buyerNote;
    private TextView orderPrice;
    private TextView orderPriceDiscount;
    private View negotiateHint;
    private TextView confirmButton;

    /**
     * Null, or an address whose id is 0, counts as no address; refreshAddressView then disables
     * the confirm button.
     */
    private AddressListModel.AddressModel selectedAddress;
    private ArrayList<Integer> productIds;
    /**
     * Keyed by product id. SparseArray keeps its keys sorted, so valueAt walks products in
     * ascending id order, not in the order of the intent list.
     */
    private SparseArray<ProductDetailModel> productsById;
    /**
     * Both coupon lists stay null until the best-coupon request answers with 200;
     * refreshCouponViews treats null and empty the same way and hides the row.
     */
    private List<CouponModel> shopCouponList;
    private List<CouponModel> platformCouponList;

    /**
     * Index into the matching coupon list, starting at its first entry. A negative value means the
     * buyer chose no coupon. The value is passed to List.get unchanged, so any non-negative value
     * must be below the list size.
     */
    private int selectedShopCouponIndex = 0;
    private int selectedPlatformCouponIndex = 0;

    /**
     * Derived from the index on each refreshCouponViews call; refreshPriceViews and onConfirmClick
     * read these, not the indices.
     */
    private CouponModel selectedShopCoupon;
    private CouponModel selectedPlatformCoupon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_confirm_layout);
        // Views must be bound before initData, because the network callbacks it starts write
        // straight into these fields.
        bindViews();
        initData();
    }

    private void bindViews() {
        addReceiverLayout = findViewById(R.id.add_receiver_layout);
        receiverLayout = findViewById(R.id.receiver_layout);
        receiverNickname = (TextView) findViewById(R.id.receiver_nickname);
        receiverPhone = (TextView) findViewById(R.id.receiver_phone);
        receiverAddress = (TextView) findViewById(R.id.receiver_address);
        shopName = (TextView) findViewById(R.id.shop_name);
        productLayout = (ViewGroup) findViewById(R.id.product_layout);
        shopCouponDivider = (LinearLayout) findViewById(R.id.shop_coupon_divider);
        shopCouponLayout = (LinearLayout) findViewById(R.id.shop_coupon_layout);
        shopCouponTitle = (TextView) findViewById(R.id.shop_coupon_title);
        platformCouponDivider = (LinearLayout) findViewById(R.id.platform_coupon_divider);
        platformCouponLayout = (LinearLayout) findViewById(R.id.platform_coupon_layout);
        platformCouponTitle = (TextView) findViewById(R.id.platform_coupon_title);
        buyerNote = (EditText) findViewById(R.id.buyer_note);
        orderPrice = (TextView) findViewById(R.id.order_price);
        orderPriceDiscount = (TextView) findViewById(R.id.order_price_discount);
        negotiateHint = findViewById(R.id.negotiate_hint);
        confirmButton = (TextView) findViewById(R.id.confirm_button);
    }

    private void initData() {
        // A missing or empty list ends the screen at once, so later code may rely on at least one
        // id, for example valueAt(0) in renderProducts.
        productIds = getIntent().getIntegerArrayListExtra("product_id_list");
        if (productIds == null || productIds.isEmpty()) {
            finish();
            return;
        }

        // The two loads are independent and their callbacks may arrive in either order; each one
        // touches only its own views.
        loadDefaultAddress();
        loadProducts();
    }

    private void loadDefaultAddress() {
        ApiClient.getDefaultAddress("sd").enqueue(new Callback<ApiResponse<AddressListModel.AddressModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<AddressListModel.AddressModel>> call, Response<ApiResponse<AddressListModel.AddressModel>> response) {
                // Only a 200 answer updates the address; on any other answer the layout keeps its
                // initial visibility and the button keeps its current enabled state.
                if (200 == ApiResponseUtil.checkResponse(response)) {
                    selectedAddress = response.body().getData();
                    refreshAddressView();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<AddressListModel.AddressModel>> call, Throwable t) {
                ToastUtil.showToastRes(OrderConfirmActivity.this, R.string.get_default_failed_toast);
            }
        });
    }

    private void refreshAddressView() {
        if (selectedAddress == null || selectedAddress.id == 0) {
            addReceiverLayout.setVisibility(View.VISIBLE);
            receiverLayout.setVisibility(View.GONE);
            confirmButton.setEnabled(false);
        } else {
            addReceiverLayout.setVisibility(View.GONE);
            receiverLayout.setVisibility(View.VISIBLE);
            receiverNickname.setText(selectedAddress.receiverName);
            receiverPhone.setText(selectedAddress.receiverPhone);
            receiverAddress.setText(selectedAddress.fullAddress);
            confirmButton.setEnabled(true);
        }
    }

    private void loadProducts() {
        productsById = new SparseArray<>();

        // One request per id; productId is final so each callback stores its result under the id
        // it asked for.
        for (final int productId : productIds) {
            ApiClient.getProductDetail(productId).enqueue(new Callback<ApiResponse<ProductDetailModel>>() {
                @Override
                public void onResponse(Call<ApiResponse<ProductDetailModel>> call, Response<ApiResponse<ProductDetailModel>> response) {
                    if (ApiResponseUtil.checkResponse(response) == 200) {
                        ProductDetailModel productModel = response.body().getData();
                        productsById.put(productId, productModel);
                        // Product ids are expected to be distinct: rendering starts only once the
                        // map holds one entry per id. If any request fails or returns another
                        // status, neither rendering nor coupon loading runs; the buyer sees the
                        // server's message or a network-error toast.
                        if (productsById.size() == productIds.size()) {
                            //已经加载完毕所有商品详情
                            renderProducts();

                            //加载最优优惠券
                            loadBestCoupons();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ApiResponse<ProductDetailModel>> call, Throwable t) {
                    ToastUtil.showToastRes(OrderConfirmActivity.this, R.string.network_error);
                }
            });
        }
    }

    private void renderProducts() {
        // Clearing first keeps rows from being added twice if rendering runs again.
        productLayout.removeAllViews();

        final int count = productsById.size();
        for (int i = 0; i < count; ++i) {
            ProductOrderItemView itemView = new ProductOrderItemView(this);
            itemView.bindProduct(productsById.valueAt(i));
            // Each row gets 10dp on top, and only the last also gets 10dp below. For three
            // products, rows 0 and 1 get top padding only and row 2 gets both, giving even gaps
            // and a closing margin.
            int padding = DensityUtil.dpToPx(10);
            if (i != count - 1) {
                itemView.setPadding(0, padding, 0, 0);
            } else {
                itemView.setPadding(0, padding, 0, padding);
            }
            productLayout.addView(itemView);
        }

        //相关的店铺只可能是一个
        ShopProfileModel shopProfileModel = productsById.valueAt(0).shopProfileModel;
        shopName.setText(shopProfileModel.shopName);
    }

    private void loadBestCoupons() {
        // The full id list goes in one request, so the server chooses coupons for the order as a
        // whole.
        ApiClient.getBestCoupons(productIds).enqueue(new Callback<ApiResponse<OrderBestCouponListModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<OrderBestCouponListModel>> call, Response<ApiResponse<OrderBestCouponListModel>> response) {
                if (ApiResponseUtil.checkResponse(response) == 200) {
                    OrderBestCouponListModel orderBestCouponListModel = response.body().getData();
                    shopCouponList = orderBestCouponListModel.shopCouponList;
                    platformCouponList = orderBestCouponListModel.platformCouponList;
                    refreshCouponViews();
                    refreshPriceViews();
                } else {
                    // A non-200 answer is routed through onFailure with a null throwable. The
                    // views are then still refreshed from whatever lists are held, which on the
                    // first load means both rows stay hidden.
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<OrderBestCouponListModel>> call, Throwable t) {
                // Without coupons the rows stay hidden and the full price is shown. A non-200
                // answer has already shown the server's message in checkResponse.
                if (t != null) {
                    ToastUtil.showToastRes(OrderConfirmActivity.this, R.string.network_error);
                }
                refreshCouponViews();
                refreshPriceViews();
            }
        });
    }

    private void refreshCouponViews() {
        if (shopCouponList == null || shopCouponList.isEmpty()) {
            shopCouponDivider.setVisibility(View.GONE);
            shopCouponLayout.setVisibility(View.GONE);
        } else {
            shopCouponDivider.setVisibility(View.VISIBLE);
            shopCouponLayout.setVisibility(View.VISIBLE);

            // For a negative index the shop coupon is cleared and the "no coupon" text is shown,
            // so the price no longer subtracts it.
            if (selectedShopCouponIndex >= 0) {
                selectedShopCoupon = shopCouponList.get(selectedShopCouponIndex);
                shopCouponTitle.setText(selectedShopCoupon.title);
            } else {
                selectedShopCoupon = null;
                shopCouponTitle.setText(R.string.no_use_coupon);
            }
        }

        if (platformCouponList == null || platformCouponList.isEmpty()) {
            platformCouponDivider.setVisibility(View.GONE);
            platformCouponLayout.setVisibility(View.GONE);
        } else {
            platformCouponDivider.setVisibility(View.VISIBLE);
            platformCouponLayout.setVisibility(View.VISIBLE);

            // Same rule for the platform coupon; the two selections are kept apart and both can
            // apply at once.
            if (selectedPlatformCouponIndex >= 0) {
                selectedPlatformCoupon = platformCouponList.get(selectedPlatformCouponIndex);
                platformCouponTitle.setText(selectedPlatformCoupon.title);
            } else {
                selectedPlatformCoupon = null;
                platformCouponTitle.setText(R.string.no_use_coupon);
            }
        }
    }

    private void refreshPriceViews() {
        boolean hasEmptyPrice = false;
        // Prices are summed as longs in the unit that fenToYuan converts from; the coupon discount
        // amounts are used in the same unit.
        long totalPrice = 0;
        for (int i = 0; i < productsById.size(); ++i) {
            ProductDetailModel productModel = productsById.valueAt(i);
            // A product with an empty price adds nothing to the total and only turns on the
            // negotiation hint.
            if (PriceConverter.isEmptyPrice(productModel.price)) {
                hasEmptyPrice = true;
            } else {
                totalPrice += productModel.price;
            }
        }
        // A missing coupon counts as 0. Example: a shop coupon worth 300 and no platform coupon
        // give totalDiscount = 300 + 0 = 300, which is subtracted from the total before
        // conversion.
        long totalDiscount = (selectedShopCoupon == null ? 0 : selectedShopCoupon.discountAmount)
                + (selectedPlatformCoupon == null ? 0 : selectedPlatformCoupon.discountAmount);
        // The shown amount is converted with fenToYuan and rounded to a whole number, so decimals
        // are never displayed.
        orderPrice.setText(getString(R.string.rmb_unit) +
                Long.toString(Math.round(PriceConverter.fenToYuan(totalPrice - totalDiscount))));
        // The discount line appears only for a positive discount; with no coupons selected it is
        // hidden.
        if (totalDiscount > 0) {
            orderPriceDiscount.setText(getString(R.string.order_price_discount_text,
                    Long.toString(Math.round(PriceConverter.fenToYuan(totalDiscount)))));
            orderPriceDiscount.setVisibility(View.VISIBLE);
        } else {
            orderPriceDiscount.setVisibility(View.GONE);
        }
        negotiateHint.setVisibility(hasEmptyPrice ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed picker keeps the current address unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            // 1014 must match the request code used in onSelectAddressClick; other codes are
            // ignored.
            case 1014:
                // The picker returns the address under "address_info"; refreshAddressView then
                // re-checks it and sets the button state again.
                selectedAddress = data.getParcelableExtra("address_info");
                refreshAddressView();
                break;
        }
    }

    /**
     * Mode 1 belongs to the shop coupon and mode 2 to the platform coupon; any other mode changes
     * no index and only refreshes. Views and price are both recomputed, because the selected
     * coupon objects come from the indices.
     */
    private void onCouponSelected(int selectedIndex, int couponMode) {
        switch (couponMode) {
            case 1:
                selectedShopCouponIndex = selectedIndex;
                break;
            case 2:
                selectedPlatformCouponIndex = selectedIndex;
                break;
        }
        refreshCouponViews();
        refreshPriceViews();
    }

    public void onSelectAddressClick(View view) {
        Intent intent = new Intent(this, AddressManagerActivity.class);
        // The flag puts the address manager in selection mode, so that it returns an address
        // rather than only editing.
        intent.putExtra("address_select_mode", true);
        startActivityForResult(intent, 1014);
    }

    public void onSelectShopCouponClick(View view) {
        CouponSelectorDialog dialog = new CouponSelectorDialog(this);
        // The dialog gets the current list and index and reports back the chosen index with mode
        // 1, which onCouponSelected maps to the shop selection.
        dialog.show(shopCouponList, selectedShopCouponIndex,
                1, new CouponSelectorDialog.OnCouponSelectedListener() {
                    @Override
                    public void onCouponSelected(int selectedIndex, int couponMode) {
                        OrderConfirmActivity.this.onCouponSelected(selectedIndex, couponMode);
                    }
                });

        ToastUtil.showDialog(dialog);
    }

    public void onSelectPlatformCouponClick(View view) {
        CouponSelectorDialog dialog = new CouponSelectorDialog(this);
        // Same flow for platform coupons with mode 2.
        dialog.show(platformCouponList, selectedPlatformCouponIndex,
                2, new CouponSelectorDialog.OnCouponSelectedListener() {
                    @Override
                    public void onCouponSelected(int selectedIndex, int couponMode) {
                        OrderConfirmActivity.this.onCouponSelected(selectedIndex, couponMode);
                    }
                });

        ToastUtil.showDialog(dialog);
    }

    public void onConfirmClick(View view) {
        // Coupon ids go as null when no coupon is selected. The button is enabled only while
        // refreshAddressView has seen an address with a non-zero id.
        ApiClient.createOrder(productIds, selectedShopCoupon == null ? null : selectedShopCoupon.id,
                selectedPlatformCoupon == null ? null : selectedPlatformCoupon.id,
                selectedAddress, buyerNote.getText().toString()).enqueue(new Callback<ApiResponse<JsonObject>>() {
            @Override
            public void onResponse(Call<ApiResponse<JsonObject>> call, Response<ApiResponse<JsonObject>> response) {
                if (ApiResponseUtil.checkResponse(response) == 200) {
                    JsonObject orderInfo = response.body().getData();
                    // The "order_no" field of the response data becomes the result sent to the
                    // caller.
                    String orderNo = JsonUtil.getStringField(orderInfo, "order_no");

                    Intent data = new Intent();
                    data.putExtra("mall_order_id", orderNo);
                    // The caller receives the order number under "mall_order_id" with RESULT_OK,
                    // and this screen closes.
                    setResult(RESULT_OK, data);
                    finish();
                } else {
                    // A non-200 answer also leads to the creation-failed toast, and the screen
                    // stays open so the buyer can try again.
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<JsonObject>> call, Throwable t) {
                ToastUtil.showToastRes(OrderConfirmActivity.this, R.string.create_order_faild_toast);
            }
        });
    }
}
