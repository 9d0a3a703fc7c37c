/*
 * Draws one category shortcut: a name, plus either a fixed menu icon or a remote image. A click
 * either opens the attribute list of the enclosing category or routes to the item's url. The
 * category is given once in the constructor and is shared by every row this binder draws. Item id
 * -1 marks the menu entry, both for the icon choice and for the click.
 */
package com.mimeria.myxx.mall.binder;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;
import com.mimeria.myxx.router.UriRouter;
import com.mimeria.myxx.mall.model.CategoriesModel;
import com.mimeria.myxx.model.category.CategoryListModel;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;

import me.drakeet.multitype.ItemViewBinder;

public class CategoryBannerViewBinder extends ItemViewBinder {
    /**
     * May be null; in that case the menu entry's click passes -1 as the category id.
     */
    private CategoriesModel.CategoryEntity category;

    public CategoryBannerViewBinder(CategoriesModel.CategoryEntity category) {
        this.category = category;
    }

    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bindBanner((ViewHolder) holder, (CategoryListModel.CategoryItemModel) item);
    }

    @NonNull
    protected ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_category_banner, parent, false));
    }

    protected void bindBanner(@NonNull ViewHolder holder, @NonNull CategoryListModel.CategoryItemModel item) {
        holder.mTvName.setText(item.title);
        // The id -1 entry gets a local drawable, centred without scaling, instead of a remote
        // image.
        if (item.id == -1) {
            holder.mIvIcon.setImageResource(R.drawable.menu_black_icon);
            holder.mIvIcon.setScaleType(ImageView.ScaleType.CENTER);
        } else {
            // The image is requested at size 100 from QiniuImageUtil.
            FrescoUtil.loadImage(holder.mIvIcon, Uri.parse(QiniuImageUtil.getImageFilePathForSize(item.image, 100)));
        }
        // A click does nothing for a row whose id is not -1 and whose url is null or empty.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item.id == -1) {
                    // For example, category.id 12 opens the list for category 12; with no
                    // category, -1 is passed.
                    ActivityNavigator.openProductAttributeListByCategory(holder.itemView.getContext(), category != null ? category.id : -1);
                } else if (!TextUtils.isEmpty(item.url)) {
                    Uri uri = Uri.parse(item.url);
                    UriRouter.getInstance().route(holder.itemView.getContext(), uri);
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_icon)
        SimpleDraweeView mIvIcon;
        @BindView(R.id.tv_name)
        TextView mTvName;


        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
