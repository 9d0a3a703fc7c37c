/*
 * Shows the conversation list fragment with a tappable security tips banner. onCreate first
 * removes one fixed private conversation, choosing its id by whether ServerUrls reports the API
 * host, then binds views, initialises ImHelper and inspects the launch intent. For an intent with
 * a "rong" scheme, a "push=true" query or a missing RongIM client leads to an ImSession refresh;
 * otherwise the fragment is given a URI that sets a flag for each conversation type.
 */
package com.mimeria.myxx.im.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.RelativeLayout;

import com.mimeria.helper.ToastUtil;
import com.mimeria.common.DensityUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.dialog.SingleImageDialog;
import com.mimeria.myxx.im.ImHelper;
import com.mimeria.myxx.im.ImSession;
import com.mimeria.myxx.util.ServerUrls;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.model.Conversation;

public class ConversationListActivity extends FragmentActivity {

    private RelativeLayout securityTipsLayout;

    private ConversationListFragment conversationListFragment;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_conversation_list);
        removeDefaultConversation();
        initViews();
        ImHelper.init();
        handleIntent();
    }

    private void initViews() {
        securityTipsLayout = (RelativeLayout) findViewById(R.id.security_tips_layout);
        securityTipsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tips image is shown at 300 by 468 dp, converted to pixels for the dialog.
                SingleImageDialog dialog = new SingleImageDialog(ConversationListActivity.this,
                        R.drawable.trading_guarantee_tips, DensityUtil.dpToPx(300), DensityUtil.dpToPx(468));
                ToastUtil.showDialog(dialog);
            }
        });

        conversationListFragment = (ConversationListFragment) getSupportFragmentManager().findFragmentById(R.id.conversationlist);
    }

    private void removeDefaultConversation() {
        if (ServerUrls.isApiHost()) {
            RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE,
                    "163341", null);
        } else {
            RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE,
                    "1071", null);
        }
    }

    private void handleIntent() {
        Intent intent = getIntent();

        // Runs on every launch whenever a session exists, before and regardless of the scheme
        // check below.
        if (ImSession.getInstance() != null) {
            ImSession.getInstance().refresh();
        }

        // Only a data URI with the "rong" scheme changes anything further; other intents leave the
        // fragment as the layout set it.
        if (intent != null && intent.getData() != null && intent.getData().getScheme().equals("rong")) {
            //通知过来的会话列表界面
            if (intent.getData().getQueryParameter("push") != null
                    && intent.getData().getQueryParameter("push").equals("true")) {

                ImSession.getInstance().refresh();
            } else {
                // setConversationListUri needs a live RongIM client; without one the session is
                // refreshed instead.
                if (RongIM.getInstance() != null && RongIM.getInstance().getRongIMClient() != null) {
                    setConversationListUri();
                } else {
                    ImSession.getInstance().refresh();
                }
            }
        }
    }

    private void setConversationListUri() {
        //设置会话列表显示的会话类型
        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName)
                .buildUpon().appendPath("conversationlist")
                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "true")
                .appendQueryParameter(Conversation.ConversationType.DISCUSSION.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "false")
                .build();

        conversationListFragment.setUri(uri);
    }

}
