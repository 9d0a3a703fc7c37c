/*
 * Shows shop comments as clickable rows, one ShopCommentViewHolder per ShopCommentInfoModel. When
 * a row is bound, its position is stored as the row view's tag and the adapter itself is set as
 * the click listener. onClick reads that tag back, looks up the comment and opens its detail
 * screen, so a row must be bound before its click can resolve.
 */
package com.mimeria.myxx.profile.homepage.view.recycler.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mimeria.myxx.R;
import com.mimeria.myxx.profile.homepage.view.recycler.adapter.holder.ShopCommentViewHolder;
import com.mimeria.myxx.shop.comment.model.ShopCommentInfoModel;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.view.recycler.adapter.HeaderRecyclerAdapter;

import java.util.List;

public class ShopCommentAdapter extends HeaderRecyclerAdapter<ShopCommentInfoModel> implements View.OnClickListener {

    public ShopCommentAdapter(Context context, List<ShopCommentInfoModel> comments) {
        super(context, comments);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(int viewType) {
        // Inflating with a null parent drops the root's XML layout params, so the next line sets
        // full width and wrapped height explicitly.
        View root = inflater.inflate(R.layout.layout_shop_comment_item, null);
        root.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new ShopCommentViewHolder(root, onItemClickListener);
    }


    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position, ShopCommentInfoModel itemData) {
        // onClick passes this tag straight to getItem, so it must be the index getItem expects for
        // this row.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
        ((ShopCommentViewHolder) holder).bindComment(itemData);
    }

    @Override
    public void onClick(View v) {
        // The tag is boxed as Integer in bindItemViewHolder, so this cast matches what was stored
        // there.
        ShopCommentInfoModel shopComment = getItem((Integer) v.getTag());
        ActivityNavigator.openShopCommentDetail(context, shopComment);
    }
}
