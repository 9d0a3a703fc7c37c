/*
 * Holds the row that hosts an AddTopicCategoryView, found by id and cast once. The holder adds no
 * listeners or logic of its own.
 */
package com.mimeria.myxx.publish.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mimeria.myxx.R;
import com.mimeria.myxx.view.AddTopicCategoryView;

public class AddTopicCategoryHolder extends RecyclerView.ViewHolder {

    public AddTopicCategoryView topicCategoryView;

    public AddTopicCategoryHolder(View itemView) {
        super(itemView);
        topicCategoryView = (AddTopicCategoryView) itemView.findViewById(R.id.add_topic_category_view);
    }

}
