/*
 * Base screen for one kind of interaction message list: a subclass supplies the title, a message
 * type and the row adapter, and this class loads, pages and routes taps. The InteractionListLoader
 * built from the message type reports back through onSuccess, where page type 1 rebuilds the
 * adapter and page type 2 appends to it, keeping the cursor for the next request. A tapped row is
 * reduced by buildMessageTarget to a MessageTarget (comment id, sender id, content id, content
 * type), which picks the detail screen, comment list or reply screen to open. A reply draft is
 * kept between reply screens through onActivityResult.
 */
package com.mimeria.myxx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.mimeria.common.DensityUtil;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.data.CacheLoader;
import com.mimeria.myxx.data.InteractionListLoader;
import com.mimeria.myxx.dialog.LoadingDialog;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.message.model.AlbumModel2;
import com.mimeria.myxx.message.model.ContentItemModel;
import com.mimeria.myxx.message.model.LikeablePostModel;
import com.mimeria.myxx.message.model.PostModel;
import com.mimeria.myxx.message.model.PostPictureModel;
import com.mimeria.myxx.message.model.PostSummaryModel;
import com.mimeria.myxx.model.MessageComment;
import com.mimeria.myxx.model.MessageList;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.view.TitleBar;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;
import com.mimeria.myxx.view.recycler.ListSpacingItemDecoration;
import com.mimeria.myxx.view.recycler.RecyclerEvents;
import com.mimeria.myxx.view.recycler.adapter.BaseRecyclerAdapter;

import java.util.List;

public abstract class MessageListActivity extends ForegroundTrackingActivity implements CacheLoader.LoadCallback<MessageList> {
    /**
     * Fired by the list near its end (threshold 10 set in initViews); asks for the page after
     * nextCursor, passing the current item count.
     */
    private final RecyclerEvents.OnLoadMoreListener loadMoreListener = new RecyclerEvents.OnLoadMoreListener() {
        @Override
        public void onLoadMore(int itemCount, int lastVisibleItem, int visibleItemCount) {
            dataLoader.loadPage(nextCursor, itemCount);
        }
    };
    /**
     * Pull-to-refresh reloads from the start, which arrives as page type 1 and replaces the
     * adapter.
     */
    private final SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            dataLoader.load();
        }
    };
    /**
     * One listener for every clickable child of a row; the clicked view id decides the action, and
     * ids not listed go to the subclass hook onItemChildClick.
     */
    private final ItemClickListener itemClickListener = new ItemClickListener() {
        @Override
        public void onItemClick(View view, int position, int adapterPosition) {
            final MessageList.MessageItem item = (MessageList.MessageItem) adapter.getItem(adapterPosition);
            switch (view.getId()) {
                case R.id.user_photo:
                case R.id.user_name:
                    openUserProfile(item);
                    break;
                case R.id.content_layout:
                case R.id.content_title:
                case R.id.content_desc: {
                    openMessage(item, false);
                }
                break;
                case R.id.description: {
                    openMessage(item, true);
                }
                break;
                case R.id.comment_reply_content: {
                    openMessage(item, true);
                }
                break;
                case R.id.reply:
                    onReplyClick(item);
                    break;
                case R.id.message_content:
                case R.id.message_item_content_layout:
                    // The row is flagged read locally and on the server before opening, and only
                    // the first time.
                    if (!item.isRead)
                        markItemRead(item, position);
                    // Comments are shown for these rows whenever the subclass passed a message
                    // type other than the empty string.
                    openMessage(item, !"".equals(messageType));
                    break;
                default:
                    MessageListActivity.this.onItemChildClick(view, item, adapterPosition);
                    break;
            }
        }

    };
    protected BaseRecyclerView recyclerView;
    protected BaseRecyclerAdapter adapter;
    private InteractionListLoader dataLoader;

    /**
     * Cursor returned by the last loaded page; sent back on the next load-more so paging continues
     * from there.
     */
    private String nextCursor;

    /**
     * Reply text kept after a reply screen is cancelled and prefilled into the next one; a single
     * field, so it carries over to whichever item is replied to next.
     */
    private String replyDraft;
    private TitleBar titleBar;
    private int titleResId;
    private String messageType;
    private LoadingDialog loadingDialog;

    /**
     * The loader is created here from the message type, so it exists before onCreate wires the
     * listener and starts the first load.
     */
    public MessageListActivity(int titleResId, String messageType) {
        this.titleResId = titleResId;
        this.messageType = messageType;
        this.dataLoader = new InteractionListLoader(messageType);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list_layout);
        initViews();
    }

    /**
     * Sets up the list and then starts the first load; the loading dialog shown here is dismissed
     * by showFirstPage or onFailure.
     */
    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setTitleText(titleResId);

        recyclerView = (BaseRecyclerView) findViewById(R.id.message_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new ListSpacingItemDecoration(DensityUtil.dp2px(10)));
        recyclerView.setRefreshListener(refreshListener);
        recyclerView.setOnLoadMoreListener(loadMoreListener, 10);
        loadingDialog = new LoadingDialog(this, R.style.DialogNoFloatingTheme);
        ToastUtil.showDialog(loadingDialog);
        dataLoader.setListener(this);
        dataLoader.load();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for request code 1204 are handled: success clears the draft and confirms,
        // cancel keeps the text returned under comment_raw_draft.
        switch (requestCode) {
            case 1204:
                if (resultCode == RESULT_OK) {
                    replyDraft = null;
                    ToastUtil.showToastText(this, getString(R.string.reply_success));
                } else if (resultCode == RESULT_CANCELED) {
                    replyDraft = data.getStringExtra("comment_raw_draft");
                }
                break;

        }
    }

    @Override
    public void onSuccess(MessageList data, int pageType) {
        switch (pageType) {
            case 1:
                showFirstPage(data);
                break;
            case 2:
                appendPage(data);
                break;
        }
    }

    private void showFirstPage(MessageList data) {
        ToastUtil.dismissDialog(loadingDialog);
        // An empty page turns off further load-more requests.
        recyclerView.setNoMoreData(data.messages.isEmpty());
        nextCursor = data.cursor;
        // A new adapter is built on every first page, so a refresh drops the earlier items; the
        // click listener must be reattached each time.
        adapter = createAdapter(data.messages);
        adapter.setOnItemClickListener(itemClickListener);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 更新列表项
     */
    private void appendPage(MessageList data) {
        // Expects showFirstPage to have run already, since it adds to the existing adapter.
        recyclerView.setNoMoreData(data.messages.isEmpty());
        nextCursor = data.cursor;
        adapter.addItems(data.messages);
    }

    /**
     * Subclasses build the row adapter; it is called again on every refresh.
     */
    protected abstract BaseRecyclerAdapter createAdapter(List<MessageList.MessageItem> items);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ApiResponseUtil.applyDefaultCallback(ApiClient.clearMessages(new String[]{}));
    }

    /**
     * The flag is set on the shared item before the row is redrawn so the row shows the read
     * state, then the server is told.
     */
    private void markItemRead(final MessageList.MessageItem item, int position) {
        item.isRead = true;
        recyclerView.getAdapter().notifyItemChanged(position);
        ApiResponseUtil.applyDefaultCallback(ApiClient.markPushMessageRead(item.id));
    }

    @Override
    public void onFailure() {
        ToastUtil.showToastRes(this, R.string.no_more_data);
        ToastUtil.dismissDialog(loadingDialog);
    }

    @Override
    public void onError() {

    }

    /**
     * Hook for row children the base listener does not handle; empty by default.
     */
    protected void onItemChildClick(View view, MessageList.MessageItem item, int position) {
    }

    protected void openUserProfile(final MessageList.MessageItem item) {
        ActivityNavigator.openUserHomepageById(this, item.sender.id);
    }

    /**
     * Does nothing when no target can be built or its content id is 0.
     */
    protected void openMessage(MessageList.MessageItem item, boolean isShowComment) {
        MessageTarget messageTarget = buildMessageTarget(item);
        if (messageTarget == null || messageTarget.contentId == 0)
            return;

        // A positive comment id with comments requested opens the comment list at that comment;
        // otherwise the content type picks the detail screen, and a type not listed below opens
        // nothing.
        if (isShowComment && messageTarget.commentId > 0) {
            ActivityNavigator.openCommentListAtComment(this, messageTarget.contentId, messageTarget.contentType, messageTarget.senderId, messageTarget.commentId);
        } else {
            if ("tp".equals(messageTarget.contentType)) {
                ActivityNavigator.openTopicById(this, messageTarget.contentId);
            } else if ("rt".equals(messageTarget.contentType)) {
                ActivityNavigator.openLongTopicDetail(this, messageTarget.contentId);
            } else if ("wk".equals(messageTarget.contentType)) {
                ActivityNavigator.openWorksDetail(this, messageTarget.contentId);
            } else if ("jb".equals(messageTarget.contentType)) {
                ActivityNavigator.openJianbaoDetail(this, messageTarget.contentId);
            } else if ("jd".equals(messageTarget.contentType)) {
                ActivityNavigator.openJianbaoResultDetail(this, messageTarget.contentId);
            } else if ("pd".equals(messageTarget.contentType)) {
                ActivityNavigator.openProductDetail(this, messageTarget.contentId);
            }
        }
    }

    /**
     * Opens the reply screen for the item's content, passing the sender name when there is a
     * sender and the saved draft, so a cancelled reply can be resumed.
     */
    private void onReplyClick(final MessageList.MessageItem item) {
        MessageTarget messageTarget = buildMessageTarget(item);
        if (messageTarget == null || messageTarget.contentId == 0)
            return;
        ActivityNavigator.openPostComment(this, messageTarget.contentId, messageTarget.contentType, messageTarget.commentId, item.sender != null ? item.sender.name : null, replyDraft, messageTarget.senderId, false, true);
    }

    @Nullable
    private Object getMessageObject(MessageList.MessageItem item) {
        Object targetObject = null;
        if (item.comment != null) {
            targetObject = item.comment.target.parseEntry();
        } else if (item.target != null) {
            targetObject = item.target.parseEntry();
        }
        return targetObject;
    }

    /**
     * Example: an item with comment id 42 whose target parses to a PostModel gives
     * MessageTarget(42, post user id, postId, comment target type). Without a comment the comment
     * id is 0, so openMessage falls through to the detail screen.
     */
    private MessageTarget buildMessageTarget(MessageList.MessageItem item) {
        int commentId = item.comment != null ? item.comment.id : 0;
        Object messageObject = getMessageObject(item);
        // The type comes from the same target that was parsed, or the empty string when there is
        // none.
        String type = item.comment != null ? item.comment.target.type : item.target != null ? item.target.type : "";
        if (messageObject instanceof MessageComment) {
            return buildTargetFromModel((MessageComment) messageObject, item, commentId);
        } else if (messageObject instanceof PostModel) {
            return new MessageTarget(commentId, getSenderId((PostModel) messageObject, item), ((PostModel) messageObject).postId, type);
        } else if (messageObject instanceof ContentItemModel) {
            return new MessageTarget(commentId, ((ContentItemModel) messageObject).user.id, ((ContentItemModel) messageObject).itemId, type);
        } else if (messageObject instanceof PostSummaryModel) {
            return new MessageTarget(commentId, ((PostSummaryModel) messageObject).user.id,((PostSummaryModel) messageObject).postId, type);
        } else if (messageObject instanceof LikeablePostModel) {
            return new MessageTarget(commentId, ((LikeablePostModel) messageObject).user.id,((LikeablePostModel) messageObject).postId, type);
        } else if (messageObject instanceof PostPictureModel) {
            return new MessageTarget(commentId, ((PostPictureModel) messageObject).user.id,((PostPictureModel) messageObject).itemId, type);
        } else if(messageObject instanceof AlbumModel2){
            return new MessageTarget(commentId, ((AlbumModel2) messageObject).owner.id,((AlbumModel2) messageObject).albumId, type);
        }
        // Parsed objects of any other class give no target, and callers then do nothing.
        return null;
    }

    /**
     * Used when the parsed target is itself a comment: its own target is parsed again to find the
     * content and its author. An unknown or missing inner target leaves both ids at 0, and a
     * content id of 0 makes openMessage and onReplyClick return early.
     */
    private MessageTarget buildTargetFromModel(MessageComment messageComment, MessageList.MessageItem item, int commentId) {
        Object targetObject = messageComment.target.parseEntry();
        int senderId = 0;
        int contentId = 0;
        if (targetObject != null) {
            if (targetObject instanceof PostModel) {
                contentId = ((PostModel) targetObject).postId;
                senderId = getSenderId((PostModel) targetObject, item);
            } else if (targetObject instanceof ContentItemModel) {
                contentId = ((ContentItemModel) targetObject).itemId;
                senderId = ((ContentItemModel) targetObject).user.id;

            } else if (targetObject instanceof PostSummaryModel) {
                contentId = ((PostSummaryModel) targetObject).postId;
                senderId = ((PostSummaryModel) targetObject).user.id;

            } else if (targetObject instanceof LikeablePostModel) {
                contentId = ((LikeablePostModel) targetObject).postId;
                senderId = ((LikeablePostModel) targetObject).user.id;

            } else if (targetObject instanceof PostPictureModel) {
                contentId = ((PostPictureModel) targetObject).itemId;
                senderId = ((PostPictureModel) targetObject).user.id;

            } else if (targetObject instanceof AlbumModel2) {
                contentId = ((AlbumModel2) targetObject).albumId;
                senderId = ((AlbumModel2) targetObject).owner.id;

            }
        }
        // The type is taken from the outer comment's target, not from the inner one parsed above.
        return new MessageTarget(commentId, senderId, contentId, messageComment.target.type);
    }

    /**
     * Prefers the post's user; otherwise falls back to the first of the item's users, e.g. users
     * [7, 9] gives 7; with neither, returns 0.
     */
    private int getSenderId(PostModel messageObject, MessageList.MessageItem item) {
        if (messageObject.user != null) {
            return messageObject.user.id;
        } else {
            if (item.users != null && item.users.size() > 0) {
                return item.users.get(0).id;
            }
        }
        return 0;
    }

    /**
     * Immutable result of buildMessageTarget; ids of 0 mean not found.
     */
    public static class MessageTarget {
        public final int commentId;
        public final int senderId;
        public final int contentId;
        public final String contentType;

        public MessageTarget(int commentId, int senderId, int contentId, String contentType) {
            this.commentId = commentId;
            this.senderId = senderId;
            this.contentId = contentId;
            this.contentType = contentType;
        }
    }
}
