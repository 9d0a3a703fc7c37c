/*
 * Binds the bids on a want-buy post, one row per WantBuyBidItemModel under the
 * HeaderRecyclerAdapter header. bindItemViewHolder runs five helpers in order (shop, status flag,
 * images with description, prices, actions) and then fills the reason line. The strings "win" in
 * status and "like" or "reject" in likeStatus drive the flag, the reason prefix and the action
 * area. Several views in each row (shop logo, name, change price, contact seller, the two decision
 * buttons and the row itself) report clicks to the single adapter listener along with the holder.
 */
package com.mimeria.myxx.mall.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;
import com.mimeria.myxx.mall.model.ShopLiteModel;
import com.mimeria.myxx.mall.model.WantBuyBidItemModel;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.PriceConverter;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.view.recycler.adapter.HeaderRecyclerAdapter;
import com.mimeria.myxx.view.recycler.helper.RecyclerListeners;

import java.util.List;

public class WantBuyBidItemAdapter extends HeaderRecyclerAdapter<WantBuyBidItemModel> {
    public WantBuyBidItemAdapter(Context context, List<WantBuyBidItemModel> datas) {
        super(context, datas);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(int viewType) {
        View view = inflater.inflate(R.layout.layout_want_buy_bid_item_view, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new WantBuyBidViewHolder(view, onItemClickListener);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder vh, int i, WantBuyBidItemModel item) {
        WantBuyBidViewHolder holder = ((WantBuyBidViewHolder) vh);
        bindShop(holder, item);
        bindStatus(holder, item);
        bindImages(holder, item);
        bindPrice(holder, item);
        bindActions(holder, item);

        // The reason line is hidden when the reason is null or empty. Its text is still rebuilt
        // below.
        holder.reason.setVisibility(TextUtils.isEmpty(item.reason) ? View.GONE : View.VISIBLE);
        // The prefix depends on likeStatus. Because "like" and "reject" are values of the same
        // field, at most one prefix is added before the reason.
        StringBuilder sb = new StringBuilder();
        if("like".equals(item.likeStatus)){
            sb.append(context.getResources().getString(R.string.want_buy_bid_item_reason_bak));
        }
        if("reject".equals(item.likeStatus)){
            sb.append(context.getResources().getString(R.string.want_buy_bid_item_reason_reject));
        }
        sb.append(item.reason);
        holder.reason.setText(sb.toString());
    }

    private void bindShop(WantBuyBidViewHolder holder, WantBuyBidItemModel item) {
        ShopLiteModel shop = item.shop;
        // A null shop clears the shop views and returns.
        if (shop == null) {
            holder.shopLogo.setImageURI((Uri) null);
            holder.shopName.setText("");
            holder.brandShopLogo.setVisibility(View.INVISIBLE);
            holder.recentWinCount.setVisibility(View.GONE);
            return;
        }
        // The brand badge uses INVISIBLE rather than GONE, so it keeps its space and the shop name
        // does not shift between rows.
        FrescoUtil.loadImage(holder.shopLogo, Uri.parse(QiniuImageUtil.getThumbnail480Path(shop.shopLogo)));
        holder.shopName.setText(shop.shopName);
        holder.brandShopLogo.setVisibility(shop.isBrandShop ? View.VISIBLE : View.INVISIBLE);
        // A zero count hides the label. Otherwise the count is formatted into the
        // recent_bid_win_count string, for example 3 into that string's placeholder.
        if(shop.recentWinCount == 0){
            holder.recentWinCount.setVisibility(View.GONE);
        }else{
            holder.recentWinCount.setVisibility(View.VISIBLE);
            holder.recentWinCount.setText(context.getString(R.string.recent_bid_win_count, shop.recentWinCount));
        }
    }

    /**
     * A "win" status takes precedence over likeStatus. Otherwise "like" picks the keep flag and
     * "reject" the miss flag. Any other value leaves resId at 0, which clears the flag image on a
     * recycled row.
     */
    private void bindStatus(WantBuyBidViewHolder holder, WantBuyBidItemModel item) {
        int resId = 0;
        if("win".equals(item.status)){
            resId = R.drawable.want_buy_status_win;
        }else{
            if("like".equals(item.likeStatus)){
                resId = R.drawable.want_buy_status_bak;
            }
            if("reject".equals(item.likeStatus)){
                resId = R.drawable.want_buy_status_miss;
            }
        }
        holder.flag.setImageResource(resId);
    }

    /**
     * item.product must be non-null. At most three images are shown, and any further ids are
     * ignored. Unused slots become INVISIBLE so the visible images keep their positions. For
     * example, two ids load image1 and image2 and hide image3. The description is set whether or
     * not there are images.
     */
    private void bindImages(WantBuyBidViewHolder holder, WantBuyBidItemModel item) {
        List<String> images = item.product.imageIdList;
        if (images == null || images.isEmpty()) {
            holder.imageLayout.setVisibility(View.GONE);
        } else {
            holder.imageLayout.setVisibility(View.VISIBLE);
            FrescoUtil.loadImage(holder.image1, Uri.parse(QiniuImageUtil.getThumbnail480Path(images.get(0))));

            if (images.size() > 1) {
                holder.image2.setVisibility(View.VISIBLE);
                FrescoUtil.loadImage(holder.image2, Uri.parse(QiniuImageUtil.getThumbnail480Path(images.get(1))));

                if (images.size() > 2) {
                    holder.image3.setVisibility(View.VISIBLE);
                    FrescoUtil.loadImage(holder.image3, Uri.parse(QiniuImageUtil.getThumbnail480Path(images.get(2))));
                } else {
                    holder.image3.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.image2.setVisibility(View.INVISIBLE);
                holder.image3.setVisibility(View.INVISIBLE);
            }
        }

        holder.description.setText(item.description);
    }

    /**
     * A nonzero orderPrice means a deal was made, so the deal title and orderPrice are shown.
     * Otherwise the bid title is shown with either the bid price or the negotiable text when
     * PriceConverter treats the price as empty. Amounts are formatted by formatFenToYuan.
     */
    private void bindPrice(WantBuyBidViewHolder holder, WantBuyBidItemModel item) {
        if (item.orderPrice != 0) {
            holder.priceTitle.setText(context.getString(R.string.want_buy_deal_price));
            holder.price.setText(PriceConverter.formatFenToYuan(item.orderPrice));
        } else {
            holder.priceTitle.setText(context.getString(R.string.want_buy_bid_price));
            if (PriceConverter.isEmptyPrice(item.price)) {
                holder.price.setText(context.getString(R.string.negotiable_price_no_rmb));
            } else {
                holder.price.setText(PriceConverter.formatFenToYuan(item.price));
            }
        }

        SpannableStringBuilder sb = new SpannableStringBuilder();
        // product.price is a boxed number, unboxed with longValue only after isEmptyPrice rules
        // out an empty price.
        if (PriceConverter.isEmptyPrice(item.product.price)) {
            sb.append(context.getString(R.string.origin_price, context.getString(R.string.negotiable_price_no_rmb)));
        } else {
            sb.append(context.getString(R.string.origin_price, PriceConverter.formatFenToYuan(item.product.price.longValue())));
        }

        StrikethroughSpan span = new StrikethroughSpan();
        // The strikethrough runs from 0 to the full length, so the whole origin_price label is
        // struck, not just the amount.
        sb.setSpan(span, 0, sb.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.originPrice.setText(sb);
    }

    private void bindActions(WantBuyBidViewHolder holder, WantBuyBidItemModel item) {
        // Only the bid's owner sees the change-price control. INVISIBLE keeps its space for
        // everyone else.
        holder.changePrice.setVisibility(item.isBidOwner ? View.VISIBLE : View.INVISIBLE);
        // The decision area is shown only to the owner of the want-buy post, and only while the
        // bid has not won.
        if(!item.isWantBuyOwner || "win".equals(item.status)) {
            holder.operationLayout.setVisibility(View.GONE);
        }else{
            holder.operationLayout.setVisibility(View.VISIBLE);
            // Once a bid has been kept or rejected, both buttons are replaced by a status label:
            // orange for kept, gray for eliminated. Undecided bids show both buttons and no label.
            if("like".equals(item.likeStatus)){
                holder.bakButton.setVisibility(View.GONE);
                holder.eliminateButton.setVisibility(View.GONE);
                holder.status.setVisibility(View.VISIBLE);
                holder.status.setText(R.string.want_buy_baked);
                holder.status.setTextColor(context.getResources().getColor(R.color.orange_f5));
            }else if("reject".equals(item.likeStatus)){
                holder.bakButton.setVisibility(View.GONE);
                holder.eliminateButton.setVisibility(View.GONE);
                holder.status.setVisibility(View.VISIBLE);
                holder.status.setText(R.string.eliminated);
                holder.status.setTextColor(context.getResources().getColor(R.color.gray_b3));
            }else{
                holder.bakButton.setVisibility(View.VISIBLE);
                holder.eliminateButton.setVisibility(View.VISIBLE);
                holder.status.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Holds every view the helpers touch. contactSeller is wired only for clicks and receives no
     * data during binding.
     */
    private static class WantBuyBidViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView shopLogo;
        public TextView shopName;
        public ImageView brandShopLogo;
        public TextView recentWinCount;
        public ImageView flag;
        public View imageLayout;
        public SimpleDraweeView image1;
        public SimpleDraweeView image2;
        public SimpleDraweeView image3;
        public TextView description;
        public TextView priceTitle;
        public TextView price;
        public TextView originPrice;
        public View changePrice;
        public View operationLayout;
        public View contactSeller;
        public View bakButton;
        public View eliminateButton;
        public TextView status;
        public TextView reason;

        public WantBuyBidViewHolder(View itemView, ItemClickListener listener) {
            super(itemView);

            shopLogo = (SimpleDraweeView) itemView.findViewById(R.id.shop_logo);
            shopName = (TextView) itemView.findViewById(R.id.shop_name);
            brandShopLogo = (ImageView) itemView.findViewById(R.id.brand_shop_logo);
            recentWinCount = (TextView) itemView.findViewById(R.id.recent_win_count);
            flag = (ImageView) itemView.findViewById(R.id.flag);
            imageLayout = itemView.findViewById(R.id.image_layout);
            image1 = (SimpleDraweeView) itemView.findViewById(R.id.image_1);
            image2 = (SimpleDraweeView) itemView.findViewById(R.id.image_2);
            image3 = (SimpleDraweeView) itemView.findViewById(R.id.image_3);
            description = (TextView) itemView.findViewById(R.id.description);
            priceTitle = (TextView) itemView.findViewById(R.id.price_title);
            price = (TextView) itemView.findViewById(R.id.price);
            originPrice = (TextView) itemView.findViewById(R.id.origin_price);
            //actions
            changePrice = itemView.findViewById(R.id.change_price);
            operationLayout = itemView.findViewById(R.id.operation_layout);
            contactSeller = itemView.findViewById(R.id.contact_seller);
            bakButton = itemView.findViewById(R.id.bak_button);
            eliminateButton = itemView.findViewById(R.id.eliminate_button);
            status = (TextView)itemView.findViewById(R.id.status);
            reason = (TextView) itemView.findViewById(R.id.reason);

            RecyclerListeners.bindClick(shopLogo, this, listener);
            RecyclerListeners.bindClick(shopName, this, listener);
            RecyclerListeners.bindClick(changePrice, this, listener);
            RecyclerListeners.bindClick(contactSeller, this, listener);
            RecyclerListeners.bindClick(bakButton, this, listener);
            RecyclerListeners.bindClick(eliminateButton, this, listener);
            RecyclerListeners.bindClick(itemView, this, listener);
        }
    }
}
