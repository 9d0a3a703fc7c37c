/*
 * Hosts one chat screen whose conversation type, title and peer id come from the launching
 * intent's data URI. onCreate runs in a fixed order: views are bound first so the title bar
 * exists, then ImHelper is initialised, then the URI is parsed, which sets targetId before the
 * behaviour listener and the billboard cleanup that read it. The listener sends portrait taps to a
 * user homepage and message links through UriRouter. Two history queries then delete stored
 * billboard-type messages for the peer, and onSettingsClick opens settings for the numeric peer
 * id.
 */
package com.mimeria.myxx.im.activity;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.mimeria.myxx.R;
import com.mimeria.myxx.im.ImHelper;
import com.mimeria.myxx.im.fragment.MyxxConversationFragment;
import com.mimeria.myxx.router.UriRouter;
import com.mimeria.myxx.util.ChatValidator;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.view.TitleBar;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.List;
import java.util.Locale;

public class ConversationActivity extends FragmentActivity {

    private TitleBar titleBar;
    private MyxxConversationFragment conversationFragment;

    /**
     * Set from the intent URI in handleIntentData; targetId is later read by the history queries
     * and by onSettingsClick.
     */
    private Conversation.ConversationType conversationType;
    private String title;
    private String targetId;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_conversation);
        initViews();
        ImHelper.init();
        // Must follow initViews because it writes to titleBar, and precede loadBillboardMessages,
        // which queries by targetId.
        handleIntentData();
        setConversationBehaviorListener();
        loadBillboardMessages();
    }

    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        conversationFragment = (MyxxConversationFragment) getSupportFragmentManager().findFragmentById(R.id.conversation);
    }

    private void handleIntentData() {
        Uri uri = getIntent().getData();
        if (uri == null) {
            finish();
            return;
        }

        // The last path segment names the type, e.g. "private" becomes "PRIVATE" to match the enum
        // constant; the fixed US locale keeps the upper-casing the same on every device, and
        // valueOf throws IllegalArgumentException for a name that matches no constant.
        conversationType = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US));
        title = uri.getQueryParameter("title");
        targetId = uri.getQueryParameter("targetId");

        titleBar.setTitleText(title);

        // Settings are not offered for these special accounts
        if (ChatValidator.isCustomerService(targetId) || ChatValidator.isInSet(targetId) || ChatValidator.isCurrentUser(targetId)) {
            // Hides the right-hand settings button of the title bar.
            titleBar.setRightVisibility(View.GONE);
        } else {
            titleBar.setRightVisibility(View.VISIBLE);
        }
    }

    private void setConversationBehaviorListener() {
        RongIM.ConversationBehaviorListener behaviorListener = new RongIM.ConversationBehaviorListener() {

            @Override
            public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
                // Only a non-empty id that does not start with "KEFU" is opened; a non-numeric id
                // makes parseInt throw, the exception is swallowed, and no page opens.
                if (userInfo != null) {
                    String id = userInfo.getUserId();
                    if (!TextUtils.isEmpty(id) && !id.startsWith("KEFU")) {
                        try {
                            ActivityNavigator.openUserHomepageById(context, Integer.parseInt(id));
                        } catch (Exception e) {
                            // ignore
                        }
                    }
                }

                // Returned for every portrait tap, including ones that opened nothing, so RongIM
                // treats the tap as handled.
                return true;
            }

            @Override
            public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
                // Returning false leaves these events to RongIM's default handling.
                return false;
            }

            @Override
            public boolean onMessageClick(Context context, View view, Message message) {
                return false;
            }

            @Override
            public boolean onMessageLinkClick(Context context, String link) {
                // Stays false for an empty link or one UriRouter declines, leaving the link to
                // the default handling.
                boolean result = false;
                if (!TextUtils.isEmpty(link)) {
                    Uri linkUri = Uri.parse(link);
                    result = UriRouter.getInstance().route(context, linkUri);
                }

                return result;
            }

            @Override
            public boolean onMessageLongClick(Context context, View view, Message message) {
                return false;
            }
        };

        RongIM.setConversationBehaviorListener(behaviorListener);
    }

    private void loadBillboardMessages() {
        // Asks for up to 100 private-chat messages with targetId whose object name is
        // "ProductBillboardMessageContent", starting from message id -1; beyond 100 the rest stay
        // stored, and errors are ignored.
        RongIM.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, targetId, "ProductBillboardMessageContent", -1, 100, new RongIMClient.ResultCallback<List<io.rong.imlib.model.Message>>() {
            @Override
            public void onSuccess(List<io.rong.imlib.model.Message> messages) {
                deleteMessages(messages);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                // ignore
            }
        });

        // Same query for "OrderBillboardMessageContent"; the two requests are independent and
        // their callbacks may arrive in either order.
        RongIM.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, targetId, "OrderBillboardMessageContent", -1, 100, new RongIMClient.ResultCallback<List<io.rong.imlib.model.Message>>() {
            @Override
            public void onSuccess(List<io.rong.imlib.model.Message> messages) {
                deleteMessages(messages);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                // ignore
            }
        });
    }

    /**
     * Copies each message's local id into an array for a single bulk delete, e.g. three messages
     * give an int[3]; a null or empty list returns without calling RongIM.
     */
    private void deleteMessages(List<io.rong.imlib.model.Message> messages) {
        if (messages == null || messages.isEmpty()) {
            return;
        }

        int[] ids = new int[messages.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = messages.get(i).getMessageId();
        }

        RongIM.getInstance().deleteMessages(ids);
    }

    public void onSettingsClick(View view) {
        // targetId is parsed as a decimal int, so the settings page expects a numeric peer id.
        int id = Integer.parseInt(targetId);
        ActivityNavigator.openConversationSettings(this, id);
    }

}
