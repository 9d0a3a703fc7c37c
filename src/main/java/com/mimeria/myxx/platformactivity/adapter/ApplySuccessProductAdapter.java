/*
 * Shows the products of a successful application as rows of a list with headers. For each
 * ProductTimelineInfo.ProductInfo, bindItemViewHolder loads the cover at size 240 through Fresco
 * and writes the title, original price and activity price. createItemViewHolder inflates the row
 * layout and wraps it in ItemViewHolder, whose views ButterKnife fills.
 */
package com.mimeria.myxx.platformactivity.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;
import com.mimeria.myxx.model.ProductTimelineInfo;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.PriceConverter;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.view.recycler.adapter.HeaderRecyclerAdapter;

/**
 * 提交申请成功时的产品列表
 */
public class ApplySuccessProductAdapter extends HeaderRecyclerAdapter<ProductTimelineInfo.ProductInfo> {

    protected ApplySuccessProductAdapter() {
        super(null, null);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position, ProductTimelineInfo.ProductInfo item) {
        // The cast relies on item rows coming from createItemViewHolder, which only ever builds
        // ItemViewHolder.
        ItemViewHolder h = (ItemViewHolder) holder;
        FrescoUtil.loadImage(h.ivProductPhoto, Uri.parse(QiniuImageUtil.getImageFilePathForSize(item.cover, 240)));
        h.tvTitle.setText(item.title);
        // Prices are in fen and shown in yuan. Only the original price gets the "原价¥" prefix, and
        // a null price shows "面议", as in ActivityProductAdapter.
        h.tvOriginalPrice.setText(String.format("原价¥%s", item.price == null ? "面议" : PriceConverter.fenToYuan(item.price.longValue())));
        h.tvActivityPrice.setText(PriceConverter.formatFenToYuan(Long.valueOf(item.activePrice).longValue()));
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(int viewType) {
        // With a null parent, LayoutInflater does not apply the root's layout attributes from the
        // XML.
        return new ItemViewHolder(inflater.inflate(R.layout.item_apply_success_product, null));
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.product_photo)
        SimpleDraweeView ivProductPhoto;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_original_price)
        TextView tvOriginalPrice;
        @BindView(R.id.activity_price)
        TextView tvActivityPrice;

        public ItemViewHolder(View itemView) {
            super(itemView);
            // Fills the four view fields from itemView, so a missing id fails when the holder is
            // created rather than at bind time.
            ButterKnife.bind(this, itemView);
        }
    }
}
