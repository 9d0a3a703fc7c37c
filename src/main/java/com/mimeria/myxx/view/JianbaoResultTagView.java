/*
 * Shows a list of strings as tag views inside a wrapping layout, and hides the whole view when the
 * list is null or empty.
 */
package com.mimeria.myxx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.mimeria.myxx.R;
import com.mimeria.myxx.view.tag.TagViewFactory;
import com.mimeria.myxx.view.tag.WrapTagViewLayout;

import java.util.List;

public class JianbaoResultTagView extends FrameLayout {
    private WrapTagViewLayout resultTagLayout;

    public JianbaoResultTagView(Context context) {
        this(context, null);
    }

    public JianbaoResultTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_jianbao_result_tag_view, this);
        initView();
    }

    private void initView() {
        resultTagLayout = (WrapTagViewLayout) findViewById(R.id.result_tag_layout);
    }

    public void setTags(List<String> tags) {
        // A null or empty list only hides the view; the previous tags stay in the layout until the
        // next non-empty call.
        if ((tags == null) || tags.isEmpty()) {
            setVisibility(GONE);
        } else {
            // Clearing first makes repeated calls replace the tags instead of appending; duplicate
            // strings each get their own tag.
            resultTagLayout.removeAllViews();
            for (String tag : tags) {
                resultTagLayout.addView(TagViewFactory.createJianbaoTag(getContext(), tag));
            }
            setVisibility(VISIBLE);
        }
    }
}
