/*
 * Shows a BannerList row as a horizontal pager of banners. onCreateViewHolder inflates
 * item_banner_list, and the ViewHolder fills its pager and indicator fields through ButterKnife.
 * onBindViewHolder casts the item to BannerList, and bindBanners gives the pager a new horizontal
 * layout manager and a MultiTypeAdapter whose items are copied from bannerList. Each banner
 * element is drawn by a BannerViewBinder registered for CategoryListModel.CategoryItemModel.
 */
package com.mimeria.myxx.mall.binder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.mimeria.myxx.R;
import com.mimeria.myxx.mall.model.BannerList;
import com.mimeria.myxx.model.category.CategoryListModel;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class BannerListViewBinder extends ItemViewBinder {

    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // Both casts hold only when this binder is registered for BannerList items; any other item
        // type fails here with ClassCastException.
        bindBanners((ViewHolder) holder, (BannerList) item);
    }

    @NonNull
    protected ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_banner_list, parent, false));
    }

    protected void bindBanners(@NonNull ViewHolder holder, @NonNull BannerList item) {
        Context context = holder.itemView.getContext();
        // A new layout manager and a new adapter are made on every bind, which replaces whatever a
        // recycled holder showed before.
        LinearLayoutManager linearLayoutManagerHorizontal = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        holder.mViewPagerImage.setLayoutManager(linearLayoutManagerHorizontal);
        Items typedItems = new Items();
        // The banners are copied into a new Items list, so later changes to item.bannerList do not
        // reach this adapter; bannerList must not be null.
        typedItems.addAll(item.bannerList);
        MultiTypeAdapter adapter = new MultiTypeAdapter(typedItems);
        // This is the only class registered in the inner adapter, so bannerList elements of any
        // other class have no binder.
        adapter.register(CategoryListModel.CategoryItemModel.class, new BannerViewBinder());
        holder.mViewPagerImage.setAdapter(adapter);
        holder.mViewPagerImage.setHasFixedSize(true);
    }


    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.view_pager_image)
        RecyclerViewPager mViewPagerImage;
        @BindView(R.id.ll_page_indicator)
        LinearLayout mLlPageIndicator;


        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
