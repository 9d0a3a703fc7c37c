/*
 * Read-only title row with title and description text. bindTopicTitle in LongTopicPreviewAdapter
 * fills it from a TitleItem's mainTitle and subtitle.
 */
package com.mimeria.myxx.publish.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mimeria.myxx.R;

public class TopicTitleHolder extends RecyclerView.ViewHolder {

    public TextView title;
    public TextView description;

    public TopicTitleHolder(View itemView) {
        super(itemView);
        title = (TextView) itemView.findViewById(R.id.title);
        description = (TextView) itemView.findViewById(R.id.description);
    }

}
