/*
 * Adapter for products entered in a platform activity; each row shows a cover, title, original
 * price and an optional activity price. Three flags, set by the caller, decide whether the price
 * is editable, whether a read-only activity price is shown and whether the delete control is
 * visible. Prices are converted from fen to yuan for display. Edits in the price field and taps on
 * delete are reported through the text and click listeners each holder receives when it is
 * created.
 */
package com.mimeria.myxx.platformactivity.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.common.DensityUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.listener.ItemTextListener;
import com.mimeria.myxx.listener.SimpleTextWatcher;
import com.mimeria.myxx.model.ProductTimelineInfo;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.util.PriceConverter;
import com.mimeria.myxx.view.EditPreferenceView;
import com.mimeria.myxx.view.recycler.adapter.HeaderRecyclerAdapter;
import com.mimeria.myxx.view.recycler.helper.RecyclerListeners;

import java.util.List;

public class ActivityProductAdapter extends HeaderRecyclerAdapter<ProductTimelineInfo.ProductInfo> {

    /**
     * By default rows are editable and deletable, with no read-only activity price. The setters do
     * not notify the adapter, so they only affect rows bound afterwards.
     */
    private boolean priceEditable = true;
    private boolean deleteVisible = true;
    private boolean showActivityPrice = false;

    public ActivityProductAdapter(Context context, List<ProductTimelineInfo.ProductInfo> data) {
        super(context, data);
    }

    public void setPriceEditable(boolean priceEditable) {
        this.priceEditable = priceEditable;
    }

    public void setDeleteVisible(boolean deleteVisible) {
        this.deleteVisible = deleteVisible;
    }

    public void setShowActivityPrice(boolean showActivityPrice) {
        this.showActivityPrice = showActivityPrice;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(int viewType) {
        View convertView = inflater.inflate(R.layout.item_activity_product, null);
        // The 100dp row height is set in code because the view was inflated without a parent.
        convertView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(100)));
        return new ItemViewHolder(convertView, onItemClickListener, onItemTextListener);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position, ProductTimelineInfo.ProductInfo data) {
        ItemViewHolder holder = (ItemViewHolder) viewHolder;
        ProductTimelineInfo.ProductInfo productInfo = getItem(position);
        FrescoUtil.loadImage(holder.ivProductPhoto, Uri.parse(QiniuImageUtil.getImageFilePathForSize(productInfo.cover, 240)));
        holder.tvTitle.setText(productInfo.title);
        String originalFewPrice;
        Long originalPrice;
        // A null price shows a fixed text label instead of a number and uses Long.MAX_VALUE as the
        // original price, which makes the editor's upper bound below effectively unlimited.
        if (productInfo.price == null) {
            originalFewPrice = "面议";
            originalPrice = Long.MAX_VALUE;
        } else {
            // The (long) cast drops any fractional part of the converted amount.
            originalPrice = (long) PriceConverter.fenToYuan(productInfo.price);
            originalFewPrice = String.valueOf(originalPrice);
        }
        holder.tvOriginalPrice.setText(String.format("原价¥%s", originalFewPrice));
        long activityPrice = 0;
        // An activePrice of 0 means there is no activity price; activityPrice then stays 0, and
        // both the label and the editor treat it as empty.
        if (productInfo.activePrice != 0) {
            activityPrice = (long)PriceConverter.fenToYuan(productInfo.activePrice);
        }
        if (!showActivityPrice) {
            holder.tvActivityPrice.setVisibility(View.GONE);
        } else {
            if (activityPrice == 0) {
                holder.tvActivityPrice.setVisibility(View.GONE);
            } else {
                holder.tvActivityPrice.setVisibility(View.VISIBLE);
                holder.tvActivityPrice.setText(String.valueOf(activityPrice));
            }
        }
        if (!priceEditable) {
            holder.etActivityPrice.setVisibility(View.GONE);
        } else {
            holder.etActivityPrice.setVisibility(View.VISIBLE);
            // The filter's bounds are 1 and originalPrice - 1. For an original price of 100 that
            // gives 1 to 99; for an original price of 1 or 0, the second bound falls back to 1.
            EditPreferenceView.LongRangeInputFilter filter = new EditPreferenceView.LongRangeInputFilter(1,
                    originalPrice - 1 > 0 ? originalPrice - 1 : 1);
            holder.etActivityPrice.setFilters(new InputFilter[]{filter});
            if (activityPrice != 0) {
                // Setting the text here also fires the holder's text watcher, so the text listener
                // receives bound values as well as user edits.
                holder.etActivityPrice.setText(String.valueOf(activityPrice));
            } else {
                holder.etActivityPrice.setText("");
            }
            // Moves the cursor to the end of whatever text was just bound.
            holder.etActivityPrice.setSelection(holder.etActivityPrice.getText().toString().length());
        }
        // The whole price row is hidden only when both the read-only price and the editor are off.
        if (!showActivityPrice && !priceEditable) {
            holder.mRlActivityPrice.setVisibility(View.GONE);
        } else {
            holder.mRlActivityPrice.setVisibility(View.VISIBLE);
        }
        holder.rlDelete.setVisibility(deleteVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Unlike ActivityListAdapter's holder, this one is static, so its listeners arrive as
     * constructor arguments instead of being read from the adapter.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.product_photo)
        SimpleDraweeView ivProductPhoto;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_original_price)
        TextView tvOriginalPrice;
        @BindView(R.id.et_activity_price)
        EditText etActivityPrice;
        @BindView(R.id.rl_delete)
        RelativeLayout rlDelete;
        @BindView(R.id.tv_activity_price)
        TextView tvActivityPrice;
        @BindView(R.id.rl_activity_price)
        RelativeLayout mRlActivityPrice;

        public ItemViewHolder(View itemView, final ItemClickListener clickListener, final ItemTextListener textListener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            etActivityPrice.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (textListener != null) {
                        // Both layout and adapter positions are passed so the listener can map the
                        // edit back to its item.
                        textListener.onItemTextChanged(etActivityPrice, s, getLayoutPosition(), getAdapterPosition());
                    }
                }
            });
            // Only the delete area is wired for clicks, not the whole row.
            RecyclerListeners.bindClick(rlDelete, this, clickListener);
        }
    }
}
