/*
 * Draws a row of selectable categories and remembers which one was tapped. bindCategory shows the
 * leading line only at position 0 and the select marker only at selectedIndex. A tap stores that
 * row's position, rebinds the whole adapter so the old marker disappears, then tells the listener.
 * selectedIndex and the listener are shared by every row this binder draws.
 */
package com.mimeria.myxx.mall.binder;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;
import com.mimeria.myxx.mall.model.CategoriesModel;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;

import me.drakeet.multitype.ItemViewBinder;

public class CategoryViewBinder extends ItemViewBinder {


    /**
     * -1 means no row is selected, so no marker shows until the first tap.
     */
    private int selectedIndex = -1;
    private OnCategorySelectedListener listener;

    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bindCategory((ViewHolder) holder, (CategoriesModel.CategoryEntity) item);
    }

    @NonNull
    protected ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_category, parent, false));
    }

    protected void bindCategory(@NonNull ViewHolder holder, @NonNull CategoriesModel.CategoryEntity item) {
        // The position is read at bind time, and the click listener below captures this value.
        final int position = getPosition(holder);
        if (position == 0) {
            holder.mViewLineStart.setVisibility(View.VISIBLE);
        } else {
            holder.mViewLineStart.setVisibility(View.GONE);
        }
        if (position == selectedIndex) {
            holder.mIvSelect.setVisibility(View.VISIBLE);
        } else {
            holder.mIvSelect.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener((view) -> {
            selectedIndex = position;
            // Rebinding every row is what hides the marker on the previously selected row;
            // updating only this row would leave two markers visible.
            getAdapter().notifyDataSetChanged();
            // The listener is optional; it is called after the redraw is requested, with the same
            // position just stored.
            if (listener != null) {
                listener.onCategorySelected(position);
            }

        });
        FrescoUtil.loadImage(holder.mIvIcon, Uri.parse(QiniuImageUtil.getImageFilePathForSize(item.icon, 100)));
        holder.mTvName.setText(item.name);
    }

    /**
     * Replaces any earlier listener; passing null turns the callback off.
     */
    public void setListener(OnCategorySelectedListener listener) {
        this.listener = listener;
    }

    public interface OnCategorySelectedListener {
        void onCategorySelected(int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.view_line_start)
        View mViewLineStart;
        @BindView(R.id.iv_icon)
        SimpleDraweeView mIvIcon;
        @BindView(R.id.tv_name)
        TextView mTvName;
        @BindView(R.id.iv_select)
        ImageView mIvSelect;


        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
