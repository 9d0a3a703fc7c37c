/*
 * Shows one selected tag as a horizontal, vertically centred chip with the tag's name. Its remove
 * control hands the bound TagModel back to the OnTagChangeListener given at construction.
 */
package com.mimeria.myxx.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimeria.myxx.R;
import com.mimeria.myxx.model.TagModel;
import com.mimeria.myxx.view.tag.TagViewFactory;

public class AddedTagView extends LinearLayout {

    private TagViewFactory.OnTagChangeListener listener;

    /**
     * A null listener is allowed; remove clicks are then ignored.
     */
    public AddedTagView(Context context, TagViewFactory.OnTagChangeListener listener) {
        super(context);
        inflate(context, R.layout.layout_added_topic_category_tag_view, this);

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundDrawable(getResources().getDrawable(R.drawable.red_dark_corner_4));
        this.listener = listener;
    }

    /**
     * Each call rebinds the name and replaces the remove click handler, so only the most recently
     * bound tag is reported.
     */
    public void bindTag(final TagModel tagModel) {
        TextView textView = (TextView) findViewById(R.id.tag_name);
        textView.setText(tagModel.name);

        findViewById(R.id.remove).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTagChanged(tagModel);
                }
            }
        });
    }
}
