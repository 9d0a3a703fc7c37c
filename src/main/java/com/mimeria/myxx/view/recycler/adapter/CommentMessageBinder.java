/*
 * Static helpers that fill one shared comment-message row, held in a MessageContentViewHolder.
 * createViewHolder builds the row. Each content-specific bind method first calls bindHeader to
 * fill the read marker, sender avatar, badged name, relative time and comment text. It then sets
 * the preview image, title and description of the commented-on content, and ends with
 * setContentVisible to choose between the preview block and the deleted block. bindLink fills the
 * separate reply line, and MessageListAdapter2 calls createViewHolder, bindLink, bindFirstImage
 * and toMediaUri directly. The shown code never creates an instance; all work goes through the
 * static methods.
 */
package com.mimeria.myxx.view.recycler.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.helper.AppContext;
import com.mimeria.myxx.R;
import com.mimeria.myxx.message.model.AlbumModel2;
import com.mimeria.myxx.message.model.ContentItemModel;
import com.mimeria.myxx.message.model.LikeablePostModel;
import com.mimeria.myxx.message.model.PostModel;
import com.mimeria.myxx.message.model.PostPictureModel;
import com.mimeria.myxx.message.model.PostSummaryModel;
import com.mimeria.myxx.model.LinkInfo;
import com.mimeria.myxx.model.MessageComment;
import com.mimeria.myxx.model.MessageList;
import com.mimeria.myxx.model.RemoteMedia;
import com.mimeria.myxx.model.UserModel;
import com.mimeria.myxx.text.builder.LinkTextBuilder;
import com.mimeria.myxx.text.builder.MentionUtils;
import com.mimeria.myxx.text.builder.PictureTextBuilder;
import com.mimeria.myxx.text.span.TextLinkSpan;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.BadgeSpans;
import com.mimeria.myxx.util.DateTimeUtils;
import com.mimeria.myxx.util.EmojiCache;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.util.QiniuVideoUtil;
import com.mimeria.myxx.view.recycler.adapter.holder.MessageContentViewHolder;

public class CommentMessageBinder extends HeaderRecyclerAdapter<MessageList.MessageItem> {

    /**
     * Passes null for both parent constructor arguments; nothing in this class reads instance
     * state, so the parent is never given real data.
     */
    protected CommentMessageBinder() {
        super(null, null);
    }


    /**
     * Uses the caller adapter's inflater and item click listener, so any BaseRecyclerAdapter can
     * host this row; the returned holder is the type every bind method here expects.
     */
    public static MessageContentViewHolder createViewHolder(BaseRecyclerAdapter baseAdapter) {

        // Inflating with a null parent drops the root's XML layout params, so the row is given
        // full width and wrapped height before being handed to the holder.
        View view = baseAdapter.inflater.inflate(R.layout.message_comment_item_layout, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new MessageContentViewHolder(view, baseAdapter.onItemClickListener);

    }

    /**
     * Preview shows the first picture of answer.jianbao, or the default image when it has none.
     * The title is the answer author's nickname formatted into whose_answer, and the description
     * is that jianbao's text with emoji and mentions applied. answer.jianbao and answer.user must
     * be non-null.
     */
    public static void bindAnswer(final MessageContentViewHolder holder, ContentItemModel answer, MessageList.MessageItem message, MessageComment comment) {
        bindHeader(holder, message, comment);
        bindFirstImage(holder.contentImage, answer.jianbao);
        holder.contentTitle.setText(AppContext.getInstance().getString(R.string.whose_answer, answer.user.nickname));
        holder.contentDesc.setText(MentionUtils.buildMentionSpans(EmojiCache.getInstance().emojify(answer.jianbao.description)));
        setContentVisible(holder, true);
    }

    /**
     * Same layout as bindAnswer, but the picture, author and description are read from the
     * PostModel itself.
     */
    public static void bindPhotoPost(final MessageContentViewHolder holder, PostModel post, MessageList.MessageItem message, MessageComment comment) {

        bindHeader(holder, message, comment);
        bindFirstImage(holder.contentImage, post);
        holder.contentTitle.setText(AppContext.getInstance().getString(R.string.whose_answer, post.user.nickname));
        holder.contentDesc.setText(MentionUtils.buildMentionSpans(EmojiCache.getInstance().emojify(post.description)));
        setContentVisible(holder, true);
    }

    /**
     * Preview is the 480 thumbnail of the cover. The title is the bare author nickname with no
     * format string, and the description is the post title.
     */
    public static void bindImagePost(final MessageContentViewHolder holder, PostSummaryModel post, MessageList.MessageItem message, MessageComment comment) {
        bindHeader(holder, message, comment);

        holder.contentImage.setImageURI(toPhotoUri(post.cover));
        holder.contentTitle.setText(post.user.nickname);
        holder.contentDesc.setText(MentionUtils.buildMentionSpans(EmojiCache.getInstance().emojify(post.title)));
        setContentVisible(holder, true);
    }

    public static void bindImageListPost(final MessageContentViewHolder holder, LikeablePostModel post, MessageList.MessageItem message, MessageComment comment) {
        bindHeader(holder, message, comment);

        // Only the first media item is used, so medias must hold at least one entry. A null item,
        // or a type other than "picture" or "video", makes toMediaUri return null, and the image
        // is set to a null Uri.
        holder.contentImage.setImageURI(toMediaUri(post.medias.get(0)));
        holder.contentTitle.setText(post.user.nickname);
        holder.contentDesc.setText(MentionUtils.buildMentionSpans(EmojiCache.getInstance().emojify(post.content)));
        setContentVisible(holder, true);
    }

    public static void bindSharePost(final MessageContentViewHolder holder, PostPictureModel post, MessageList.MessageItem message, MessageComment comment) {
        bindHeader(holder, message, comment);

        holder.contentImage.setImageURI(toPhotoUri(post.picture));
        holder.contentTitle.setText(post.user.nickname);
        holder.contentDesc.setText(MentionUtils.buildMentionSpans(EmojiCache.getInstance().emojify(post.title)));
        setContentVisible(holder, true);
    }

    /**
     * Albums take their title line from owner rather than user.
     */
    public static void bindAlbum(MessageContentViewHolder holder, AlbumModel2 album, MessageList.MessageItem message, MessageComment comment) {

        bindHeader(holder, message, comment);

        holder.contentImage.setImageURI(toPhotoUri(album.cover));
        holder.contentTitle.setText(album.owner.nickname);
        holder.contentDesc.setText(MentionUtils.buildMentionSpans(EmojiCache.getInstance().emojify(album.title)));
        setContentVisible(holder, true);
    }

    /**
     * Fills only the header; setContentVisible(false) then hides the preview and reply count and
     * shows the deleted block.
     */
    public static void bindDeleted(MessageContentViewHolder holder, MessageList.MessageItem message, MessageComment comment) {
        bindHeader(holder, message, comment);
        setContentVisible(holder, false);
    }

    /**
     * Shared first step of every bind method. It leaves replyCountView visible, and the
     * setContentVisible call that follows decides its final state.
     */
    private static void bindHeader(MessageContentViewHolder holder, MessageList.MessageItem message, MessageComment comment) {

        if (!message.isRead) {
            holder.unreadBadge.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the badge's space, so the row does not shift
            // between read and unread.
            holder.unreadBadge.setVisibility(View.INVISIBLE);
        }

        UserModel sender = message.sender;
        // A null or empty photo name falls back to the bundled default avatar; otherwise the 480
        // thumbnail path of the name is loaded.
        if (TextUtils.isEmpty(sender.photo)) {
            holder.avatarView.setUserPhoto(R.drawable.default_avatar);
        } else {
            holder.avatarView.setUserPhoto(Uri.parse(QiniuImageUtil.getThumbnail480Path(sender.photo)));
        }

        // The trailing space separates the nickname from the icon that appendCertificationIcon may
        // add based on role and VIP flag.
        SpannableStringBuilder nameSpan = new SpannableStringBuilder(sender.nickname + " ");
        BadgeSpans.appendCertificationIcon(nameSpan, sender.role, sender.isVip, BadgeSpans.smallTextSize);
        holder.nameView.setText(nameSpan);

        holder.timeView.setText(DateTimeUtils.formatRelativeDate(message.createAt));

        holder.replyCountView.setVisibility(View.VISIBLE);



        // Text and pictures prefer the message's own comment and fall back to the comment
        // argument.
        MessageComment rawComment = (message.comment != null) ? message.comment : comment;
        // At least one of message.comment and the comment argument must be non-null, since content
        // is read here without a check.
        SpannableStringBuilder contentString = MentionUtils.buildMentionSpans(EmojiCache.getInstance().emojify(rawComment.content));

        // Pictures are appended only for a non-null, non-empty list; otherwise the text is shown
        // alone.
        if (rawComment.pictures != null && !rawComment.pictures.isEmpty()) {
            contentString = PictureTextBuilder.buildWithPictures(contentString, rawComment.pictures);
        }
        holder.contentView.setText(contentString);

    }

    /**
     * When true, the preview and reply count are shown and the deleted block is GONE; when false,
     * it is the reverse. All three are always set, so a recycled holder carries no old state.
     */
    private static void setContentVisible(final MessageContentViewHolder holder, boolean available) {

        holder.contentLayout.setVisibility(available ? View.VISIBLE : View.GONE);
        holder.deletedLayout.setVisibility(available ? View.GONE : View.VISIBLE);
        holder.replyCountView.setVisibility(available ? View.VISIBLE : View.GONE);
    }

    /**
     * A null or empty picture list shows the bundled default image; otherwise only the first
     * picture's 480 thumbnail is loaded.
     */
    public static void bindFirstImage(SimpleDraweeView imageView, PostModel post) {
        if (post.pictures == null || post.pictures.size() == 0) {
            imageView.setImageResource(R.drawable.jianbao_default_image);
        } else {
            imageView.setImageURI(toPhotoUri(post.pictures.get(0)));

        }

    }

    private static Uri toPhotoUri(String pictureName) {
        return Uri.parse(QiniuImageUtil.getThumbnail480Path(pictureName));
    }

    /**
     * Picture items map to a 480 thumbnail of their url, and video items to a frame image of their
     * url. A null media or any other type returns null. The type match is exact and
     * case-sensitive.
     */
    public static Uri toMediaUri(RemoteMedia media) {

        Uri uri = null;
        if (media != null) {
            if ("picture".equals(media.type)) {
                uri = Uri.parse(QiniuImageUtil.getThumbnail480Path(media.url));
            } else if ("video".equals(media.type)) {
                uri = Uri.parse(QiniuVideoUtil.getVideoFrameUrl(media.url));
            }
        }

        return uri;
    }

    /**
     * Fills the reply line. An explicit comment wins; when it is null, the message target entry is
     * parsed and used only if it is a MessageComment. The line appears only when that comment has
     * a replyFrom user. It is then a clickable nickname that opens that user's homepage, followed
     * by the comment text and small pictures. Otherwise the line is hidden, which also clears a
     * recycled holder.
     */
    public static void bindLink(MessageContentViewHolder holder, MessageList.MessageItem message, MessageComment comment) {

        MessageComment c = comment;


        if (c == null) {
            Object obj = message.target.parseEntry();
            if (obj != null && obj instanceof MessageComment) {
                c = (MessageComment) obj;
            }

        }

        if (c != null && c.replyFrom != null) {
            final UserModel user = c.replyFrom;
            // The prefix and LinkInfo values go to LinkTextBuilder as given. user is final so the
            // click listener can capture it and open the homepage by its id.
            SpannableStringBuilder ssb = LinkTextBuilder.buildLinkText("link：", new LinkInfo(13, R.color.blue_52, user.nickname, false)
                    , new TextLinkSpan.OnLinkClickListener() {
                        @Override
                        public void onClick(Context context) {
                            ActivityNavigator.openUserHomepageById(context, user.id);
                        }
                    });
            // The comment text is appended after the link, so the nickname always comes first.
            ssb.append(MentionUtils.buildMentionSpans(EmojiCache.getInstance().emojify(c.content)));
            if (c.pictures != null && !c.pictures.isEmpty()) {
                // The small picture variant is used here, while bindHeader uses the full-size
                // builder for the main text.
                ssb = PictureTextBuilder.buildWithPicturesSmall(ssb, c.pictures);
            }
            holder.replyContentView.setText(ssb);
            holder.replyContentView.setVisibility(View.VISIBLE);
        } else {
            holder.replyContentView.setVisibility(View.GONE);
        }

    }
}
