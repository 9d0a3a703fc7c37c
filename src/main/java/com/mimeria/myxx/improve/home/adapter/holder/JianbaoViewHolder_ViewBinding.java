/*
 * Fills the six view fields of JianbaoViewHolder from an item view and clears them again on
 * unbind. The constructor keeps the holder in target, and unbind uses that field as a one-shot
 * flag: it nulls target before the views, so a second call is detected and throws.
 */
package com.mimeria.myxx.improve.home.adapter.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mimeria.myxx.R;
import com.mimeria.myxx.improve.home.view.JianBaoView;
import com.mimeria.myxx.view.PublishRoundProgressBar;

public class JianbaoViewHolder_ViewBinding implements Unbinder {

    private JianbaoViewHolder target;

    @UiThread
    public JianbaoViewHolder_ViewBinding(JianbaoViewHolder target, View view) {
        this.target = target;

        // Each lookup throws IllegalStateException naming the field if the id is missing, and the
        // AsType variant also throws when the view is of another class. So a layout lacking any of
        // these ids fails here, at construction, rather than later at first use.
        target.flMedia = Utils.findRequiredViewAsType(view, R.id.fl_media, "field 'flMedia'", FrameLayout.class);
        target.jianBaoMeida = Utils.findRequiredViewAsType(view, R.id.jb_media, "field 'jianBaoMeida'", JianBaoView.class);
        target.progressLayout = Utils.findRequiredView(view, R.id.publish_round_progress_bar_layout, "field 'progressLayout'");
        target.publishRoundProgressBar = Utils.findRequiredViewAsType(view, R.id.publish_round_progress_bar, "field 'publishRoundProgressBar'", PublishRoundProgressBar.class);
        target.jianbaoUploadMaskView = Utils.findRequiredView(view, R.id.jianbao_upload_mask_view, "field 'jianbaoUploadMaskView'");
        target.waitPublishView = Utils.findRequiredView(view, R.id.jianbao_wait_publish, "field 'waitPublishView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        JianbaoViewHolder t = this.target;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        t.flMedia = null;
        t.jianBaoMeida = null;
        t.progressLayout = null;
        t.publishRoundProgressBar = null;
        t.jianbaoUploadMaskView = null;
        t.waitPublishView = null;
    }
}
