/*
 * Shows brand shops in a header-capable recycler list, one row per ShopInfoModel with logo, name,
 * joined brand tags and follow state. The base adapter supplies the inflater and click listener;
 * rows are built in createItemViewHolder and filled in bindItemViewHolder.
 */
package com.mimeria.myxx.improve.home.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.model.ShopInfoModel;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.view.FollowViewTemp;
import com.mimeria.myxx.view.recycler.adapter.HeaderRecyclerAdapter;
import com.mimeria.myxx.view.recycler.helper.RecyclerListeners;

import java.util.List;

/**
 * 品牌列表adapter
 */
public class BrandShopRecycleViewAdapter extends HeaderRecyclerAdapter<ShopInfoModel> {

    public BrandShopRecycleViewAdapter(Context context, List<ShopInfoModel> shopInfoList) {
        super(context, shopInfoList);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(int type) {
        // Inflated with no parent, so the row gets explicit full-width, wrap-height layout params
        // on the next line.
        View root = inflater.inflate(R.layout.layout_brand_shop_item_temp, null);
        root.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(root, onItemClickListener);
    }


    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position, ShopInfoModel brandShopInfo) {
        ViewHolder viewHolder = (ViewHolder) holder;

        // The logo is swapped for its 480 thumbnail path before loading.
        FrescoUtil.loadImage(viewHolder.photoView, Uri.parse(QiniuImageUtil.getThumbnail480Path(brandShopInfo.logo)));

        viewHolder.nameView.setText(brandShopInfo.shopName);

        List<String> tags = brandShopInfo.brandTags;
        if (tags != null) {
            viewHolder.titileView.setVisibility(View.VISIBLE);
            // Tags are joined with the Chinese enumeration comma, e.g. ["A","B","C"] becomes
            // "A、B、C"; an empty list leaves the line visible with empty text.
            StringBuilder tagBuilder = new StringBuilder();
            int size = tags.size();
            for (int i = 0; i < size; i++) {
                tagBuilder.append(tags.get(i));
                if (i != size - 1) {
                    tagBuilder.append("、");
                }
            }
            viewHolder.titileView.setText(tagBuilder.toString());
        } else {
            // Only a null tag list hides the line; both branches set visibility, so a recycled row
            // never keeps the previous shop's state.
            viewHolder.titileView.setVisibility(View.GONE);
        }

        // Assumes every shop has a non-null owner.
        viewHolder.followView.setFollow(brandShopInfo.owner.isFollowed);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.shop_photo)
        public SimpleDraweeView photoView;
        @BindView(R.id.shop_name)
        public TextView nameView;
        @BindView(R.id.user_title)
        public TextView titileView;
        @BindView(R.id.shop_follow)
        public FollowViewTemp followView;

        public ViewHolder(View itemView, ItemClickListener itemClickListener) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Clicks on the logo and on the follow button are forwarded to the item listener.
            RecyclerListeners.bindClick(photoView, this, itemClickListener);
            RecyclerListeners.bindClick(followView, this, itemClickListener);
        }
    }
}
