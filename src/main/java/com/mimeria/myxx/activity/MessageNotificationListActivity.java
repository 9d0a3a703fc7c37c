/*
 * Shows one category of notifications chosen by the "message_type" intent extra, and closes at
 * once when that extra is missing or empty. onCreate wires the list and its listeners first.
 * handleIntent then sets the title, shows a loading dialog, tags the ItemPageLoader with the type
 * and starts the first load. Results come back through dataCallback, where mode 0 rebuilds the
 * rows with a new NoticeAdapter and mode 1 appends to them; refresh and load-more both go through
 * the same loader. Tapping a row may mark it read on the server before routing its url, and
 * leaving the screen sends a clearMessages request.
 */
package com.mimeria.myxx.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.mimeria.common.DensityUtil;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.data.ItemPageLoader;
import com.mimeria.myxx.data.PageLoader;
import com.mimeria.myxx.dialog.LoadingDialog;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.model.NotificationList;
import com.mimeria.myxx.router.UriRouter;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.view.TitleBar;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;
import com.mimeria.myxx.view.recycler.ListSpacingItemDecoration;
import com.mimeria.myxx.view.recycler.RecyclerEvents;
import com.mimeria.myxx.view.recycler.adapter.NoticeAdapter;

import java.util.ArrayList;
import java.util.List;

public class MessageNotificationListActivity extends ForegroundTrackingActivity{

    private static final String TAG = MessageNotificationListActivity.class.getSimpleName();

    private TitleBar titleBar;
    private BaseRecyclerView messageList;
    private LoadingDialog loadingDialog;

    /**
     * Rows shown on screen. The same list object goes to each NoticeAdapter and is indexed by item
     * clicks, so it is cleared and refilled rather than reassigned.
     */
    private List<NotificationList.NotificationItem> messages = new ArrayList<>();
    private ItemPageLoader dataManager = new ItemPageLoader();
    private String messageType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list_layout);

        initViews();
        handleIntent(getIntent());
    }

    private void initViews(){
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        messageList = (BaseRecyclerView) findViewById(R.id.message_list);
        messageList.setLayoutManager(new LinearLayoutManager(this));
        messageList.setItemAnimator(new DefaultItemAnimator());
        messageList.addItemDecoration(new ListSpacingItemDecoration(DensityUtil.dp2px(10)));
        messageList.setRefreshListener(refreshListener);
        messageList.setOnLoadMoreListener(loadMoreListener, 10);
        // The loader listener is set here, before handleIntent triggers the first load, so that
        // load's result reaches dataCallback.
        dataManager.setListener(dataCallback);
    }

    private void handleIntent(Intent intent) {
        messageType = intent.getStringExtra("message_type");
        if (!TextUtils.isEmpty(messageType)) {
            updateTitle();
            // Only the notice and activity types get a second decoration, a negative 10dp value in
            // MODE_SKIP_FIRST, on top of the 10dp one added in initViews.
            if ("notice".equals(messageType) || "activity".equals(messageType)) {
                messageList.addItemDecoration(new ListSpacingItemDecoration(DensityUtil.dp2px(-10),
                        ListSpacingItemDecoration.MODE_SKIP_FIRST));
            }
            // Dismissed either by showFirstPage or by onFailure.
            loadingDialog = new LoadingDialog(this, R.style.DialogNoFloatingTheme);
            ToastUtil.showDialog(loadingDialog);

            dataManager.setTag(messageType);
            dataManager.load();
        }else{
            finish();
        }
    }

    private final SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            dataManager.load();
        }
    };

    private final RecyclerEvents.OnLoadMoreListener loadMoreListener = new RecyclerEvents.OnLoadMoreListener() {
        @Override public void onLoadMore(int itemCount , int lastVisibleItem, int visibleItemCount) {
            // Asks the loader for a page with 0 and the current item count; the result arrives in
            // dataCallback with a mode that picks replace or append.
            dataManager.loadPage(0, itemCount);
        }
    };

    private void updateTitle(){
        switch (messageType){
            case "notice":
                titleBar.setTitleText(R.string.system_notification_text);
                break;
            case "activity":
                titleBar.setTitleText(R.string.bulletin_text);
                break;
            default:
                break;
        }
    }

    private final PageLoader.PageListener dataCallback = new PageLoader.PageListener() {
        @Override
        public void onSuccess(Object result, int mode) {
            switch (mode) {
                case 0:
                    showFirstPage(result);
                    break;
                case 1:
                    appendPage(result);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onFailure() {
            // Every failure, on the first page or a later one, shows the no-more-data toast and
            // closes the loading dialog.
            ToastUtil.showToastRes(MessageNotificationListActivity.this, R.string.no_more_data);
            ToastUtil.dismissDialog(loadingDialog);
        }
    };

    private void showFirstPage(Object result){
        ToastUtil.dismissDialog(loadingDialog);
        NotificationList page = (NotificationList) result;
        // An empty first page tells the list there is nothing more to load. Setting a fresh
        // adapter on each mode-0 result makes a refresh replace all rows instead of appending to
        // them.
        messageList.setNoMoreData(page.messages.isEmpty());

        messages.clear();
        messages.addAll(page.messages);
        NoticeAdapter adapter = new NoticeAdapter(this, messages);
        adapter.setOnItemClickListener(itemClickListener);
        adapter.setType(messageType);
        messageList.setAdapter(adapter);
    }

    private void appendPage(Object result){
        // The size is taken before addAll so the inserted range starts at the old end: 20 rows
        // plus a page of 10 notifies the range (20, 10). This needs an adapter already set by
        // showFirstPage.
        int lastIndex = messages.size();
        NotificationList page = (NotificationList) result;
        messageList.setNoMoreData(page.messages.isEmpty());

        int insertedCount = page.messages.size();
        messages.addAll(page.messages);
        messageList.getAdapter().notifyItemRangeInserted(lastIndex, insertedCount);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Every destroy sends a clearMessages request with an empty id array, using the default
        // response handling.
        ApiResponseUtil.applyDefaultCallback(ApiClient.clearMessages(new String[]{}));
    }

    private final ItemClickListener itemClickListener = new ItemClickListener() {
        @Override
        public void onItemClick(View view, int pos, final int adapterPosition) {
            // The row is read by adapterPosition. A click on the content layout first marks an
            // unread item read, while the bulletin and notice content views only open the link.
            NotificationList.NotificationItem message = messages.get(adapterPosition);
            switch (view.getId()){
                case R.id.message_item_content_layout:
                    if (!message.isRead) {
                        markAsRead(message, pos);
                    }
                    openItemLink(message);
                    break;
                case R.id.bulletin_content:
                case R.id.notice_content:
                    openItemLink(message);
                    break;
            }
        }
    };

    private void markAsRead(NotificationList.NotificationItem message, int pos){
        // The item is flagged and its row redrawn at once, before the getMessage request for its
        // id is sent.
        message.isRead = true;
        messageList.getAdapter().notifyItemChanged(pos);

        ApiResponseUtil.applyDefaultCallback(ApiClient.getMessage(message.id));
    }

    private void openItemLink(NotificationList.NotificationItem message){
        if (!TextUtils.isEmpty(message.url)) {
            UriRouter.getInstance().route(this, Uri.parse(message.url));
        }
    }

}
