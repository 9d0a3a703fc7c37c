/*
 * Builds and fills the topic-category card, which HomeAdapter uses for entry type "ct" (view type
 * 6) through the static factory and binder. The card joins two sources: the author from the
 * entry's event actor, and the name, description and picture from the Topic the entry parses to.
 * The delete button is always hidden and the label always set to the topic page string.
 */
package com.mimeria.myxx.home.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.mimeria.myxx.R;
import com.mimeria.myxx.home.adapter.holder.TopicCategoryViewHolder;
import com.mimeria.myxx.home.model.FeedEntry;
import com.mimeria.myxx.model.Topic;
import com.mimeria.myxx.model.UserModel;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.view.recycler.adapter.BaseRecyclerAdapter;

public class TopicCategoryItem extends BaseRecyclerAdapter<FeedEntry> {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public TopicCategoryViewHolder createHolder(ViewGroup parent, int viewType) {
        return createCategoryHolder(this);
    }

    public static TopicCategoryViewHolder createCategoryHolder(BaseRecyclerAdapter adapter) {
        // Inflated without a parent, so full-width params are set here.
        View v = adapter.inflater.inflate(R.layout.layout_topic_category_timeline_item, null);
        v.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new TopicCategoryViewHolder(v, adapter.onItemClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCategoryHolder(holder, getItem(position));
    }

    public static void bindCategoryHolder(RecyclerView.ViewHolder holder, FeedEntry item) {
        TopicCategoryViewHolder h = (TopicCategoryViewHolder) holder;
        // The author comes from the event actor, not the parsed model. Without one, the card shows
        // the default avatar and no name.
        UserModel user = item.event != null && item.event.who != null && item.event.who.entry != null
                ? item.event.who.entry : new UserModel();
        if (TextUtils.isEmpty(user.photo)) {
            h.userPhoto.setUserPhoto(R.drawable.default_avatar);
        } else {
            // Photo at size 100; the category image below uses the 480 thumbnail.
            Uri uri = Uri.parse(QiniuImageUtil.getImageFilePathForSize(user.photo, 100));
            h.userPhoto.setUserPhoto(uri);
        }
        // Uses name, where the long-topic binder uses nickname.
        h.userName.setText(user.name);
        h.deleteButton.setVisibility(View.GONE);

        // Parsed again here; it must be a Topic, or the cast throws.
        Topic data = (Topic) item.parseModel();
        h.categoryTitle.setText(data.name);
        h.categoryDescription.setText(data.desc);
        // Set straight on the view instead of through FrescoUtil.
        h.categoryImage.setImageURI(Uri.parse(QiniuImageUtil.getThumbnail480Path(data.picture)));

        h.showFocusedText(R.string.page_topic);
    }

    protected TopicCategoryItem() {
        super(null, null);
    }
}
