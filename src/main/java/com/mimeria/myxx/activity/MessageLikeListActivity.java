/*
 * Specialises the shared message list screen for likes: it passes the like title and the "like"
 * type key to the superclass and supplies MessageListAdapter2 for the rows.
 */
package com.mimeria.myxx.activity;

import com.mimeria.myxx.R;
import com.mimeria.myxx.model.MessageList;
import com.mimeria.myxx.view.recycler.adapter.BaseRecyclerAdapter;
import com.mimeria.myxx.view.recycler.adapter.MessageListAdapter2;

import java.util.List;

public class MessageLikeListActivity extends MessageListActivity{

    public MessageLikeListActivity() {
        super(R.string.like_text, "like");
    }

    @Override
    protected BaseRecyclerAdapter createAdapter(List<MessageList.MessageItem> messages){
        return new MessageListAdapter2(this, messages);
    }

}
