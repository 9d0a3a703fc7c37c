/*
 * A grid of picked image paths with an optional header, an "add" tile shown while fewer than
 * maxSelectCount images are present, and an optional footer. Adapter positions are laid out as
 * header, images, add tile and footer, and toDataPosition and the position helpers translate
 * between adapter and list indexes. Tapping the add tile starts SelectMediaActivity for a result,
 * so the picked list arrives in the host Activity's onActivityResult. Removing an image updates
 * the list in place and notifies the adapter and the ImageRemovedListener. Paths with no file
 * separator are treated as remote keys and turned into thumbnail URLs; the others are loaded as
 * local files.
 */
package com.mimeria.myxx.view.recycler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.mimeria.myxx.view.AspectRatioFrameLayout;
import com.mimeria.myxx.view.recycler.adapter.BaseRecyclerAdapter;
import com.mimeria.myxx.view.recycler.helper.RecyclerListeners;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 可以添加图片的GridView
 */
public class AddImageGridRecyclerView extends RecyclerView {
    private ImageAdapter adapter;
    private int spanCount;
    private String coverImage;
    /**
     * Held by reference: setImageList stores the caller's list and removeImage edits it in place.
     */
    private ArrayList<String> imageList;
    /**
     * Values 1 and 3 pick the add-tile layout with the add variant; 3 also gives tiles a 1.5
     * aspect ratio instead of 1.0.
     */
    private int addMediaType = 2;
    private int addImageRequestCode = 1102;
    private int minSelectCount = 0;
    /**
     * With the default of 1 the grid holds one image, after which the add tile disappears.
     */
    private int maxSelectCount = 1;
    private ImageRemovedListener imageRemovedListener;
    private View headerView;
    private View footerView;

    public void setAddMediaType(int addMediaType) {
        this.addMediaType = addMediaType;
    }

    public void setAddImageRequestCodeType(int type) {
        this.addImageRequestCode = type;
    }

    public AddImageGridRecyclerView(Context context) {
        this(context, null);
    }

    public AddImageGridRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AddImageGridRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AddImageGridRecyclerView);
        // Span count defaults to 4. It must be read before init builds the layout manager with it.
        this.spanCount = array.getInt(R.styleable.AddImageGridRecyclerView_gridSpanCount, 4);
        array.recycle();
        init(context);
    }

    private void init(Context context) {
        setLayoutManager(new GridLayoutManager(context, this.spanCount));
        addItemDecoration(new GridSpacingItemDecoration(this.spanCount, DensityUtil.dpToPx(5)));
        // Builds the first adapter, so adapter is non-null for every later call such as
        // setAddImageHintText or setCoverImage.
        setImageList(new ArrayList<String>());
    }

    /**
     * 设置可以选择的图片数量
     *
     * @param min 设置最少可以选择的图片数量个数
     * @param max 设置最多可以选择的图片数量个数，1代表单选，大于1代表多选
     */
    public void setSelectRange(int min, int max) {
        // Non-positive min and max of 1 or less are ignored and the previous values kept, so the
        // range can be widened but max cannot be set back to 1 through here.
        if (min > 0) {
            this.minSelectCount = min;
        }
        if (max > 1) {
            this.maxSelectCount = max;
        }
    }

    public void setOnImageRemovedListener(ImageRemovedListener imageRemovedListener) {
        this.imageRemovedListener = imageRemovedListener;
    }

    /**
     * Each call builds a fresh adapter over the given list; null becomes a new empty list.
     */
    public void setImageList(ArrayList<String> imageList) {
        this.imageList = imageList;
        if (this.imageList == null) {
            this.imageList = new ArrayList<>();
        }
        // The previous adapter's hint is carried over, so a hint set earlier survives replacing
        // the list.
        String hint = "";
        if (this.adapter != null) {
            hint = this.adapter.getHint();
        }
        this.adapter = new ImageAdapter(getContext(), this.imageList);
        if (!TextUtils.isEmpty(hint)) {
            adapter.setHint(hint);
        }
        // itemClickListener is a field initialised before the constructor body runs, so it is
        // already set when init reaches this line.
        this.adapter.setOnItemClickListener(itemClickListener);
        setAdapter(this.adapter);
    }

    public void setAddImageHintText(@StringRes int resId) {
        this.adapter.setHint(getContext().getString(resId));
    }

    public ArrayList<String> getImageList() {
        return this.imageList;
    }

    public void setCoverImage(String coverImage) {
        // Empty values and the current cover are ignored, so the cover cannot be cleared through
        // this method; a change redraws every item to move the cover label.
        if (!TextUtils.isEmpty(coverImage) && !TextUtils.equals(this.coverImage, coverImage)) {
            this.coverImage = coverImage;
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * The context is cast to Activity to start the selector for a result under
     * addImageRequestCode; the current list and the min/max counts go along as extras.
     */
    public void openMediaSelector() {
        Context context = getContext();
        Intent intent = new Intent(context, SelectMediaActivity.class);
        intent.putExtra("select_image", true);
        intent.putExtra("max_select_count", this.maxSelectCount);
        intent.putExtra("min_select_count", this.minSelectCount);
        intent.putStringArrayListExtra("selected_image_list", this.imageList);
        ((Activity) context).startActivityForResult(intent, addImageRequestCode);
    }

    private ItemClickListener itemClickListener = new ItemClickListener() {
        @Override
        public void onItemClick(View view, int viewType, int position) {
            switch (view.getId()) {
                case R.id.add_image_layout:
                    openMediaSelector();
                    break;
                case R.id.image_remove:
                    removeImage(position);
                    break;
                case R.id.image_item_layout:
                    // Excludes a header at adapter position 0, which maps to data index -1.
                    if (toDataPosition(position) >= 0) {
                        List<String> images = new ArrayList<>();
                        for (String path : imageList) {
                            // The gallery gets full-size 750 thumbnail URLs for remote keys and
                            // local paths unchanged, in list order, opened at the tapped index.
                            if (!path.contains(File.separator)) {
                                images.add(QiniuImageUtil.getThumbnail750Path(path));
                            } else {
                                images.add(path);
                            }
                        }
                        ActivityNavigator.openPictureGalleryWithCover(getContext(), images,
                                toDataPosition(position), coverImage);
                    }
                    break;
            }
        }
    };

    public void setHeaderView(View view) {
        this.headerView = view;
    }

    public void setBottomView(View view) {
        this.footerView = view;
    }

    private boolean hasHeader() {
        return this.headerView != null;
    }

    private boolean hasFooter() {
        return this.footerView != null;
    }

    /**
     * The header takes adapter position 0, so data index = adapter position - 1 when it exists.
     */
    private int toDataPosition(int position) {
        return hasHeader() ? position - 1 : position;
    }

    private void removeImage(int position) {
        if (!imageList.isEmpty() && position >= 0) {
            int removePosition = toDataPosition(position);
            String removedPath = imageList.get(removePosition);
            // Whether the add tile was already shown is captured before removal, so the tile is
            // inserted only when this removal brings it back.
            boolean couldAddMore = imageList.size() < maxSelectCount;
            imageList.remove(removePosition);
            adapter.notifyItemRemoved(position);
            if (!couldAddMore && imageList.size() < maxSelectCount) {
                // The add tile sits right after the last image, e.g. max 3 and 3 images without
                // header: after removing one it is inserted at position 2, or 3 with a header.
                adapter.notifyItemInserted(hasHeader() ? imageList.size() + 1 : imageList.size());
            }
            if (imageRemovedListener != null) {
                imageRemovedListener.onImageRemoved(removedPath);
            }
        }
    }

    private class ImageAdapter extends BaseRecyclerAdapter<String> {
        private String hint;

        public ImageAdapter(Context context, List<String> data) {
            super(context, data);
        }

        public void setHint(String hint) {
            this.hint = hint;
        }

        public String getHint() {
            return hint;
        }

        /**
         * Uses the adapter's own items list, so the add tile appears whenever its size is below
         * maxSelectCount.
         */
        private boolean canAddMore() {
            return items.size() < maxSelectCount;
        }

        private boolean isAddPosition(int position) {
            if (hasHeader()) {
                return position - 1 == items.size();
            }
            return position == items.size();
        }

        /**
         * The footer comes after the add tile if that is shown, else right after the last image;
         * e.g. header, 2 images, max 3: positions 0 header, 1-2 images, 3 add, 4 footer.
         */
        private boolean isFooterPosition(int position) {
            if (hasFooter()) {
                if (canAddMore()) {
                    if (hasHeader()) {
                        return position - 2 == items.size();
                    }
                    return position - 1 == items.size();
                } else {
                    if (hasHeader()) {
                        return position - 1 == items.size();
                    }
                    return position == items.size();
                }
            }
            return false;
        }

        /**
         * View types: 0 header, 1 image, 2 add tile, 3 footer; checks run in that order, and
         * anything left is an image.
         */
        @Override
        public int getItemViewType(int position) {
            if (hasHeader() && position == 0) {
                return 0;
            }
            if (canAddMore() && isAddPosition(position)) {
                return 2;
            }
            if (isFooterPosition(position)) {
                return 3;
            }
            return 1;
        }

        /**
         * Images plus one slot each for the add tile, header and footer when present; in the
         * example above 2 + 1 + 1 + 1 = 5.
         */
        @Override
        public int getItemCount() {
            int count = super.getItemCount();
            if (canAddMore()) {
                count++;
            }
            if (hasHeader()) {
                count++;
            }
            if (hasFooter()) {
                count++;
            }
            return count;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder holder;
            if (hasHeader() && viewType == 0) {
                if (headerView.getLayoutParams() == null) {
                    headerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                }
                holder = new HeaderViewHolder(headerView);
            } else if (1 == viewType) {
                // Inflated without a parent, so the root's layout params from the XML are not
                // applied.
                View imageLayout = inflater.inflate(R.layout.add_image_grid_item_layout, null);
                holder = new ImageViewHolder(imageLayout, onItemClickListener);
            } else if (hasFooter() && 3 == viewType) {
                if (footerView.getLayoutParams() == null) {
                    footerView.setLayoutParams(new android.widget.RelativeLayout.LayoutParams
                            (android.widget.RelativeLayout.LayoutParams.MATCH_PARENT, android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT));
                }
                holder = new FooterViewHolder(footerView);
            } else {
                // Type 2 and any type not matched above get the add tile.
                View addLayout;
                if (addMediaType == 1 || addMediaType == 3) {
                    addLayout = inflater.inflate(R.layout.add_image_add_item_layout_with_add, null);
                } else {
                    addLayout = inflater.inflate(R.layout.add_image_add_item_layout, null);
                }
                holder = new AddViewHolder(addLayout, onItemClickListener);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Header and footer hold caller-supplied views and need no binding.
            if ((hasHeader() && position == 0) || (isFooterPosition(position))) {
                return;
            }
            if (holder instanceof AddViewHolder) {
                // An empty hint leaves the tile's hint view as the layout set it.
                if (!TextUtils.isEmpty(hint)) {
                    ((AddViewHolder) holder).addHint.setText(hint);
                    ((AddViewHolder) holder).addHint.setVisibility(VISIBLE);
                }
                if (addMediaType == 3) {
                    ((AddViewHolder) holder).addLayout.setAspectRatio(1.5f, true);
                } else {
                    ((AddViewHolder) holder).addLayout.setAspectRatio(1.0f, true);
                }
            } else {
                // Translates the adapter position to a data index, as toDataPosition does.
                String imagePath = getItem(hasHeader() ? position - 1 : position);
                if (imagePath != null) {
                    ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
                    if (addMediaType == 3) {
                        imageViewHolder.itemLayout.setAspectRatio(1.5f, true);
                    } else {
                        imageViewHolder.itemLayout.setAspectRatio(1.0f, true);
                    }
                    // Remote keys load a 480 thumbnail URL; local files are decoded downscaled to
                    // 200x200 to limit memory.
                    if (!imagePath.contains(File.separator)) {
                        FrescoUtil.loadImage(imageViewHolder.thumbnail, Uri.parse(QiniuImageUtil.getThumbnail480Path(imagePath)));
                    } else {
                        FrescoUtil.loadResizedImage(imageViewHolder.thumbnail, FileUtils.toUri(imagePath), new ResizeOptions(200, 200));
                    }
                    // Only the image whose path equals coverImage shows the cover label; the rest
                    // hide it, since recycled holders keep earlier state.
                    if (TextUtils.equals(coverImage, imagePath)) {
                        imageViewHolder.coverLabel.setVisibility(VISIBLE);
                    } else {
                        imageViewHolder.coverLabel.setVisibility(GONE);
                    }
                }
            }
        }
    }

    private class AddViewHolder extends ViewHolder {
        AspectRatioFrameLayout addLayout;
        private final TextView addHint;

        public AddViewHolder(View itemView, ItemClickListener clickListener) {
            super(itemView);
            addHint = (TextView) itemView.findViewById(R.id.add_image_view);
            addLayout = (AspectRatioFrameLayout) itemView.findViewById(R.id.add_image_layout);
            RecyclerListeners.bindClick(itemView, this, clickListener);
        }
    }

    private class ImageViewHolder extends ViewHolder {
        private SimpleDraweeView thumbnail;
        private TextView coverLabel;
        private AspectRatioFrameLayout itemLayout;

        public ImageViewHolder(View itemView, ItemClickListener clickListener) {
            super(itemView);
            thumbnail = (SimpleDraweeView) itemView.findViewById(R.id.image_thumbnail);
            coverLabel = (TextView) itemView.findViewById(R.id.cover_label);
            itemLayout = (AspectRatioFrameLayout) itemView.findViewById(R.id.image_item_layout);
            // Two click targets share one listener: the remove button and the whole item, and
            // itemClickListener tells them apart by view id.
            RecyclerListeners.bindClick(itemView.findViewById(R.id.image_remove), this, clickListener);
            RecyclerListeners.bindClick(itemView, this, clickListener);
        }
    }

    private class HeaderViewHolder extends ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class FooterViewHolder extends ViewHolder {
        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Receives the removed path after the list and adapter have already been updated.
     */
    public interface ImageRemovedListener {
        void onImageRemoved(String path);
    }
}
