/*
 * Shows special auction models as list rows with a cover image, a title, start and end times, and
 * a check mark driven by the model's subscribed flag. It overrides the item hooks of
 * HeaderRecyclerAdapter and uses that base's inflater and onItemClickListener. Each holder binds
 * its views through ButterKnife and routes a tap anywhere on the row to that listener.
 */
package com.mimeria.myxx.live.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;
import com.mimeria.myxx.auction.model.SpecialAuctionModel;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.util.DateTimeUtils;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.view.recycler.adapter.HeaderRecyclerAdapter;
import com.mimeria.myxx.view.recycler.helper.RecyclerListeners;

import java.util.List;

public class AssociateSpecialAuctionRecyclerViewAdapter extends HeaderRecyclerAdapter<SpecialAuctionModel> {

    /**
     * Only stored and returned here; bindItemViewHolder never reads it, so the check mark shown
     * follows model.subscribed and not this id.
     */
    private long selectedId;

    public void setSelectedId(long id) {
        selectedId = id;
    }

    public long getSelectedId() {
        return selectedId;
    }

    public AssociateSpecialAuctionRecyclerViewAdapter(Context context, List<SpecialAuctionModel> modelList) {
        super(context, modelList);
    }

    @Override public RecyclerView.ViewHolder createItemViewHolder(int viewType) {
        // With a null parent the root layout_ attributes of the item layout are not resolved
        // against the RecyclerView.
        View itemView = inflater.inflate(R.layout.layout_associate_special_auction_item, null);
        return new ViewHolder(itemView, onItemClickListener);
    }

    @Override public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position, SpecialAuctionModel model) {
        ViewHolder viewHolder = (ViewHolder) holder;

        // The stored picture value is turned into a full image path by QiniuImageUtil and parsed
        // to a Uri before Fresco loads it.
        Uri picture = Uri.parse(QiniuImageUtil.getImageFilePathDefault(model.picture));
        FrescoUtil.loadImage(viewHolder.ivCover, picture);
        viewHolder.tvTitle.setText(model.title);
        viewHolder.tvStartTime.setText(String.format("开始时间: %s", DateTimeUtils.formatMonthDayTime(model.startTime)));
        // Both labels use the same month-day-time format; the end label reads realEndTime.
        viewHolder.tvEndTime.setText(String.format("结束时间: %s", DateTimeUtils.formatMonthDayTime(model.realEndTime)));
        // Both branches set an image because holders are reused; setting it in only one branch
        // would leave another row's check state showing.
        if (model.subscribed) {
            viewHolder.ivCheck.setImageResource(R.drawable.radiobutton_checked);
        } else {
            viewHolder.ivCheck.setImageResource(R.drawable.radiobutton_unchecked);
        }
    }

    static public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_cover) public SimpleDraweeView ivCover;
        @BindView(R.id.tv_title) public TextView tvTitle;
        @BindView(R.id.tv_start_time) public TextView tvStartTime;
        @BindView(R.id.tv_end_time) public TextView tvEndTime;
        @BindView(R.id.iv_check) public ImageView ivCheck;

        public ViewHolder(View itemView, ItemClickListener onItemClickListener) {
            super(itemView);
            // Fields must be bound before bindClick runs, and the whole item view is the one click
            // target.
            ButterKnife.bind(this, itemView);

            RecyclerListeners.bindClick(itemView, this, onItemClickListener);
        }
    }
}
