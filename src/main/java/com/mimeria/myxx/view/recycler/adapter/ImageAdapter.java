/*
 * Shows a list of remote media as image cells: each picture loads its 480 thumbnail through
 * Fresco, every other media type gets an empty image, and taps are handled by ImageViewHolder with
 * the adapter's shared listener.
 */
package com.mimeria.myxx.view.recycler.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.mimeria.myxx.R;
import com.mimeria.myxx.model.RemoteMedia;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;

import java.util.List;

public class ImageAdapter extends BaseRecyclerAdapter<RemoteMedia> {

    public ImageAdapter(Context context, List<RemoteMedia> items) {
        super(context, items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.layout_multi_image_item, null);
        return new ImageViewHolder(itemView, onItemClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
        RemoteMedia media = items.get(position);
        if (media.isPicture()) {
            FrescoUtil.loadImage(imageViewHolder.imageView, Uri.parse(QiniuImageUtil.getThumbnail480Path(media.url)));
        } else {
            // Clearing the URI matters because holders are reused, and without it a non-picture
            // cell would keep the previous picture's image.
            imageViewHolder.imageView.setImageURI((Uri) null);
        }
    }
}
