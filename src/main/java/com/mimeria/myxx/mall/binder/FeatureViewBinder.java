/*
 * Shows one feature attribute with a name, a description and a check box, and keeps the check
 * state in the item itself. bindFeature copies item.isChecked into the box. Each click flips the
 * flag on the item and writes it back to the box, so the state survives the row being recycled and
 * rebound.
 */
package com.mimeria.myxx.mall.binder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mimeria.myxx.R;
import com.mimeria.myxx.mall.model.FeatureAttrModel;

import me.drakeet.multitype.ItemViewBinder;

public class FeatureViewBinder extends ItemViewBinder {

    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bindFeature((ViewHolder) holder, (FeatureAttrModel.FeaturesEntity) item);
    }

    @NonNull
    protected ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_feature, parent, false));
    }

    protected void bindFeature(@NonNull ViewHolder holder, @NonNull FeatureAttrModel.FeaturesEntity item) {
        holder.mTvName.setText(item.name);
        holder.mTvDesc.setText(item.desc);
        holder.mCheckBox.setChecked(item.isChecked);
        // The model, not the CheckBox, holds the state: a click toggles isChecked, for example
        // from false to true, then forces the box to match, so a later rebind shows the same
        // value.
        holder.mCheckBox.setOnClickListener((view) -> {
            item.isChecked = !item.isChecked;
            holder.mCheckBox.setChecked(item.isChecked);
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_name)
        TextView mTvName;
        @BindView(R.id.tv_desc)
        TextView mTvDesc;
        @BindView(R.id.check_box)
        CheckBox mCheckBox;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
