// Stand-in for RongCloud IM 2.x (io.rong.imkit.fragment.ConversationListFragment): the conversations kept on
// this device, the most recent first, each with its peer's name, last message, time and unread count.
package io.rong.imkit.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import io.rong.imkit.RongIM;
import io.rong.imkit.utils.RongDateUtils;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ConversationListFragment extends Fragment {
    private final List<Message> conversations = new ArrayList<>();
    /** The type names to list; null lists every type but chat rooms. */
    private Set<String> types;
    private BaseAdapter adapter;

    private final Runnable refresher = new Runnable() {
        public void run() {
            reload();
        }
    };

    /** rong://<package>/conversationlist?private=false&...: each query name is a type to list. */
    public void setUri(Uri uri) {
        // Only the names count here. The Boolean value, which in the kit asks for that type's
        // conversations to be grouped, is ignored.
        types = new HashSet<>(uri.getQueryParameterNames());
        reload();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Context context = inflater.getContext();
        FrameLayout root = new FrameLayout(context);
        ListView list = new ListView(context);
        TextView empty = new TextView(context);
        empty.setText("暂无会话");
        empty.setGravity(Gravity.CENTER);
        root.addView(list);
        root.addView(empty);
        list.setEmptyView(empty);
        adapter = new ConversationAdapter();
        list.setAdapter(adapter);
        // Only a click is handled here; the kit also offers a long-click menu to pin or remove a
        // conversation.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Message last = conversations.get(position);
                RongIM.getInstance().startConversation(context, last.getConversationType(), last.getTargetId(), titleOf(last));
            }
        });
        RongIMClient.getInstance().addChangeListener(refresher);
        reload();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RongIMClient.getInstance().removeChangeListener(refresher);
        adapter = null;
    }

    private void reload() {
        conversations.clear();
        for (Message last : RongIMClient.getInstance().getConversationList()) {
            Conversation.ConversationType type = last.getConversationType();
            if (type != Conversation.ConversationType.CHATROOM && (types == null || types.contains(type.getName()))) {
                conversations.add(last);
            }
        }
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    private static String titleOf(Message last) {
        UserInfo user = RongIM.getInstance().getUserInfo(last.getTargetId());
        return user != null && user.getName() != null ? user.getName() : last.getTargetId();
    }

    private class ConversationAdapter extends BaseAdapter {
        public int getCount() {
            return conversations.size();
        }

        public Object getItem(int position) {
            return conversations.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            LinearLayout row = (LinearLayout) convertView;
            if (row == null) {
                row = new LinearLayout(context);
                row.setOrientation(LinearLayout.VERTICAL);
                row.setPadding(32, 24, 32, 24);
                for (int i = 0; i < 2; i++) row.addView(new TextView(context));
            }
            Message last = conversations.get(position);
            int unread = RongIMClient.getInstance().getUnreadCount(last.getConversationType(), last.getTargetId());
            ((TextView) row.getChildAt(0)).setText(titleOf(last) + "  " + RongDateUtils.getConversationFormatDate(last.getSentTime(), context)
                    + (unread > 0 ? "  (" + unread + ")" : ""));
            ((TextView) row.getChildAt(1)).setText(ConversationFragment.summaryOf(last.getContent()));
            return row;
        }
    }
}
