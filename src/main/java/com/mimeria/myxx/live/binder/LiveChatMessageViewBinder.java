/*
 * Renders live-room chat entries in a multi-type list, each as a single styled TextView: text with
 * emoji, an image label, a system notice, or a follow notice. onCreateViewHolder inflates a row
 * and its holder binds the text view. onBindViewHolder casts the item and switches on its type to
 * build a SpannableString. A binder made with clickable names lets a tap on the sender open a mute
 * dialog for the room set by setRoomId. An image label opens a preview of the media list shared
 * through ChatRoomManager.
 */
package com.mimeria.myxx.live.binder;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.live.chat.ChatRoomManager;
import com.mimeria.myxx.live.chat.EmojiParser;
import com.mimeria.myxx.live.dialog.BlackUserDialog;
import com.mimeria.myxx.live.fragment.ImagePreviewDialogFragment;
import com.mimeria.myxx.live.model.LiveChatMessage;
import com.mimeria.myxx.media.model.MediaInfo;
import com.mimeria.myxx.util.AppPreferences;

import me.drakeet.multitype.ItemViewBinder;

import io.rong.imlib.model.UserInfo;

public class LiveChatMessageViewBinder extends ItemViewBinder {


    /**
     * Fixed per binder, so every row it binds either has or lacks the clickable name span.
     */
    private boolean clickableNames = false;
    /**
     * Read only when a name is tapped, so a later setRoomId also affects rows already on screen.
     */
    private String roomId;

    public LiveChatMessageViewBinder(boolean clickableNames) {
        this.clickableNames = clickableNames;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    @NonNull
    protected ViewHolder createChatViewHolder(
            @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Passing false for attach lets the list, not the inflater, add the row to its parent.
        View v = inflater.inflate(R.layout.item_live_chat_message, parent, false);
        return new ViewHolder(v);
    }

    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(
            @NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createChatViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull Object o) {
        // Unchecked casts: items routed here must be LiveChatMessage and holders must come from
        // createChatViewHolder, or a ClassCastException follows.
        bindChatMessage((ViewHolder) viewHolder, (LiveChatMessage) o);
    }

    protected void bindChatMessage(
            @NonNull ViewHolder holder, @NonNull final LiveChatMessage message) {
        Resources resources = holder.itemView.getResources();
        final Context context = holder.itemView.getContext();
        final UserInfo userInfo = message.userInfo;
        // The separator is part of the name, so for a sender "abc" the prefix is "abc: " (5 chars)
        // and its length marks where the body starts; with no sender it is empty.
        final String name = userInfo != null ? userInfo.getName() + ": " : "";
        CharSequence content;
        switch (message.type) {
            case LiveChatMessage.TYPE_TEXT_MESSAGE:
                content = "";
                if (message.content != null) {
                    // Emoji codes in the body become images sized to the current text size; a null
                    // body leaves the content empty.
                    content = EmojiParser.parse(message.content, holder.tvChatMessage.getTextSize());
                }
                // The whole sender prefix, separator included, gets the name color.
                SpannableString nameSpann = new SpannableString(name);
                if (name != null) {
                    nameSpann.setSpan(
                            new ForegroundColorSpan(resources.getColor(R.color.live_message_name)),
                            0,
                            name.length(),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    // The click span covers the same range as the color span, and updateDrawState
                    // repaints it in the name color without underline so it keeps the plain name
                    // look.
                    if (clickableNames) {
                        nameSpann.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View view) {
                                showBlackUserDialog(userInfo, holder);
                            }
                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                                ds.setUnderlineText(false);
                                ds.setColor(holder.itemView.getResources().getColor(R.color.live_message_name));
                            }
                        }, 0, name.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                }
                // Setting a spannable buffer first and then appending keeps the name spans and
                // adds the body after them; with an empty prefix the text is just the body.
                holder.tvChatMessage.setText(nameSpann, TextView.BufferType.SPANNABLE);
                holder.tvChatMessage.append(content);
                // Without LinkMovementMethod the TextView does not pass taps on to ClickableSpan.
                holder.tvChatMessage.setMovementMethod(LinkMovementMethod.getInstance());
                // Color 0 is fully transparent, so a tapped span shows no highlight background.
                holder.tvChatMessage.setHighlightColor(0);
                break;
            case LiveChatMessage.TYPE_IMAGE_MESSAGE:
                // The text is the sender prefix followed by the localized image label.
                SpannableString linkNameSpann = new SpannableString(name != null
                        ? name + resources.getString(R.string.live_message_image) : message.content);
                if (name != null) {
                    linkNameSpann.setSpan(
                            new ForegroundColorSpan(
                                    holder.itemView.getResources().getColor(R.color.live_message_name)),
                            0,
                            name.length(),
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    if (clickableNames) {
                        linkNameSpann.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View view) {
                                showBlackUserDialog(userInfo, holder);
                            }
                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                                ds.setUnderlineText(false);
                                ds.setColor(holder.itemView.getResources().getColor(R.color.live_message_name));
                            }
                        }, 0, name.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                }
                // Starts where the name ends: with "abc: " (5 chars) and a label of n chars it
                // covers 5 to 5+n, so it never overlaps the name span; with no sender it covers
                // the whole text.
                linkNameSpann.setSpan(
                        new ClickableSpan() {
                            @Override
                            public void onClick(View view) {
                                // Picks the shared media entry that shows this image; with no
                                // match the preview opens at 0, and with several matches the last
                                // one wins.
                                if (message.imageUrl != null) {
                                    int selected = 0;
                                    for (int i = 0; i < ChatRoomManager.mediaMessages.size(); i++) {
                                        MediaInfo info = ChatRoomManager.mediaMessages.get(i);
                                        // For a file: URI only its path part is compared, so it
                                        // can match an entry that stores just the path; other URIs
                                        // compare as full strings.
                                        String localPath =
                                                message.imageUrl.toString().startsWith("file:")
                                                        ? message.imageUrl.getPath()
                                                        : message.imageUrl.toString();
                                        if (info.path.equals(localPath)) {
                                            selected = i;
                                        }
                                    }
                                    ImagePreviewDialogFragment fragment =
                                            ImagePreviewDialogFragment.newInstance(ChatRoomManager.mediaMessages, selected);
                                    // The row's context must be a FragmentActivity, or this cast
                                    // throws.
                                    FragmentActivity activity = (FragmentActivity) context;
                                    // Running pending transactions first lets findFragmentByTag
                                    // see a preview committed by an earlier tap, so quick repeated
                                    // taps open only one.
                                    activity.getSupportFragmentManager().executePendingTransactions();
                                    Fragment shown = activity.getSupportFragmentManager().findFragmentByTag("preview_image");
                                    if (shown == null) {
                                        fragment.show(activity.getSupportFragmentManager(), "preview_image");
                                    }
                                }
                            }

                            @Override
                            public void updateDrawState(TextPaint ds) {
                                super.updateDrawState(ds);
                                ds.setUnderlineText(false);
                                // The image label uses its own color, separate from the name
                                // color.
                                ds.setColor(resources.getColor(R.color.live_message_image));
                            }
                        },
                        name.length(),
                        linkNameSpann.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.tvChatMessage.setText(linkNameSpann);
                holder.tvChatMessage.setMovementMethod(LinkMovementMethod.getInstance());
                holder.tvChatMessage.setHighlightColor(0);
                break;
            case LiveChatMessage.TYPE_SYSTEM_MESSAGE:
                // The span runs from 0 to prefix length plus body length, which is the whole text,
                // so the fixed prefix and the body share one color.
                String systemName = "系统消息：";
                SpannableString sysSpan = new SpannableString(systemName + message.content);
                sysSpan.setSpan(
                        new ForegroundColorSpan(holder.itemView.getResources().getColor(R.color.orange_f2_d8)),
                        0,
                        systemName.length() + message.content.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.tvChatMessage.setText(sysSpan, TextView.BufferType.SPANNABLE);
                break;
            case LiveChatMessage.TYPE_FOLLOW_COUNT_MESSAGE:
                // The suffix is six characters with a leading space; for content "abc" the text
                // has 9 chars, and the name color covers 0 to 3.
                String followAnchorStr = " 关注了主播";
                SpannableString followSpan = new SpannableString(message.content + followAnchorStr);
                followSpan.setSpan(
                        new ForegroundColorSpan(holder.itemView.getResources().getColor(R.color.live_message_name)),
                        0,
                        message.content.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                // Starting one past the name skips the space, so for "abc" the second color covers
                // 4 to 9 and the space stays uncolored.
                followSpan.setSpan(
                        new ForegroundColorSpan(holder.itemView.getResources().getColor(R.color.orange_f2_d8)),
                        message.content.length() + 1,
                        message.content.length() + followAnchorStr.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.tvChatMessage.setText(followSpan, TextView.BufferType.SPANNABLE);
                break;
        }
    }

    /**
     * Compares the sender id with the logged-in user id as strings; the current user gets a toast
     * instead of the mute dialog, any other user gets the dialog for roomId.
     */
    private void showBlackUserDialog(UserInfo userInfo, ViewHolder holder) {
        if (userInfo.getUserId().equals(String.valueOf(AppPreferences.getCurrentUserId()))) {
            ToastUtil.showToastText(holder.itemView.getContext(), "不能禁言自己");
        } else {
            BlackUserDialog dialog = new BlackUserDialog(holder.itemView.getContext(), userInfo, roomId);
            ToastUtil.showDialog(dialog);
        }
    }

    /**
     * ButterKnife.bind fills tvChatMessage in the constructor, so it is set before any bind call.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_chat_message)
        TextView tvChatMessage;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
