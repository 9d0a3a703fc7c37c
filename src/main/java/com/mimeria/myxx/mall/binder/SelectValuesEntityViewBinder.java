/*
 * Lists the values of one attribute as rows, each showing a name and, when the value has children,
 * a summary of the child names and an arrow. Tapping a row with children opens a new
 * SelectAttrActivity on those children plus one extra entry, passing on the same attribute name
 * and id, so each nested level is listed in its own screen. Tapping a leaf finishes every
 * SelectAttrActivity in its static instances and posts a MessageSelectAttr with the attribute id
 * and the chosen value on the default EventBus. The multitype base calls the untyped entry points,
 * which forward to createViewHolder and bindValue.
 */
package com.mimeria.myxx.mall.binder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mimeria.myxx.R;
import com.mimeria.myxx.mall.activity.SelectAttrActivity;
import com.mimeria.myxx.mall.model.FeatureAttrModel;
import com.mimeria.myxx.mall.model.MessageSelectAttr;

import me.drakeet.multitype.ItemViewBinder;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Binds one selectable value. attrId tells receivers which attribute a final pick belongs to.
 */
public class SelectValuesEntityViewBinder extends ItemViewBinder {
    /**
     * Passed unchanged to the next SelectAttrActivity, so each nested level keeps the same
     * attribute.
     */
    private String attrName;
    private int attrId;

    // Untyped entry points of the base binder, forwarding to the typed methods below
    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        bindValue((ViewHolder) holder, (FeatureAttrModel.AttrsEntity.SelectValuesEntity) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        return createViewHolder(inflater, container);
    }

    public SelectValuesEntityViewBinder(String attrName, int attrId) {
        this.attrName = attrName;
        this.attrId = attrId;
    }

    @NonNull
    protected ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        View rootView = inflater.inflate(R.layout.item_select_values_entity, container, false);
        return new ViewHolder(rootView);
    }

    protected void bindValue(@NonNull ViewHolder holder, @NonNull FeatureAttrModel.AttrsEntity.SelectValuesEntity entity) {
        holder.mTvName.setText(entity.name);
        // Null and empty children both mark a leaf; the summary and arrow are shown again in the
        // other branch because rows are recycled.
        if (entity.children == null || entity.children.size() == 0) {
            holder.mRightArrow.setVisibility(View.GONE);
            holder.mTvDesc.setVisibility(View.GONE);
        } else {
            holder.mTvDesc.setVisibility(View.VISIBLE);
            holder.mRightArrow.setVisibility(View.VISIBLE);
            StringBuilder sb = new StringBuilder();
            // Children A, B and C give "A,B,C" followed by the fixed suffix; a single child gives
            // just its name and the suffix.
            for (int i = 0; i < entity.children.size(); i++) {
                sb.append(entity.children.get(i).name);
                if (i != entity.children.size() - 1) {
                    sb.append(",");
                }
            }
            sb.append("等");
            holder.mTvDesc.setText(sb);
        }
        final Context mContext = holder.itemView.getContext();
        holder.itemView.setOnClickListener(view -> {
            if (entity.children != null && entity.children.size() > 0) {
                // The extra entry has the parent value's id and a fixed label, and it is added
                // after the real children.
                FeatureAttrModel.AttrsEntity.SelectValuesEntity otherEntry = new FeatureAttrModel.AttrsEntity.SelectValuesEntity();
                otherEntry.id = entity.id;
                otherEntry.name = "其他";
                // Copy so the extra entry is not added to the entity's own children on every click
                ArrayList<FeatureAttrModel.AttrsEntity.SelectValuesEntity> data = new ArrayList<>(entity.children);
                data.add(otherEntry);
                mContext.startActivity(SelectAttrActivity.createIntent(mContext, data, attrName, attrId));
            } else {
                // Every selection screen in the list is finished before the result is posted.
                for (SelectAttrActivity activity : SelectAttrActivity.instances) {
                    activity.finish();
                }
                // The id sent is this binder's attrId, not a field of the chosen value.
                MessageSelectAttr message = new MessageSelectAttr(attrId, entity);
                EventBus.getDefault().post(message);
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        TextView mTvName;
        @BindView(R.id.tv_desc)
        TextView mTvDesc;
        @BindView(R.id.right_arrow)
        ImageView mRightArrow;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
