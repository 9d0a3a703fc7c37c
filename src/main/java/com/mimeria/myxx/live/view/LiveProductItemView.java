/*
 * Renders one product row in a live session's product list and handles its two click targets.
 * bind() stores the live id, owner flag, product and listener, then fills in the cover, title,
 * price or auction label, and the operation button. The button's text and background depend first
 * on ownership and then on sellStatus. onClick reads the fields set by bind(), so bind() must run
 * before the row can be clicked. Tapping the button deletes the product through the API after a
 * confirm dialog (owner), or opens order confirmation (selling product). Tapping anywhere else
 * opens the product's detail.
 */
package com.mimeria.myxx.live.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.common.DensityUtil;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.dialog.CustomDialog;
import com.mimeria.myxx.dialog.TextDialog;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.ProductTimelineInfo;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.view.PriceView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

public class LiveProductItemView extends LinearLayout implements View.OnClickListener {

    private TextView productNumText;
    private SimpleDraweeView productCover;
    private ImageView auctionIcon;
    private TextView productTitle;
    private PriceView priceView;
    private TextView operationButton;

    /**
     * Decides the button's meaning: delete for the owner, buy or status display for everyone else.
     */
    private boolean isOwner;
    private int liveId;
    private ProductTimelineInfo.ProductInfo productInfo;
    private ProductActionListener actionListener;
    private OnProductDetailListener detailListener;

    /**
     * initWindow is called right after order confirmation opens. onProductRemoved is called only
     * after the server accepts a delete.
     */
    public interface ProductActionListener {
        void initWindow();
        void onProductRemoved(LiveProductItemView v, ProductTimelineInfo.ProductInfo product);
    }

    /**
     * When set, it takes over row taps and replaces the default navigation to the detail screens.
     */
    public interface OnProductDetailListener {
        void onProductSelected(int articleId);
    }

    public LiveProductItemView(Context context) {
        super(context);

        inflate(context, R.layout.layout_live_product_item_view, this);
        setOrientation(LinearLayout.HORIZONTAL);
        setBackgroundResource(R.color.white);

        int padding = DensityUtil.dpToPx(19.5f);
        setPadding(padding, padding, padding, padding);

        initViews();
    }

    private void initViews() {
        productCover = (SimpleDraweeView) findViewById(R.id.product_cover);
        auctionIcon = (ImageView) findViewById(R.id.auction_icon);
        productNumText = (TextView) findViewById(R.id.tv_product_num);
        productTitle = (TextView) findViewById(R.id.product_title);
        priceView = (PriceView) findViewById(R.id.product_price);
        operationButton = (TextView) findViewById(R.id.operation);

        setOnClickListener(this);
        operationButton.setOnClickListener(this);
    }

    public void bind(int liveId, boolean isOwner, ProductTimelineInfo.ProductInfo product, final ProductActionListener listener) {
        this.liveId = liveId;
        this.isOwner = isOwner;
        this.productInfo = product;
        this.actionListener = listener;

        // Uses the cover first, then the first picture. If neither exists no image is loaded, so
        // the view keeps whatever it showed before.
        if (!TextUtils.isEmpty(productInfo.cover)) {
            FrescoUtil.loadImage(productCover, Uri.parse(QiniuImageUtil.getThumbnail480Path(productInfo.cover)));
        } else if (productInfo.pictures != null && productInfo.pictures.size() > 0) {
            FrescoUtil.loadImage(productCover, Uri.parse(QiniuImageUtil.getThumbnail480Path(productInfo.pictures.get(0))));
        }
        productTitle.setText(productInfo.title);
        // Auction items show an ongoing-auction label instead of a price. A null price means the
        // negotiable-price text.
        if (productInfo.auction != null) {
            auctionIcon.setVisibility(View.VISIBLE);
            priceView.setPriceTextRes(R.string.auction_status_ongoing, false);
        } else {
            auctionIcon.setVisibility(GONE);
            if (productInfo.price == null) {
                priceView.setPriceTextRes(R.string.negotiable_price_no_rmb, true);
            } else {
                priceView.setPrice(productInfo.price);
            }
        }
        // Ownership is checked first, so an owner always sees delete. Any sellStatus other than
        // selling or sold falls to the last branch.
        if (isOwner) {
            operationButton.setText(R.string.delete);
            operationButton.setBackgroundResource(R.drawable.red_e6_solid_12);
        } else if ("selling".equals(productInfo.sellStatus)) {
            operationButton.setText(R.string.buy_now);
            operationButton.setBackgroundResource(R.drawable.red_e6_solid_12);
        } else if ("sold".equals(productInfo.sellStatus)) {
            operationButton.setText(R.string.product_status_sold_out);
            operationButton.setBackgroundResource(R.drawable.gray_b3_solid_12);
        } else {
            operationButton.setText(R.string.product_status_sold);
            operationButton.setBackgroundResource(R.drawable.gray_b3_solid_12);
        }
        productNumText.setText(String.valueOf(productInfo.rank));
    }

    @Override
    public void onClick(View v) {
        // The row itself is registered as a click target, so every id other than the operation
        // button counts as a tap on the row.
        switch (v.getId()) {
            case R.id.operation:
                // Non-owners tapping the button on a product that is not selling get no action.
                if (isOwner) {
                    confirmDelete();
                } else if ("selling".equals(productInfo.sellStatus)) {
                    // Order confirmation is opened with an Activity. If none can be found from the
                    // context, neither it nor initWindow runs.
                    Activity activity = findActivity(getContext());
                    if (activity != null) {
                        // Order confirmation takes a list of ids, so this single product is
                        // wrapped in a list of one.
                        ArrayList<Integer> productIds = new ArrayList<>(1);
                        productIds.add(productInfo.id);
                        ActivityNavigator.openOrderConfirm(activity, productIds);
                        if (actionListener != null) {
                            actionListener.initWindow();
                        }
                    }
                }
                break;
            default:
                // Priority order: the external listener, then auction detail when an auction
                // exists, then plain product detail.
                if (detailListener != null) {
                    detailListener.onProductSelected(productInfo.id);
                } else if (productInfo.auction != null) {
                    ActivityNavigator.openAuctionDetail(v.getContext(), productInfo.auction.id);
                } else {
                    ActivityNavigator.openProductDetail(v.getContext(), productInfo.id);
                }
                break;
        }
    }

    public void setOnProductDetailListener(OnProductDetailListener l) {
        this.detailListener = l;
    }

    /**
     * Walks down ContextThemeWrapper base contexts until it reaches an Activity. Null, or any
     * other kind of context, ends the search with null.
     */
    private Activity findActivity(Context context) {
        if (context == null) {
            return null;
        } else if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextThemeWrapper) {
            Context c = ((ContextThemeWrapper) context).getBaseContext();
            return findActivity(c);
        }
        return null;
    }

    private void confirmDelete() {
        // Passes 0 as the second resource, next to the title string.
        TextDialog dialog = new TextDialog(getContext(), R.string.delete_live_product_title, 0);
        dialog.setPositiveStyle(new CustomDialog.ButtonStyle(R.string.delete, R.color.red_e6));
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
        // Only a checked code of 200 shows the success toast and notifies the listener, which
        // removes the row. Other codes show nothing, and network failures show the failure toast.
        ApiClient.deleteLiveProduct(liveId, productInfo.id).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (ApiResponseUtil.checkResponse(response) == 200) {
                    ToastUtil.showToastResDuration(getContext(), R.string.toast_delete_success, Toast.LENGTH_LONG);
                    if (actionListener != null) {
                        actionListener.onProductRemoved(LiveProductItemView.this, productInfo);
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                ToastUtil.showToastResDuration(getContext(), R.string.toast_delete_fail, Toast.LENGTH_LONG);
            }
        });
    }
}
