/*
 * Abstract base for LinearLayout views driven by a FeatureAttrModel.AttrsEntity. setAttrsEntity
 * stores the entity and asks the subclass to redraw. Subclasses supply validation, binding,
 * clearing, JSON output and the handling of the conflict and must entities they are given.
 */
package com.mimeria.myxx.mall.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.mimeria.myxx.mall.model.FeatureAttrModel;

/**
 * 描述：设置商品特征属性的自定义view
 */
public abstract class FeatureAttrView extends LinearLayout {
    protected FeatureAttrModel.AttrsEntity attrsEntity;
    protected FeatureAttrModel.ConflictOrMustEntity mustEntity;
    protected FeatureAttrModel.ConflictOrMustEntity conflictEntity;
    /**
     * This is the only constructor, so every subclass must pass a style attribute through it.
     */
    public FeatureAttrView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The entity must be non-null. Its init_show flag sets the starting visibility, and
     * refreshViews runs afterwards so subclasses can read attrsEntity there.
     */
    public void setAttrsEntity(FeatureAttrModel.AttrsEntity attrsEntity) {
        this.attrsEntity = attrsEntity;
        setVisibility(this.attrsEntity.init_show ? VISIBLE : GONE);
        refreshViews();
    }

    public FeatureAttrModel.AttrsEntity getAttrsEntity() {
        return attrsEntity;
    }

    public abstract void refreshViews();
    public abstract String getPublishJson();
    public abstract boolean isValid();
    public abstract void bindData();
    public abstract void clearData();
    public abstract void setConflictEntity(FeatureAttrModel.ConflictOrMustEntity conflictEntity);
    public abstract void setMustEntity(FeatureAttrModel.ConflictOrMustEntity mustEntity);
}
