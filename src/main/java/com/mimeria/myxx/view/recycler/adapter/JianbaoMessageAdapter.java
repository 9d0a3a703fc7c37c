/*
 * RecyclerView adapter for notification rows about a PostModel, using one view type.
 * JianbaoViewHolder2 looks up its views once and sends clicks to the adapter's item click
 * listener. onBindViewHolder fills the unread marker, a strip of up to five overlapping user
 * avatars, the first user's name and a title that gets a count prefix when more than one user is
 * involved. It then either shows the deleted block for an empty target, or parses the target entry
 * with Gson into a PostModel. That model supplies the description text, and bindImages fills up to
 * three preview slots.
 */
package com.mimeria.myxx.view.recycler.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.mimeria.common.DensityUtil;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.R;
import com.mimeria.myxx.message.model.PostModel;
import com.mimeria.myxx.model.MessageList;
import com.mimeria.myxx.model.UserModel;
import com.mimeria.myxx.text.builder.MentionUtils;
import com.mimeria.myxx.util.EmojiCache;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.util.QiniuVideoUtil;
import com.mimeria.myxx.view.UserPhotoView;
import com.mimeria.myxx.view.recycler.helper.RecyclerListeners;

import java.util.ArrayList;
import java.util.List;

public class JianbaoMessageAdapter extends BaseRecyclerAdapter<MessageList.MessageItem>
{

    public JianbaoMessageAdapter(Context context, List<MessageList.MessageItem> items) {
        super(context, items);
    }

    /**
     * Every row uses the same layout, so view type 0 is always reported and onCreateViewHolder
     * ignores viewType.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        return createJianbaoHolder();
    }

    /**
     * Used as the only holder factory, so every holder reaching onBindViewHolder is a
     * JianbaoViewHolder2 and the cast there holds.
     */
    private RecyclerView.ViewHolder createJianbaoHolder() {

        // A null parent drops the XML layout params, so width and height are set to full width and
        // wrapped height.
        View view = inflater.inflate(R.layout.message_jianbao_item_layout, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new JianbaoViewHolder2(view, onItemClickListener);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final MessageList.MessageItem messageItem = getItem(position);

        JianbaoViewHolder2 msgHolder = (JianbaoViewHolder2) viewHolder;
        if (!messageItem.isRead) {
            msgHolder.unreadImage.setVisibility(View.VISIBLE);
        } else {
            msgHolder.unreadImage.setVisibility(View.INVISIBLE);
        }

        // The avatar strip is rebuilt on each bind. users must be non-empty, since get(0) is read
        // next for the name.
        bindUserPhotos(msgHolder.userPhotoList, viewHolder, messageItem.users);
        msgHolder.userName.setText(messageItem.users.get(0).nickname);
        String message;
        // With one user the description is shown alone. Otherwise combin_photo_text_notall is
        // formatted with userTotal and the description is appended; for userTotal 3, the prefix is
        // formatted with 3 and followed by the description.
        if (messageItem.userTotal == 1) {
            message = messageItem.description;
        } else {
            message = context.getString(R.string.combin_photo_text_notall, messageItem.userTotal);
            message = message.concat(messageItem.description);
        }
        msgHolder.messageTitle.setText(message);


        // 已删除建报提醒
        if (messageItem.target.isEmpty()) {
            // An empty target shows the deleted notice and hides both the text and the whole image
            // strip.
            msgHolder.deletedContent.setVisibility(View.VISIBLE);
            msgHolder.messageContent.setVisibility(View.GONE);
            msgHolder.messageImageLayout.setVisibility(View.GONE);
        } else {

            // A new Gson parses the entry straight into PostModel on every bind, with no check of
            // the entry's kind.
            Gson gson = new Gson();
            PostModel post = gson.fromJson(messageItem.target.entry, PostModel.class);
            msgHolder.messageContent.setText(MentionUtils.buildMentionSpans(EmojiCache.getInstance().emojify(post.description)));
            msgHolder.messageContent.setVisibility(View.VISIBLE);
            msgHolder.deletedContent.setVisibility(View.GONE);

            // Whether there is a video and how many pictures there are decides which image slots
            // appear.
            bindImages(msgHolder, post.videoUrl, post.pictures);
        }


    }

    /**
     * Fills up to three image slots. With a video, slot one shows its frame plus the video label,
     * and slots two and three take pictures 0 and 1. Without a video, the three slots take
     * pictures 0, 1 and 2 and the label is hidden. Every slot that is not filled is set GONE, so a
     * recycled holder keeps no old images. For example, no video and 4 pictures fills all three
     * slots and shows a count of 4.
     */
    private void bindImages(JianbaoViewHolder2 messageHolder, final String videoUrl, final ArrayList<String> pictures) {
        // With neither a video nor pictures, the whole strip is hidden and nothing else is
        // touched.
        if (TextUtils.isEmpty(videoUrl) && (pictures == null || pictures.isEmpty())) {
            messageHolder.messageImageLayout.setVisibility(View.GONE);
            return;
        }

        messageHolder.messageImageLayout.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(videoUrl)) {

            messageHolder.firstImage.setVisibility(View.VISIBLE);
            FrescoUtil.loadImage(messageHolder.firstImage, Uri.parse(QiniuVideoUtil.getVideoFrameUrl(videoUrl)));
            messageHolder.videoLabel.setVisibility(View.VISIBLE);
            if (pictures != null && !pictures.isEmpty()) {
                FrescoUtil.loadImage(messageHolder.secondImage, Uri.parse(QiniuImageUtil.getThumbnail480Path(pictures.get(0))));
                messageHolder.secondImage.setVisibility(View.VISIBLE);
                if (pictures.size() > 1) {
                    FrescoUtil.loadImage(messageHolder.thirdImage, Uri.parse(QiniuImageUtil.getThumbnail480Path(pictures.get(1))));
                    messageHolder.thirdImage.setVisibility(View.VISIBLE);
                } else {
                    messageHolder.thirdImage.setVisibility(View.GONE);
                }
            } else {
                messageHolder.secondImage.setVisibility(View.GONE);
                messageHolder.thirdImage.setVisibility(View.GONE);
            }

        } else {
            // This branch runs only when videoUrl is empty, so the guard above proves pictures is
            // non-null and non-empty and get(0) is valid.
            FrescoUtil.loadImage(messageHolder.firstImage, Uri.parse(QiniuImageUtil.getThumbnail480Path(pictures.get(0))));
            messageHolder.firstImage.setVisibility(View.VISIBLE);
            messageHolder.videoLabel.setVisibility(View.GONE);

            if (pictures.size() > 1) {
                FrescoUtil.loadImage(messageHolder.secondImage, Uri.parse(QiniuImageUtil.getThumbnail480Path(pictures.get(1))));
                messageHolder.secondImage.setVisibility(View.VISIBLE);
                if (pictures.size() > 2) {
                    FrescoUtil.loadImage(messageHolder.thirdImage, Uri.parse(QiniuImageUtil.getThumbnail480Path(pictures.get(2))));
                    messageHolder.thirdImage.setVisibility(View.VISIBLE);
                } else {
                    messageHolder.thirdImage.setVisibility(View.GONE);

                }
            } else {
                messageHolder.secondImage.setVisibility(View.GONE);
                messageHolder.thirdImage.setVisibility(View.GONE);

            }

        }

        // 计算数量
        if (messageHolder.thirdImage.getVisibility() == View.VISIBLE) {
            // The count appears only when the third slot is visible and shows the full number of
            // pictures, not counting the video. Video plus 2 pictures shows 2; 5 pictures and no
            // video shows 5. pictures is non-null here because the third slot only becomes visible
            // when it has enough entries.
            messageHolder.imageCount.setText(String.valueOf(pictures.size()));
            messageHolder.imageCount.setVisibility(View.VISIBLE);
        } else {
            messageHolder.imageCount.setVisibility(View.GONE);
        }

    }

    /**
     * Clears the strip and adds up to five avatars. Each is inserted at index 0, so the order is
     * reversed and users[0] ends last in the layout. Every avatar after the first gets a -10dp
     * right margin so it overlaps its neighbour. Clicks go through RecyclerListeners with this
     * row's holder, and each avatar carries the user_photo id.
     */
    private void bindUserPhotos(final LinearLayout userPhotoList, RecyclerView.ViewHolder holder,
                                List<UserModel> users) {


        userPhotoList.removeAllViews();

        // Caps the strip at five; with 8 users, only the first five get avatars.
        int userMax = Math.min(5, users.size());

        for (int i = 0; i < userMax; ++i) {
            UserModel user = users.get(i);
            UserPhotoView userPhotoView = new UserPhotoView(context);
            userPhotoView.setId(R.id.user_photo);
            bindUserPhoto(userPhotoView, user.photo, i);
            RecyclerListeners.bindClick(userPhotoView, holder, onItemClickListener);
            // The same dimension is read on every pass, so all avatars are square and the same
            // size.
            int avatarSize = context.getResources().getDimensionPixelOffset(R.dimen.message_avatar_small_length);
            LinearLayout.LayoutParams params;

            params = new LinearLayout.LayoutParams(avatarSize, avatarSize);

            if (i != 0) {
                params.rightMargin = DensityUtil.dpToPx(-10);
            }

            userPhotoList.addView(userPhotoView, 0, params);
        }
    }


    /**
     * A null or empty photo uses the default avatar. The tag holds the avatar's index in users, so
     * avatars can be told apart once their order is reversed.
     */
    private void bindUserPhoto(UserPhotoView userPhotoView, String photo, int position) {

        if (TextUtils.isEmpty(photo)) {
            userPhotoView.setUserPhoto(R.drawable.default_avatar);
        } else {
            userPhotoView.setUserPhoto(Uri.parse(QiniuImageUtil.getThumbnail480Path(photo)));

        }
        userPhotoView.setTag(position);

    }

    /**
     * Looks up every view once per holder. messageContent gets LinkMovementMethod so spans in the
     * description react to taps. The row, the text and the three image slots all report to the
     * same item click listener. Avatar clicks are bound in bindUserPhotos instead, because those
     * views are recreated on every bind.
     */
    private class JianbaoViewHolder2 extends RecyclerView.ViewHolder {


        public final ImageView unreadImage;
        public final LinearLayout userPhotoList;
        public final TextView userName;
        public final TextView messageTitle;

        public final TextView messageContent;


        public final LinearLayout messageImageLayout;
        public final SimpleDraweeView firstImage;
        public final View videoLabel;
        public final SimpleDraweeView secondImage;
        public final SimpleDraweeView thirdImage;
        public final TextView imageCount;

        private final LinearLayout deletedContent;


        public JianbaoViewHolder2(View itemView, ItemClickListener itemClickListener) {
            super(itemView);

            unreadImage = (ImageView) itemView.findViewById(R.id.unread_image);
            userPhotoList = (LinearLayout) itemView.findViewById(R.id.user_photo_list_layout);
            userName = (TextView) itemView.findViewById(R.id.user_name);

            messageTitle = (TextView) itemView.findViewById(R.id.message_title);
            messageContent = (TextView) itemView.findViewById(R.id.message_content);
            messageContent.setMovementMethod(LinkMovementMethod.getInstance());

            messageImageLayout = (LinearLayout) itemView.findViewById(R.id.message_image_layout);
            firstImage = (SimpleDraweeView) itemView.findViewById(R.id.first_image);
            videoLabel = itemView.findViewById(R.id.video_label);
            secondImage = (SimpleDraweeView) itemView.findViewById(R.id.second_image);
            thirdImage = (SimpleDraweeView) itemView.findViewById(R.id.third_image);
            imageCount = (TextView) itemView.findViewById(R.id.image_count);

            deletedContent = (LinearLayout) itemView.findViewById(R.id.message_content_deleted);

            RecyclerListeners.bindClick(itemView, this, itemClickListener);
            RecyclerListeners.bindClick(messageContent, this, itemClickListener);
            RecyclerListeners.bindClick(firstImage, this, itemClickListener);
            RecyclerListeners.bindClick(secondImage, this, itemClickListener);
            RecyclerListeners.bindClick(thirdImage, this, itemClickListener);
        }

    }


}
