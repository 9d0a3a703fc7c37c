/*
 * Draws one banner. onCreateViewHolder inflates item_banner, and bindBanner loads the item's image
 * through Fresco, shows its title and makes the whole row open item.url through UriRouter.
 * BannerListViewBinder registers this binder inside each banner pager, so it runs once for each
 * banner element as the pager binds positions.
 */
package com.mimeria.myxx.mall.binder;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;
import com.mimeria.myxx.router.UriRouter;
import com.mimeria.myxx.model.category.CategoryListModel;
import com.mimeria.myxx.util.EventReporter;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;

import me.drakeet.multitype.ItemViewBinder;

public class BannerViewBinder extends ItemViewBinder {

    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // The item must be a CategoryListModel.CategoryItemModel, which is the class
        // BannerListViewBinder registers this binder for.
        bindBanner((ViewHolder) holder, (CategoryListModel.CategoryItemModel) item);
    }

    @NonNull
    protected ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_banner, parent, false));
    }

    protected void bindBanner(@NonNull ViewHolder holder, @NonNull CategoryListModel.CategoryItemModel item) {
        // The image path comes from QiniuImageUtil's default size for item.image.
        FrescoUtil.loadImage(holder.mIvImage, Uri.parse(QiniuImageUtil.getImageFilePathDefault(item.image)));
        holder.mTvDes.setText(item.title);
        // The listener is replaced on every bind, so a recycled row routes to the url of the item
        // it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The banner is routed first and the click event is reported afterwards, both
                // using the context of the clicked row view.
                UriRouter.getInstance().route(holder.itemView.getContext(), Uri.parse(item.url));
                EventReporter.reportEventWithType(view.getContext(),"sc","sc_banner");
            }
        });
    }


    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_image)
        SimpleDraweeView mIvImage;
        @BindView(R.id.tv_des)
        TextView mTvDes;


        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
