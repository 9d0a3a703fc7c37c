/*
 * A topic tile holding a single image. bindData loads the item's image through the default Qiniu
 * path and sets a click listener. That listener parses the item's url and routes it with
 * UriRouter.
 */
package com.mimeria.myxx.home.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;
import com.mimeria.myxx.model.category.CategoryListModel;
import com.mimeria.myxx.router.UriRouter;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;

public class RecommendTopicItemView extends RelativeLayout {
    private SimpleDraweeView imageView;

    public RecommendTopicItemView(Context context) {
        this(context, null);
    }

    public RecommendTopicItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_knowledge_recommend_topic_item_view, this);
        imageView = (SimpleDraweeView) findViewById(R.id.topic_billboard);
    }

    public void bindData(final CategoryListModel.CategoryItemModel item) {
        FrescoUtil.loadImage(imageView, Uri.parse(QiniuImageUtil.getImageFilePathDefault(item.image)));
        // Each bind replaces the listener, and the new one holds the final item, so a click routes
        // the item bound most recently.
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The url is parsed only when clicked, not during bind.
                UriRouter.getInstance().route(getContext(), Uri.parse(item.url));
            }
        });
    }
}
