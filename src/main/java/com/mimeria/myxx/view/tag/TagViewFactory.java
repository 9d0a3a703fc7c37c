/*
 * Builds tag views of several visual styles from a TagModel, an AttributeModel or plain text, each
 * as a new TextView with centered text and a style-specific background, text color, size and
 * padding. The three listener interfaces let callers react to tags: OnTagClickListener is fired by
 * clickable tags, while the change and pick listeners are handed to AddedTagView and
 * RecommendTopicCategoryTagView. Each factory method returns a fresh view that the caller must add
 * to a parent itself.
 */
package com.mimeria.myxx.view.tag;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimeria.common.DensityUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.model.AttributeModel;
import com.mimeria.myxx.model.TagModel;
import com.mimeria.myxx.view.AddedTagView;
import com.mimeria.myxx.view.RecommendTopicCategoryTagView;

public class TagViewFactory {
    public interface OnTagChangeListener {
        void onTagChanged(TagModel newTagModel);
    }

    public interface OnTagClickListener {
        void onTagClick(TagModel tagModel);
    }

    public interface OnTagPickListener {
        void onTagPicked(TagModel clickedTagModel);
    }

    /**
     * Has no padding or layout params, so sizing comes from the background and the parent;
     * setClickable makes it take touches and show pressed state though no listener is set here.
     */
    public static TextView createPlainTag(Context context, TagModel tagModel) {
        TextView tagTextView = new TextView(context);

        tagTextView.setGravity(Gravity.CENTER);
        tagTextView.setText(tagModel.name);
        // setTextSize with one argument is in scaled pixels, so 13 follows the user's font scale.
        tagTextView.setTextSize(13);
        tagTextView.setTextColor(context.getResources().getColor(R.color.gray_39));
        tagTextView.setBackgroundResource(R.drawable.tag_background);
        tagTextView.setClickable(true);

        return tagTextView;
    }

    public static TextView createClickableTag(Context context, final TagModel tagModel, final OnTagClickListener listener) {
        TextView tagTextView = new TextView(context);

        tagTextView.setGravity(Gravity.CENTER);
        tagTextView.setText(tagModel.name);
        tagTextView.setTextSize(13);
        tagTextView.setTextColor(context.getResources().getColor(R.color.gray_39));
        tagTextView.setBackgroundResource(R.drawable.detail_page_tag_background);

        // Padding is converted from dp so a 14dp by 8dp inset keeps its size across screen
        // densities.
        int horizontalPadding = DensityUtil.dpToPx(14);
        int verticalPadding = DensityUtil.dpToPx(8);

        tagTextView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);

        int margin = DensityUtil.dpToPx(5);
        // LinearLayout params carry 5dp side margins, spacing tags apart when the parent is a
        // LinearLayout.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(margin, 0, margin, 0);
        tagTextView.setLayoutParams(layoutParams);

        tagTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be null; the view stays clickable but the click is ignored.
                if (listener != null) {
                    listener.onTagClick(tagModel);
                }
            }
        });

        return tagTextView;
    }

    public static TextView createFilterTag(Context context, TagModel tagModel) {
        TextView tagTextView = new TextView(context);

        // The model id becomes the view id, so getId on the view returns the tag's id.
        tagTextView.setId(tagModel.id);
        tagTextView.setGravity(Gravity.CENTER);
        tagTextView.setText(tagModel.name);
        tagTextView.setTextSize(13);
        // A color state list makes the text color change with the view's state, such as selected
        // or pressed, as the list defines.
        tagTextView.setTextColor(context.getResources().getColorStateList(R.color.mall_search_filter_tag_color));
        tagTextView.setBackgroundResource(R.drawable.mall_search_filter_tag);

        int horizontalPadding = DensityUtil.dpToPx(14);
        int verticalPadding = DensityUtil.dpToPx(8);

        tagTextView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);

        tagTextView.setClickable(true);

        return tagTextView;
    }

    /**
     * Like createFilterTag it sets the view id from the model, but uses a fixed gray text color
     * and 10dp vertical padding.
     */
    public static TextView createGrayTag(Context context, TagModel tagModel) {
        TextView tagTextView = new TextView(context);

        tagTextView.setId(tagModel.id);
        tagTextView.setGravity(Gravity.CENTER);
        tagTextView.setText(tagModel.name);
        tagTextView.setTextSize(13);
        tagTextView.setTextColor(context.getResources().getColor(R.color.gray_39));
        tagTextView.setBackgroundResource(R.drawable.gray_f5_corner_4);

        int horizontalPadding = DensityUtil.dpToPx(14);
        int verticalPadding = DensityUtil.dpToPx(10);

        tagTextView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);

        tagTextView.setClickable(true);

        return tagTextView;
    }

    /**
     * Takes raw text rather than a model and is not made clickable; its state-list text color
     * still responds to state changes.
     */
    public static TextView createTopicTag(Context context, String text) {
        TextView tagTextView = new TextView(context);

        tagTextView.setGravity(Gravity.CENTER);
        tagTextView.setText(text);
        tagTextView.setTextSize(11);
        tagTextView.setTextColor(context.getResources().getColorStateList(R.color.shop_comment_tag_color));
        tagTextView.setBackgroundResource(R.drawable.topic_category_tag_background);

        int horizontalPadding = DensityUtil.dpToPx(10);
        int verticalPadding = DensityUtil.dpToPx(6);

        tagTextView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);

        return tagTextView;
    }

    public static TextView createBadgeTag(Context context, String text) {
        TextView tagTextView = new TextView(context);

        tagTextView.setGravity(Gravity.CENTER);
        tagTextView.setText(text);
        tagTextView.setTextSize(10);
        // A literal ARGB color is used instead of a resource; only side padding is set, so height
        // comes from the text and background.
        tagTextView.setTextColor(0xffe61717);
        tagTextView.setBackgroundResource(R.drawable.recommend_identifier_label_background);

        int horizontalPadding = DensityUtil.dpToPx(6);
        tagTextView.setPadding(horizontalPadding, 0, horizontalPadding, 0);

        return tagTextView;
    }

    /**
     * Sets no padding or layout params; the background and state-list color give the tag its look
     * in each state.
     */
    public static TextView createAttributeTag(Context context, AttributeModel attributeModel) {
        TextView tagTextView = new TextView(context);

        tagTextView.setText(attributeModel.name);
        tagTextView.setTextSize(13);
        tagTextView.setGravity(Gravity.CENTER);
        tagTextView.setClickable(true);
        tagTextView.setBackgroundResource(R.drawable.jianbao_result_attribute_background);
        tagTextView.setTextColor(context.getResources().getColorStateList(R.color.jianbao_result_attribute_color));

        return tagTextView;
    }

    public static TextView createJianbaoTag(Context context, String text) {
        TextView tagTextView = new TextView(context);

        tagTextView.setText(text);

        tagTextView.setTextSize(9);
        tagTextView.setGravity(Gravity.CENTER);
        tagTextView.setClickable(true);
        tagTextView.setBackgroundResource(R.drawable.jianbao_result_tag_background);
        tagTextView.setTextColor(context.getResources().getColor(R.color.gray_b3));

        int horizontalPadding = DensityUtil.dpToPx(6);
        tagTextView.setPadding(horizontalPadding, 0, horizontalPadding, 0);

        // Plain ViewGroup params fix the height at 13dp while the width wraps the text.
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dpToPx(13));
        tagTextView.setLayoutParams(layoutParams);

        return tagTextView;
    }

    /**
     * Constructs the view with the change listener before binding the model, so the listener is in
     * place when bindTag runs.
     */
    public static AddedTagView createBoundTagView(Context context, TagModel tagModel, OnTagChangeListener changeListener) {
        AddedTagView addedTagView = new AddedTagView(context, changeListener);
        addedTagView.bindTag(tagModel);
        return addedTagView;
    }

    /**
     * Same order as createBoundTagView: listener given at construction, then the model bound.
     */
    public static RecommendTopicCategoryTagView createSelectableTagView(Context context, TagModel tagModel, OnTagPickListener listener) {
        RecommendTopicCategoryTagView tagView = new RecommendTopicCategoryTagView(context, listener);
        tagView.bind(tagModel);
        return tagView;
    }
}
