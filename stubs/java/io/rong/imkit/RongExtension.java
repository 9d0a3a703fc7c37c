// Stand-in for RongCloud IM 2.x (io.rong.imkit.RongExtension): the conversation's input bar, a text field
// with a send button and a "+" panel of the registered extension modules' plugins.
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

public class RongExtension extends LinearLayout {
    private final List<IPluginModule> plugins = new ArrayList<>();
    private final LinearLayout pluginPanel;
    private final EditText input;
    private Fragment fragment;
    private Conversation.ConversationType conversationType;
    private String targetId;

    public RongExtension(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        input = new EditText(context);
        input.setHint("输入消息");
        bar.addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        Button more = new Button(context);
        more.setText("+");
        more.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                pluginPanel.setVisibility(pluginPanel.getVisibility() == VISIBLE ? GONE : VISIBLE);
            }
        });
        bar.addView(more);
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                String text = input.getText().toString();
                if (!TextUtils.isEmpty(text.trim())) {
                    RongIM.getInstance().sendMessage(conversationType, targetId, TextMessage.obtain(text), null, null, null, null);
                    input.setText("");
                }
            }
        });
        bar.addView(send);
        addView(bar);
        pluginPanel = new LinearLayout(context);
        pluginPanel.setVisibility(GONE);
        addView(pluginPanel);
    }

    /** Binds the bar to its conversation and lists the plugins of every registered module. */
    public void setConversation(Fragment fragment, Conversation.ConversationType type, String targetId) {
        this.fragment = fragment;
        this.conversationType = type;
        this.targetId = targetId;
        plugins.clear();
        pluginPanel.removeAllViews();
        for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
            List<IPluginModule> modules = module.getPluginModules(type);
            if (modules != null) plugins.addAll(modules);
        }
        for (final IPluginModule plugin : plugins) {
            TextView item = new TextView(getContext());
            item.setText(plugin.obtainTitle(getContext()));
            item.setCompoundDrawablesWithIntrinsicBounds(null, plugin.obtainDrawable(getContext()), null, null);
            item.setPadding(24, 24, 24, 24);
            item.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    plugin.onClick(RongExtension.this.fragment, RongExtension.this);
                }
            });
            pluginPanel.addView(item);
        }
    }

    public String getTargetId() {
        return targetId;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    /** The result comes back to plugin.onActivityResult with the same requestCode (0-255). */
    public void startActivityForPluginResult(Intent intent, int requestCode, IPluginModule plugin) {
        int index = plugins.indexOf(plugin);
        // Codes above 255 are cut to their low byte here, whereas the kit throws
        // IllegalArgumentException for them. The plugin's list position plus one fills the higher
        // bits, so index 0 with code 5 gives 261.
        fragment.startActivityForResult(intent, ((index + 1) << 8) | (requestCode & 0xff));
    }

    /** Called by the conversation fragment with every activity result. */
    public void onActivityPluginResult(int requestCode, int resultCode, Intent data) {
        int index = (requestCode >> 8) - 1;
        if (index >= 0 && index < plugins.size()) {
            plugins.get(index).onActivityResult(requestCode & 0xff, resultCode, data);
        }
    }
}
