/*
 * Builds one filter group for mall search: a title above a wrapping layout of value tags, with a
 * fold control that appears only when the tags overflow the layout's line limit. The line limit
 * that the layout has after inflation is saved, and the fold control switches between that saved
 * limit and 0. setData rebuilds the tags from an attribute entity and hides the group when the
 * entity has no values. Each tag click passes the tag's view to the caller's listener. The only
 * constructor takes a Context, so the view is created in code.
 */
package com.mimeria.myxx.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mimeria.common.DensityUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.mall.model.FeatureAttrModel;
import com.mimeria.myxx.model.TagModel;
import com.mimeria.myxx.view.tag.TagViewFactory;
import com.mimeria.myxx.view.tag.WrapTagViewLayout;

public class MallFilterItemView extends RelativeLayout {

    private TextView categoryTitleView, foldTitleView;
    private LinearLayout foldLayout;
    private ImageView foldImage;

    private WrapTagViewLayout tagLayout;

    /**
     * Saved once in initViews and restored whenever wrapping is turned back on.
     */
    private int maxLines;

    public MallFilterItemView(Context context) {
        super(context);

        setBackgroundResource(R.drawable.white_top_divider_background);
        // 14dp padding on the left, right and bottom, and none on top.
        int padding = DensityUtil.dpToPx(14);
        setPadding(padding, 0, padding, padding);
        inflate(context, R.layout.mall_search_filter_item_layout, this);
        initViews();
    }

    private void initViews() {
        foldLayout = (LinearLayout) findViewById(R.id.fold_layout);
        foldTitleView = (TextView) findViewById(R.id.fold_title);
        foldImage = (ImageView) findViewById(R.id.fold_image);
        categoryTitleView = (TextView) findViewById(R.id.category_title);
        tagLayout = (WrapTagViewLayout) findViewById(R.id.category_tag_view);
        tagLayout.setTagViewListener(new WrapTagViewLayout.TagViewListener() {
            @Override
            public void onOverflowChanged(boolean overflow) {
                // The fold control exists only while the tags overflow the current limit.
                foldLayout.setVisibility(overflow ? VISIBLE : GONE);
            }
        });
        maxLines = tagLayout.getMaxLines();
        foldLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning wrapping off sets the limit to 0 and shows the fold label with an up
                // arrow. Turning it back on restores the saved limit and shows the all label with
                // a down arrow.
                tagLayout.wrapEnabled = !tagLayout.wrapEnabled;
                if(!tagLayout.wrapEnabled){
                    tagLayout.setMaxLines(0);
                    foldTitleView.setText(R.string.fold);
                    foldImage.setImageResource(R.drawable.icon_arrow_up);
                }else{
                    tagLayout.setMaxLines(maxLines);
                    foldTitleView.setText(R.string.all);
                    foldImage.setImageResource(R.drawable.icon_arrow_down);
                }
                // Needed so the layout measures again with the new limit and wrapping flag.
                tagLayout.requestLayout();
            }
        });
    }

    public void setData(FeatureAttrModel.AttrsEntity attrsEntity, final OnTagClickListener listener) {
        // A null or empty value list hides the whole group, title included.
        if (attrsEntity.select_values == null || attrsEntity.select_values.size() == 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            // Old tags are removed so that calling setData again does not stack duplicates.
            tagLayout.removeAllViews();
            for (FeatureAttrModel.AttrsEntity.SelectValuesEntity mSelectValuesEntitie : attrsEntity.select_values) {
                categoryTitleView.setText(attrsEntity.name);

                // Each tag is as wide as its content and 34dp tall.
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        DensityUtil.dpToPx(34));

                TagModel tag = new TagModel();
                tag.id = mSelectValuesEntitie.id;
                tag.name = mSelectValuesEntitie.name;
                final TextView tagView = TagViewFactory.createFilterTag(getContext(), tag);
                // The view's tag holds the group's attribute id, not the value id, so a listener
                // can tell which group a tapped tag belongs to.
                tagView.setTag(attrsEntity.id);
                tagLayout.addView(tagView, params);
                tagView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener must be non-null whenever there are values, because it is
                        // called unchecked with the tapped tag view.
                        listener.onTagClick(tagView);
                    }
                });
            }
        }

    }

    public interface OnTagClickListener {
        public void onTagClick(View v);
    }
}
