/*
 * Binds special-auction rows in a RecyclerView that may have a header row. Each row shows a banner
 * image, title, item count, a status badge with a colored time line, and optionally a live status
 * fetched from the server. bindItemViewHolder fills the fixed parts and calls bindStatus for the
 * status-dependent ones. It then sets the first-row spacer and last-row border by position, and
 * starts loadLiveStatus for preview or going items with a nonzero liveId. The holder's
 * loadingLiveId tags each request, so a response that arrives after the row was rebound to another
 * item is dropped.
 */
package com.mimeria.myxx.auction.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.auction.model.SpecialAuctionModel;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.live.model.LiveModel;
import com.mimeria.myxx.live.view.LiveStatusView;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.util.DateTimeUtils;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.view.recycler.adapter.HeaderRecyclerAdapter;
import com.mimeria.myxx.view.recycler.helper.RecyclerListeners;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SpecialAuctionAdapter extends HeaderRecyclerAdapter<SpecialAuctionModel>{
    /**
     * Passed as the first argument to DateTimeUtils.formatDayLabel. It stays 0 until setServerTime
     * is called.
     */
    private long serverTime;

    public SpecialAuctionAdapter(Context context, List<SpecialAuctionModel> modelList) {
        super(context, modelList);
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(int viewType) {
        // Inflating with a null parent gives the view no layout params from a parent, so the next
        // line sets full-width, wrap-content RecyclerView params explicitly.
        View view = inflater.inflate(R.layout.layout_auction_special, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        return new AuctionHolder(view, onItemClickListener);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position, SpecialAuctionModel item) {
        AuctionHolder auctionHolder = (AuctionHolder)holder;
        // The picture key is turned into an image path by QiniuImageUtil's default variant and
        // parsed into a Uri for Fresco.
        FrescoUtil.loadImage(auctionHolder.bannerImage, Uri.parse(QiniuImageUtil.getImageFilePathDefault(item.picture)));
        auctionHolder.bannerTitle.setText(item.title);

        bindStatus(auctionHolder, item);

        Resources res = auctionHolder.itemView.getResources();
        // auction_product_num is used as a format pattern with the item count as its only
        // argument.
        auctionHolder.auctionCount.setText(String.format(res.getString(R.string.auction_product_num), item.auctionCount));
        //最后一个item需要显示外边框
        if (position == getItemCount() - 1){
            auctionHolder.dividerView.setVisibility(View.GONE);
            auctionHolder.borderView.setVisibility(View.VISIBLE);
        }else {
            auctionHolder.dividerView.setVisibility(View.VISIBLE);
            auctionHolder.borderView.setVisibility(View.GONE);
        }
        // The first data row is at position 1 when a header occupies position 0, otherwise at 0;
        // only that row shows the top spacing, and every other row hides it so recycled holders
        // lose it.
        if (position == (hasHeaderView() ? 1 : 0)){
            auctionHolder.spaceLayout.setVisibility(View.VISIBLE);
        }else {
            auctionHolder.spaceLayout.setVisibility(View.GONE);
        }

        // item.status must not be null here, or equals throws. Both branches clear liveModel
        // and hide the view, so a recycled row never shows a previous item's live state.
        if (item.liveId != 0 && (item.status.equals("preview") || item.status.equals("going"))){
            // Cleared before the request starts, so the holder keeps no LiveModel from a previous
            // binding while the new request is pending.
            auctionHolder.liveModel = null;
            auctionHolder.liveStatusView.setVisibility(View.GONE);
            loadLiveStatus(item.liveId, auctionHolder);
        }else {
            // Setting loadingLiveId to 0 makes any still-pending request for this holder fail the
            // id check in onResponse. Real requests only start with a nonzero liveId, so 0 never
            // matches one, and a late response cannot put a live badge on this row.
            auctionHolder.loadingLiveId = 0;
            auctionHolder.liveModel = null;
            auctionHolder.liveStatusView.setVisibility(View.GONE);
        }
    }

    private void loadLiveStatus(final int liveId, final AuctionHolder holder){
        // Recorded before enqueue so the callback can compare it; a later bind of the same holder
        // overwrites it. For example, a reply for live 12 that arrives after the row was rebound
        // to live 34 returns early.
        holder.loadingLiveId = liveId;
        ApiClient.getLiveDetail(liveId).enqueue(new Callback<ApiResponse<LiveModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<LiveModel>> call, Response<ApiResponse<LiveModel>> response) {
                if (holder.loadingLiveId != liveId) {
                    return;
                }
                // Only a 200 result from ApiResponseUtil.checkResponse shows data. Any other code
                // is passed to onFailure, so the badge stays hidden as bindItemViewHolder left it.
                if (ApiResponseUtil.checkResponse(response) == 200) {
                    LiveModel item = response.body().getData();
                    //只有直播状态为正在直播和已经发布才显示直播状态
                    if (item != null && (item.status.equals("going") || item.status.equals("published"))){
                        holder.liveStatusView.setVisibility(View.VISIBLE);
                        holder.liveStatusView.bindLiveStatus(item);
                        holder.liveModel = item;
                    }else {
                        holder.liveModel = null;
                        holder.liveStatusView.setVisibility(View.GONE);
                    }
                } else {
                    onFailure(call, null);
                }
            }

            // Does no work, so network errors and non-200 results both leave the row without a
            // live badge.
            @Override
            public void onFailure(Call<ApiResponse<LiveModel>> call, Throwable t) {

            }
        });
    }

    /**
     * Chooses badge color, label, bid-count visibility and time text from item.status. preview
     * formats startTime; going and every other status format realEndTime.
     */
    private void bindStatus(AuctionHolder holder, SpecialAuctionModel item) {
        //专场状态，preview为预览，going为进行中，success为成功，fail为流拍
        switch (item.status){
            case "going":
                //进行中状态背景颜色
                holder.auctionStatus.setBackgroundResource(R.color.red_e6);
                //进行中状态文案
                holder.auctionStatus.setText(R.string.auction_status_ongoing);
                //进行中的专场需显示参拍数量
                holder.auctionBidCount.setVisibility(View.VISIBLE);
                //有参拍用户显示参拍数量，没有参拍用户显示无人参拍
                if (item.bidCount > 0){
                    // The bid count fills the auction_finish_bid_count pattern; zero or negative
                    // counts get the no-bid string instead.
                    holder.auctionBidCount.setText(context.getString(R.string.auction_finish_bid_count, item.bidCount));
                }else {
                    holder.auctionBidCount.setText(context.getString(R.string.auction_no_bid_count));
                }
                //进行中状态时间文案、文字颜色
                holder.auctionTime.setTextColor(context.getResources().getColor(R.color.red_e6));
                // formatDayLabel gets serverTime as its first argument and realEndTime as its
                // second, and its text fills the auction_end_time_str pattern.
                holder.auctionTime.setText(context.getString(R.string.auction_end_time_str, DateTimeUtils.formatDayLabel(serverTime, item.realEndTime)));
                break;
            case "preview":
                //预览状态背景颜色
                holder.auctionStatus.setBackgroundResource(R.color.orange_f5);
                //预览状态文案
                holder.auctionStatus.setText(R.string.auction_status_preview);
                //预览状态没有参拍数量
                holder.auctionBidCount.setVisibility(View.GONE);
                //预览状态时间文案、文字颜色
                holder.auctionTime.setTextColor(context.getResources().getColor(R.color.orange_f5));
                holder.auctionTime.setText(context.getString(R.string.auction_start_time_str, DateTimeUtils.formatDayLabel(serverTime, item.startTime)));
                break;
            default:
                //默认当做专场结束处理
                //结束（成功和失败）状态背景颜色
                holder.auctionStatus.setBackgroundResource(R.color.gray_6b);
                //结束（成功和失败）状态文案
                holder.auctionStatus.setText(R.string.auction_status_finish);
                //结束的专场需显示参拍数量
                holder.auctionBidCount.setVisibility(View.VISIBLE);
                //有参拍用户显示参拍数量，没有参拍用户显示无人参拍
                if (item.bidCount > 0){
                    holder.auctionBidCount.setText(context.getString(R.string.auction_finish_bid_count, item.bidCount));
                }else {
                    holder.auctionBidCount.setText(context.getString(R.string.auction_no_bid_count));
                }
                //结束状态（成功和失败）时间文案、文字颜色
                holder.auctionTime.setTextColor(context.getResources().getColor(R.color.gray_6b));
                holder.auctionTime.setText(context.getString(R.string.auction_end_time_str, DateTimeUtils.formatDayLabel(serverTime, item.realEndTime)));
                break;
        }
    }

    /**
     * Holds the row's subviews, found once by id, plus per-binding state: liveModel is the last
     * accepted live detail for the row, and loadingLiveId tags the request whose answer may still
     * change it.
     */
    public static class AuctionHolder extends RecyclerView.ViewHolder{
        public LiveModel liveModel;
        //当前请求的直播id
        private int loadingLiveId;

        private SimpleDraweeView bannerImage;
        private TextView bannerTitle;
        private TextView auctionStatus;
        //专场开始或者结束时间
        private TextView auctionTime;
        //专场拍品个数
        private TextView auctionCount;
        //专场参拍数量，例如23542人参拍
        private TextView auctionBidCount;
        //分割线
        private View dividerView;
        //第一行显示的内间距
        private LinearLayout spaceLayout;
        //最后一行需要显示边框
        private View borderView;

        //直播状态
        private LiveStatusView liveStatusView;

        public AuctionHolder(View view, ItemClickListener onItemClickListener) {
            super(view);

            bannerImage = (SimpleDraweeView)view.findViewById(R.id.banner_image);
            bannerTitle = (TextView)view.findViewById(R.id.banner_title);
            auctionStatus = (TextView)view.findViewById(R.id.auction_status);
            auctionTime = (TextView)view.findViewById(R.id.auction_time);
            auctionCount = (TextView)view.findViewById(R.id.auction_count);
            auctionBidCount = (TextView)view.findViewById(R.id.auction_bid_count);
            dividerView = view.findViewById(R.id.view_divider);
            spaceLayout = (LinearLayout) view.findViewById(R.id.space);
            borderView = view.findViewById(R.id.border);
            liveStatusView = (LiveStatusView)view.findViewById(R.id.live_status);

            // The whole row is registered for clicks, reporting this holder to the adapter's item
            // listener.
            RecyclerListeners.bindClick(view, this, onItemClickListener);
        }
    }

}
