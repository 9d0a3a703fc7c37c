/*
 * Shows a three-column grid of image paths, each cell with its own remove button, and opens a
 * media picker that is given the current list. setImageList builds a fresh adapter over the given
 * list, so this view, the adapter and the click handler all share one ArrayList. Removals edit
 * that list in place and notify the adapter, and the gallery and picker are handed the same list.
 * Paths with no file separator are loaded as remote 480 thumbnails; any other path is loaded from
 * a local file and resized to 480x480. The picker's result goes to the hosting activity under
 * request code 1102.
 */
package com.mimeria.myxx.view.recycler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.mimeria.common.DensityUtil;
import com.mimeria.helper.FileUtils;
import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.SelectMediaActivity;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.view.recycler.adapter.BaseRecyclerAdapter;
import com.mimeria.myxx.view.recycler.helper.RecyclerListeners;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageGridRecyclerView extends RecyclerView {
    private ImageGridAdapter adapter;
    private ArrayList<String> imageList;
    /**
     * Defaults of 1 and 0; this class only uses the two limits as extras for the picker.
     */
    private int maxSelectCount = 1;
    private int minSelectCount = 0;
    private ImageRemovedListener removedListener;

    public ImageGridRecyclerView(Context context) {
        this(context, null);
    }

    public ImageGridRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageGridRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Three columns with 5dp gaps. An empty list is installed at once, so the view has an adapter
     * and a non-null list before any caller sets one.
     */
    private void initView(Context context) {
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        setLayoutManager(layoutManager);
        GridSpacingItemDecoration spacingDecoration = new GridSpacingItemDecoration(3, DensityUtil.dp2px(5));
        addItemDecoration(spacingDecoration);
        setImageList(new ArrayList<String>());
    }

    /**
     * Values at or below the thresholds are ignored rather than applied. For example, (0, 1) keeps
     * the defaults 0 and 1, while (3, 9) sets min 3 and max 9.
     */
    public void setSelectCountRange(int minCount, int maxCount) {
        if (minCount > 0) {
            this.minSelectCount = minCount;
        }
        if (maxCount > 1) {
            this.maxSelectCount = maxCount;
        }
    }

    public void setOnImageRemovedListener(ImageRemovedListener listener) {
        this.removedListener = listener;
    }

    /**
     * The list is kept by reference, so later edits by the caller or by removeImage show in both
     * places. Each call replaces the adapter, which rebinds the whole grid.
     */
    public void setImageList(ArrayList<String> imageList) {
        this.imageList = imageList;
        adapter = new ImageGridAdapter(getContext(), imageList);
        adapter.setOnItemClickListener(itemClickListener);
        setAdapter(adapter);
    }

    public ArrayList<String> getImageList() {
        return imageList;
    }

    public void launchMediaPicker() {
        // getContext() must be an Activity, because the intent is started through a cast to
        // Activity for startActivityForResult; any other context makes the cast throw.
        Context context = getContext();
        Intent intent = new Intent(context, SelectMediaActivity.class);
        intent.putExtra("select_image", true);
        intent.putExtra("max_select_count", maxSelectCount);
        intent.putExtra("min_select_count", minSelectCount);
        intent.putStringArrayListExtra("selected_image_list", imageList);
        ((Activity) context).startActivityForResult(intent, 1102);
    }

    private class ImageGridAdapter extends BaseRecyclerAdapter<String> {

        public ImageGridAdapter(Context context, List<String> dataList) {
            super(context, dataList);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.add_image_grid_item_layout, null);
            return new ImageViewHolder(view, onItemClickListener);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            String path = getItem(position);
            if (path != null) {
                ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
                // A bare key such as "abc123" goes through the remote thumbnail URL. A value like
                // "/sdcard/x.jpg" contains the separator and is loaded as a local file.
                if (!path.contains(File.separator)) {
                    FrescoUtil.loadImage(imageViewHolder.thumbnail, Uri.parse(QiniuImageUtil.getThumbnail480Path(path)));
                } else {
                    FrescoUtil.loadResizedImage(imageViewHolder.thumbnail, FileUtils.toUri(path), new ResizeOptions(480, 480));
                }
                // The cover label is hidden for every cell in this grid.
                imageViewHolder.coverLabel.setVisibility(View.GONE);
            }
        }
    }

    private class ImageViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView thumbnail;
        private TextView coverLabel;

        /**
         * The whole cell and its remove button report to the same listener, which tells them apart
         * by view id.
         */
        public ImageViewHolder(View view, ItemClickListener itemClickListener) {
            super(view);
            thumbnail = (SimpleDraweeView) view.findViewById(R.id.image_thumbnail);
            coverLabel = (TextView) view.findViewById(R.id.cover_label);

            View removeButton = view.findViewById(R.id.image_remove);
            RecyclerListeners.bindClick(removeButton, this, itemClickListener);
            RecyclerListeners.bindClick(view, this, itemClickListener);
        }
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * initView passes it to the first adapter. A click on the cell root opens the gallery at that
     * index; a click on image_remove deletes that entry. Other ids are ignored.
     */
    private ItemClickListener itemClickListener = new ItemClickListener() {

        @Override
        public void onItemClick(View view, int viewType, int position) {
            switch (view.getId()) {
                case R.id.image_item_layout:
                    ActivityNavigator.openPictureGallery(getContext(), imageList, position);
                    break;
                case R.id.image_remove:
                    removeImage(position);
                    break;
            }
        }
    };

    /**
     * The path is read before removal so the listener receives the value that was removed. The
     * adapter is notified after the list changes, so its count already matches.
     */
    private void removeImage(int position) {
        String path = imageList.get(position);
        imageList.remove(position);
        adapter.notifyItemRemoved(position);
        if (removedListener != null) {
            removedListener.onImageRemoved(path);
        }
    }

    /**
     * Receives each path removed through a cell's remove button.
     */
    public interface ImageRemovedListener {
        void onImageRemoved(String path);
    }
}
