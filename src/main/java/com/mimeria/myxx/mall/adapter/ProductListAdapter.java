/*
 * Binds seller product rows for a header-aware RecyclerView adapter, in one of two modes per item.
 * Rows whose `selected` flag is set get a reduced layout that shows the cover, title, price, click
 * count and a status line that is handed to `statusHandler`. All other rows get full status text,
 * a sale-mark toggle and an expandable panel of edit, refresh, delete and online/offline buttons.
 * Each button is enabled or greyed out from the product's audit, status, sell status, auction and
 * permission flags. Whether the panel is open is stored per product id in `expandedStates`, which
 * `toggleExpanded` updates and `bindOperations` reads. Every clickable part of a row reports to
 * the single item click listener passed to the view holder.
 */
package com.mimeria.myxx.mall.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.helper.FileUtils;
import com.mimeria.myxx.R;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.model.ProductTimelineInfo;
import com.mimeria.myxx.mall.view.ProductTimelineView;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.PriceConverter;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.view.recycler.adapter.HeaderRecyclerAdapter;
import com.mimeria.myxx.view.recycler.helper.RecyclerListeners;

import java.io.File;
import java.util.List;

public class ProductListAdapter extends HeaderRecyclerAdapter<ProductTimelineInfo.ProductInfo> {
    /**
     * Receives the status TextView and adapter position of each selected row; only `bindSaleItem`
     * uses it, so it must be set before such a row is bound.
     */
    private ProductTimelineView statusHandler;
    /**
     * Maps a product id to whether its operations panel is open; a missing key means collapsed.
     */
    private SparseArray<Boolean> expandedStates = new SparseArray<>();

    public ProductListAdapter(Context context, List<ProductTimelineInfo.ProductInfo> productList) {
        super(context, productList);
    }

    public void setStatusHandler(ProductTimelineView statusHandler) {
        this.statusHandler = statusHandler;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(int viewType) {
        // Inflating with a null parent drops the root's layout_* attributes, so explicit
        // match-parent width and wrap-content height are set on the next line.
        View view = inflater.inflate(R.layout.layout_seller_product_item, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ProductViewHolder(view, onItemClickListener);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position, ProductTimelineInfo.ProductInfo data) {
        ProductViewHolder productHolder = (ProductViewHolder) holder;
        // A selected item takes the reduced path, with no sale mark and a hidden operations panel.
        // Every other item goes through all six full binders in turn.
        if (data.selected) {
            bindSaleItem(productHolder, data, position);
        } else {
            bindBasicInfo(productHolder, data);
            bindPrice(productHolder, data.price);
            bindClickCount(productHolder, data.clickCount);
            bindStatus(productHolder, data);
            bindSaleMark(productHolder, data);
            bindOperations(productHolder, data);
        }
    }

    private void bindSaleItem(ProductViewHolder holder, ProductTimelineInfo.ProductInfo data, int position) {
        // A cover string containing a path separator is loaded as a local file, for example
        // "dir/a.jpg". A value without a separator is turned into a 480 thumbnail URL.
        Uri coverUri = data.cover.contains(File.separator) ?
                FileUtils.toUri(data.cover) : Uri.parse(QiniuImageUtil.getThumbnail480Path(data.cover));
        FrescoUtil.loadImage(holder.thumbnail, coverUri);

        holder.titleText.setText(data.title);
        bindPrice(holder, data.price);
        bindClickCount(holder, data.clickCount);
        // The status text is replaced only when `pendingCount` is 0, but the red colour is applied
        // in every case.
        if (data.pendingCount == 0) {
            holder.statusText.setText(context.getString(R.string.wait_publish));
        }
        holder.statusText.setTextColor(context.getResources().getColor(R.color.red_dark));

        // GONE removes the panel from the layout, while INVISIBLE keeps the arrow's space so the
        // row width stays the same as expanded or collapsed rows.
        holder.operationLayout.setVisibility(View.GONE);
        holder.operationIcon.setVisibility(View.INVISIBLE);
        statusHandler.putStatusView(holder.statusText, position);
    }

    /**
     * 商品基本信息图片，标题
     */
    private void bindBasicInfo(final ProductViewHolder holder, ProductTimelineInfo.ProductInfo data) {
        Uri coverUri = data.cover.contains(File.separator) ?
                FileUtils.toUri(data.cover) : Uri.parse(QiniuImageUtil.getThumbnail480Path(data.cover));

        FrescoUtil.loadImage(holder.thumbnail, coverUri);
        holder.titleText.setText(data.title);
    }

    /**
     * 商品价格
     */
    private void bindPrice(ProductViewHolder holder, Long price) {
        // A null boxed price shows the negotiable-price string. Otherwise the value is formatted
        // by `PriceConverter` and placed into the currency string.
        if (price == null) {
            holder.priceText.setText(R.string.negotiable_price);
        } else {
            holder.priceText.setText(context.getString(R.string.rmb_text,
                    PriceConverter.formatFenToYuan(price)));
        }
    }

    /**
     * 商品点击量
     */
    private void bindClickCount(ProductViewHolder holder, int clickCount) {
        // The count is passed as the format argument of the click-count string resource.
        holder.clickCountText.setText(context.getString(R.string.product_click_count, clickCount));
    }

    /**
     * 商品状态
     */
    private void bindStatus(final ProductViewHolder holder, ProductTimelineInfo.ProductInfo data) {
        // The branches are checked in priority order, and the first match wins: auction, failed
        // audit, offline, selling, then sold. For example, an offline product with an auction
        // shows the auction text in grey. If no branch matches, the view is not changed.
        TextView textView = holder.statusText;
        Resources resources = context.getResources();
        if (data.auction != null) { //商品发起拍卖
            textView.setText(R.string.auction_status_ongoing);
            textView.setTextColor(resources.getColor(R.color.gray_88));
        } else if ("failed".equals(data.auditStatus)) { //审核失败
            textView.setText(R.string.product_status_audit_failed);
            textView.setTextColor(resources.getColor(R.color.red_dark));
        } else if ("offline".equals(data.status)) { //下线
            textView.setText(R.string.product_status_offline);
            textView.setTextColor(resources.getColor(R.color.gray_88));
        } else if ("selling".equals(data.sellStatus)) { //出售
            textView.setText(R.string.product_status_selling);
            textView.setTextColor(resources.getColor(R.color.green_2e));
        } else if ("sold".equals(data.sellStatus)) { //已售
            // A sold item whose sell status is still editable shows the mark-sold string instead
            // of the plain sold status.
            int text = data.sellStatusEditable ? R.string.product_mark_sold : R.string.product_status_sold;
            textView.setText(text);
            textView.setTextColor(resources.getColor(R.color.orange_f1));
        }
    }

    /**
     * 出售标记
     */
    private void bindSaleMark(final ProductViewHolder holder, ProductTimelineInfo.ProductInfo data) {
        // Offline or audit-failed products always get a disabled button showing the mark-selling
        // label. The method returns early so the sell-status branches below cannot re-enable it.
        if ("offline".equals(data.status) || "failed".equals(data.auditStatus)) {
            holder.statusMarkButton.setEnabled(false);
            holder.statusMarkIcon.setImageResource(R.drawable.product_status_selling_disable);
            holder.statusMarkText.setText(R.string.product_mark_selling);
            holder.statusMarkText.setTextColor(context.getResources().getColor(R.color.gray_c6));
            return;
        }

        //有拍卖时不可标记
        boolean enableSale = data.sellStatusEditable && data.auction == null;
        holder.statusMarkButton.setEnabled(enableSale);
        // The mark offers the opposite of the current state: a sold item shows the mark-selling
        // action, and a selling item shows mark-sold.
        if ("sold".equals(data.sellStatus)) {
            int mark = enableSale ? R.drawable.product_status_selling_enable : R.drawable.product_status_selling_disable;
            holder.statusMarkIcon.setImageResource(mark);
            holder.statusMarkText.setText(R.string.product_mark_selling);
            int markTextColor = enableSale ? R.color.gray_39 : R.color.gray_c6;
            holder.statusMarkText.setTextColor(context.getResources().getColor(markTextColor));
        } else if ("selling".equals(data.sellStatus)) {
            int mark = enableSale ? R.drawable.product_status_sold_enable : R.drawable.product_status_sold_disable;
            holder.statusMarkIcon.setImageResource(mark);
            holder.statusMarkText.setText(R.string.product_mark_sold);
            int markTextColor = enableSale ? R.color.gray_39 : R.color.gray_c6;
            holder.statusMarkText.setTextColor(context.getResources().getColor(markTextColor));
        }
    }

    /**
     * 处理商品操作：
     * 编辑，刷新，删除，上线下线
     */
    private void bindOperations(final ProductViewHolder holder, ProductTimelineInfo.ProductInfo data) {
        // An active auction disables every operation below (edit, online/offline, delete and
        // refresh), whatever the other flags say.
        boolean hasAuction = data.auction != null;
        //判断是否已经展开
        if (expandedStates.get(data.id) == Boolean.TRUE) {
            holder.operationLayout.setVisibility(View.VISIBLE);
            holder.operationIcon.setVisibility(View.VISIBLE);
            holder.operationIcon.setImageResource(R.drawable.icon_arrow_up);
        } else {
            holder.operationLayout.setVisibility(View.GONE);
            holder.operationIcon.setVisibility(View.VISIBLE);
            holder.operationIcon.setImageResource(R.drawable.icon_arrow_down);
        }

        //审核失败
        if ("failed".equals(data.auditStatus) && !TextUtils.isEmpty(data.remark)) {
            holder.auditFailedText.setVisibility(View.VISIBLE);
            holder.auditFailedText.setText(context.getString(R.string.product_audit_failed_text, data.remark));
        } else {
            holder.auditFailedText.setVisibility(View.GONE);
        }

        //编辑产品
        if ("sold".equals(data.sellStatus) || hasAuction) {
            holder.editButton.setEnabled(false);
            holder.editIcon.setImageResource(R.drawable.icon_edit_disabled);
            holder.editText.setTextColor(context.getResources().getColor(R.color.gray_c6));
        } else {
            holder.editButton.setEnabled(true);
            holder.editIcon.setImageResource(R.drawable.icon_edit);
            holder.editText.setTextColor(context.getResources().getColor(R.color.gray_39));
        }

        //上线下线
        boolean offline = "offline".equals(data.status);
        // The label still follows the current status even when the button is disabled. For
        // example, an offline product with `canDelete` false shows a greyed button with the online
        // label.
        if ("failed".equals(data.auditStatus) || !data.canDelete || hasAuction) {
            holder.offlineButton.setEnabled(false);
            holder.offlineIcon.setImageResource(R.drawable.icon_online_product_disabled);
            holder.offlineText.setText(offline ? R.string.online_product : R.string.offline_product);
            holder.offlineText.setTextColor(context.getResources().getColor(R.color.gray_c6));
        } else {
            // When enabled, an offline product offers the online action, and any other product
            // offers the offline action.
            if (offline) {
                holder.offlineButton.setEnabled(true);
                holder.offlineIcon.setImageResource(R.drawable.icon_online_product);
                holder.offlineText.setText(R.string.online_product);
                holder.offlineText.setTextColor(context.getResources().getColor(R.color.gray_39));
            } else {
                holder.offlineButton.setEnabled(true);
                holder.offlineIcon.setImageResource(R.drawable.icon_offline_product);
                holder.offlineText.setText(R.string.offline_product);
                holder.offlineText.setTextColor(context.getResources().getColor(R.color.gray_39));
            }
        }

        //删除产品
        if (!data.canDelete || hasAuction) {
            holder.deleteButton.setEnabled(false);
            holder.deleteIcon.setImageResource(R.drawable.icon_delete_disabled);
            holder.deleteText.setTextColor(context.getResources().getColor(R.color.gray_c6));
        } else {
            holder.deleteButton.setEnabled(true);
            holder.deleteIcon.setImageResource(R.drawable.icon_delete);
            holder.deleteText.setTextColor(context.getResources().getColor(R.color.gray_39));
        }

        //刷新
        if (!data.canRefresh || hasAuction) {
            holder.refreshButton.setEnabled(false);
            holder.refreshIcon.setImageResource(R.drawable.icon_product_refresh_disable);
            holder.refreshText.setTextColor(context.getResources().getColor(R.color.gray_c6));
        } else {
            holder.refreshButton.setEnabled(true);
            holder.refreshIcon.setImageResource(R.drawable.icon_product_refresh);
            holder.refreshText.setTextColor(context.getResources().getColor(R.color.gray_39));
        }
    }

    /**
     * Only the stored state changes here; the row shows the new state after it is bound again.
     */
    public void toggleExpanded(ProductTimelineInfo.ProductInfo data) {
        Boolean expanded = expandedStates.get(data.id);
        // Both a missing entry and false become true, so the first toggle always expands the
        // panel.
        if (expanded == null || expanded == Boolean.FALSE) {
            expandedStates.put(data.id, true);
        } else { //折叠
            expandedStates.put(data.id, false);
        }
    }

    /**
     * Holds every child view of a row, looked up once, so binding does not search the view tree
     * again.
     */
    public static class ProductViewHolder extends RecyclerView.ViewHolder {
        public View productItemView;
        public SimpleDraweeView thumbnail;
        public TextView titleText;
        public View saleLabel;
        public TextView priceText;
        public TextView clickCountText;
        public TextView statusText;
        public LinearLayout statusLayout;

        public View operationLayout;
        public ImageView operationIcon;

        public View statusMarkButton;
        public ImageView statusMarkIcon;
        public TextView statusMarkText;

        public View editButton;
        public ImageView editIcon;
        public TextView editText;

        public View refreshButton;
        public ImageView refreshIcon;
        public TextView refreshText;

        public View deleteButton;
        public ImageView deleteIcon;
        public TextView deleteText;

        public View offlineButton;
        public ImageView offlineIcon;
        public TextView offlineText;

        public TextView auditFailedText;

        public ProductViewHolder(View itemView, ItemClickListener onItemClickListener) {
            super(itemView);
            this.thumbnail = (SimpleDraweeView) itemView.findViewById(R.id.product_thumbnail);
            this.saleLabel = itemView.findViewById(R.id.sale_label);
            this.titleText = (TextView) itemView.findViewById(R.id.product_title);
            this.priceText = (TextView) itemView.findViewById(R.id.product_price);
            this.clickCountText = (TextView) itemView.findViewById(R.id.click_count);
            this.statusLayout = (LinearLayout) itemView.findViewById(R.id.status_layout);
            this.statusText = (TextView) itemView.findViewById(R.id.product_status);
            this.productItemView = itemView.findViewById(R.id.seller_product_item);

            this.operationIcon = (ImageView) itemView.findViewById(R.id.operation_status_icon); //操作
            this.operationLayout = itemView.findViewById(R.id.operation_layout); //操作
            this.auditFailedText = (TextView) itemView.findViewById(R.id.audit_failed_reason); //审核失败理由
            this.editButton = itemView.findViewById(R.id.edit_product); //编辑
            this.editIcon = (ImageView) itemView.findViewById(R.id.edit_product_icon); //编辑图标
            this.editText = (TextView) itemView.findViewById(R.id.edit_product_title); //编辑文字
            this.refreshButton = itemView.findViewById(R.id.refresh_product); //刷新
            this.refreshIcon = (ImageView) itemView.findViewById(R.id.refresh_icon);
            this.refreshText = (TextView) itemView.findViewById(R.id.refresh_text);
            this.deleteButton = itemView.findViewById(R.id.delete_product); //删除
            this.deleteIcon = (ImageView) itemView.findViewById(R.id.delete_product_icon); //删除图标
            this.deleteText = (TextView) itemView.findViewById(R.id.delete_product_title); //删除文字
            this.offlineButton = itemView.findViewById(R.id.offline_product); //下线
            this.offlineIcon = (ImageView) itemView.findViewById(R.id.offline_product_icon); //下线图标
            this.offlineText = (TextView) itemView.findViewById(R.id.offline_product_title); //下线文字
            this.statusMarkButton = itemView.findViewById(R.id.status_mark);
            this.statusMarkIcon = (ImageView) itemView.findViewById(R.id.status_mark_icon); //出售标记图标
            this.statusMarkText = (TextView) itemView.findViewById(R.id.status_mark_title); //出售标记文字
            // Runs after every field is assigned, because the listener binding reads those views.
            bindListeners(onItemClickListener);
        }

        /**
         * Seven views register clicks with this same holder and listener, so the listener receives
         * the holder for any of these regions.
         */
        private void bindListeners(ItemClickListener onItemClickListener) {
            RecyclerListeners.bindClick(statusLayout, this, onItemClickListener);
            RecyclerListeners.bindClick(productItemView, this, onItemClickListener);
            RecyclerListeners.bindClick(editButton, this, onItemClickListener);
            RecyclerListeners.bindClick(refreshButton, this, onItemClickListener);
            RecyclerListeners.bindClick(deleteButton, this, onItemClickListener);
            RecyclerListeners.bindClick(offlineButton, this, onItemClickListener);
            RecyclerListeners.bindClick(statusMarkButton, this, onItemClickListener);
        }
    }
}
