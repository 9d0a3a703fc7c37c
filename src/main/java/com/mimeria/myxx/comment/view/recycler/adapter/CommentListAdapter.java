/*
 * Binds post comments into a RecyclerView list that supports headers, using one of three holder
 * layouts chosen by picture count: none, exactly one, or two or more. getItemType picks the type,
 * createItemViewHolder inflates the matching layout and holder, and bindItemViewHolder fills the
 * shared CommentViewHolder fields through a fixed series of bind helpers that ends with pictures
 * and the quoted reply. The picture helpers dispatch on the holder's concrete class, so they
 * depend on the type having been chosen from the same comment. contentWidth, computed once from
 * the screen width, feeds the reply line estimate.
 */
package com.mimeria.myxx.comment.view.recycler.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.imagepipeline.common.ResizeOptions;
import com.mimeria.common.DensityUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.comment.list.CommentHelper;
import com.mimeria.myxx.comment.view.recycler.adapter.holder.CommentViewHolder;
import com.mimeria.myxx.comment.view.recycler.adapter.holder.MultiPictureCommentHolder;
import com.mimeria.myxx.comment.view.recycler.adapter.holder.SingleCommentPictureHolder;
import com.mimeria.myxx.model.ImageItem;
import com.mimeria.myxx.model.PostComment;
import com.mimeria.myxx.model.ReplyComment;
import com.mimeria.myxx.model.UserModel;
import com.mimeria.myxx.text.builder.ColorSpanBuilder;
import com.mimeria.myxx.text.builder.MentionUtils;
import com.mimeria.myxx.text.builder.PictureTextBuilder;
import com.mimeria.myxx.util.BadgeSpans;
import com.mimeria.myxx.util.DateTimeUtils;
import com.mimeria.myxx.util.EmojiCache;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.view.recycler.adapter.HeaderRecyclerAdapter;

import java.util.List;

public class CommentListAdapter extends HeaderRecyclerAdapter<PostComment> {

    /**
     * Screen width minus 96dp in pixels, fixed at construction; used only as the divisor when
     * estimating how many lines a reply needs.
     */
    private final int contentWidth;
    /**
     * Longer side in pixels of a single attached picture: 160dp converted once when the class
     * loads.
     */
    private static final int imageSize = DensityUtil.dpToPx(160);

    public CommentListAdapter(Context context, List<PostComment> dataItems) {
        super(context, dataItems);
        contentWidth = DensityUtil.screenWidth(context) - DensityUtil.dpToPx(96);
    }

    @Override
    public int getItemType(int position) {
        PostComment comment = getItem(position);
        List<ImageItem> pictures = comment.pictures;
        if (pictures == null || pictures.isEmpty()) {
            return 0;
        } else if (pictures.size() == 1) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(int type) {
        RecyclerView.ViewHolder holder = null;
        // The layouts are inflated with no parent, so they carry no layout params of their own;
        // full width and wrapped height are set here for each type.
        final RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Any type other than 0, 1 or 2 leaves holder null.
        switch (type) {
            case 0:
                View itemView = inflater.inflate(R.layout.comment_no_picture_item_layout, null);
                itemView.setLayoutParams(layoutParams);
                holder = new CommentViewHolder(itemView, onItemClickListener);
                break;
            case 1:
                itemView = inflater.inflate(R.layout.comment_single_picture_item_layout, null);
                itemView.setLayoutParams(layoutParams);
                holder = new SingleCommentPictureHolder(itemView, onItemClickListener);
                break;
            case 2:
                itemView = inflater.inflate(R.layout.comment_multiple_picture_item_layout, null);
                itemView.setLayoutParams(layoutParams);
                holder = new MultiPictureCommentHolder(itemView, onItemClickListener);
                break;
        }
        return holder;
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position, PostComment comment) {
        // Every holder created above is a CommentViewHolder or a subclass of it, so the shared
        // fields are bound the same way for all three types.
        CommentViewHolder commentViewHolder = (CommentViewHolder) holder;
        commentViewHolder.createTime.setText(
                DateTimeUtils.formatRelativeDate(comment.createAt));
        bindTitle(commentViewHolder, comment);
        bindUser(commentViewHolder, comment);
        bindLike(commentViewHolder, comment);
        bindContent(commentViewHolder, comment);
        bindPictures(commentViewHolder, comment);
        bindReply(commentViewHolder, comment);
    }

    private void bindTitle(CommentViewHolder holder, PostComment comment) {
        if (TextUtils.isEmpty(comment.displayText)) {
            holder.titleLayout.setVisibility(View.GONE);
        } else {
            holder.titleLayout.setVisibility(View.VISIBLE);
            holder.titleView.setText(comment.displayText);
        }
    }

    private void bindUser(CommentViewHolder holder, PostComment comment) {
        // When replyFrom is null, only the name text is set, to empty.
        UserModel user = comment.replyFrom;
        if (user != null) {
            if (TextUtils.isEmpty(user.photo)) {
                holder.userPhoto.setUserPhoto(R.drawable.default_avatar);
            } else {
                holder.userPhoto.setUserPhoto(Uri.parse(
                        QiniuImageUtil.getThumbnail480Path(user.photo)));
            }
            // The trailing space separates the name from the certification badge that BadgeSpans
            // appends for the user's role and VIP status.
            SpannableStringBuilder nameBuilder = new SpannableStringBuilder(user.name + " ");
            BadgeSpans.appendCertificationIcon(nameBuilder, user.role, user.isVip,
                    BadgeSpans.smallTextSize);
            holder.userName.setText(nameBuilder);
        } else {
            holder.userName.setText("");
        }
    }

    private void bindLike(CommentViewHolder holder, PostComment comment) {
        // A zero or negative count hides the number instead of showing 0.
        if (comment.likeCount > 0) {
            holder.likeCount.setVisibility(View.VISIBLE);
            holder.likeCount.setText(String.valueOf(comment.likeCount));
        } else {
            holder.likeCount.setVisibility(View.GONE);
        }
        // The liked state sets both the count color (red_dark or gray_88) and the icon resource,
        // whether or not the count is visible.
        if (comment.liked) {
            holder.likeCount.setTextColor(context.getResources().getColor(R.color.red_dark));
            holder.likeIcon.setImageResource(R.drawable.unlike);
        } else {
            holder.likeCount.setTextColor(context.getResources().getColor(R.color.gray_88));
            holder.likeIcon.setImageResource(R.drawable.like);
        }
    }

    private void bindContent(CommentViewHolder holder, PostComment comment) {
        // Emoji replacement runs first and mention spans are built over its result, so both kinds
        // of span end up in one text.
        SpannableStringBuilder content = EmojiCache.getInstance().emojify(comment.content);
        content = MentionUtils.buildMentionSpans(content);
        holder.contentView.setText(content);
    }

    private void bindPictures(CommentViewHolder holder, PostComment comment) {
        // The holder class, fixed by getItemType, decides the branch: a single-picture holder
        // reads only index 0, and a no-picture holder skips this step.
        if (holder instanceof SingleCommentPictureHolder) {
            bindSinglePicture((SingleCommentPictureHolder) holder, comment.pictures.get(0));
        } else if (holder instanceof MultiPictureCommentHolder) {
            bindMultiPicture((MultiPictureCommentHolder) holder, comment.pictures);
        }
    }

    private void bindSinglePicture(SingleCommentPictureHolder holder, ImageItem imageItem) {
        int imgWidth = imageItem.width;
        int imgHeight = imageItem.height;
        int viewWidth;
        int viewHeight;
        // The longer side is pinned to imageSize and the other is scaled to keep the aspect ratio;
        // square images take the else branch. With imageSize 480px, a 1200x900 image gives 480x360
        // and a 600x800 image gives 360x480. Float division means a zero dimension yields a size
        // of 0 rather than throwing.
        if (imgWidth > imgHeight) {
            viewWidth = imageSize;
            viewHeight = (int) (imgHeight * 1.0f / imgWidth * viewWidth);
        } else {
            viewHeight = imageSize;
            viewWidth = (int) (imgWidth * 1.0f / imgHeight * viewHeight);
        }
        // The picture sits in a LinearLayout, so its params are cast to that type, resized in
        // place and reapplied.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.picture.getLayoutParams();
        layoutParams.width = viewWidth;
        layoutParams.height = viewHeight;
        holder.picture.setLayoutParams(layoutParams);
        // The 750 thumbnail path is requested, but decoding is capped at the computed view size
        // through ResizeOptions.
        FrescoUtil.loadResizedImage(holder.picture, Uri.parse(
                QiniuImageUtil.getThumbnail750Path(imageItem.media)),
                new ResizeOptions(viewWidth, viewHeight));
    }

    private void bindMultiPicture(MultiPictureCommentHolder holder, List<ImageItem> imageItems) {
        // The first two pictures are loaded unconditionally, since type 2 means at least two;
        // pictures after the third are not shown.
        FrescoUtil.loadImage(holder.picture1,
                Uri.parse(QiniuImageUtil.getThumbnail480Path(imageItems.get(0).media)));
        FrescoUtil.loadImage(holder.picture2,
                Uri.parse(QiniuImageUtil.getThumbnail480Path(imageItems.get(1).media)));
        // picture3 is hidden when there are only two images, so a recycled holder does not keep
        // showing a third.
        if (imageItems.size() >= 3) {
            holder.picture3.setVisibility(View.VISIBLE);
            FrescoUtil.loadImage(holder.picture3,
                    Uri.parse(QiniuImageUtil.getThumbnail480Path(imageItems.get(2).media)));
        } else {
            holder.picture3.setVisibility(View.GONE);
        }
    }

    private void bindReply(CommentViewHolder holder, PostComment comment) {
        ReplyComment replyComment = comment.replyComment;
        // With no quoted reply both reply views are hidden, so a recycled holder does not keep an
        // earlier reply.
        if (replyComment == null) {
            holder.replyContent.setVisibility(View.GONE);
            holder.replyShowAll.setVisibility(View.GONE);
        } else {
            int colorBg = context.getResources().getColor(R.color.gray_f5);
            holder.replyContent.setVisibility(View.VISIBLE);
            // deleteFlag shows the comment_deleted string on the gray background and never offers
            // show-all.
            if (replyComment.deleteFlag) {
                holder.replyContent.setBackgroundColor(colorBg);
                holder.replyShowAll.setBackgroundColor(colorBg);
                holder.replyContent.setText(R.string.comment_deleted);
                holder.replyShowAll.setVisibility(View.GONE);
            } else {
                // Replies for which CommentHelper.isOwnReply is true get the light blue drawable
                // on both views; others get the gray color.
                if (CommentHelper.isOwnReply(replyComment)) {
                    holder.replyContent.setBackgroundResource(
                            R.drawable.common_item_light_blue_background);
                    holder.replyShowAll.setBackgroundResource(
                            R.drawable.common_item_light_blue_background);
                } else {
                    holder.replyContent.setBackgroundColor(colorBg);
                    holder.replyShowAll.setBackgroundColor(colorBg);
                }
                UserModel replyUser = replyComment.replyFrom;
                // The reply text is a link span for the sender's nickname, then ": ", then the
                // emojified, mention-spanned content; when pictures are attached,
                // PictureTextBuilder returns a new builder that replaces content.
                SpannableStringBuilder content = ColorSpanBuilder.buildLinkSpan(
                        replyUser.id, replyUser.nickname);
                content.append(": ");
                content.append(MentionUtils.buildMentionSpans(
                        EmojiCache.getInstance().emojify(replyComment.content)));
                if (replyComment.pictures != null && !replyComment.pictures.isEmpty()) {
                    content = PictureTextBuilder.buildWithPicturesSmall(content,
                            CommentHelper.extractPictureUrls(replyComment.pictures));
                }

                holder.replyContent.setText(content);
                // replyComment.deleted, a separate flag from deleteFlag, removes the line limit
                // and hides show-all.
                if (replyComment.deleted) {
                    holder.replyContent.setMaxLines(Integer.MAX_VALUE);
                    holder.replyShowAll.setVisibility(View.GONE);
                } else {
                    // The limit is four lines, and show-all appears when the integer quotient of
                    // measured width by contentWidth exceeds 4. With contentWidth 900px, a width
                    // of 4600px gives 5 and shows it, while 4400px gives 4 and hides it.
                    holder.replyContent.setMaxLines(4);
                    // estimated line count from the measured single-line width
                    int replyTextWidth = (int) holder.replyContent.getPaint().measureText(
                            content, 0, content.length());
                    if (replyTextWidth / contentWidth > 4) {
                        holder.replyShowAll.setVisibility(View.VISIBLE);
                    } else {
                        holder.replyShowAll.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

}
