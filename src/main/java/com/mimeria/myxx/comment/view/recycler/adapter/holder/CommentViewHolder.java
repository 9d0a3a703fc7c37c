/*
 * Looks up the views shared by every comment list item and wires their taps. The constructor
 * resolves each child by id and gives the content and reply text views one shared
 * LinkMovementMethod so their clickable spans respond. It then registers the item view and five
 * children with the given listener through RecyclerListeners, each tied to this holder. The
 * picture holders extend this class and register their own views the same way.
 */
package com.mimeria.myxx.comment.view.recycler.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimeria.myxx.R;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.view.UserPhotoView;
import com.mimeria.myxx.view.recycler.helper.RecyclerListeners;

/**
 * Comment adapter ViewHolder
 */
public class CommentViewHolder extends RecyclerView.ViewHolder {
	public final View titleLayout;
	public final TextView titleView;
	public final UserPhotoView userPhoto;
	public final TextView userName;
	public final TextView createTime;
	public final LinearLayout likeLayout;
	public final ImageView likeIcon;
	public final TextView likeCount;
	public final TextView contentView;
	public final TextView replyContent;
	public final View replyShowAll;

	public CommentViewHolder(View itemView, ItemClickListener listener) {
		super(itemView);
		titleLayout = itemView.findViewById(R.id.title_layout);
		titleView = (TextView) itemView.findViewById(R.id.title);
		userPhoto = (UserPhotoView) itemView.findViewById(R.id.commenter_photo);
		userName = (TextView) itemView.findViewById(R.id.commenter_name);
		createTime = (TextView) itemView.findViewById(R.id.comment_create_at);
		likeLayout = (LinearLayout) itemView.findViewById(R.id.comment_like_layout);
		likeIcon = (ImageView) itemView.findViewById(R.id.comment_like_icon);
		likeCount = (TextView) itemView.findViewById(R.id.comment_like_count);
		contentView = (TextView) itemView.findViewById(R.id.comment_content);
		replyContent = (TextView) itemView.findViewById(R.id.comment_reply_content);
		replyShowAll = itemView.findViewById(R.id.comment_reply_show_all);

		MovementMethod movementMethod = LinkMovementMethod.getInstance();
		contentView.setMovementMethod(movementMethod);
		replyContent.setMovementMethod(movementMethod);
		bindListeners(listener);
	}

	/**
	 * titleView, createTime and replyContent get no click binding here; replyShowAll is the
	 * registered target for the reply section.
	 */
	private void bindListeners(ItemClickListener listener) {
		RecyclerListeners.bindClick(itemView, this, listener);
		RecyclerListeners.bindClick(userPhoto, this, listener);
		RecyclerListeners.bindClick(userName, this, listener);
		RecyclerListeners.bindClick(likeLayout, this, listener);
		RecyclerListeners.bindClick(contentView, this, listener);
		RecyclerListeners.bindClick(replyShowAll, this, listener);
	}
}
