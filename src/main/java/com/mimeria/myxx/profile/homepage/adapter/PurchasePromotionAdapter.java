/*
 * Lists product promotions. onBindViewHolder first fills the status badge and time line from the
 * promotion's own status and time window. It then shows either an add-product area when there is
 * no product, or the product with its title, click and view counters, remark and cover, plus a
 * change-product area. Holders look their views up once and send clicks from the change-product
 * text and the add-product area to the adapter's listener.
 */
package com.mimeria.myxx.profile.homepage.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;
import com.mimeria.myxx.profile.homepage.model.ProductPromotion;
import com.mimeria.myxx.util.DateTimeUtils;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.view.recycler.adapter.BaseRecyclerAdapter;
import com.mimeria.myxx.view.recycler.helper.RecyclerListeners;

import java.util.ArrayList;

public class PurchasePromotionAdapter extends BaseRecyclerAdapter<ProductPromotion> {

    private String status;
    private long promotionId;

    public PurchasePromotionAdapter(Context context) {
        super(context, new ArrayList<ProductPromotion>());
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setPromotionId(long promotionId) {
        this.promotionId = promotionId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.layout_purchase_promotion_item, parent, false);
        return new PurchasePromotionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PurchasePromotionViewHolder viewHolder = (PurchasePromotionViewHolder)holder;
        ProductPromotion promotion = getItem(position);
        bindStatus(promotion, viewHolder);
        // All three visibilities are set in both branches because holders are recycled; a row that
        // once held a product would otherwise still show it.
        if (promotion.product == null) {
            viewHolder.layoutAddProduct.setVisibility(View.VISIBLE);
            viewHolder.layoutProduct.setVisibility(View.GONE);
            viewHolder.layoutChangeProduct.setVisibility(View.GONE);
        } else {
            viewHolder.layoutAddProduct.setVisibility(View.GONE);
            viewHolder.layoutProduct.setVisibility(View.VISIBLE);
            viewHolder.layoutChangeProduct.setVisibility(View.VISIBLE);
            // bindDetails dereferences promotion.product, so it runs only in this branch.
            bindDetails(promotion, viewHolder);
        }
    }

    private void bindStatus(ProductPromotion promotion, PurchasePromotionViewHolder viewHolder) {
        // Without promotionTime, hasUsed and remindTime are cleared.
        if (promotion.promotionTime != null) {
            // Only the status "going" counts as in use; any other value, null included, is shown
            // as not used yet. For example, "going" shows has_used on gray_39_bf with the time
            // remaining until endTime, while any other status shows un_used on gray_8f with
            // startTime formatted to the minute.
            if ("going".equals(promotion.status)) {
                viewHolder.hasUsed.setText(R.string.has_used);
                viewHolder.hasUsed.setBackgroundResource(R.color.gray_39_bf);
                String time = DateTimeUtils.formatRemaining(promotion.promotionTime.endTime);
                viewHolder.remindTime.setText(context.getString(R.string.promotion_remind_time, time));
            } else {
                viewHolder.hasUsed.setText(R.string.un_used);
                viewHolder.hasUsed.setBackgroundResource(R.color.gray_8f);
                String time = DateTimeUtils.formatMinute(promotion.promotionTime.startTime);
                viewHolder.remindTime.setText(context.getString(R.string.promotion_start_time, time));
            }
        } else {
            viewHolder.hasUsed.setText("");
            // Resource id 0 removes the badge background instead of leaving a recycled row's
            // color.
            viewHolder.hasUsed.setBackgroundResource(0);
            viewHolder.remindTime.setText("");
        }
    }

    private void bindDetails(ProductPromotion promotion, PurchasePromotionViewHolder viewHolder) {
        viewHolder.title.setText(promotion.product.title);
        // When stats is null, the four counters are cleared.
        if (promotion.stats != null) {
            // Each counter goes into its formatted string through String.valueOf, so a count of 0
            // shows as "0".
            viewHolder.totalClickNumber.setText(context.getString(R.string.total_click, String.valueOf(promotion.stats.currentProductClick)));
            viewHolder.yesterdayClickNumber.setText(context.getString(R.string.yesterday_click, String.valueOf(promotion.stats.yesterdayClick)));
            viewHolder.totalScanNumber.setText(context.getString(R.string.total_scan, String.valueOf(promotion.stats.currentProductView)));
            viewHolder.yesterdayScanNumber.setText(context.getString(R.string.yesterday_scan, String.valueOf(promotion.stats.yesterdayView)));
        } else {
            viewHolder.totalClickNumber.setText("");
            viewHolder.yesterdayClickNumber.setText("");
            viewHolder.totalScanNumber.setText("");
            viewHolder.yesterdayScanNumber.setText("");
        }
        // The remark appears only for a disabled promotion; otherwise the text is cleared so a
        // recycled row shows no old remark.
        viewHolder.productStatus.setText(promotion.disable ? promotion.remark : "");
        // The cover is loaded as a 480 thumbnail path through QiniuImageUtil and then shown with
        // Fresco.
        FrescoUtil.loadImage(viewHolder.image, Uri.parse(QiniuImageUtil.getThumbnail480Path(promotion.product.cover)));
    }

    /**
     * This is a non-static inner class so it can read the adapter's onItemClickListener, and it
     * keeps the value current when the holder is created.
     */
    private class PurchasePromotionViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView image;
        private TextView hasUsed, remindTime, title, totalClickNumber, yesterdayClickNumber,
                totalScanNumber, yesterdayScanNumber, productStatus, changeProduct;
        private View layoutProduct, layoutChangeProduct, layoutAddProduct;


        private PurchasePromotionViewHolder(View itemView) {
            super(itemView);
            this.image = (SimpleDraweeView) itemView.findViewById(R.id.iv_image);
            this.hasUsed = (TextView) itemView.findViewById(R.id.tv_has_used);
            this.remindTime = (TextView) itemView.findViewById(R.id.tv_remind_time);
            this.title = (TextView) itemView.findViewById(R.id.tv_title);
            this.totalClickNumber = (TextView) itemView.findViewById(R.id.tv_total_click_number);
            this.yesterdayClickNumber = (TextView) itemView.findViewById(R.id.tv_yesterday_click_number);
            this.totalScanNumber = (TextView) itemView.findViewById(R.id.tv_total_scan_number);
            this.yesterdayScanNumber = (TextView) itemView.findViewById(R.id.tv_yesterday_scan_number);
            this.productStatus = (TextView) itemView.findViewById(R.id.tv_product_status);
            this.changeProduct = (TextView) itemView.findViewById(R.id.tv_change_product);
            this.layoutProduct = itemView.findViewById(R.id.layout_product);
            this.layoutChangeProduct = itemView.findViewById(R.id.layout_change_product);
            this.layoutAddProduct = itemView.findViewById(R.id.layout_add_product);
            // Only these two views get click bindings, and both pass this holder and the same
            // listener to RecyclerListeners.bindClick; the row itself and the product area are not
            // bound.
            RecyclerListeners.bindClick(changeProduct, this, onItemClickListener);
            RecyclerListeners.bindClick(layoutAddProduct, this, onItemClickListener);
        }
    }
}
