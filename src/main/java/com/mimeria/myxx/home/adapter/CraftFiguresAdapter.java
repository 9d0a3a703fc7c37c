/*
 * Lists SiteModel items as cards showing a title, an image, and the author's title and name.
 * onCreateViewHolder inflates the craft figures layout, and FiguresHolder looks up its four views
 * once. onBindViewHolder then only sets text and loads the 480 thumbnail into the recycled row.
 * Clicks reach the adapter's onItemClickListener through RecyclerListeners.
 */
package com.mimeria.myxx.home.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.home.model.SiteModel;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.view.recycler.adapter.BaseRecyclerAdapter;
import com.mimeria.myxx.view.recycler.helper.RecyclerListeners;

import java.util.List;

public class CraftFiguresAdapter extends BaseRecyclerAdapter<SiteModel> {
    public CraftFiguresAdapter(Context context, List<SiteModel> items) {
        super(context, items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null root drops the XML root's layout params, so full width is set on
        // the next line; this uses LayoutInflater.from(context) instead of the base inflater.
        View holderView = LayoutInflater.from(context).inflate(R.layout.layout_craft_figures_item, null);
        holderView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new FiguresHolder(holderView, onItemClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders come only from onCreateViewHolder, so the cast to FiguresHolder holds.
        FiguresHolder figuresHolder = (FiguresHolder)holder;
        SiteModel site = getItem(position);
        figuresHolder.figuresTitle.setText(site.title);
        // site.image goes through getThumbnail480Path before being parsed into a Uri for Fresco.
        FrescoUtil.loadImage(figuresHolder.figuresImage, Uri.parse(QiniuImageUtil.getThumbnail480Path(site.image)));
        figuresHolder.figuresUserTitle.setText(site.authorTitle);
        figuresHolder.figuresUserName.setText(site.authorName);
    }

    /**
     * Caches the card's views once at creation so each bind avoids findViewById lookups.
     */
    private static class FiguresHolder extends RecyclerView.ViewHolder {
        private TextView figuresTitle;
        private SimpleDraweeView figuresImage;
        private TextView figuresUserTitle;
        private TextView figuresUserName;
        private FiguresHolder(View itemView, ItemClickListener itemClickListener) {
            super(itemView);
            figuresTitle = (TextView)itemView.findViewById(R.id.figures_title);
            figuresImage = (SimpleDraweeView)itemView.findViewById(R.id.figures_image);
            figuresUserTitle = (TextView)itemView.findViewById(R.id.figures_user_title);
            figuresUserName = (TextView)itemView.findViewById(R.id.figures_user_name);
            // The listener passed here is whatever onItemClickListener held when the holder was
            // created.
            RecyclerListeners.bindClick(itemView, this, itemClickListener);
        }
    }
}
