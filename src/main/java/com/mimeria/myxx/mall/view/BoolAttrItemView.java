/*
 * Renders a feature attribute that takes a yes/no value as a name label plus a checkbox. The
 * checked flag lives in publishValue, which the checkbox mirrors and getPublishJson serialises.
 * refreshViews fills the label and box from the inherited attrsEntity. The must and conflict
 * methods toggle visibility around the attribute's init_show default, and the matching bindData
 * and clearData calls restore it.
 */
package com.mimeria.myxx.mall.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.mimeria.myxx.R;
import com.mimeria.myxx.mall.model.FeatureAttrModel;

public class BoolAttrItemView extends FeatureAttrView {
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.check_box)
    CheckBox mCheckBox;
    @BindView(R.id.ll_bool)
    LinearLayout mLlBool;
    /**
     * Created empty here, so a fresh view serialises with attrId 0 and checked false until
     * refreshViews copies in the attribute id.
     */
    private PublishAttrValue publishValue = new PublishAttrValue();

    /**
     * Serialised by Gson under the names id and value. For example, attrId 12 with checked true
     * becomes {"id":12,"value":true}.
     */
    public static class PublishAttrValue {

        @SerializedName("id")
        public int attrId;
        @SerializedName("value")
        public boolean checked;
    }

    public BoolAttrItemView(Context context) {
        this(context, null);
    }

    public BoolAttrItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public BoolAttrItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_bool_attr_item, this);
        ButterKnife.bind(this);
    }

    /**
     * A null value skips the checkbox update but leaves publishValue null. refreshViews needs
     * a non-null value set first.
     */
    public void setPublishBoolAttr(PublishAttrValue value) {

        publishValue = value;
        if (null != publishValue) {
            mCheckBox.setChecked(publishValue.checked);
        }
    }

    @Override
    public void refreshViews() {
        // Reads attrsEntity, so the inherited attribute entity must be set before this runs.
        publishValue.attrId = attrsEntity.id;
        mTvName.setText(attrsEntity.name);
        mCheckBox.setChecked(publishValue.checked);
        // The handler flips publishValue and then forces the box to match it, keeping publishValue
        // as the single source of the checked state.
        mCheckBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                publishValue.checked = !publishValue.checked;
                mCheckBox.setChecked(publishValue.checked);
            }
        });
    }

    @Override
    public void setMustEntity(FeatureAttrModel.ConflictOrMustEntity entity) {
        // Undoes any earlier must entity first, restoring the init_show visibility, and only then
        // stores the new one and forces the view visible.
        bindData();
        mustEntity = entity;
        setVisibility(VISIBLE);
    }

    /**
     * Does nothing when mustEntity is null. Otherwise it restores the init_show visibility and
     * forgets the entity.
     */
    @Override
    public void bindData() {
        if (mustEntity == null) {
            return;
        }
        if (null != mustEntity) {
            setVisibility(attrsEntity.init_show ? VISIBLE : GONE);
        }
        mustEntity = null;
    }

    @Override
    public void setConflictEntity(FeatureAttrModel.ConflictOrMustEntity entity) {
        conflictEntity = entity;

        // Hides the view only when the conflict carries no attribute values. A conflict with
        // values leaves visibility unchanged.
        if (null == conflictEntity.attr_values || conflictEntity.attr_values.size() == 0) {
            setVisibility(GONE);
        }
    }

    @Override
    public void clearData() {

        if (conflictEntity == null) {
            return;
        }
        // Reverses only the hiding done by setConflictEntity, using the same empty-values test,
        // then forgets the entity either way.
        if (null == conflictEntity.attr_values || conflictEntity.attr_values.size() == 0) {
            setVisibility(attrsEntity.init_show ? VISIBLE : GONE);
        }
        conflictEntity = null;
    }

    @Override
    public boolean isValid() {
        // A boolean attribute always has a value, so it never blocks validation.
        return true;
    }

    @Override
    public String getPublishJson() {
        return new Gson().toJson(publishValue);
    }
}
