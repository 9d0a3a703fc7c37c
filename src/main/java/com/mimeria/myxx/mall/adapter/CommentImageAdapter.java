/*
 * Lists comment images as 240-size thumbnails and opens a picture gallery when one is tapped.
 * bindImage stores each row's position as the view tag and registers this adapter as the shared
 * click listener. onClick reads the tag back and builds the gallery from the whole images list as
 * 750 thumbnails, so the gallery opens on the tapped image. The list starts empty, comes from the
 * caller, or is replaced through setImages.
 */
package com.mimeria.myxx.mall.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;

import java.util.ArrayList;
import java.util.List;

public class CommentImageAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    /**
     * Null when the list constructor is given null, in which case getItemCount reports 0.
     */
    private List<String> images;

    public CommentImageAdapter() {
        images = new ArrayList<>();
    }

    public CommentImageAdapter(List<String> images) {
        this.images = images;
    }

    /**
     * Keeps the caller's list reference, then redraws all rows.
     */
    public void setImages(ArrayList<String> images){
        this.images = images;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindImage((ImageHolder) holder, position);
    }

    public ImageHolder createHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.item_comment_image, parent, false);
        return new ImageHolder(itemView);
    }

    public void bindImage(ImageHolder holder, int position) {
        // The tag is the only link from a click back to this row's index, and onClick reads it.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
        String image = images.get(position);
        FrescoUtil.loadImage(holder.image, Uri.parse(QiniuImageUtil.getImageFilePathForSize(image, 240)));
    }

    @Override
    public int getItemCount() {
        return images == null ? 0 : images.size();
    }

    @Override
    public void onClick(View v) {
        // Unboxes the Integer position stored by bindImage.
        int position = (int) v.getTag();
        // Rebuilt on every tap from the current list, so indexes match adapter positions.
        List<String> imgs = new ArrayList<>();
        for (String s : images) {
            imgs.add(QiniuImageUtil.getThumbnail750Path(s));
        }
        ActivityNavigator.openPictureGallery(v.getContext(), imgs, position);
    }

    public static class ImageHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView image;

        ImageHolder(View v) {
            super(v);
            image = (SimpleDraweeView) v.findViewById(R.id.iv_image);
        }
    }
}
