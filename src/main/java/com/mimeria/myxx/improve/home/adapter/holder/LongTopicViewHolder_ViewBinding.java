/*
 * Assigns the ten annotated view fields of LongTopicViewHolder from the item view and nulls them
 * on unbind. target holds the bound holder between the two calls and also serves as the guard
 * against clearing twice.
 */
package com.mimeria.myxx.improve.home.adapter.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;
import com.mimeria.myxx.improve.home.view.MediaCommonStyleView;
import com.mimeria.myxx.view.AspectRatioFrameLayout;
import com.mimeria.myxx.view.PublishRoundProgressBar;
import com.mimeria.videoplayer.view.VideoTextureView;

public class LongTopicViewHolder_ViewBinding implements Unbinder {

    private LongTopicViewHolder target;

    @UiThread
    public LongTopicViewHolder_ViewBinding(LongTopicViewHolder target, View view) {
        this.target = target;

        // Every lookup is required: a missing id throws IllegalStateException with a message
        // naming the field. The typed lookups also throw when the view found is not of the given
        // class, for example if topic_video_view were a plain View instead of a VideoTextureView.
        target.aspectRatioFrameLayout = Utils.findRequiredViewAsType(view, R.id.topic_video_layout, "field 'aspectRatioFrameLayout'", AspectRatioFrameLayout.class);
        target.videoView = Utils.findRequiredViewAsType(view, R.id.topic_video_view, "field 'videoView'", VideoTextureView.class);
        target.singleImageView = Utils.findRequiredViewAsType(view, R.id.single_image, "field 'singleImageView'", SimpleDraweeView.class);
        target.multiImageView = Utils.findRequiredViewAsType(view, R.id.nv_multi_media, "field 'multiImageView'", MediaCommonStyleView.class);
        target.titleView = Utils.findRequiredViewAsType(view, R.id.title, "field 'titleView'", TextView.class);
        target.flMedias = Utils.findRequiredViewAsType(view, R.id.fl_lt_medias, "field 'flMedias'", FrameLayout.class);
        target.progressLayout = Utils.findRequiredView(view, R.id.publish_round_progress_bar_layout, "field 'progressLayout'");
        target.publishRoundProgressBar = Utils.findRequiredViewAsType(view, R.id.publish_round_progress_bar, "field 'publishRoundProgressBar'", PublishRoundProgressBar.class);
        target.longTopicUploadMaskView = Utils.findRequiredView(view, R.id.long_topic_upload_mask_view, "field 'longTopicUploadMaskView'");
        target.waitPublishView = Utils.findRequiredView(view, R.id.long_topic_wait_publish, "field 'waitPublishView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        LongTopicViewHolder t = this.target;
        // Because target is cleared just below, this check fails on any later call, so a second
        // unbind throws instead of doing nothing.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Dropping these references lets the views be collected even if the holder itself lives
        // on. Code that reads these fields after unbind gets null.
        t.aspectRatioFrameLayout = null;
        t.videoView = null;
        t.singleImageView = null;
        t.multiImageView = null;
        t.titleView = null;
        t.flMedias = null;
        t.progressLayout = null;
        t.publishRoundProgressBar = null;
        t.longTopicUploadMaskView = null;
        t.waitPublishView = null;
    }
}
