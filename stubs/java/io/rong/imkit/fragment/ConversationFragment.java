// Stand-in for RongCloud IM 2.x (io.rong.imkit.fragment.ConversationFragment): one conversation, read from
// the activity's rong://<package>/conversation/<type>?targetId= URI. Its rows come from the message
// providers registered with RongIM (text and images have built-in ones); the input bar is a RongExtension.
package io.rong.imkit.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.Event;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ConversationFragment extends Fragment {
    private static final Pattern LINK = Pattern.compile("[a-zA-Z][a-zA-Z0-9+.-]*://\\S+");

    private Conversation.ConversationType conversationType;
    private String targetId;
    private RongExtension extension;
    private final List<UIMessage> messages = new ArrayList<>();
    private final Map<Integer, Integer> progress = new HashMap<>();
    private final List<IContainerItemProvider.MessageProvider> rowTypes = new ArrayList<>();
    private MessageAdapter adapter;

    private final Runnable refresher = new Runnable() {
        public void run() {
            reload();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        Uri uri = getActivity() == null ? null : getActivity().getIntent().getData();
        if (uri != null && uri.getLastPathSegment() != null) {
            conversationType = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US));
            targetId = uri.getQueryParameter("targetId");
        }
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        ListView list = new ListView(context);
        list.setDivider(null);
        list.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        adapter = new MessageAdapter();
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        extension = new RongExtension(context);
        if (conversationType != null) extension.setConversation(this, conversationType, targetId);
        root.addView(extension);
        RongIMClient.getInstance().addChangeListener(refresher);
        reload();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RongIMClient.getInstance().removeChangeListener(refresher);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        extension.onActivityPluginResult(requestCode, resultCode, data);
    }

    /** Shows the progress of a message being uploaded. */
    public void onEventMainThread(Event.OnReceiveMessageProgressEvent event) {
        progress.put(event.getMessage().getMessageId(), event.getProgress());
        for (UIMessage message : messages) {
            if (message.getMessageId() == event.getMessage().getMessageId()) {
                message.setProgress(event.getProgress());
            }
        }
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    private void reload() {
        if (conversationType == null) return;
        RongIMClient client = RongIMClient.getInstance();
        if (client.getUnreadCount(conversationType, targetId) > 0) {
            client.clearMessagesUnreadStatus(conversationType, targetId);
        }
        messages.clear();
        for (Message message : client.getMessages(conversationType, targetId)) {
            UIMessage ui = new UIMessage(message);
            Integer p = progress.get(message.getMessageId());
            if (p != null) ui.setProgress(p);
            messages.add(ui);
        }
        adapter.notifyDataSetChanged();
    }

    private IContainerItemProvider.MessageProvider providerOf(MessageContent content) {
        IContainerItemProvider.MessageProvider provider = content == null ? null : RongIM.getMessageProvider(content.getClass());
        if (provider == null) {
            provider = content instanceof ImageMessage ? IMAGE : content instanceof TextMessage ? TEXT : UNKNOWN;
        }
        if (!rowTypes.contains(provider)) rowTypes.add(provider);
        return provider;
    }

    private class MessageAdapter extends BaseAdapter {
        public int getCount() {
            return messages.size();
        }

        public Object getItem(int position) {
            return messages.get(position);
        }

        public long getItemId(int position) {
            return messages.get(position).getMessageId();
        }

        @Override
        public int getViewTypeCount() {
            return 32;
        }

        @Override
        public int getItemViewType(int position) {
            return Math.min(31, rowTypes.indexOf(providerOf(messages.get(position).getMessage().getContent())));
        }

        @SuppressWarnings("unchecked")
        public View getView(final int position, View convertView, ViewGroup parent) {
            final Context context = parent.getContext();
            final UIMessage ui = messages.get(position);
            final Message message = ui.getMessage();
            final MessageContent content = message.getContent();
            final IContainerItemProvider.MessageProvider provider = providerOf(content);
            LinearLayout row = (LinearLayout) convertView;
            if (row == null) {
                row = new LinearLayout(context);
                row.setOrientation(LinearLayout.VERTICAL);
                row.setPadding(24, 12, 24, 12);
                row.addView(new TextView(context));
                FrameLayout holder = new FrameLayout(context);
                holder.addView(provider.newView(context, holder));
                row.addView(holder);
            }
            ProviderTag tag = provider.getClass().getAnnotation(ProviderTag.class);
            boolean send = message.getMessageDirection() == Message.MessageDirection.SEND;
            row.setGravity(tag != null && tag.centerInHorizontal() ? Gravity.CENTER_HORIZONTAL : send ? Gravity.RIGHT : Gravity.LEFT);

            // The portrait is the sender's name as text here; the kit shows the user's portrait
            // image.
            TextView portrait = (TextView) row.getChildAt(0);
            final UserInfo user = content != null && content.getUserInfo() != null
                    ? content.getUserInfo() : RongIM.getInstance().getUserInfo(message.getSenderUserId());
            portrait.setText(user != null && user.getName() != null ? user.getName() : String.valueOf(message.getSenderUserId()));
            portrait.setVisibility(tag == null || tag.showPortrait() ? View.VISIBLE : View.GONE);
            portrait.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    RongIM.ConversationBehaviorListener listener = RongIM.getConversationBehaviorListener();
                    if (listener != null) listener.onUserPortraitClick(context, conversationType, user);
                }
            });

            final View item = ((FrameLayout) row.getChildAt(1)).getChildAt(0);
            provider.bindView(item, position, content, ui);
            item.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    RongIM.ConversationBehaviorListener listener = RongIM.getConversationBehaviorListener();
                    if (listener != null && listener.onMessageClick(context, v, message)) return;
                    // A click anywhere on a text row hands its first link to onMessageLinkClick
                    // here, whereas the kit reports only a click on the link itself.
                    if (content instanceof TextMessage && listener != null) {
                        Matcher m = LINK.matcher(String.valueOf(((TextMessage) content).getContent()));
                        if (m.find() && listener.onMessageLinkClick(context, m.group())) return;
                    }
                    provider.onItemClick(v, position, content, ui);
                }
            });
            item.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View v) {
                    RongIM.ConversationBehaviorListener listener = RongIM.getConversationBehaviorListener();
                    if (listener == null || !listener.onMessageLongClick(context, v, message)) {
                        provider.onItemLongClick(v, position, content, ui);
                    }
                    return true;
                }
            });
            return row;
        }
    }

    private static final IContainerItemProvider.MessageProvider<TextMessage> TEXT = new IContainerItemProvider.MessageProvider<TextMessage>() {
        public View newView(Context context, ViewGroup group) {
            TextView view = new TextView(context);
            view.setBackgroundColor(0xFFEFEFEF);
            view.setPadding(24, 16, 24, 16);
            return view;
        }

        public void bindView(View view, int position, TextMessage content, UIMessage message) {
            ((TextView) view).setText(content.getContent());
        }

        public Spannable getContentSummary(TextMessage data) {
            return new SpannableString(String.valueOf(data.getContent()));
        }

        public void onItemClick(View view, int position, TextMessage content, UIMessage message) {
        }
    };

    private static final IContainerItemProvider.MessageProvider<ImageMessage> IMAGE = new IContainerItemProvider.MessageProvider<ImageMessage>() {
        public View newView(Context context, ViewGroup group) {
            ImageView view = new ImageView(context);
            view.setAdjustViewBounds(true);
            view.setMaxWidth(360);
            view.setMaxHeight(360);
            view.setMinimumWidth(120);
            view.setMinimumHeight(120);
            view.setBackgroundColor(0xFFCCCCCC);
            return view;
        }

        public void bindView(View view, int position, ImageMessage content, UIMessage message) {
            // The full local or remote URI is shown here, while the kit shows the message's
            // thumbnail.
            Uri uri = content.getLocalUri() != null ? content.getLocalUri() : content.getRemoteUri();
            try {
                ((ImageView) view).setImageURI(uri);
            } catch (RuntimeException e) {
                ((ImageView) view).setImageDrawable(null);
            }
        }

        public Spannable getContentSummary(ImageMessage data) {
            return new SpannableString("[图片]");
        }

        // Empty here; in the kit, clicking an image row opens a full-screen viewer.
        public void onItemClick(View view, int position, ImageMessage content, UIMessage message) {
        }
    };

    private static final IContainerItemProvider.MessageProvider<MessageContent> UNKNOWN = new IContainerItemProvider.MessageProvider<MessageContent>() {
        public View newView(Context context, ViewGroup group) {
            return new TextView(context);
        }

        public void bindView(View view, int position, MessageContent content, UIMessage message) {
            ((TextView) view).setText("[" + message.getMessage().getObjectName() + "]");
        }

        public Spannable getContentSummary(MessageContent data) {
            return new SpannableString("[消息]");
        }

        public void onItemClick(View view, int position, MessageContent content, UIMessage message) {
        }
    };

    /** The summary the conversation list shows for a message. */
    @SuppressWarnings("unchecked")
    static CharSequence summaryOf(MessageContent content) {
        IContainerItemProvider.MessageProvider provider = content == null ? null : RongIM.getMessageProvider(content.getClass());
        if (provider == null) {
            provider = content instanceof ImageMessage ? IMAGE : content instanceof TextMessage ? TEXT : UNKNOWN;
        }
        return provider.getContentSummary(content);
    }
}
