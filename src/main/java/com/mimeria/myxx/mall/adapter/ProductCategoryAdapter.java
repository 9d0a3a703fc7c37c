/*
 * Shows product categories, each with an image and a title, and gives one row a 30 dp bottom
 * margin chosen by isLastRow. Binding loads a 480 thumbnail when there is an image id and passes
 * resource 0 otherwise. The item's RecyclerView layout params are rewritten on every bind, so a
 * reused view never keeps a margin set for an earlier row.
 */
package com.mimeria.myxx.mall.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.common.DensityUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.model.category.CategoryListModel;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.view.recycler.adapter.BaseRecyclerAdapter;
import com.mimeria.myxx.view.recycler.helper.RecyclerListeners;

import java.util.List;

public class ProductCategoryAdapter extends BaseRecyclerAdapter<CategoryListModel.CategoryItemModel> {

    public ProductCategoryAdapter(Context context, List<CategoryListModel.CategoryItemModel> dataList) {
        super(context, dataList);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so full-width, wrap-height params are set by hand.
        View view = inflater.inflate(R.layout.layout_product_category_item,
                null);
        view.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView
                        .LayoutParams.MATCH_PARENT,
                RecyclerView
                        .LayoutParams.WRAP_CONTENT));
        return new CategoryHolder(view, onItemClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CategoryHolder categoryHolder = (CategoryHolder) holder;
        CategoryListModel.CategoryItemModel model = getItem(position);
        if (!TextUtils.isEmpty(model.image)) {
            FrescoUtil.loadImage(categoryHolder.image, Uri.parse(QiniuImageUtil.getThumbnail480Path(model.image)));
        } else {
            // With no image id, ImageView treats resource id 0 as no image, so this row shows no
            // thumbnail.
            categoryHolder.image.setImageResource(0);
        }
        categoryHolder.typeName.setText(model.title);

        // These are the params created in onCreateViewHolder, changed in place.
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) categoryHolder.itemView
                .getLayoutParams();

        if (isLastRow(position)) {
            params.bottomMargin = DensityUtil.dp2px(30);
        } else {
            // Reset to 0 because the holder may earlier have served the last row.
            params.bottomMargin = 0;
        }

        categoryHolder.itemView.setLayoutParams(params);
    }

    /**
     * With 3 or fewer items, returns false for every position. Otherwise margin is itemCount mod
     * 3, raised to 3 when that is 0, so it is always positive and the result rests only on
     * position == itemCount - 1. For example, 7 items give margin 1, and only position 6 returns
     * true.
     */
    private boolean isLastRow(int position) {
        int firstLineNum = 3;
        int itemCount = getItemCount();
        if (itemCount <= firstLineNum) {
            return false;
        }
        int margin = itemCount % firstLineNum;
        if (margin == 0) {
            margin = firstLineNum;
        }
        if (0 < margin) {
            if (position == itemCount - 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * An inner, non-static class, so each holder refers to its adapter, and the adapter can read
     * the holder's private fields directly.
     */
    public class CategoryHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView image;

        private TextView typeName;

        public CategoryHolder(View itemView, ItemClickListener onClickListener) {
            super(itemView);
            image = (SimpleDraweeView) itemView.findViewById(R.id.image);
            typeName = (TextView) itemView.findViewById(R.id.type_name);
            RecyclerListeners.bindClick(itemView, this, onClickListener);
        }
    }
}
