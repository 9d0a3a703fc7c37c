/*
 * Renders a topic item as a card in a multi-type list. The card has a cover frame shaped by the
 * first media's size, a video frame image, text styled with emoji and mentions, the author name
 * and a view count. The framework's create and bind callbacks only cast and forward to
 * createViewHolder and bindItem, which subclasses can override. A tap on the card opens short
 * video playback for the item and reports an event.
 */
package com.mimeria.myxx.home.adapter;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;
import com.mimeria.myxx.home.model.topic.TopicInfoModel;
import com.mimeria.myxx.model.RemoteMedia;
import com.mimeria.myxx.text.builder.MentionUtils;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.EmojiCache;
import com.mimeria.myxx.util.EventReporter;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuVideoUtil;
import com.mimeria.myxx.view.AspectRatioFrameLayout;

import me.drakeet.multitype.ItemViewBinder;

public class TopicInfoModelViewBinder extends ItemViewBinder {

  /**
   * The casts only succeed if this binder receives TopicInfoModel items with holders created by
   * this class.
   */
  @Override protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
    bindItem((ViewHolder)holder, (TopicInfoModel)item);
  }

  @NonNull @Override
  protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    return createViewHolder(inflater, parent);
  }

  @NonNull protected ViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // The view is inflated against the parent without being attached, so its layout params match
    // the parent's type.
    View itemView = inflater.inflate(R.layout.item_topic_info_model, parent, false);
    return new ViewHolder(itemView);
  }

  protected void bindItem(@NonNull ViewHolder holder, @NonNull TopicInfoModel model) {

    // medias must hold at least one entry; only the first is used for both the shape and the
    // image.
    RemoteMedia remoteMedia = model.medias.get(0);
    float aspectRatio;
    // If either side is zero, the frame falls back to a square, which also avoids dividing by
    // zero.
    if (remoteMedia.width == 0 || remoteMedia.height == 0) {
      aspectRatio = 1f;
    }else {
      float ratio =  ((float) remoteMedia.width) / ((float) remoteMedia.height);
      // The ratio falls into three buckets: below 0.8 gives 3:4, 0.8 to 1.25 gives a square, and
      // above 1.25 gives 4:3. For example, 720x1280 is 0.5625 and gets 3/4, while 1920x1080 is
      // about 1.78 and gets 4/3.
      if (ratio < 0.8f) {
        aspectRatio = 3f / 4f;
      } else if (ratio >= 0.8f && ratio <= 1.25f) {
        aspectRatio = 1f;
      } else {
        aspectRatio = 4f / 3f;
      }
    }
    holder.mFlCover.setAspectRatio(aspectRatio, true);
    FrescoUtil.loadImage(holder.mIvCover, Uri.parse(QiniuVideoUtil.getVideoFrameUrl(remoteMedia.url)));

    holder.mTvTitle.setText(MentionUtils.buildMentionSpans(EmojiCache.getInstance().emojify(model.content)));
    holder.mTvUserName.setText(model.user.name);
    // clickCount is shown as a plain decimal number.
    holder.mTvViewCount.setText(String.valueOf(model.clickCount));
    // The listener is replaced on every bind and captures this model, so a recycled card opens the
    // item it was last bound to.
    holder.itemView.setOnClickListener(v -> {
      ActivityNavigator.openShortVideoPlay(holder.itemView.getContext(), model);
      EventReporter.reportEventWithSource(holder.itemView.getContext(), "nr_detail", "nr_detail_video");
    });
  }

  static class ViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.fl_cover) AspectRatioFrameLayout mFlCover;
    @BindView(R.id.iv_cover) SimpleDraweeView mIvCover;
    @BindView(R.id.tv_view_count) TextView mTvViewCount;
    @BindView(R.id.tv_title) TextView mTvTitle;
    @BindView(R.id.tv_user_name) TextView mTvUserName;

    ViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }
}
