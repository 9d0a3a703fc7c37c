/*
 * Shows post comments as compact items of avatar plus text, all with a single layout and holder.
 * onBindViewHolder makes items whose id is 0 invisible; otherwise it sets the avatar and builds
 * the text. When a reply exists and is not flagged deleted, a formatted prefix naming the sender
 * of the replied-to comment comes first, with that name tinted gray. Mention spans are then built
 * over the whole text, and the holder's LinkMovementMethod lets those spans take taps.
 */
package com.mimeria.myxx.comment.view.recycler.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mimeria.myxx.R;
import com.mimeria.myxx.model.PostComment;
import com.mimeria.myxx.model.ReplyComment;
import com.mimeria.myxx.model.UserModel;
import com.mimeria.myxx.text.builder.MentionUtils;
import com.mimeria.myxx.util.EmojiCache;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.view.UserPhotoView;
import com.mimeria.myxx.view.recycler.adapter.BaseRecyclerAdapter;

import java.util.List;

/**
 * 流式评论列表Adapter
 */
public class FlowCommentAdapter extends BaseRecyclerAdapter<PostComment> {

	public FlowCommentAdapter(Context context, List<PostComment> dataItems) {
		super(context, dataItems);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = inflater.inflate(R.layout.flow_comments_item_layout, null);
		// Inflated with no parent, so layout params are set here; WRAP_CONTENT in both directions
		// lets each item size to its own content.
		itemView.setLayoutParams(new RecyclerView.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return new FlowCommentViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		PostComment comment = getItem(position);

		FlowCommentViewHolder viewHolder = (FlowCommentViewHolder) holder;
		// An id of 0 makes the item INVISIBLE, which keeps its space in the layout while drawing
		// nothing.
		if (comment.id == 0) {
			viewHolder.itemView.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.itemView.setVisibility(View.VISIBLE);
			SpannableStringBuilder content = EmojiCache.getInstance().emojify(comment.content);
			if (TextUtils.isEmpty(comment.replyFrom.photo)) {
				viewHolder.photo.setUserPhoto(R.drawable.default_avatar);
			} else {
				viewHolder.photo.setUserPhoto(Uri.parse(
						QiniuImageUtil.getThumbnail480Path(comment.replyFrom.photo)));
			}

			ReplyComment replyComment = comment.replyComment;
			if (replyComment != null && !replyComment.deleteFlag) {
				UserModel replyUser = comment.replyComment.replyFrom;
				int replyUserColor = context.getResources().getColor(R.color.gray_c6);
				String replyFormString = context.getString(R.string.comments_reply_person_format,
						replyUser.nickname);
				// The name range is found by searching the formatted string for the nickname, so
				// the gray span covers its first occurrence. The span is set after the content is
				// appended, which only adds text after the prefix and leaves these indices valid.
				int replyPersonStartIndex = replyFormString.indexOf(replyUser.nickname);
				int replyPersonEndIndex = replyPersonStartIndex + replyUser.nickname.length();
				SpannableStringBuilder replyName = new SpannableStringBuilder(replyFormString);
				replyName.append(" ").append(content);
				replyName.setSpan(new ForegroundColorSpan(replyUserColor), replyPersonStartIndex,
						replyPersonEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				viewHolder.content.setText(MentionUtils.buildMentionSpans(replyName));
			} else {
				viewHolder.content.setText(MentionUtils.buildMentionSpans(content));
			}
		}
	}

	private class FlowCommentViewHolder extends RecyclerView.ViewHolder {
		private final UserPhotoView photo;
		private final TextView content;

		public FlowCommentViewHolder(View itemView) {
			super(itemView);
			photo = (UserPhotoView) itemView.findViewById(R.id.commenter_photo);
			content = (TextView) itemView.findViewById(R.id.comment_content);
			// LinkMovementMethod is what lets clickable spans in the text, such as mentions,
			// respond to taps.
			content.setMovementMethod(LinkMovementMethod.getInstance());
		}
	}

}
