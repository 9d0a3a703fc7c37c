/*
 * Fills a media picker grid whose position 0 is a camera tile and whose other rows show pictures
 * or videos from MediaInfo items. The row type comes from the selection listener: when it reports
 * the configured media type as selectable, rows get a checkbox holder, otherwise a plain holder
 * with an optional video duration. Checked state is never stored here, because each bind asks the
 * MediaSelectionListener, so after a selection change the owner only has to notify the changed
 * item. setSelectionConfig must run before the list is laid out, because getItemViewType calls the
 * listener.
 */
package com.mimeria.myxx.media.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.mimeria.helper.FileUtils;
import com.mimeria.myxx.R;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.media.MediaSelectionListener;
import com.mimeria.myxx.media.model.MediaInfo;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.view.recycler.adapter.BaseRecyclerAdapter;
import com.mimeria.myxx.view.recycler.helper.RecyclerListeners;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * 媒体文件选择列表，生成列表对应的adapter
 * 有一个headerView
 */
public class MediaItemAdapter extends BaseRecyclerAdapter<MediaInfo> {
    /**
     * Formats a millisecond duration as minutes and seconds; with UTC set in the constructor,
     * 65000 ms prints as 01:05 instead of being shifted by the device's time zone.
     */
    private SimpleDateFormat durationFormat = new SimpleDateFormat("mm:ss");
    private String mediaType;
    private MediaSelectionListener selectionListener;

    public MediaItemAdapter(Context mContext, List<MediaInfo> medias) {
        super(mContext, medias);
        durationFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    public void setSelectionConfig(String mediaType, MediaSelectionListener listener) {
        this.mediaType = mediaType;
        this.selectionListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 is the camera tile, 2 a selectable row and 3 a normal row; because isSelectable
        // depends only on mediaType, every row after the first gets the same type.
        return position == 0 ? 1 : selectionListener.isSelectable(mediaType) ? 2 : 3;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Inflating with a null parent drops the layout's root params, so each row is given full
        // width and wrapped height here.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        switch (viewType) {
            case 1:
                View cameraLayout = inflater.inflate(R.layout.selector_media_item_camera_layout, null);
                cameraLayout.setLayoutParams(params);
                holder = new CameraHolder(cameraLayout, mediaType, onItemClickListener);
                break;
            case 2:
                View itemLayout = inflater.inflate(R.layout.select_media_item_selectable_layout, null);
                itemLayout.setLayoutParams(params);
                holder = new SelectableHolder(itemLayout, onItemClickListener);
                break;
            case 3:
                View normalLayout = inflater.inflate(R.layout.select_media_item_normal_layout, null);
                normalLayout.setLayoutParams(params);
                holder = new NormalHolder(normalLayout, onItemClickListener);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The camera tile needs no data, since its icon is set once when the holder is created.
        if (holder instanceof CameraHolder) {
            return;
        }
        MediaInfo media = getItem(position);
        if (holder instanceof SelectableHolder) {
            bindSelectableHolder((SelectableHolder) holder, media);
        } else if (holder instanceof NormalHolder) {
            bindNormalHolder((NormalHolder) holder, media);
        }
    }

    private void bindSelectableHolder(SelectableHolder holder, MediaInfo media) {
        // Requests a 100x100 resize so that grid thumbnails are not decoded at full file size.
        FrescoUtil.loadResizedImage(holder.image, FileUtils.toUri(media.path), new ResizeOptions(100, 100));
        // The state is read from the listener on each bind, so a recycled view shows the current
        // selection of its own path.
        holder.setChecked(selectionListener.isSelected(media.path));
    }

    private void bindNormalHolder(NormalHolder holder, MediaInfo media) {
        FrescoUtil.loadResizedImage(holder.image, FileUtils.toUri(media.path), new ResizeOptions(100, 100));
        // Only the video page shows the mark and the duration; every other type hides the mark.
        if ("video".equals(mediaType)) {
            holder.videoMark.setVisibility(View.VISIBLE);
            holder.duration.setText(durationFormat.format(new Date(media.duration)));
        } else {
            holder.videoMark.setVisibility(View.GONE);
        }
    }

    /**
     * 拍照及录像用途的holder
     */
    private class CameraHolder extends RecyclerView.ViewHolder {
        CameraHolder(View itemView, String mediaType, ItemClickListener listener) {
            super(itemView);
            ImageView cameraView = (ImageView) itemView.findViewById(R.id.camera);
            // Any type other than "picture" gets the record-video icon.
            if ("picture".equals(mediaType)) {
                cameraView.setImageResource(R.drawable.icon_take_picture);
            } else {
                cameraView.setImageResource(R.drawable.icon_record_video);
            }
            RecyclerListeners.bindClick(itemView, this, listener);
        }
    }

    /**
     * 常规用途的holder
     */
    private class NormalHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView image;
        private TextView duration;
        private ImageView videoMark;

        NormalHolder(View itemView, ItemClickListener listener) {
            super(itemView);
            image = (SimpleDraweeView) itemView.findViewById(R.id.image);
            duration = (TextView) itemView.findViewById(R.id.video_duration);
            videoMark = (ImageView) itemView.findViewById(R.id.iv_video_mark);
            RecyclerListeners.bindClick(itemView, this, listener);
        }
    }

    /**
     * 可被选择的holder
     */
    private class SelectableHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView image;
        private CheckBox checkBox;
        private View mask, checkArea;

        SelectableHolder(View itemView, ItemClickListener listener) {
            super(itemView);
            image = (SimpleDraweeView) itemView.findViewById(R.id.image);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
            checkArea = itemView.findViewById(R.id.check_area);
            mask = itemView.findViewById(R.id.mask);
            RecyclerListeners.bindClick(itemView, this, listener);
            // Both the whole item and the check area get clicks; the listener tells them apart by
            // view id, as MediaPagerAdapter does with R.id.check_area.
            RecyclerListeners.bindClick(checkArea, this, listener);
        }

        private void setChecked(boolean checked) {
            checkBox.setChecked(checked);
            // INVISIBLE keeps the mask's space in the layout while the row is unchecked.
            mask.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
