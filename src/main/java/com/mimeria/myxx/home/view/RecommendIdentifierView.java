/*
 * A horizontal row that shows one recommended user. bindData loads a 480 thumbnail of the photo,
 * sets the nickname and picks a level icon. It then fills the tag layout with one badge tag per
 * label and shows the goodAt text through a formatted string, hiding it when empty.
 */
package com.mimeria.myxx.home.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.helper.StringUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.model.UserSummary;
import com.mimeria.myxx.util.BadgeSpans;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.view.tag.TagViewFactory;
import com.mimeria.myxx.view.tag.WrapTagViewLayout;

public class RecommendIdentifierView extends LinearLayout {
    private SimpleDraweeView photoView;
    private TextView nameView;
    private ImageView levelImage;
    private WrapTagViewLayout tagLayout;
    private TextView goodAtView;

    public RecommendIdentifierView(Context context) {
        this(context, null);
    }

    public RecommendIdentifierView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_recommend_identifier_view, this);
        setOrientation(HORIZONTAL);
        initViews();
    }

    private void initViews() {
        photoView = (SimpleDraweeView) findViewById(R.id.photo);
        nameView = (TextView) findViewById(R.id.name);
        levelImage = (ImageView) findViewById(R.id.jianbao_level_image);
        tagLayout = (WrapTagViewLayout) findViewById(R.id.tag_layout);
        goodAtView = (TextView) findViewById(R.id.good_at);
    }

    /**
     * Length limit passed to StringUtil.truncate for each label; goodAtMaxLength plays the same
     * role for goodAt.
     */
    private final int tagMaxLength = 18;
    private final int goodAtMaxLength = 34;

    public void bindData(UserSummary user) {
        FrescoUtil.loadImage(photoView, Uri.parse(QiniuImageUtil.getThumbnail480Path(user.photo)));
        Context context = getContext();
        nameView.setText(user.nickname);
        // jianbaoLevel is treated as 1-based: level 1 uses index 0. A level of 0 or below, or one
        // past the array, throws an index exception.
        levelImage.setImageResource(BadgeSpans.jianbaoLevelIcons[user.jianbaoLevel-1]);

        // tag
        if (user.label != null && !user.label.isEmpty()) {
            // Existing tags are removed before the new labels are added, so rebinding with labels
            // does not stack tags.
            tagLayout.removeAllViews();
            for (String label : user.label) {
                TextView itemTag = TagViewFactory.createBadgeTag(context,
                        StringUtil.truncate(label, tagMaxLength).toString());
                tagLayout.addView(itemTag);
            }
        }

        // 擅长
        if (TextUtils.isEmpty(user.goodAt)) {
            goodAtView.setVisibility(View.GONE);
        } else {
            // The truncated goodAt text fills the good_at_description format string.
            goodAtView.setText(context.getString(R.string.good_at_description,
                    StringUtil.truncate(user.goodAt, goodAtMaxLength)));
        }
    }
}
