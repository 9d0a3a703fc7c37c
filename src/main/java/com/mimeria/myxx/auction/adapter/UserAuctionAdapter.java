/*
 * Binds rows of the user's own auction items. Product cover, title and bid-status badge come from
 * the product and myBid data; the time line, action area, price and the user's bid come from the
 * auction status. The remind mode set through setTab switches the action area to the alarm
 * control, while other modes show delete only for finished items. Time text comes from
 * DateTimeUtils.formatInterval using the serverTime given to setServerTime, and prices go through
 * PriceConverter.formatFenToYuan before display.
 */
package com.mimeria.myxx.auction.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.helper.AppContext;
import com.mimeria.myxx.R;
import com.mimeria.myxx.auction.model.AuctionModel;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.util.DateTimeUtils;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.util.PriceConverter;
import com.mimeria.myxx.view.recycler.adapter.HeaderRecyclerAdapter;
import com.mimeria.myxx.view.recycler.helper.RecyclerListeners;

import java.util.List;

public class UserAuctionAdapter extends HeaderRecyclerAdapter<AuctionModel>{
    /**
     * Compared with remind by isRemindTab; null or any other value gives the non-remind layout.
     */
    private String tab;
    private long serverTime;

    public UserAuctionAdapter(Context context, List<AuctionModel> modelList) {
        super(context, modelList);
    }

    public void setTab(String tab) {
        this.tab = tab;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(int viewType) {
        View view = inflater.inflate(R.layout.layout_user_auction_item, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        return new UserAuctionHolder(view, onItemClickListener);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position, AuctionModel item) {
        UserAuctionHolder itemHolder = (UserAuctionHolder)holder;
        bindProduct(itemHolder, item);
        bindBidInfo(itemHolder, item);
    }

    private void bindProduct(UserAuctionHolder holder, AuctionModel item){
        AuctionModel.AuctionProductModel product = item.product;
        // item.product must be non-null, since its fields are read directly.
        FrescoUtil.loadImage(holder.coverImage, Uri.parse(QiniuImageUtil.getThumbnail480Path(product.cover)));
        holder.productTitle.setText(product.title);

        // The badge is hidden when there is no bid or the bid status is null or empty.
        if (item.myBid == null || TextUtils.isEmpty(item.myBid.status)) {
            holder.bidStatus.setVisibility(View.GONE);
        }else {
            // The text comes from the server-provided statusDesc; the status code below only picks
            // the background color.
            holder.bidStatus.setText(item.myBid.statusDesc);
            switch (item.myBid.status) {//前台状态，ahead为领先，defeat为落后，remind为待提醒，out为出局，win为成功
                case "ahead":
                case "win":
                    holder.bidStatus.setBackgroundResource(R.color.green_00);
                    break;
                case "defeat":
                case "out":
                case "remind"://待提醒
                    holder.bidStatus.setBackgroundResource(R.color.gray_6b);
                    break;
            }
            holder.bidStatus.setVisibility(View.VISIBLE);
        }
    }

    private void bindBidInfo(UserAuctionHolder holder, AuctionModel item){
        final AppContext appContext = AppContext.getInstance();
        // item.status is switched on directly, so it must be non-null. Anything other than going,
        // success or fail, including preview, is treated as not started and formats the interval
        // to startTime.
        switch (item.status) {
            case "going":
                final String beforeEndDateStr = DateTimeUtils.formatInterval(serverTime, item.realEndTime);
                holder.bidTime.setText(appContext.getString(R.string.auction_before_end_time, beforeEndDateStr));
                break;
            case "success":
                holder.bidTime.setText(appContext.getString(R.string.auction_status_success));
                break;
            case "fail":
                holder.bidTime.setText(appContext.getString(R.string.auction_status_failure));
                break;
            default:
                final String beforeStartDateStr = DateTimeUtils.formatInterval(serverTime, item.startTime);
                holder.bidTime.setText(appContext.getString(R.string.auction_before_start_time, beforeStartDateStr));
                break;
        }

        //闹钟，删除的显示逻辑
        if (isRemindTab()){
            holder.alarmLayout.setVisibility(View.VISIBLE);
            holder.deleteLayout.setVisibility(View.GONE);
        }else {
            String status = item.status;
            //已结束（成功或流拍）才显示删除
            if ("success".equals(status) || "fail".equals(status)){
                holder.alarmLayout.setVisibility(View.GONE);
                holder.deleteLayout.setVisibility(View.VISIBLE);
            }else {
                holder.alarmLayout.setVisibility(View.GONE);
                holder.deleteLayout.setVisibility(View.GONE);
            }
        }

        //当前价，没有则显示底价
        long currentPrice = item.currentPrice > 0 ? item.currentPrice : item.upsetPrice;
        holder.currentPrice.setText(appContext.getString(R.string.rmb_text_no_blank, PriceConverter.formatFenToYuan(currentPrice)));


        String status = item.status;
        // The user's bid appears only once bidding has started or ended and a myBid exists;
        // preview and other states hide it.
        if ("going".equals(status) || "success".equals(status) || "fail".equals(status)){
            if (item.myBid != null){
                //我的出价
                holder.mineBidPrice.setText(appContext.getString(R.string.rmb_text_no_blank, PriceConverter.formatFenToYuan(item.myBid.bidPrice)));
                holder.mineBidPriceLayout.setVisibility(View.VISIBLE);
            }else {
                holder.mineBidPriceLayout.setVisibility(View.GONE);
            }
        }else {
            holder.mineBidPriceLayout.setVisibility(View.GONE);
        }
    }


    /**
     * True only when tab equals remind; a null tab gives false.
     */
    private boolean isRemindTab(){
        return !TextUtils.isEmpty(tab) && "remind".equals(tab);
    }


    public static class UserAuctionHolder extends RecyclerView.ViewHolder{
        //封面
        private SimpleDraweeView coverImage;
        //参拍状态，根据我的出价的状态显示
        private TextView bidStatus;
        //拍品名称
        private TextView productTitle;
        //底价或者最高价
        private TextView currentPrice;
        //我的出价
        private LinearLayout mineBidPriceLayout;
        private TextView mineBidPrice;
        //参拍倒计时或者流拍、成功
        private TextView bidTime;
        //设置提醒
        private LinearLayout alarmLayout;
        //删除,status为success和fail，才会显示
        private LinearLayout deleteLayout;

        public UserAuctionHolder(View view, ItemClickListener onItemClickListener) {
            super(view);
            coverImage = (SimpleDraweeView)view.findViewById(R.id.product_cover);
            bidStatus = (TextView)view.findViewById(R.id.bid_status);

            productTitle = (TextView)view.findViewById(R.id.product_title);
            currentPrice = (TextView) view.findViewById(R.id.current_price);

            mineBidPriceLayout = (LinearLayout)view.findViewById(R.id.mine_bid_price_layout);
            mineBidPrice = (TextView) view.findViewById(R.id.mine_bid_price);
            bidTime = (TextView) view.findViewById(R.id.bid_time);

            alarmLayout = (LinearLayout) view.findViewById(R.id.alarm_layout);
            deleteLayout = (LinearLayout) view.findViewById(R.id.delete_layout);

            // The whole row, the alarm area and the delete area each report this holder to the
            // same item listener. Alarm and delete can only be tapped when bindBidInfo has made
            // them visible.
            RecyclerListeners.bindClick(view, this, onItemClickListener);
            RecyclerListeners.bindClick(alarmLayout, this, onItemClickListener);
            RecyclerListeners.bindClick(deleteLayout, this, onItemClickListener);
        }
    }
}
