/*
 * Horizontal row holding a TextView and a WrapTagViewLayout, both inflated from
 * R.layout.multi_select_layout and bound with ButterKnife. Callers reach them through the two
 * getters to fill in a label and its tags.
 */
package com.mimeria.myxx.mall.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mimeria.myxx.R;
import com.mimeria.myxx.view.tag.WrapTagViewLayout;

public class MultiSelectLayout extends LinearLayout {

    @BindView(R.id.tag_child)
    WrapTagViewLayout mTagChild;
    @BindView(R.id.tv_parent)
    TextView mTvParent;

    public MultiSelectLayout(Context context) {
        this(context, null);
    }

    public MultiSelectLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public MultiSelectLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.multi_select_layout, this);
        setOrientation(LinearLayout.HORIZONTAL);
        // Binding must come after inflate, because it looks up tv_parent and tag_child among the
        // children just added.
        ButterKnife.bind(this);

    }

    public TextView getTvParent() {
        return mTvParent;
    }

    public WrapTagViewLayout getTagChild() {
        return mTagChild;
    }
}
