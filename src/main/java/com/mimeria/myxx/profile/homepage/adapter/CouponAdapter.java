/*
 * Shows a user's coupons as cards in a list with headers. createItemViewHolder builds each card at
 * full width with a 10dp top margin. bindItemViewHolder fills the card from a CouponModel: the
 * issuer's logo and name come from either the shop or the platform, amounts are formatted from
 * fen, the date range is formatted, and the amount area turns red or gray by status.
 */
package com.mimeria.myxx.profile.homepage.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.common.DensityUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.model.CouponModel;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.PriceConverter;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.view.recycler.adapter.HeaderRecyclerAdapter;
import com.mimeria.myxx.view.recycler.helper.RecyclerListeners;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CouponAdapter extends HeaderRecyclerAdapter<CouponModel> {

    public CouponAdapter(Context context, List<CouponModel> data) {
        super(context, data);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(int viewType) {
        // Inflating with a null parent drops the root's XML layout attributes, so full-width,
        // wrap-content parameters are set by hand below.
        View view = inflater.inflate(R.layout.layout_my_coupon_item, null);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = DensityUtil.dpToPx(10);
        view.setLayoutParams(layoutParams);
        // The holder receives the click listener value current at creation. bindItemViewHolder's
        // cast to RecyclerView.LayoutParams depends on the parameters set here.
        return new CouponViewHolder(view, onItemClickListener);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position, CouponModel item) {
        CouponViewHolder viewHolder = (CouponViewHolder) holder;
        // Only the branch chosen by isShop is read, so a shop coupon needs a non-null
        // publisher.shop and a platform coupon needs a non-null publisher.platform.
        if (item.publisher.isShop) {
            FrescoUtil.loadImage(viewHolder.shopLogo, Uri.parse(
                    QiniuImageUtil.getThumbnail480Path(item.publisher.shop.logo)));
            viewHolder.shopName.setText(item.publisher.shop.name);
            viewHolder.couponDesc.setText(R.string.shop_coupon_description);
        } else {
            FrescoUtil.loadImage(viewHolder.shopLogo, Uri.parse(
                    QiniuImageUtil.getThumbnail480Path(item.publisher.platform.logo)));
            viewHolder.shopName.setText(item.publisher.platform.name);
            viewHolder.couponDesc.setText(R.string.platform_coupon_description);
        }
        viewHolder.discountAmount.setText(PriceConverter.formatFenToYuan(item.discountAmount));
        viewHolder.discountMinAmount.setText(item.note);
        viewHolder.validityPeriod.setText(context.getString(R.string.add_coupon_title_newline,
                PriceConverter.formatFenToYuan(item.baseAmount),
                PriceConverter.formatFenToYuan(item.discountAmount)));
        bindValidityPeriod(viewHolder, item.startTime, item.endTime);
        bindStatusBackground(viewHolder, item.status);

        // only the last item gets a bottom margin
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams();
        // The else branch matters because holders are recycled: a card that was last before more
        // items loaded would otherwise keep its 10dp bottom margin. For example, if getItemCount()
        // returns 5, only position 4 matches.
        if (position == getItemCount() - 1) {
            layoutParams.bottomMargin = DensityUtil.dpToPx(10);
        } else {
            layoutParams.bottomMargin = 0;
        }
    }

    /**
     * Date reads startTime and endTime as epoch milliseconds. Both ends are formatted as
     * four-digit year, month and day separated by dots in the device's default time zone, then
     * joined by the range_with_dash string.
     */
    private void bindValidityPeriod(CouponViewHolder viewHolder, long startTime, long endTime) {
        final SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy.MM.dd");
        String dateStr = context.getString(R.string.range_with_dash,
                dateFormatter.format(new Date(startTime)), dateFormatter.format(new Date(endTime)));
        viewHolder.validityPeriod.setText(dateStr);
    }

    private void bindStatusBackground(CouponViewHolder viewHolder, String status) {
        // Only the status "wait" gives the red background. TextUtils.equals also accepts null, so
        // a null or any other status gets the gray one. Both branches set a background, so a
        // recycled card never keeps its old color.
        if (TextUtils.equals("wait", status)) {
            viewHolder.amountLayout.setBackgroundResource(R.drawable.buyer_coupon_right_red_background);
        } else {
            viewHolder.amountLayout.setBackgroundResource(R.drawable.buyer_coupon_right_gray_background);
        }
    }

    /**
     * Looks its views up once with findViewById, so binding does no lookups; the fields are
     * private, but the enclosing adapter can still read them.
     */
    public static class CouponViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView shopLogo;
        private TextView shopName, couponDesc, validityPeriod, discountAmount, discountMinAmount;
        private LinearLayout amountLayout;

        public CouponViewHolder(View itemView, ItemClickListener onItemClickListener) {
            super(itemView);
            this.shopLogo = (SimpleDraweeView) itemView.findViewById(R.id.shop_logo);
            this.shopName = (TextView) itemView.findViewById(R.id.shop_name);
            this.couponDesc = (TextView) itemView.findViewById(R.id.coupon_desc);
            this.validityPeriod = (TextView) itemView.findViewById(R.id.validity_period);
            this.amountLayout = (LinearLayout) itemView.findViewById(R.id.amount_layout);
            this.discountAmount = (TextView) itemView.findViewById(R.id.discount_amount);
            this.discountMinAmount = (TextView) itemView.findViewById(R.id.discount_min_amount);
            bindClickListener(onItemClickListener);
        }

        private void bindClickListener(ItemClickListener onItemClickListener) {
            RecyclerListeners.bindClick(itemView, this, onItemClickListener);
        }
    }
}
