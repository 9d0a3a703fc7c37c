/*
 * Builds and fills the reply-style row that MessageTypeAdapter shows for messages whose target
 * parses to a PostModel. Both members are static and take the adapter or holder as arguments, so
 * no instance of this class is needed. createViewHolder makes the row, and bindViewHolder copies
 * the sender, time, post text and pictures into it.
 */
package com.mimeria.myxx.view.recycler.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.mimeria.myxx.R;
import com.mimeria.myxx.message.model.PostModel;
import com.mimeria.myxx.model.MessageList;
import com.mimeria.myxx.model.UserModel;
import com.mimeria.myxx.text.builder.MentionUtils;
import com.mimeria.myxx.util.DateTimeUtils;
import com.mimeria.myxx.util.IconSpanUtil;
import com.mimeria.myxx.util.MediaUriUtil;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.view.recycler.adapter.holder.ReplyViewHolder;

import java.util.List;

public class AtQuestionAdapter extends HeaderRecyclerAdapter<MessageList.MessageItem> {

    /**
     * Inflating with a null parent leaves the view without layout params, so they are set here.
     * The holder keeps the click listener the adapter holds at this moment, so that listener must
     * be set before rows are created.
     */
    public static ReplyViewHolder createViewHolder(BaseRecyclerAdapter adapter) {
        View v = adapter.inflater.inflate(R.layout.message_at_question_item_layout, null);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        v.setLayoutParams(params);
        return new ReplyViewHolder(v, adapter.onItemClickListener);
    }

    public static void bindViewHolder(ReplyViewHolder vh, final PostModel post, final MessageList.MessageItem messageData) {
        if (!messageData.isRead) {
            vh.unreadImage.setVisibility(View.VISIBLE);
        } else {
            vh.unreadImage.setVisibility(View.INVISIBLE);
        }
        UserModel user = messageData.sender;

        // A null or empty photo falls back to the bundled default avatar; otherwise its 480
        // thumbnail path is loaded.
        if (TextUtils.isEmpty(user.photo)) {
            vh.userPhoto.setUserPhoto(R.drawable.default_avatar);
        } else {
            vh.userPhoto.setUserPhoto(Uri.parse(QiniuImageUtil
                    .getThumbnail480Path(user.photo)));
        }

        vh.userName.setText(user.nickname);
        vh.createTime.setText(DateTimeUtils.formatRelativeDate(messageData.createAt));
        vh.replyView.setVisibility(View.VISIBLE);
        vh.descriptionView.setText(IconSpanUtil.jianbaoSpan(MentionUtils.buildMentionSpans(post.description)));

        List<Uri> uris = MediaUriUtil.stringsToUris(post.pictures);
        // Both branches set visibility because holders are reused: a row without pictures must
        // hide a grid left over from an earlier row.
        if (uris.isEmpty()) {
            vh.multiImageView.setVisibility(View.GONE);
        } else {
            vh.multiImageView.setMediaList(uris);
            vh.multiImageView.setVisibility(View.VISIBLE);
        }
    }

    protected AtQuestionAdapter() {
        super(null, null);
    }
}
