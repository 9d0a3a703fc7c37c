/*
 * Backs a ViewPager with one grid page per media type from the given map, each page a three-column
 * RecyclerView driven by its own MediaItemAdapter. Every page is built once in the constructor,
 * and the same RecyclerView is added to and removed from the container as the pager moves. Clicks
 * from the picture page and the video page go to separate listeners. Those listeners turn them
 * into calls on the shared MediaSelectionListener: taking a picture or recording, previewing,
 * toggling or checking a picture, and picking a video subject to a minimum length.
 */
package com.mimeria.myxx.media.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.mimeria.common.DensityUtil;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.media.MediaSelectionListener;
import com.mimeria.myxx.media.model.MediaInfo;
import com.mimeria.myxx.view.recycler.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 媒体文件选择的分页界面的adapter
 * 每页为一个RecyclerView，但都简化为MediaItemAdapter
 */

public class MediaPagerAdapter extends PagerAdapter {
    /**
     * Computed once, when the class is loaded.
     */
    private static final int SPACING = DensityUtil.dpToPx(2);

    private Context context;
    private MediaSelectionListener selectionListener;
    private final List<PageInfo> pages = new ArrayList<PageInfo>();
    private MediaItemAdapter picturesAdapter;
    private MediaItemAdapter videosAdapter;
    /**
     * Minimum video length in seconds; a value of 0 or less turns the check off.
     */
    private int videoTimeLimit;

    public MediaPagerAdapter(Context context, HashMap<String, List<MediaInfo>> medias, int videoTimeLimit, MediaSelectionListener listener) {
        this.context = context;
        this.selectionListener = listener;
        this.videoTimeLimit = videoTimeLimit;
        buildPages(medias, listener);
    }

    private void buildPages(HashMap<String, List<MediaInfo>> medias, MediaSelectionListener listener) {
        RecyclerView rv;
        MediaItemAdapter adapter;
        int titleId;
        // Pages follow HashMap iteration order, not the order in which the entries were put.
        for (Map.Entry<String, List<MediaInfo>> entry : medias.entrySet()) {
            String mediaType = entry.getKey();
            rv = createRecyclerView();

            // Only the key "picture" builds the picture page; every other key is built as a video
            // page and its adapter is stored in videosAdapter.
            if ("picture".equals(mediaType)) {
                adapter = picturesAdapter = new MediaItemAdapter(context, entry.getValue());
                adapter.setOnItemClickListener(pictureClickListener);
                adapter.setSelectionConfig(mediaType, listener);
                rv.setAdapter(adapter);
                titleId = R.string.select_image_title;
            } else {
                adapter = videosAdapter = new MediaItemAdapter(context, entry.getValue());
                adapter.setOnItemClickListener(videoClickListener);
                adapter.setSelectionConfig(mediaType, listener);
                rv.setAdapter(adapter);
                titleId = R.string.select_video_title;
            }
            pages.add(new PageInfo(mediaType, titleId, rv));
        }
    }

    public void notifyTypeChanged(String type) {
        for (PageInfo page : pages) {
            if (TextUtils.equals(type, page.type)) {
                // Rebinds every page of that type, so check marks and masks follow the listener's
                // selection state.
                page.recyclerView.getAdapter().notifyDataSetChanged();
            }
        }
    }

    private RecyclerView createRecyclerView() {
        RecyclerView rv = new RecyclerView(context);
        rv.setLayoutManager(new GridLayoutManager(context, 3));
        rv.addItemDecoration(new GridSpacingItemDecoration(3, SPACING));
        return rv;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Pages are built in advance, so this only attaches the existing view; destroyItem
        // detaches it again, and isViewFromObject compares identity.
        RecyclerView rv = pages.get(position).recyclerView;
        container.addView(rv);
        return rv;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getString(pages.get(position).titleRes);
    }

    public String getMediaType(int position) {
        return pages.get(position).type;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    private ItemClickListener pictureClickListener = new ItemClickListener() {
        @Override
        public void onItemClick(View v, int type, int position) {
            MediaInfo media = picturesAdapter.getItem(position);
            // Rows after the camera tile must have an item, while at position 0 a null item is let
            // through, which suits the camera tile that uses none.
            if (position > 0 && media == null) {
                return;
            }
            switch (v.getId()) {
                case R.id.select_media_camera_item:
                    selectionListener.takePicture();
                    break;
                case R.id.select_media_normal_item:
                    selectionListener.previewMedia(media.path);
                    break;
                case R.id.select_media_selectable_item:
                    selectionListener.toggleMedia(media.path);
                    break;
                case R.id.check_area:
                    String path = media.path;
                    boolean selected = selectionListener.isSelected(path);
                    // An unselected picture is selected only while canSelectMore allows it; at the
                    // limit the tap changes nothing and only rebinds the row.
                    if (!selected && selectionListener.canSelectMore()) {
                        selectionListener.selectMedia(path);
                    } else if (selected) {
                        selectionListener.unselectMedia(path);
                    }
                    // Rebinds the row so the checkbox and mask show the new state.
                    picturesAdapter.notifyItemChanged(position);
                    break;
            }
        }
    };

    private ItemClickListener videoClickListener = new ItemClickListener() {
        @Override
        public void onItemClick(View v, int type, int position) {
            MediaInfo media = videosAdapter.getItem(position);
            if (position > 0 && media == null) {
                return;
            }
            switch (v.getId()) {
                case R.id.select_media_camera_item:
                    selectionListener.recordVideo();
                    break;
                case R.id.select_media_normal_item:
                    // The limit is in seconds and the duration in milliseconds: with a limit of 3,
                    // a 2500 ms video shows a toast and is not passed on, while a 3000 ms video
                    // is.
                    if (videoTimeLimit > 0 && media.duration < videoTimeLimit * 1000) {
                        ToastUtil.showToastRes(context, R.string.apply_product_video_time_limit);
                        return;
                    }
                    selectionListener.clickVideo(media.path);
                    break;
                case R.id.select_media_selectable_item:
                    // Selectable video rows are passed on without the length check, and taps on
                    // the check area are not handled for videos.
                    selectionListener.clickVideo(media.path);
                    break;
            }
        }
    };

    /**
     * Describes one pager page: its media type, its title string resource and the grid shown for
     * it.
     */
    private static class PageInfo {
        public final String type;
        public final int titleRes;
        public final RecyclerView recyclerView;

        public PageInfo(String type, int titleRes, RecyclerView recyclerView) {
            this.type = type;
            this.titleRes = titleRes;
            this.recyclerView = recyclerView;
        }
    }

}
