/*
 * Shows one value of a feature attribute as a tile with a thumbnail and a name, and routes to a
 * category detail link when the tile is tapped. The multitype base calls the untyped
 * onCreateViewHolder and onBindViewHolder, which forward to createViewHolder and bindValue. The
 * category id given at construction goes into every link, along with the value's attribute id, its
 * id and its name.
 */
package com.mimeria.myxx.mall.binder;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;
import com.mimeria.myxx.router.UriRouter;
import com.mimeria.myxx.mall.model.FeatureAttrModel;
import com.mimeria.myxx.util.EventReporter;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;

import me.drakeet.multitype.ItemViewBinder;

public class ProductAttrItemViewBinder extends ItemViewBinder {
    /**
     * Shared by every row this binder binds; it becomes the first number in each routed link.
     */
    private int categoryId;

    public ProductAttrItemViewBinder(int categoryId) {
        this.categoryId = categoryId;
    }

    // Untyped entry points of the base binder, forwarding to the typed methods below
    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        // The casts throw ClassCastException if this binder is registered for any other item or
        // holder type.
        bindValue((ViewHolder) holder, (FeatureAttrModel.AttrsEntity.SelectValuesEntity) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        return createViewHolder(inflater, container);
    }

    @NonNull
    protected ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        View rootView = inflater.inflate(R.layout.layout_product_category_item, container, false);
        return new ViewHolder(rootView);
    }

    protected void bindValue(@NonNull final ViewHolder holder, @NonNull final FeatureAttrModel.AttrsEntity.SelectValuesEntity entity) {
        holder.mTypeName.setText(entity.name);
        // The image path passes through QiniuImageUtil with size 100, and the resulting string is
        // parsed into the Uri that Fresco loads.
        FrescoUtil.loadImage(holder.mImage, Uri.parse(QiniuImageUtil.getImageFilePathForSize(entity.image, 100)));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = String.format("myxx://mall/categoryDetail/%d/%d/%d/%s", categoryId, entity.attrId, entity.id, Uri.encode(entity.name));
                if (!TextUtils.isEmpty(url)) {
                    Uri uri = Uri.parse(url);
                    UriRouter.getInstance().route(holder.itemView.getContext(), uri);
                    EventReporter.reportEventWithSource(v.getContext(),"sp_detail","sp_detail_classification");
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image)
        SimpleDraweeView mImage;
        @BindView(R.id.type_name)
        TextView mTypeName;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
