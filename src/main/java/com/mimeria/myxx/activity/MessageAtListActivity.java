/*
 * Lists messages in which the user was mentioned, passing the title and the "at" type key to
 * MessageListActivity and rendering items with MessageTypeAdapter. A child click parses the item's
 * target and casts it to the model its view id implies before opening a topic or detail, or
 * handling a like. A like result is written back into the item's target entry as JSON, so later
 * parsing sees the new state.
 */
package com.mimeria.myxx.activity;

import android.view.View;

import com.google.gson.Gson;
import com.mimeria.myxx.R;
import com.mimeria.myxx.home.model.PlaybackControl;
import com.mimeria.myxx.home.view.JianbaoActions;
import com.mimeria.myxx.message.model.LikeablePostModel;
import com.mimeria.myxx.message.model.PostModel;
import com.mimeria.myxx.model.MessageList;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.view.recycler.adapter.BaseRecyclerAdapter;
import com.mimeria.myxx.view.recycler.adapter.MessageTypeAdapter;

import java.util.List;

public class MessageAtListActivity extends MessageListActivity implements JianbaoActions.OnLikeClickListener {

    public MessageAtListActivity() {
        super(R.string.at_text, "at");
    }

    @Override
    protected void onItemChildClick(View view, MessageList.MessageItem item, int position) {
        // The parsed type depends on the message, and each branch relies on the clicked view
        // belonging to that kind of item; a mismatch would fail the cast.
        Object target = item.target.parseEntry();
        switch (view.getId()) {
            case R.id.comment_layout:
                ActivityNavigator.openTopicById(this, ((LikeablePostModel) target).postId, true);
                break;
            case R.id.identify_layout:
                ActivityNavigator.openJianbaoDetail(this, ((PostModel) target).postId);
                break;
            case R.id.invite_identifier_layout:
                ActivityNavigator.openJianbaoDetail(this, ((PostModel) target).postId);
                break;
            case R.id.like_status_layout:
                // JianbaoActions reports back through onLikeResult with the same position.
                JianbaoActions.onLikeClick(view, position, (LikeablePostModel) target, this);
                break;
            case R.id.topic_video_play:
                ActivityNavigator.openTopicById(this, ((LikeablePostModel) target).postId, false);
                break;
        }
    }

    @Override
    protected BaseRecyclerAdapter createAdapter(List<MessageList.MessageItem> listItems) {
        return new MessageTypeAdapter(this, listItems);
    }

    @Override
    public void onLikeResult(int position, PlaybackControl control) {
        // The adapter comes from MessageListActivity. The item is found by position, so the list
        // must not have shifted since the click.
        MessageList.MessageItem messageItem = (MessageList.MessageItem) adapter.getItem(position);
        messageItem.target.entry = new Gson().toJsonTree(control);
    }
}
