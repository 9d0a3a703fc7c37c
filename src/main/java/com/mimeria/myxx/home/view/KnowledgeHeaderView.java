/*
 * A white, vertical header for the knowledge page with two sections. The hot section shows tags in
 * a three-column grid. The recommend section stacks one image item per topic. Each setter hides
 * its section when given null or an empty list. Tag clicks come back through onItemClick and are
 * handled by tag id: positive ids open a topic, 0 toggles the grid's expansion, and the -1 padding
 * cells do nothing.
 */
package com.mimeria.myxx.home.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.mimeria.myxx.R;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.home.adapter.TopicTagAdapter;
import com.mimeria.myxx.model.TagModel;
import com.mimeria.myxx.model.category.CategoryListModel;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.view.recycler.GridSpacingItemDecoration;

import java.util.List;

public class KnowledgeHeaderView extends LinearLayout implements ItemClickListener {
    private View hotLayout;
    private RecyclerView hotRecyclerView;
    private View recommendLayout;
    private LinearLayout recommendContentLayout;

    private TopicTagAdapter tagAdapter;
    private List<TagModel> tags;
    private List<CategoryListModel.CategoryItemModel> topics;

    public KnowledgeHeaderView(Context context) {
        super(context);

        inflate(context, R.layout.layout_knowledge_header_view, this);
        setOrientation(VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.white));
        initViews();
    }

    private void initViews() {
        hotLayout = findViewById(R.id.knowledge_hot_layout);
        hotRecyclerView = (RecyclerView) findViewById(R.id.knowledge_hot_recycler_view);
        recommendLayout = findViewById(R.id.knowledge_recommend_layout);
        recommendContentLayout = (LinearLayout) findViewById(R.id.knowledge_recommend_content_layout);
    }

    public void setTags(List<TagModel> tags) {
        this.tags = tags;
        if (this.tags == null || this.tags.isEmpty()) {
            hotLayout.setVisibility(GONE);
        } else {
            // More than nine tags get a "more" tag with id 0 at index 8, making it the ninth cell.
            // Note that the caller's list itself is changed and must support add.
            if (this.tags.size() > 9) {
                this.tags.add(8, new TagModel(0, getResources().getString(R.string.more)));
            }

            // Pads the list to a multiple of three with id -1 cells. For example, 10 tags become
            // 11 after the "more" insert, the rest is 2, and one filler brings it to 12; 7 tags
            // get two fillers, making 9.
            int rest = this.tags.size() % 3;
            if (rest > 0) { // 让最后一行能占满
                for (int i = 0; i < 3 - rest; ++i) {
                    this.tags.add(new TagModel(-1, null));
                }
            }

            Context context = getContext();
            tagAdapter = new TopicTagAdapter(context, this.tags);
            tagAdapter.setOnItemClickListener(this);
            hotRecyclerView.setAdapter(tagAdapter);
            // Three columns match the padding to a multiple of three above.
            hotRecyclerView.setLayoutManager(new GridLayoutManager(context, 3));
            hotRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3, 2, 3));
        }
    }

    public void setTopics(List<CategoryListModel.CategoryItemModel> topics) {
        this.topics = topics;
        if (this.topics == null || this.topics.isEmpty()) {
            recommendLayout.setVisibility(GONE);
        } else {
            // Items are appended in list order to recommendContentLayout.
            for (CategoryListModel.CategoryItemModel topic : topics) {
                RecommendTopicItemView itemView = new RecommendTopicItemView(getContext());
                itemView.bindData(topic);
                recommendContentLayout.addView(itemView);
            }
        }
    }

    @Override
    public void onItemClick(View view, int viewType, int position) {
        // position indexes the padded list, so a click can land on a filler, "more" or real tag;
        // fillers (id -1) match neither branch.
        TagModel tag = tagAdapter.getItem(position);
        if (tag.id > 0) {
            ActivityNavigator.openTopicCategoryDetail(view.getContext(), tag.id);
        } else if (tag.id == 0) {
            tagAdapter.toggleExpanded();
        }
    }
}
