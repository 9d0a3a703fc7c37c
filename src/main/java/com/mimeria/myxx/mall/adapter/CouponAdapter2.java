/*
 * Shows a list of coupons through the createItemViewHolder and bindItemViewHolder hooks of
 * HeaderRecyclerAdapter. Each row shows the received and remaining counts, a title built from the
 * threshold and discount amounts, a status badge and a validity line. The badge and the countdown
 * text both switch on the coupon's status string, which is one of "np", "in", "fn" or "em". Each
 * holder wires the click listener once, at creation, to its delete and share layouts.
 */
package com.mimeria.myxx.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimeria.common.DensityUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.model.CouponModel;
import com.mimeria.myxx.util.DateTimeUtils;
import com.mimeria.myxx.util.PriceConverter;
import com.mimeria.myxx.view.recycler.adapter.HeaderRecyclerAdapter;
import com.mimeria.myxx.view.recycler.helper.RecyclerListeners;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CouponAdapter2 extends HeaderRecyclerAdapter<CouponModel> {
    public CouponAdapter2(Context context, List<CouponModel> data) {
        super(context, data);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(int viewType) {
        // Inflating with a null parent drops the root's XML layout attributes, so RecyclerView
        // params are built here instead. The top margin of DensityUtil.dpToPx(10) sets the space
        // above every row.
        View view = inflater.inflate(R.layout.layout_seller_coupon_item, null);

        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
        );
        params.topMargin = DensityUtil.dpToPx(10);
        view.setLayoutParams(params);

        // The holder receives the value onItemClickListener has at this moment. A listener
        // assigned to the adapter afterwards is not passed to holders that already exist.
        CouponViewHolder viewHolder = new CouponViewHolder(view, onItemClickListener);
        return viewHolder;
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int realPosition, CouponModel couponModel) {
        CouponViewHolder viewHolder = (CouponViewHolder) holder;
        viewHolder.receivedCountText.setText(String.valueOf(couponModel.receivedCount));
        // The remaining count is totalCount minus receivedCount; for example, 100 total and 30
        // received shows 70.
        viewHolder.remainedCountText.setText(context.getString(R.string.remained_count,
                couponModel.totalCount - couponModel.receivedCount));

        // Both amounts go through PriceConverter.formatFenToYuan before filling the
        // add_coupon_title_newline template, with the threshold first and the discount second.
        String couponTitle = context.getString(R.string.add_coupon_title_newline,
                PriceConverter.formatFenToYuan(couponModel.thresholdAmount),
                PriceConverter.formatFenToYuan(couponModel.discountAmount));
        viewHolder.titleText.setText(couponTitle);

        // Status must not be null here, because a Java switch on a null String throws
        // NullPointerException in both helpers.
        bindStatus(viewHolder, couponModel.status);
        bindValidity(viewHolder, couponModel.status, couponModel.startTime, couponModel.endTime);

        RecyclerView.LayoutParams itemLayoutParams = (RecyclerView.LayoutParams)viewHolder.itemView.getLayoutParams();
        // Only the last position gets a bottom margin. The else branch resets it to 0 because a
        // recycled holder that last showed the final row would otherwise keep the extra space.
        if (realPosition == getItemCount() - 1) {
            itemLayoutParams.bottomMargin = DensityUtil.dpToPx(10);
        } else {
            itemLayoutParams.bottomMargin = 0;
        }
    }

    private void bindValidity(CouponViewHolder holder, String state, long startDate, long endDate) {
        // A new formatter is made on each bind, using the device's default locale and time zone.
        // Its argument, the start and end values, are treated as epoch milliseconds, as
        // java.util.Date expects.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        holder.validityText.setText(context.getString(R.string.coupon_validity_period_str,
                sdf.format(new Date(startDate)),
                sdf.format(new Date(endDate))));

        // For "np" the countdown comes from DateTimeUtils.formatRemaining of the start time; for
        // "in" and "em" it comes from the end time; "fn" gets fixed text. Any other status leaves
        // toDateText as it was.
        switch (state) {
            case "np":
                holder.toDateText.setText(context.getString(R.string.coupon_time_status_to_start,
                        DateTimeUtils.formatRemaining(startDate)));
                break;
            case "in":
                holder.toDateText.setText(context.getString(R.string.coupon_time_status_to_expire,
                        DateTimeUtils.formatRemaining(endDate)));
                break;
            case "fn":
                holder.toDateText.setText(R.string.coupon_time_status_to_expired);
                break;
            case "em":
                holder.toDateText.setText(context.getString(R.string.coupon_time_status_to_expire,
                        DateTimeUtils.formatRemaining(endDate)));
                break;
            default:
                break;
        }
    }

    /**
     * There are two looks: "np" and "in" use the red_dark stroke and text color, while "fn" and
     * "em" use the gray_88 pair, each with its own label. An unknown status leaves the badge's
     * text, background and color unchanged.
     */
    private void bindStatus(CouponViewHolder holder, String state) {
        switch (state) {
            case "np":
                holder.statusText.setText(R.string.not_start_yet);
                holder.statusText.setBackgroundResource(R.drawable.white_stroke_red_dark_corner_2);
                holder.statusText.setTextColor(context.getResources().getColor(R.color.red_dark));
                break;
            case "in":
                holder.statusText.setText(R.string.issuing);
                holder.statusText.setBackgroundResource(R.drawable.white_stroke_red_dark_corner_2);
                holder.statusText.setTextColor(context.getResources().getColor(R.color.red_dark));
                break;
            case "fn":
                holder.statusText.setText(R.string.expired);
                holder.statusText.setBackgroundResource(R.drawable.white_stroke_gray_88_corner_2);
                holder.statusText.setTextColor(context.getResources().getColor(R.color.gray_88));
                break;
            case "em":
                holder.statusText.setText(R.string.receive_done);
                holder.statusText.setBackgroundResource(R.drawable.white_stroke_gray_88_corner_2);
                holder.statusText.setTextColor(context.getResources().getColor(R.color.gray_88));
                break;
            default:
                break;
        }
    }

    /**
     * Looks up every row view once at construction, so binding needs no findViewById calls.
     */
    public static class CouponViewHolder extends RecyclerView.ViewHolder {
        private TextView statusText;
        private TextView titleText;
        private TextView validityText;
        private TextView toDateText;

        private TextView receivedCountText;
        private TextView remainedCountText;

        private LinearLayout deleteLayout;
        private LinearLayout shareLayout;

        public CouponViewHolder(View itemView, ItemClickListener listener) {
            super(itemView);
            this.statusText = (TextView) itemView.findViewById(R.id.coupon_status);
            this.titleText = (TextView) itemView.findViewById(R.id.coupon_title);
            this.validityText = (TextView) itemView.findViewById(R.id.validity_period);
            this.toDateText = (TextView) itemView.findViewById(R.id.to_date);

            this.receivedCountText = (TextView) itemView.findViewById(R.id.received_count);
            this.remainedCountText = (TextView) itemView.findViewById(R.id.remained_count);

            this.deleteLayout = (LinearLayout) itemView.findViewById(R.id.delete_layout);
            this.shareLayout = (LinearLayout) itemView.findViewById(R.id.share_layout);

            bindActions(listener);
        }

        /**
         * Passes each of the two layouts to RecyclerListeners.bindClick together with this holder
         * and the listener it was built with.
         */
        private void bindActions(ItemClickListener listener) {
            RecyclerListeners.bindClick(deleteLayout, this, listener);
            RecyclerListeners.bindClick(shareLayout, this, listener);
        }
    }
}
