/*
 * Builds the shop presentation list from RecyclerItem entries whose value field selects the row
 * kind: 0 gives a seller row and 1 gives a presentation row. Both row kinds take their content
 * from adapter fields rather than from the item. Every seller row binds the one profile object and
 * every presentation row binds the one presentation object. The item only decides which layout and
 * holder are used.
 */
package com.mimeria.myxx.profile.homepage.view.recycler.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.mimeria.myxx.R;
import com.mimeria.myxx.profile.homepage.model.ShopPresentationModel;
import com.mimeria.myxx.profile.homepage.model.ShopProfileModel;
import com.mimeria.myxx.profile.homepage.view.recycler.adapter.holder.ShopPresentationViewHolder;
import com.mimeria.myxx.profile.homepage.view.recycler.adapter.holder.ShopSellerViewHolder;
import com.mimeria.myxx.profile.homepage.view.recycler.item.RecyclerItem;
import com.mimeria.myxx.view.recycler.adapter.BaseRecyclerAdapter;

import java.util.List;

public class ShopPresentationAdapter extends BaseRecyclerAdapter<RecyclerItem> {

    /**
     * Bound into every type-0 row; the list items carry no seller data of their own.
     */
    private ShopProfileModel profile;
    /**
     * Bound into every type-1 row, in the same way profile serves the seller rows.
     */
    private ShopPresentationModel presentation;

    public ShopPresentationAdapter(Context context, List<RecyclerItem> itemDatas) {
        super(context, itemDatas);
    }


    @Override
    public int getItemViewType(int position) {
        // The item's value is the view type, so a list such as [0, 1] yields a seller row followed
        // by a presentation row.
        return getItem(position).value;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Only types 0 and 1 get a layout and holder; any other value falls through to the default
        // branch with a null holder.
        switch (viewType) {
            case 0:
                View sellerView = inflater.inflate(R.layout.layout_shop_presentation_basic_info_item, parent, false);
                viewHolder = new ShopSellerViewHolder(sellerView, onItemClickListener);
                break;
            case 1:
                View presentationView = inflater.inflate(R.layout.layout_shop_presentation_outline_item, parent, false);
                viewHolder = new ShopPresentationViewHolder(presentationView, onItemClickListener);
                break;
            default:
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This switch reads the same value getItemViewType returned, so each cast below matches
        // the holder that onCreateViewHolder built for that type.
        switch (getItem(position).value) {
            case 0:
                ShopSellerViewHolder sellerViewHolder = (ShopSellerViewHolder) holder;
                sellerViewHolder.bindSeller(profile);
                break;
            case 1:
                ShopPresentationViewHolder presentationViewHolder = (ShopPresentationViewHolder) holder;
                presentationViewHolder.bindPresentation(presentation);
                break;
            default:
                break;
        }
    }
}
