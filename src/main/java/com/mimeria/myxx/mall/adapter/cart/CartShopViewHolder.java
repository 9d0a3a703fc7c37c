/*
 * Shows one shop's block in the cart: shop logo and name, one product row per item, and a footer
 * with checked count, total and settlement button. bind copies the shop's products into
 * productList and builds one CartProductItemView per entry, keeping productViews index-aligned
 * with productList; updateSummary and the settlement click depend on that pairing. Row check
 * changes and deletions arrive through the OnActionListener callbacks, which keep the shop
 * checkbox and footer in step, and removals are forwarded to ShopListener. bind must run before
 * any click or callback, since productList is null until then.
 */
package com.mimeria.myxx.mall.adapter.cart;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.dialog.ShopCouponDialog;
import com.mimeria.myxx.mall.model.CartModel;
import com.mimeria.myxx.mall.model.ProductDetailModel;
import com.mimeria.myxx.mall.model.ShopLiteModel;
import com.mimeria.myxx.mall.view.CartProductItemView;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.EventReporter;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.PriceConverter;
import com.mimeria.myxx.util.QiniuImageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车商品列表的item
 */
public class CartShopViewHolder extends BaseCartViewHolder implements CartProductItemView.OnActionListener {

    /**
     * Callbacks raised only from onProductDeleted. The listener may be null; every call through it is
     * null-checked, so removals are then reported to no one.
     */
    public interface ShopListener {
        /**
         * 移除一个商品后如果此商店内所有商品都没了，通知
         *
         * @param shopId 商店Id
         */
        void onShopEmpty(int shopId);

        /**
         * 移除一个商品的回调
         *
         * @param shopId    所属商店id
         * @param productId 移除的商品id
         */
        void onProductRemoved(int shopId, int productId);
    }

    /**
     * Tapping this wider area toggles allCheckBox by hand before applying it to every row; see
     * onClick.
     */
    public FrameLayout checkboxLayout;
    public CheckBox allCheckBox;    //选中全选按钮

    public SimpleDraweeView shopLogo;
    public TextView shopName;   //店铺名
    public View couponButton;   //领取店铺优惠按钮

    public LinearLayout productLayout;     //用于容纳商品的一个linearLayout

    public TextView checkedCount;   //已选中的商品数量
    public TextView sum;    //已选商品总价
    public View negotiateHint;  //存在待议价格商品的提示
    public View settlementButton;   //结算按钮

    public View endSpace;   //底部空白像素

    private ShopListener listener;

    /**
     * Set by bind from the shop model; used to open the shop page and the coupon dialog, and in
     * the ShopListener callbacks.
     */
    private int shopId;
    private List<ProductDetailModel> productList;
    /**
     * Product rows only, no dividers, so index i here matches index i in productList.
     */
    private List<CartProductItemView> productViews = new ArrayList<>();  //商品View的集合

    public CartShopViewHolder(View itemView, ShopListener shopListener) {
        super(itemView);
        checkboxLayout = (FrameLayout) itemView.findViewById(R.id.all_checkbox_layout);
        allCheckBox = (CheckBox) itemView.findViewById(R.id.all_checkbox);
        shopLogo = (SimpleDraweeView) itemView.findViewById(R.id.shop_logo);
        shopName = (TextView) itemView.findViewById(R.id.shop_name);
        couponButton = itemView.findViewById(R.id.get_coupon_button);

        productLayout = (LinearLayout) itemView.findViewById(R.id.product_layout);

        checkedCount = (TextView) itemView.findViewById(R.id.checked_count);
        sum = (TextView) itemView.findViewById(R.id.sum);
        negotiateHint = itemView.findViewById(R.id.negotiate_hint);
        settlementButton = itemView.findViewById(R.id.settlement);

        endSpace = itemView.findViewById(R.id.end_space);

        checkboxLayout.setOnClickListener(this);
        allCheckBox.setOnClickListener(this);
        shopLogo.setOnClickListener(this);
        shopName.setOnClickListener(this);
        couponButton.setOnClickListener(this);
        settlementButton.setOnClickListener(this);

        this.listener = shopListener;
    }

    /**
     * 绑定数据
     *
     * @param shopModel       店铺实体
     * @param needSplitHeight 是否需要添加底部空白区域
     */
    public void bind(CartModel.OnlineShopProductModel shopModel, boolean needSplitHeight) {
        ShopLiteModel model = shopModel.shop;
        FrescoUtil.loadImage(shopLogo, Uri.parse(QiniuImageUtil.getThumbnail480Path(model.shopLogo)));
        shopName.setText(model.shopName);
        // INVISIBLE rather than GONE keeps the button's space, so the header layout does not shift
        // between shops with and without coupons.
        couponButton.setVisibility(model.couponCount > 0 ? View.VISIBLE : View.INVISIBLE);

        shopId = model.shopId;

        // Copied so onProductDeleted can shrink it without changing shopModel.productList.
        productList = new ArrayList<>(shopModel.productList);

        // Must run before updateSettlementButton below, which reads the rows this builds.
        addProductViews();

        // Fresh rows start unchecked, so the footer is reset directly to zero items, no total, an
        // unchecked shop box and no negotiation hint instead of running updateSummary.
        checkedCount.setText(itemView.getContext().getString(R.string.cart_checked_product_count, 0));
        sum.setText("0");
        allCheckBox.setChecked(false);
        negotiateHint.setVisibility(View.GONE);
        updateSettlementButton();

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
            // A divider follows every row but the last; three products give five children: row,
            // divider, row, divider, row.
            if (i != productList.size() - 1) {
                productLayout.addView(createDivider(context));
            }
            productViews.add(view);
        }
    }

    /**
     * Recomputes the footer from the checked rows. Prices are summed as a long in fen; a price
     * that PriceConverter.isEmptyPrice flags adds nothing but shows negotiateHint, while that row
     * still counts as checked. For example, checked rows priced 1999 and 501 plus one unpriced
     * checked row give sumPrice 2500, a count of 3 and a visible hint.
     */
    private void updateSummary() {
        int checkCount = 0;
        boolean hasNegotiatePrice = false;
        long sumPrice = 0;
        for (int i = 0; i < productList.size(); i++) {
            // Reads productViews by the productList index, relying on both lists having the same
            // order and length.
            CartProductItemView view = productViews.get(i);
            if (view.isItemChecked()) {
                ProductDetailModel model = productList.get(i);
                if (!PriceConverter.isEmptyPrice(model.price)) {
                    sumPrice += model.price;
                } else {
                    hasNegotiatePrice = true;
                }
                checkCount++;
            }
        }
        // The fen total goes through fenToYuan and then Math.round, so the shown sum is a whole
        // number with no fraction.
        sum.setText(itemView.getContext().getString(R.string.rmb_text_no_blank, Long.toString(Math.round(PriceConverter.fenToYuan(sumPrice)))));

        checkedCount.setText(itemView.getContext().getString(R.string.cart_checked_product_count, checkCount));
        //有待定价商品时显示提示
        negotiateHint.setVisibility(hasNegotiatePrice ? View.VISIBLE : View.GONE);

        updateSettlementButton();
    }

    /**
     * Only the background shows whether settlement is possible: the disabled look while no row is
     * checked, the enabled look once any one is.
     */
    private void updateSettlementButton() {
        //没有选择任何一个商品时，右侧结算显示为不可选
        boolean isDisable = true;
        for (CartProductItemView view : productViews) {
            if (view.isItemChecked()) {
                isDisable = false;
                break;
            }
        }
        settlementButton.setBackgroundResource(isDisable ?
                R.drawable.cart_settlement_button_disable_background : R.drawable
                        .cart_settlement_button_enable_background);
    }

    /**
     * Dispatches by view id; each click reaches here because the constructor registered this
     * holder on those views.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.all_checkbox_layout:
                //让子View先响应点击事件
                allCheckBox.setChecked(!allCheckBox.isChecked());
            // When the checkbox itself is tapped it has already toggled, so its current state is
            // copied to each row before the footer is recomputed.
            case R.id.all_checkbox: {
                boolean bState = allCheckBox.isChecked();
                for (CartProductItemView view : productViews) {
                    view.setChecked(bState);
                }
                updateSummary();
                break;
            }
            case R.id.shop_logo:
            case R.id.shop_name:
                //点击后进入商家主页
                ActivityNavigator.openShopHomepage(v.getContext(), shopId);
                break;
            case R.id.get_coupon_button:
                openCouponDialog();
                break;
            case R.id.settlement: {
                // Collects ids of checked products in list order; with none checked an empty list
                // is still passed on.
                ArrayList<Integer> idList = new ArrayList<>();
                int size = productList.size();
                for (int i = 0; i < size; i++) {
                    if (productViews.get(i).isItemChecked()) {
                        idList.add(productList.get(i).id);
                    }
                }
                // The cast requires the item view's context to be an Activity.
                ActivityNavigator.openOrderConfirm((Activity) v.getContext(), idList);
                EventReporter.reportEventWithType(v.getContext(), "gwc", "gwc_settlement");
                break;
            }
        }
    }

    private void openCouponDialog() {
        ShopCouponDialog dialog = new ShopCouponDialog(itemView.getContext());
        dialog.setShopId(shopId);
        ToastUtil.showDialog(dialog);
    }

    @Override
    public void onCheckChanged(boolean isChecked) {
        if (isChecked) {
            boolean check = true;
            //如果此项被选中，要检查全选状态有没有改变
            for (CartProductItemView view : productViews) {
                if (!view.isItemChecked()) {
                    check = false;
                    break;
                }
            }
            allCheckBox.setChecked(check);
        } else {
            //只要取消任何一项，全选就一定是false
            allCheckBox.setChecked(false);
        }
        //要刷新底部显示
        updateSummary();
    }

    /**
     * Called by a row. Only productList and productViews change here; productLayout is left as
     * it is. An unknown id reports no onProductRemoved. onShopEmpty fires whenever the list is
     * empty afterwards, even if nothing was removed.
     */
    @Override
    public void onProductDeleted(int productId) {
        // Finds the first row whose product id matches the given id.
        int index = -1;
        for (int i = 0; i < productList.size(); i++) {
            if (productList.get(i).id == productId) {
                index = i;
                break;
            }
        }
        if (index >= 0) {
            // Both lists lose the same index, so they stay paired for updateSummary and
            // settlement.
            productList.remove(index);
            productViews.remove(index);
            if (listener != null) {
                listener.onProductRemoved(shopId, productId);
            }
        }
        //店铺内商品全部移除后通知
        if (productList.size() == 0) {
            if (listener != null) {
                listener.onShopEmpty(shopId);
            }
        }
    }
}
