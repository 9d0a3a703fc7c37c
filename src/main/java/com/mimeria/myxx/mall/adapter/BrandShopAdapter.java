/*
 * Binds brand-shop rows inside a HeaderRecyclerAdapter. Each row shows a shop logo, name, fan
 * count and location, a wrapping group of badge tags, and a strip of product thumbnails.
 * createItemViewHolder builds the row and its holder. bindItemViewHolder fills it from a
 * ShopInfoModel. Because holders are reused, the tag and thumbnail children are removed and
 * recreated on each bind. Every image URL passes through QiniuImageUtil's 480 thumbnail path
 * before Fresco loads it.
 */
package com.mimeria.myxx.mall.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.common.DensityUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.model.AuctionItem;
import com.mimeria.myxx.model.ShopInfoModel;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.view.recycler.adapter.HeaderRecyclerAdapter;
import com.mimeria.myxx.view.recycler.helper.RecyclerListeners;
import com.mimeria.myxx.view.tag.TagViewFactory;
import com.mimeria.myxx.view.tag.WrapTagViewLayout;
import com.mimeria.myxx.listener.ItemClickListener;

import java.util.List;

public class BrandShopAdapter extends HeaderRecyclerAdapter<ShopInfoModel> {

    public BrandShopAdapter(Context context, List<ShopInfoModel> datas) {
        super(context, datas);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(int viewType) {
        // With a null parent the layout root's params are lost, so full-width, wrap-height
        // RecyclerView params are set explicitly.
        View view = inflater.inflate(R.layout.layout_brand_shop_item, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new BrandShopViewHolder(view, onItemClickListener);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder vh, int i, ShopInfoModel item) {
        BrandShopViewHolder holder = ((BrandShopViewHolder) vh);

        FrescoUtil.loadImage(holder.shopPhoto, Uri.parse(QiniuImageUtil.getThumbnail480Path(item.logo)));
        holder.shopName.setText(item.shopName);
        // item.owner must be non-null. The count goes through String.valueOf because setText with
        // an int would be read as a string resource id.
        holder.shopFansNum.setText(String.valueOf(item.owner.fansCount));
        holder.shopLocation.setText(item.localeName);

        // A recycled holder still holds the previous shop's badges, so they are cleared before the
        // new ones are added.
        holder.tagLayout.removeAllViews();
        List<String> tags = item.brandTags;
        // A null or empty tag list hides the tag area entirely. Otherwise one badge view is added
        // for each tag, in list order.
        if (tags != null && tags.size() > 0) {
            holder.tagLayout.setVisibility(View.VISIBLE);
            for (String tag : tags) {
                holder.tagLayout.addView(TagViewFactory.createBadgeTag(context, tag));
            }
        } else {
            holder.tagLayout.setVisibility(View.GONE);
        }

        // The number shown comes from sellingCount and is independent of how many thumbnails are
        // drawn. The thumbnails come from the products list.
        holder.shopProductImageLayout.removeAllViews();
        holder.shopProductNum.setText(String.valueOf(item.sellingCount));
        // A null product list is passed as a count of 0, so the loop never indexes it.
        bindProductImages(item.products == null ? 0 : item.products.size(), item.products, holder);
    }

    /**
     * Creates a fresh 55 by 55 dp SimpleDraweeView for each of the first productImageCount
     * products. Each one has a place_holder color while loading and a 1 dp left margin, and is
     * appended to the strip. The caller passes the full list size, so every product gets a
     * thumbnail with no upper limit. products must hold at least productImageCount entries.
     */
    private void bindProductImages(int productImageCount, List<AuctionItem> products, BrandShopViewHolder holder) {
        for (int i = 0; i < productImageCount; i++) {
            SimpleDraweeView image = new SimpleDraweeView(context);
            image.setHierarchy(new GenericDraweeHierarchyBuilder(context.getResources())
                    .setPlaceholderImage(R.color.place_holder)
                    .build());

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtil.dipToPx(55), DensityUtil.dipToPx(55));
            lp.leftMargin = DensityUtil.dipToPx(1);
            image.setLayoutParams(lp);
            FrescoUtil.loadImage(image, Uri.parse(QiniuImageUtil.getThumbnail480Path(products.get(i).cover)));
            holder.shopProductImageLayout.addView(image);
        }
    }

    /**
     * Static holder. Its fields are private but still reachable from the enclosing adapter. Only
     * the whole row is wired for clicks.
     */
    public static class BrandShopViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView shopPhoto;
        private TextView shopName;
        private TextView shopFansNum;
        private TextView shopLocation;
        private WrapTagViewLayout tagLayout;
        private TextView shopProductNum;
        private LinearLayout shopProductImageLayout;

        public BrandShopViewHolder(View itemView, ItemClickListener listener) {
            super(itemView);

            shopPhoto = (SimpleDraweeView) itemView.findViewById(R.id.shop_photo);
            shopName = (TextView) itemView.findViewById(R.id.shop_name);
            shopFansNum = (TextView) itemView.findViewById(R.id.shop_fans_num);
            shopLocation = (TextView) itemView.findViewById(R.id.shop_location);
            tagLayout = (WrapTagViewLayout) itemView.findViewById(R.id.tag_layout);
            shopProductNum = (TextView) itemView.findViewById(R.id.shop_product_num);
            shopProductImageLayout = (LinearLayout) itemView.findViewById(R.id.shop_product_image_layout);

            RecyclerListeners.bindClick(itemView, this, listener);
        }
    }
}
