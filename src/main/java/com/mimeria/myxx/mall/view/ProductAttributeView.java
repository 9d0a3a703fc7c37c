/*
 * Shows one product attribute as a title over a wrapping set of filter tags, one per child
 * attribute, passing each click to an optional listener along with that child. Callers then find
 * tags by view id or by instance and switch them between enabled and a disabled, deselected grey
 * state.
 */
package com.mimeria.myxx.mall.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimeria.common.DensityUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.model.ProductAttribute;
import com.mimeria.myxx.model.TagModel;
import com.mimeria.myxx.view.tag.TagViewFactory;
import com.mimeria.myxx.view.tag.WrapTagViewLayout;

/**
 * 商品属性
 */
public class ProductAttributeView extends LinearLayout {

    private TextView titleView;
    private WrapTagViewLayout tagLayout;
    private OnTagClickListener tagClickListener;

    public ProductAttributeView(Context context) {
        this(context, null);
    }

    public ProductAttributeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_product_attribute_view, this);
        setOrientation(VERTICAL);
        // 14dp of padding on every side, converted to pixels for this screen.
        int padding = DensityUtil.dp(14);
        setPadding(padding, padding, padding, padding);
        bindViews();
    }

    private void bindViews() {
        titleView = (TextView) findViewById(R.id.attribute_title);
        tagLayout = (WrapTagViewLayout) findViewById(R.id.attribute_tag_view);
    }

    public void setOnTagViewClickListener(OnTagClickListener listener) {
        tagClickListener = listener;
    }

    public void bindAttribute(ProductAttribute productAttribute) {
        titleView.setText(productAttribute.name);
        if (productAttribute.hasChildren()) {
            Context context = getContext();

            // Old tags are cleared first so that binding again replaces them rather than appending
            // to them.
            tagLayout.removeAllViews();
            for (final ProductAttribute attribute : productAttribute.children) {
                final TextView tagView = TagViewFactory.createFilterTag(context, new TagModel(attribute.id, attribute.name));
                tagView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (tagClickListener != null) {
                            tagClickListener.onTagClick(tagView, attribute);
                        }
                    }
                });
                tagLayout.addView(tagView);
            }
        }
    }

    /**
     * Returns the first tag whose view id equals childId, or null when none matches; every child
     * of the tag layout is assumed to be a TextView.
     */
    public TextView findTagById(int childId) {
        for (int i = 0; i < tagLayout.getChildCount(); i++) {
            TextView tagView = (TextView) tagLayout.getChildAt(i);
            if (tagView.getId() == childId) {
                return tagView;
            }
        }
        return null;
    }

    /**
     * Compares by identity, so it tells whether this exact view instance belongs to this
     * attribute's tag layout.
     */
    public boolean containsTag(TextView tagView) {
        boolean contained = false;
        for (int i = 0; i < tagLayout.getChildCount(); i++) {
            if (tagView == tagLayout.getChildAt(i)) {
                contained = true;
                break;
            }
        }
        return contained;
    }

    public void enableAllTags() {
        for (int i = 0; i < tagLayout.getChildCount(); i++) {
            TextView tagView = (TextView) tagLayout.getChildAt(i);
            // Re-enabling also restores the normal colour state list that setConflictStatus
            // replaced with a fixed grey.
            tagView.setEnabled(true);
            tagView.setTextColor(getResources().getColorStateList(R.color.mall_search_filter_tag_color));
        }
    }

    public void setConflictStatus(int childId) {

        for (int i = 0; i < tagLayout.getChildCount(); i++) {
            TextView tagView = (TextView) tagLayout.getChildAt(i);
            // Only the first tag with this id is changed; it loses its selection, becomes
            // unclickable and turns grey until enableAllTags runs.
            if (tagView.getId() == childId) {
                tagView.setSelected(false);
                tagView.setEnabled(false);
                tagView.setTextColor(getResources().getColor(R.color.gray_c6));
                break;
            }
        }
    }

    public interface OnTagClickListener {
        void onTagClick(TextView tagView, ProductAttribute attribute);
    }
}
