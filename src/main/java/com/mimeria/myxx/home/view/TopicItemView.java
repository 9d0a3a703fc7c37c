/*
 * A topic row with an image, a title and a participation count. The click listener is set once in
 * initViews and reads the topic field, which bindData stores. Clicking routes the topic's url
 * through UriRouter.
 */
package com.mimeria.myxx.home.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;
import com.mimeria.myxx.model.category.CategoryListModel;
import com.mimeria.myxx.router.UriRouter;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;

public class TopicItemView extends RelativeLayout {
    private SimpleDraweeView imageView;
    private TextView titleView;
    private TextView descriptionView;

    /**
     * Set by bindData and read by the click listener; bindData must have run before a click, or
     * topic is null.
     */
    private CategoryListModel.CategoryItemModel topic;

    public TopicItemView(Context context) {
        super(context);

        inflate(context, R.layout.layout_craft_topic_item, this);

        initViews();
    }

    private void initViews() {
        imageView = (SimpleDraweeView) findViewById(R.id.topic_image);
        titleView = (TextView) findViewById(R.id.topic_title);
        descriptionView = (TextView) findViewById(R.id.topic_description);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty url makes the click do nothing.
                if (!TextUtils.isEmpty(topic.url)) {
                    UriRouter.getInstance().route(getContext(), Uri.parse(topic.url));
                }
            }
        });
    }

    public void bindData(CategoryListModel.CategoryItemModel item) {
        topic = item;
        FrescoUtil.loadImage(imageView, Uri.parse(QiniuImageUtil.getThumbnail480Path(item.image)));
        titleView.setText(item.title);
        // postsCount fills the participate_count format string.
        descriptionView.setText(getContext().getString(R.string.participate_count, item.postsCount));
    }
}
