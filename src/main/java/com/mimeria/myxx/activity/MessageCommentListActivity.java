/*
 * Lists comment messages by giving MessageListActivity the comment title and the "comment" type
 * key, and rendering the items with MessageListAdapter.
 */
package com.mimeria.myxx.activity;

import com.mimeria.myxx.R;
import com.mimeria.myxx.model.MessageList;
import com.mimeria.myxx.view.recycler.adapter.BaseRecyclerAdapter;
import com.mimeria.myxx.view.recycler.adapter.MessageListAdapter;

import java.util.List;

public class MessageCommentListActivity extends MessageListActivity {
    public MessageCommentListActivity() {
        super(R.string.comment, "comment");
    }

    @Override
    protected BaseRecyclerAdapter createAdapter(List<MessageList.MessageItem> listItems) {
        return new MessageListAdapter(this, listItems);
    }
}
