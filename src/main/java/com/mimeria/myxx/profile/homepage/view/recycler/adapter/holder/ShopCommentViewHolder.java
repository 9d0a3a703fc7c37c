/*
 * Holds the views of one shop comment row and fills them from a ShopCommentInfoModel. The
 * constructor looks up the views once and wires clicks on the buyer photo and the product area to
 * the shared ItemClickListener. It also sets up a four-column image grid with its own
 * CommentImageAdapter. bindComment then runs on every (re)bind and resets each view that depends
 * on the data, so a recycled holder shows nothing from its previous comment.
 */
package com.mimeria.myxx.profile.homepage.view.recycler.adapter.holder;

import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.common.DensityUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.mall.adapter.CommentImageAdapter;
import com.mimeria.myxx.model.UserModel;
import com.mimeria.myxx.shop.comment.model.ReplyShopCommentInfoModel;
import com.mimeria.myxx.shop.comment.model.ShopCommentInfoModel;
import com.mimeria.myxx.util.BadgeSpans;
import com.mimeria.myxx.util.DateTimeUtils;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.view.recycler.GridSpacingItemDecoration;
import com.mimeria.myxx.view.recycler.helper.RecyclerListeners;

public class ShopCommentViewHolder extends RecyclerView.ViewHolder {

    public final SimpleDraweeView buyerPhoto;
    public final TextView buyerName;
    public final ImageView levelIcon;
    public final TextView commentTime;
    public final TextView commentDescription;
    public final TextView replyComment;
    public final View productLayout;
    public final TextView productTitle;

    public final TextView describeText;
    public final TextView serviceText;
    public final TextView logisticsText;

    public final RecyclerView imageList;
    /**
     * Created once per holder and reused across binds; bindComment swaps its images each time.
     */
    public CommentImageAdapter imageAdapter;

    public ShopCommentViewHolder(View itemView, ItemClickListener listener) {
        super(itemView);
        buyerPhoto = (SimpleDraweeView) itemView.findViewById(R.id.buyer_photo);
        buyerName = (TextView) itemView.findViewById(R.id.buyer_name);
        levelIcon = (ImageView) itemView.findViewById(R.id.iv_level);
        commentTime = (TextView) itemView.findViewById(R.id.comment_time);
        commentDescription = (TextView) itemView.findViewById(R.id.comment_description);

        replyComment = (TextView) itemView.findViewById(R.id.reply_comment);

        productLayout = itemView.findViewById(R.id.product_layout);
        productTitle = (TextView) itemView.findViewById(R.id.product_title);
        describeText = (TextView) itemView.findViewById(R.id.tv_describe);
        serviceText = (TextView) itemView.findViewById(R.id.tv_service);
        logisticsText = (TextView) itemView.findViewById(R.id.tv_logistics);

        imageList = (RecyclerView) itemView.findViewById(R.id.rv_image);
        // Nested scrolling is turned off so the image grid does not scroll on its own inside the
        // outer list.
        imageList.setNestedScrollingEnabled(false);
        // Four columns, matched by the spacing decoration's column count of 4 with a 3dp gap.
        imageList.setLayoutManager(new GridLayoutManager(itemView.getContext(), 4));
        imageList.addItemDecoration(new GridSpacingItemDecoration(4, DensityUtil.dipToPx(3)));
        imageAdapter = new CommentImageAdapter();
        imageList.setAdapter(imageAdapter);

        // The description and reply are each capped at three lines and end with an ellipsis.
        commentDescription.setMaxLines(3);
        commentDescription.setEllipsize(TextUtils.TruncateAt.END);
        replyComment.setMaxLines(3);
        replyComment.setEllipsize(TextUtils.TruncateAt.END);
        // Taps on the buyer photo and the product area are reported to the listener with this
        // holder.
        RecyclerListeners.bindClick(buyerPhoto, this, listener);
        RecyclerListeners.bindClick(productLayout, this, listener);
    }

    public void bindComment(ShopCommentInfoModel comment) {
        UserModel buyer = comment.buyer;
        // The level icon is cleared first because a recycled holder could otherwise keep the
        // previous buyer's badge when this buyer is anonymous or has level 0.
        levelIcon.setImageDrawable(null);
        // With no buyer the row shows the anonymous name and a local placeholder photo instead of
        // a remote image.
        if (buyer == null) {
            buyerName.setText(R.string.anonymous_user);
            FrescoUtil.setResourceImage(buyerPhoto, R.drawable.anonymous_photo);
        } else {
            buyerName.setText(buyer.nickname);
            FrescoUtil.loadImage(buyerPhoto, Uri.parse(QiniuImageUtil.getThumbnail480Path(buyer.photo)));
            if (buyer.level > 0) {
                // Levels are 1-based while the icon array is 0-based: level 3 uses
                // userLevelIcons[2].
                levelIcon.setImageResource(BadgeSpans.userLevelIcons[buyer.level - 1]);
            }
        }
        commentTime.setText(DateTimeUtils.formatSlashDate(comment.createAt));
        // Each score is passed as the format argument of its own string resource.
        describeText.setText(itemView.getContext().getString(R.string.describe, comment.goodsDescription));
        serviceText.setText(itemView.getContext().getString(R.string.service, comment.attitudeService));
        logisticsText.setText(itemView.getContext().getString(R.string.logistics, comment.expressService));
        // A null or empty description hides the text view entirely rather than leaving a blank
        // gap.
        if (TextUtils.isEmpty(comment.description)) {
            commentDescription.setVisibility(View.GONE);
        } else {
            commentDescription.setVisibility(View.VISIBLE);
            commentDescription.setText(comment.description);
        }

        ReplyShopCommentInfoModel reply = comment.reply;
        // The reply line is hidden when there is no reply or its content is empty; otherwise the
        // content is wrapped in the seller_reply string.
        if (reply == null || TextUtils.isEmpty(reply.content)) {
            replyComment.setVisibility(View.GONE);
        } else {
            replyComment.setVisibility(View.VISIBLE);
            String replyText = itemView.getContext().getString(R.string.seller_reply, reply.content);
            replyComment.setText(replyText);
        }

        productTitle.setText(comment.productTitle);

        // The images are handed over on every bind so a recycled row drops the previous comment's
        // pictures; the grid is then hidden when the list is null or empty.
        imageAdapter.setImages(comment.pictures);
        if (comment.pictures != null && comment.pictures.size() > 0) {
            imageList.setVisibility(View.VISIBLE);
        } else {
            imageList.setVisibility(View.GONE);
        }
    }
}
