/*
 * Shows the message page: a recycler view with a header holding unread counts and notices, paged
 * from a loader keyed "msg_banner". It also tracks pending IM video messages through local
 * broadcasts. A video-message broadcast records the local message id for its video path in
 * LocalVideoIdCache. An upload-finished broadcast deletes that local message, drops the cache
 * entry and sends the message again to its target user. When the view is destroyed, the receiver
 * is unregistered and each cached path has its upload task removed and its local message deleted.
 */
package com.mimeria.myxx.message.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mimeria.myxx.R;
import com.mimeria.myxx.apply.upload.UploadTaskManager;
import com.mimeria.myxx.data.KeyedPageLoader;
import com.mimeria.myxx.im.ImMessageHelper;
import com.mimeria.myxx.im.message.VideoMessage;
import com.mimeria.myxx.message.cache.LocalVideoIdCache;
import com.mimeria.myxx.message.view.MessageHeaderView;
import com.mimeria.myxx.message.view.recycler.MessagePageRecyclerView;
import com.mimeria.myxx.model.UnreadMessageStatusModel;

import io.rong.imkit.RongIM;

import java.util.Map;

public class MessageFragment extends Fragment {
    private MessageHeaderView headerView;
    private MessagePageRecyclerView recyclerView;

    private UnreadMessageStatusModel unreadStatus;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates through a theme wrapper so views in the layout resolve attributes from the page
        // indicator theme rather than the activity's theme.
        LayoutInflater localInflater = inflater.cloneInContext(new ContextThemeWrapper(
                getActivity(), R.style.Theme_PageIndicatorDefaults));
        View v = localInflater.inflate(R.layout.message_page_layout, container, false);
        initViews(v);
        registerVideoReceiver();
        return v;
    }

    private void initViews(View v) {
        headerView = new MessageHeaderView(v.getContext());
        recyclerView = (MessagePageRecyclerView) v.findViewById(R.id.recycler_view);
        // A pull-to-refresh reloads the list through onLoadMore and refreshes the header notices
        // together.
        recyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                recyclerView.onLoadMore();
                headerView.refreshNotice();
            }
        });
        recyclerView.setHeaderView(headerView);
        recyclerView.setDataManager(new KeyedPageLoader("msg_banner"));
    }

    /**
     * Registered here and unregistered in onDestroyView, so the receiver lives only while the view
     * exists. A later onCreateView registers it again.
     */
    private void registerVideoReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_im_broadcast_video_message");
        filter.addAction("action_im_broadcast_video_uploaded");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(videoReceiver, filter);
    }

    /**
     * headerView is created only in onCreateView, so this and setUnreadCount must be called after
     * the view exists.
     */
    public void setUnreadStatus(UnreadMessageStatusModel unreadStatus) {
        this.unreadStatus = unreadStatus;
        headerView.setUnreadStatus(this.unreadStatus);
    }

    public void setUnreadCount(int unReadCount) {
        headerView.setPrivateMessageCount(unReadCount);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(videoReceiver);
        // Walks the cache's live entries; each path's upload task is removed and its local message
        // id deleted one at a time.
        for (Map.Entry<String, Integer> entry: LocalVideoIdCache.getInstance().getEntries()) {
            String localPath = entry.getKey();
            UploadTaskManager.getInstance().remove(localPath);
            int[] ids = new int[]{entry.getValue()};
            RongIM.getInstance().deleteMessages(ids);
        }
    }

    private BroadcastReceiver videoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "action_im_broadcast_video_message":
                    handleVideoMessage(intent);
                    break;
                case "action_im_broadcast_video_uploaded":
                    handleVideoUploaded(intent);
                    break;
            }
        }
    };

    private void handleVideoMessage(Intent intent) {
        VideoMessage message = intent.getParcelableExtra("extra_im_broadcast_video_message");
        // A missing local id extra arrives as 0, the same value getLocalId returns for an unknown
        // path.
        int clientId = intent.getIntExtra("extra_im_broadcast_video_message_local_id", 0);
        LocalVideoIdCache.getInstance().setLocalId(message.localVideoPath, clientId);
    }

    private void handleVideoUploaded(Intent intent) {
        VideoMessage message = intent.getParcelableExtra("extra_im_broadcast_video_message");
        String userId = intent.getStringExtra("extra_im_broadcast_video_message_target");
        // The local id must be read before removeLocalId drops the entry, and the local message is
        // deleted before the uploaded copy is sent.
        int id = LocalVideoIdCache.getInstance().getLocalId(message.localVideoPath);
        RongIM.getInstance().deleteMessages(new int[]{id});
        LocalVideoIdCache.getInstance().removeLocalId(message.localVideoPath);
        message.localVideoPath = "";
        ImMessageHelper.sendVideoMessage(userId, message);
    }
}
