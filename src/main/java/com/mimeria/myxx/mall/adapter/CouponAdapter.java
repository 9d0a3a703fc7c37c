/*
 * Shows coupons in a header-capable list, formatting the discount and minimum-spend amounts from
 * fen to yuan and the validity window as two dates. The header base adapter calls
 * createItemViewHolder and bindItemViewHolder for the item rows. Each row's receive button is
 * wired to the shared item click listener. Every row gets a 10dp top margin, and the row at the
 * last adapter position also gets a 10dp bottom margin.
 */
package com.mimeria.myxx.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mimeria.common.DensityUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.model.CouponModel;
import com.mimeria.myxx.util.PriceConverter;
import com.mimeria.myxx.view.recycler.adapter.HeaderRecyclerAdapter;
import com.mimeria.myxx.view.recycler.helper.RecyclerListeners;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CouponAdapter extends HeaderRecyclerAdapter<CouponModel> {

    public CouponAdapter(Context context, List<CouponModel> items) {
        super(context, items);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(int viewType) {
        // The view is inflated without a parent, so full width, wrapped height and the top gap
        // between coupons are set through explicit params.
        View view = inflater.inflate(R.layout.layout_shop_avaiable_coupon_item, null);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        params.topMargin = DensityUtil.dpToPx(10);
        view.setLayoutParams(params);
        CouponViewHolder viewHolder = new CouponViewHolder(view, onItemClickListener);
        return viewHolder;
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position, CouponModel model) {
        CouponViewHolder holder = (CouponViewHolder)viewHolder;
        holder.discountAmountText.setText(PriceConverter.formatFenToYuan(model.discountAmount));
        // The minimum-spend line is built from baseAmount, not from the discount.
        holder.discountMinAmountText.setText(context.getString(R.string.buyer_receive_coupon_desc, PriceConverter.formatFenToYuan(model.baseAmount)));
        holder.validityPeriodText.setText(context.getString(
                R.string.add_coupon_title_newline, PriceConverter.formatFenToYuan(model.baseAmount), PriceConverter.formatFenToYuan(model.discountAmount)));
        bindValidityPeriod(holder, model.couponStartTime, model.couponEndTime);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // The bottom margin is reset to 0 on other rows because holders are reused, and a holder
        // that once showed the last row would otherwise keep its gap.
        if (position == getItemCount() - 1) {
            params.bottomMargin = DensityUtil.dpToPx(10);
        } else {
            params.bottomMargin = 0;
        }
    }

    /**
     * Start and end are epoch milliseconds. They are formatted with a new formatter on each call,
     * in the device's default locale and time zone, and joined into the dash-range string.
     */
    private void bindValidityPeriod(CouponViewHolder holder, long couponStartTime, long couponEndTime) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
        String validity = context.getString(R.string.range_with_dash, dateFormat.format(new Date(couponStartTime)), dateFormat.format(new Date(couponEndTime)));
        holder.validityPeriodText.setText(validity);
    }

    public static class CouponViewHolder extends RecyclerView.ViewHolder {
        private TextView discountAmountText;
        private TextView discountMinAmountText;
        private TextView validityPeriodText;
        private TextView receiveButton;

        public CouponViewHolder(View itemView, ItemClickListener listener) {
            super(itemView);
            discountAmountText = (TextView) itemView.findViewById(R.id.discount_amount);
            discountMinAmountText = (TextView) itemView.findViewById(R.id.discount_min_amount);
            validityPeriodText = (TextView) itemView.findViewById(R.id.validity_period);
            receiveButton = (TextView) itemView.findViewById(R.id.receive_button);
            bindReceiveButton(listener);
        }

        /**
         * Only the receive button is bound, so taps elsewhere on the row produce no item click.
         */
        private void bindReceiveButton(ItemClickListener listener) {
            RecyclerListeners.bindClick(receiveButton, this, listener);
        }
    }
}
