/*
 * Shows one shopping-cart row. bind fills the cover, title and a price or status line from a
 * ProductDetailModel, and it decides whether the row can be checked. Clicks on the checkbox area
 * report the new checked state through OnActionListener, and clicks on the cover or title open the
 * product page. The delete button asks for confirmation before calling the cart removal API. On a
 * successful removal the listener receives the deleted id, so the owner can drop the row; the view
 * itself keeps only the id of the last bound product.
 */
package com.mimeria.myxx.mall.view;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.dialog.CustomDialog;
import com.mimeria.myxx.dialog.TextDialog;
import com.mimeria.myxx.mall.model.ProductDetailModel;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.util.PriceConverter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CartProductItemView extends LinearLayout implements View.OnClickListener {

    private FrameLayout checkboxLayout;
    private CheckBox checkbox;
    private View outdatedView;
    private SimpleDraweeView productCover;
    private TextView productTitle;
    private TextView productPrice;
    private View deleteButton;
    public ImageView auctionIcon;  //拍卖标识

    /**
     * Set by bind and read by navigation and deletion, so a product must be bound before the
     * cover, title or delete button is clicked.
     */
    private int productId;
    private OnActionListener actionListener;
    /**
     * Callbacks for the row's owner; both are skipped without error when no listener has been set.
     */
    public interface OnActionListener {
        void onCheckChanged(boolean checked);
        void onProductDeleted(int productId);
    }

    public CartProductItemView(Context context) {
        this(context, null);
    }

    public CartProductItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // Inflates the row layout into this LinearLayout itself, so initViews can find the child
        // views only after this call.
        inflate(context, R.layout.layout_cart_product_item_view, this);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        initViews();
    }

    private void initViews() {
        checkboxLayout = (FrameLayout) findViewById(R.id.checkbox_layout);
        checkbox = (CheckBox) findViewById(R.id.checkbox);
        outdatedView = findViewById(R.id.outdated);
        productCover = (SimpleDraweeView) findViewById(R.id.product_cover);
        productTitle = (TextView) findViewById(R.id.product_title);
        productPrice = (TextView) findViewById(R.id.product_price);
        deleteButton = findViewById(R.id.delete_button);

        checkboxLayout.setOnClickListener(this);
        checkbox.setOnClickListener(this);
        productCover.setOnClickListener(this);
        productTitle.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        auctionIcon = (ImageView) findViewById(R.id.auction_icon);
    }

    public void setOnActionListener(OnActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public void setChecked(boolean check) {
        checkbox.setChecked(check);
    }

    public boolean isItemChecked() {
        return checkbox.isChecked();
    }

    /**
     * Checks run in a fixed priority: an auction beats an offline status, which beats a sold
     * state, and only the last branch keeps the checkbox visible and shows a price. For example, a
     * model with status "offline" and sellStatus "sold" shows the offline text, not a sold-out
     * one.
     */
    public void bind(ProductDetailModel m) {
        productId = m.id;
        if (m.auction!=null){
            auctionIcon.setVisibility(VISIBLE);
            productPrice.setText(R.string.auction_status_ongoing);
            checkbox.setVisibility(GONE);
            outdatedView.setVisibility(VISIBLE);
        }else {
            auctionIcon.setVisibility(GONE);
            if ("offline".equals(m.status)) {
                checkbox.setVisibility(GONE);
                outdatedView.setVisibility(VISIBLE);
                productPrice.setText(R.string.product_status_offline);
            }
            else if ("sold".equals(m.sellStatus)) {
                checkbox.setVisibility(GONE);
                outdatedView.setVisibility(VISIBLE);
                // sellStatusEditable only selects which sold-out string is shown; the checkbox
                // stays hidden either way.
                if (m.sellStatusEditable) {
                    productPrice.setText(R.string.prodcut_status_offline_sold_out);
                } else {
                    productPrice.setText(R.string.product_status_sold_out);
                }
            }
            else {
                checkbox.setVisibility(VISIBLE);
                outdatedView.setVisibility(GONE);
                // A null price shows the negotiable text instead of an amount.
                if (m.price == null) {
                    productPrice.setText(R.string.negotiable_price);
                } else {
                    // The amount goes through PriceConverter.fenToYuan and then Math.round, so
                    // only a whole number is shown; if the conversion yields 1234.5, the label
                    // shows 1235.
                    productPrice.setText(getResources().getString(R.string.rmb_text, Long.toString(Math.round(PriceConverter.fenToYuan(m.price)))));
                }
            }
        }

        // Cover and title are set on every branch, including unavailable and auction items.
        FrescoUtil.loadImage(productCover, Uri.parse(QiniuImageUtil.getThumbnail480Path(m.coverId)));
        productTitle.setText(m.title);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // No break: a tap on the surrounding layout flips the checkbox by hand and then runs
            // the checkbox case, so both paths report the new state; a direct tap on the CheckBox
            // has already toggled it.
            case R.id.checkbox_layout:
                checkbox.setChecked(!checkbox.isChecked());
            case R.id.checkbox:
                onCheckboxClicked();
                break;
            case R.id.delete_button:
                confirmDelete();
                break;
            case R.id.product_cover:
            case R.id.product_title:
                // Cover and title share one case, which opens the page for productId and logs an
                // analytics event.
                ActivityNavigator.openProductDetail(getContext(), productId);
                MobclickAgent.onEvent(getContext(),"sp_detail_shoppingcar");
                break;
        }
    }

    private void onCheckboxClicked() {
        if (actionListener != null) {
            actionListener.onCheckChanged(checkbox.isChecked());
        }
    }

    private void confirmDelete() {
        // Deletion starts only from the positive button; any other button leaves the cart
        // unchanged.
        TextDialog dialog = new TextDialog(getContext(), R.string.cart_delete_product_confirm, "");
        dialog.setPositiveStyle(new CustomDialog.ButtonStyle(R.string.delete, R.color.red_dark));
        dialog.setOnButtonClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    deleteProduct();
                }
            }
        });
        ToastUtil.showDialog(dialog);
    }

    private void deleteProduct() {
        // Copied into a final local so the callback reports the id that was sent, even if bind
        // gives this view a new productId before the response arrives.
        final int deletedId = productId;
        List<Integer> idList = new ArrayList<Integer>(1);
        idList.add(deletedId);
        ApiClient.removeCartItems(idList).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                int code = ApiResponseUtil.checkResponse(response);
                // Only code 200 counts as success. Any other code is routed to onFailure with a
                // null Throwable, so both paths show the same failure toast.
                if (code == 200) {
                    if (actionListener != null) {
                        actionListener.onProductDeleted(deletedId);
                    }
                    ToastUtil.showToastRes(getContext(), R.string.toast_delete_success);
                }
                else {
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                ToastUtil.showToastRes(getContext(), R.string.toast_delete_fail);
            }
        });
    }
}
