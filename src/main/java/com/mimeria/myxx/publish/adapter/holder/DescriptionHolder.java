/*
 * Base holder for preview rows that show a text description. ImageHolder, VideoHolder and
 * ProductHolder extend it to add their media views.
 */
package com.mimeria.myxx.publish.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mimeria.myxx.R;

public class DescriptionHolder extends RecyclerView.ViewHolder {

    public TextView description;

    public DescriptionHolder(View itemView) {
        super(itemView);
        description = (TextView) itemView.findViewById(R.id.description);
    }

}
