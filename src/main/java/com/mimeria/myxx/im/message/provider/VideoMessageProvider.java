/*
 * Renders a video message as a cover image sized to the video's aspect ratio within a third of the
 * screen width. While a local video path is set, it shows upload progress; otherwise it shows the
 * remote first frame, a play icon and the duration. newView stores a ViewHolder that includes the
 * root view, so fillView can resize that root on each bind. Tapping opens the player with a cache
 * path derived from the video id. The conversation summary is a fixed string.
 */
package com.mimeria.myxx.im.message.provider;

import android.content.Context;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.common.DensityUtil;
import com.mimeria.helper.AppContext;
import com.mimeria.helper.FileUtils;
import com.mimeria.myxx.R;
import com.mimeria.myxx.im.message.VideoMessage;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuVideoUtil;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * showProgress is turned off for the IM kit, and fillView writes the upload percentage into its
 * own publishProgress text instead.
 */
@ProviderTag(messageContent = VideoMessage.class, showProgress = false)
public class VideoMessageProvider extends IContainerItemProvider.MessageProvider<VideoMessage> {
    /**
     * The size is computed once, when the class loads, from the application context's screen
     * width. For example, a 1080px-wide screen gives 360px.
     */
    public static final int THUMBNAIL_SIZE = DensityUtil.getScreenWidth(AppContext.getInstance()) / 3;
    /**
     * A single static formatter is shared by all bindings. It prints only minutes and seconds.
     */
    public static final SimpleDateFormat DURATION_FORMAT = new SimpleDateFormat("mm:ss");

    static {
        // The duration is formatted as a Date built from milliseconds since the epoch, so UTC is
        // needed to stop the local zone offset from shifting the result. For example, 95 seconds
        // gives "01:35", but in a +05:30 zone without this line it would be off by 30 minutes.
        DURATION_FORMAT.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    @Override
    public void bindView(View view, int position, VideoMessage content, UIMessage uiMessage) {
        fillView(view, position, content, uiMessage);
    }

    @Override
    public Spannable getContentSummary(VideoMessage data) {
        return buildSummary(data);
    }

    @Override
    public void onItemClick(View view, int position, VideoMessage content, UIMessage uiMessage) {
        handleItemClick(view, position, content, uiMessage);
    }

    @Override
    public void onItemLongClick(View view, int position, VideoMessage content, UIMessage uiMessage) {
        handleItemLongClick(view, position, content, uiMessage);
    }

    /**
     * 填充 item view
     *
     * @param view      convert view
     * @param position  当前位置索引
     * @param content   当前消息
     * @param uiMessage 当前消息包装类
     */
    public void fillView(View view, int position, VideoMessage content, UIMessage uiMessage) {
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        // The ratio defaults to 1, a square, when either dimension is 0 or negative. This also
        // keeps the division away from a zero height.
        float ratio = 1;
        if (content.width > 0 && content.height > 0) {
            ratio = content.width * 1.0f / content.height;
        }

        ViewGroup.LayoutParams params = viewHolder.itemView.getLayoutParams();
        // Landscape videos fix the width and shrink the height; all others fix the height. With a
        // 360px size, 1920×1080 (ratio 1.78) becomes 360×202, and 720×1280 (ratio 0.5625) becomes
        // 202×360.
        if (ratio > 1) {
            params.width = THUMBNAIL_SIZE;
            params.height = (int) (THUMBNAIL_SIZE / ratio);
        } else {
            params.width = (int) (THUMBNAIL_SIZE * ratio);
            params.height = THUMBNAIL_SIZE;
        }
        viewHolder.itemView.setLayoutParams(params);
        // The overlay background follows the message direction, and only sent messages also set
        // the upload overlay background.
        if (uiMessage.getMessageDirection() == Message.MessageDirection.SEND) {
            viewHolder.overlay.setBackgroundResource(R.drawable.im_send_video_overlay);
            viewHolder.uploadOverlay.setBackgroundResource(R.drawable.im_send_video_upload_overlay);
        } else {
            viewHolder.overlay.setBackgroundResource(R.drawable.im_receive_video_overlay);
        }

        Uri thumbnail;
        // A non-empty local path is treated as the upload state. The cover comes from the local
        // file, the play icon and overlay are hidden, and the progress is shown from uiMessage, so
        // a progress of 42 shows "42%".
        if (!TextUtils.isEmpty(content.localVideoPath)) {
            thumbnail = FileUtils.toUri(content.localVideoPath);
            viewHolder.overlay.setVisibility(View.GONE);
            viewHolder.play.setVisibility(View.GONE);
            viewHolder.uploadOverlay.setVisibility(View.VISIBLE);
            viewHolder.publishProgress.setVisibility(View.VISIBLE);
            viewHolder.publishProgress.setText(uiMessage.getProgress() + "%");
        } else {
            // Without a local path, the cover is the first-frame URL derived from the video id,
            // and the upload views are hidden.
            thumbnail = Uri.parse(QiniuVideoUtil.getVideoFirstFrameUrl(content.id));
            viewHolder.overlay.setVisibility(View.VISIBLE);
            viewHolder.play.setVisibility(View.VISIBLE);
            viewHolder.uploadOverlay.setVisibility(View.GONE);
            viewHolder.publishProgress.setVisibility(View.GONE);
        }

        // The cover gets the same ratio as the resized container, so the frame is not stretched.
        viewHolder.cover.setAspectRatio(ratio);
        FrescoUtil.loadImage(viewHolder.cover, thumbnail);

        // The duration is in seconds and is multiplied by 1000L so the millisecond value is
        // computed in long arithmetic rather than int.
        viewHolder.duration.setText(DURATION_FORMAT.format(new Date(content.duration * 1000L)));
    }

    /**
     * 构建消息 summary
     *
     * @param content 当前消息
     * @return summary
     */
    public Spannable buildSummary(VideoMessage content) {
        // The summary ignores the message content and always shows the localized video label.
        String summary = AppContext.getInstance().getString(R.string.im_summary_video);
        return new SpannableString(summary);
    }

    /**
     * 处理 item 点击
     *
     * @param view      convert view
     * @param position  当前位置索引
     * @param content   当前消息
     * @param uiMessage 当前消息包装类
     */
    public void handleItemClick(View view, int position, VideoMessage content, UIMessage uiMessage) {
        // An empty or null id skips navigation, because the cache path is derived from the id.
        if (!TextUtils.isEmpty(content.id)) {
            Context context = view.getContext();
            String path = QiniuVideoUtil.getVideoCachePath(content.id);
            ActivityNavigator.openVideo(context, path, 2, null, 0);
        }
    }

    /**
     * 处理 item 长按
     *
     * @param view      convert view
     * @param position  当前位置索引
     * @param content   当前消息
     * @param uiMessage 当前消息包装类
     */
    public void handleItemLongClick(View view, int position, VideoMessage content, UIMessage uiMessage) {

    }

    @Override
    public View newView(Context context, ViewGroup group) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_video_message, null);
        ViewHolder viewHolder = new ViewHolder();
        // The root view is kept so fillView can change its layout size for each video's aspect
        // ratio.
        viewHolder.itemView = view;
        viewHolder.cover = (SimpleDraweeView) view.findViewById(R.id.cover);
        viewHolder.overlay = view.findViewById(R.id.overlay);
        viewHolder.play = view.findViewById(R.id.play);
        viewHolder.uploadOverlay = view.findViewById(R.id.upload_overlay);
        viewHolder.publishProgress = (TextView) view.findViewById(R.id.publish_progress);
        viewHolder.duration = (TextView) view.findViewById(R.id.duration);
        view.setTag(viewHolder);
        return view;
    }

    /**
     * Holds the root plus every child that fillView toggles or fills, found once in newView.
     */
    private static class ViewHolder {
        public View itemView;
        public SimpleDraweeView cover;
        public View overlay;
        public View play;
        public View uploadOverlay;
        public TextView publishProgress;
        public TextView duration;
    }
}
