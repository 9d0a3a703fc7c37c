/*
 * Binds the five child views of CategoryDetailHeadView by id and clears them again. The
 * constructor looks up each id in source and casts it, so a missing view or a wrong type fails
 * with an exception that names the field. unbind works only once.
 */
package com.mimeria.myxx.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;

public class CategoryDetailHeadView_ViewBinding implements Unbinder {
    private CategoryDetailHeadView target;

    @UiThread
    public CategoryDetailHeadView_ViewBinding(CategoryDetailHeadView target, View source) {
        // Stored so that unbind can later null the same fields.
        this.target = target;

        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_category_name, "field 'mTvName'", TextView.class);
        target.mTvTalkCount = Utils.findRequiredViewAsType(source, R.id.tv_category_talk_count, "field 'mTvTalkCount'", TextView.class);
        target.mFollowView = Utils.findRequiredViewAsType(source, R.id.follow_view, "field 'mFollowView'", CommonFollowView.class);
        target.mTopicCategoryCover = Utils.findRequiredViewAsType(source, R.id.topic_category_cover, "field 'mTopicCategoryCover'", SimpleDraweeView.class);
        target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.tv_category_desc, "field 'mTvDesc'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CategoryDetailHeadView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Cleared before the fields, so any later unbind fails the null check above.
        this.target = null;

        target.mTvName = null;
        target.mTvTalkCount = null;
        target.mFollowView = null;
        target.mTopicCategoryCover = null;
        target.mTvDesc = null;
    }
}
