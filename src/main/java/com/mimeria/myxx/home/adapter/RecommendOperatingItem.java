/*
 * Builds and fills the banner card in the feed; HomeAdapter uses the static factory and binder for
 * entry type "bn" (view type 10), and this class's own adapter methods call the same pair.
 */
package com.mimeria.myxx.home.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.mimeria.myxx.R;
import com.mimeria.myxx.home.adapter.holder.BannerViewHolder;
import com.mimeria.myxx.home.model.BannerModel;
import com.mimeria.myxx.home.model.FeedEntry;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.view.recycler.adapter.BaseRecyclerAdapter;

public class RecommendOperatingItem extends BaseRecyclerAdapter<FeedEntry> {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Ignores parent and viewType.
     */
    public BannerViewHolder createHolder(ViewGroup parent, int viewType) {
        return createOperatingHolder(this);
    }

    public static BannerViewHolder createOperatingHolder(BaseRecyclerAdapter adapter) {
        // Inflated without a parent, so full-width params are set here.
        View v = adapter.inflater.inflate(R.layout.layout_recommend_operating_timeline_item, null);
        v.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new BannerViewHolder(v, adapter.onItemClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindOperatingHolder(holder, getItem(position));
    }

    public static void bindOperatingHolder(RecyclerView.ViewHolder holder, FeedEntry item) {
        BannerViewHolder h = (BannerViewHolder) holder;
        // The entry must parse to a BannerModel; the image goes through the default-size path
        // helper and is loaded by FrescoUtil, and the title is set as plain text.
        BannerModel data = (BannerModel) item.parseModel();
        FrescoUtil.loadImage(h.bannerImage, Uri.parse(QiniuImageUtil.getImageFilePathDefault(data.image)));
        h.bannerTitle.setText(data.title);
    }

    /**
     * Constructed with nulls; the static helpers need no instance.
     */
    protected RecommendOperatingItem() {
        super(null, null);
    }
}
