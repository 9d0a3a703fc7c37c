/*
 * Extends the base feed holder with a description, a comment area with a count, and a like area
 * with icon and count. The base constructor runs first and binds its own clicks. This class then
 * looks up the extra views and binds the comment and like areas to the same listener. If that
 * listener is null, these two extra bindings are skipped.
 */
package com.mimeria.myxx.view.recycler.adapter.holder;

import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimeria.myxx.R;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.view.recycler.helper.RecyclerListeners;

public class LikeCommentViewHolder extends BaseFeedViewHolder {

    public final TextView description;
    public final ViewGroup commentLayout;
    public final TextView commentCountView;
    public final ViewGroup likeStatusLayout;
    public final ImageView likeStatusIcon;
    public final TextView likeCountView;

    public LikeCommentViewHolder(View itemView, ItemClickListener onItemClickListener) {
        super(itemView, onItemClickListener);

        // Uses the same R.id.description as the base class's contentView, so both fields are
        // looked up by one id.
        description = (TextView) itemView.findViewById(R.id.description);
        description.setMovementMethod(LinkMovementMethod.getInstance());
        commentLayout = (ViewGroup) itemView.findViewById(R.id.comment_layout);
        commentCountView = (TextView) itemView.findViewById(R.id.comment_count_view);
        likeStatusLayout = (ViewGroup) itemView.findViewById(R.id.like_status_layout);
        likeStatusIcon = (ImageView) itemView.findViewById(R.id.like_status_view);
        likeCountView = (TextView) itemView.findViewById(R.id.like_count_view);

        bindListeners(onItemClickListener);
    }

    /**
     * The null check covers only these two bindings. The base constructor has already made its
     * bindings with the same argument before this runs.
     */
    private void bindListeners(ItemClickListener onItemClickListener) {
        if (onItemClickListener == null) {
            return;
        }
        RecyclerListeners.bindClick(commentLayout, this, onItemClickListener);
        RecyclerListeners.bindClick(likeStatusLayout, this, onItemClickListener);
    }
}
