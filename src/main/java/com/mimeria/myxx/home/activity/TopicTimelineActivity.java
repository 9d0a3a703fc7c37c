/*
 * Shows a timeline screen for a topic chosen by intent extras, with the title taken from the topic
 * name. onCreate inflates the layout and finds the views before reading the extras, because
 * initData writes to titleBar and recyclerView. A positive tag id selects a tag-based loader and
 * also fetches related tags in the background; their clickable views become the list header, and
 * then the list is refreshed. Without a tag id, a non-empty type code selects a code-based loader;
 * with neither, the screen closes.
 */
package com.mimeria.myxx.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.home.source.CachedTimelineLoader;
import com.mimeria.myxx.home.view.TopicTimelineHeaderView;
import com.mimeria.myxx.home.view.recycler.MultiTimelineRecyclerView;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.TagList;
import com.mimeria.myxx.model.TagModel;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.view.TitleBar;
import com.mimeria.myxx.view.tag.TagViewFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.net.HttpURLConnection;
import java.util.List;

public class TopicTimelineActivity extends ForegroundTrackingActivity {

    private TitleBar titleBar;
    private MultiTimelineRecyclerView recyclerView;

    private String topicTypeName;
    private String topicTypeCode;
    /**
     * Defaults to 0 when the extra is absent; only positive values are treated as a tag.
     */
    private int topicTagId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_topic_timeline);

        initViews();
        initData();
    }

    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        recyclerView = (MultiTimelineRecyclerView) findViewById(R.id.topic_recycler_view);
    }

    private void initData() {
        Intent intent = getIntent();
        topicTypeName = intent.getStringExtra("topic_type_name");
        topicTypeCode = intent.getStringExtra("topic_type_code");
        topicTagId = intent.getIntExtra("topic_tag_id", 0);

        titleBar.setTitleText(topicTypeName);

        // The tag id takes priority: when both a tag id and a type code are present, the code is
        // ignored.
        if (topicTagId > 0) {   //如果是标签类型
            loadTopicTags();

            // The loader gets 2 as its first argument and the tag id as text, so tag 15 becomes
            // "15".
            recyclerView.setDataManager(new CachedTimelineLoader(2, String.valueOf(topicTagId)));
        } else if (!TextUtils.isEmpty(topicTypeCode)) {
            // The loader gets 1 as its first argument and the type code unchanged.
            recyclerView.setDataManager(new CachedTimelineLoader(1, topicTypeCode));
        } else {
            // Neither key is usable, so the activity finishes without a loader being set.
            finish();
        }
    }

    /**
     * 作用：加载话题标签并显示
     */
    private void loadTopicTags() {
        ApiClient.getSameTagPosts(topicTagId)
                .enqueue(new Callback<ApiResponse<TagList>>() {
                    @Override
                    public void onResponse(Call<ApiResponse<TagList>> call, Response<ApiResponse<TagList>> response) {
                        // Success means the check returns exactly HTTP 200. Any other result goes
                        // to onFailure with a null throwable, which does nothing, so no header is
                        // added.
                        if (HttpURLConnection.HTTP_OK == ApiResponseUtil.checkResponse(response)) {
                            TagList tagList = response.body().getData();
                            showTags(tagList);
                        } else {
                            onFailure(call, null);
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse<TagList>> call, Throwable t) {

                    }
                });
    }

    /**
     * 作用：显示头部tag标签
     */
    private void showTags(TagList tagList) {
        // A null or empty tag list leaves the header unset and skips the refresh.
        List<TagModel> tags = tagList.tags;
        if (tags != null && !tags.isEmpty()) {
            TopicTimelineHeaderView topicTimelineHeaderView = new TopicTimelineHeaderView(this);
            for (final TagModel tag : tags) {
                View tagItemView = TagViewFactory.createPlainTag(this, tag);
                topicTimelineHeaderView.addTag(tagItemView);
                tagItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each click listener captures its own tag, so a tap opens another topic
                        // timeline with that tag's name and id.
                        ActivityNavigator.openTopicTimeline(TopicTimelineActivity.this, tag.name, tag.id);
                    }
                });
            }
            // The header is attached only after it holds every tag view, and refresh is called
            // after that.
            recyclerView.setHeaderView(topicTimelineHeaderView);
            recyclerView.refresh();
        }
    }

}
