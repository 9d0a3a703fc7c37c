/*
 * Shows one coupon as a row with a title built from its two amounts and a receive status, and lets
 * the user claim it by tapping the row. setData must run first, because taps before it, and taps
 * on a coupon already marked received, do nothing. A logged-out user is sent to login. Otherwise
 * ApiClient.receiveCoupon is queued, and only a 200 result from ApiResponseUtil.checkResponse
 * flips the local received flag, refreshes the status label and shows a success toast.
 */
package com.mimeria.myxx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.CouponModel2;
import com.mimeria.myxx.user.LoginManager;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.util.PriceConverter;

public class LongTopicCouponView extends LinearLayout implements View.OnClickListener{

    private TextView titleView, statusView;
    private CouponModel2 coupon;

    public LongTopicCouponView(Context context) {
        this(context, null);
    }

    public LongTopicCouponView(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.layout_long_topic_detail_coupon, this);
        setBackgroundResource(R.color.gray_f5);

        initViews();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.coupon_title);
        statusView = (TextView) findViewById(R.id.receive_status);

        // The whole row is the tap target, not just the status label.
        setOnClickListener(this);
    }

    public void setData(CouponModel2 coupon) {
        this.coupon = coupon;
        // Both amounts go through PriceConverter.formatFenToYuan before being placed into the
        // add_coupon_title format string.
        titleView.setText(
                getContext().getString(
                        R.string.add_coupon_title,
                        PriceConverter.formatFenToYuan(coupon.baseAmount),
                        PriceConverter.formatFenToYuan(coupon.discountAmount)));

        updateStatus();
    }

    private void updateStatus() {
        // A received coupon shows the received text in gray_88. Otherwise it shows the receive
        // prompt in red_dark.
        if (coupon.received) {
            statusView.setText(R.string.received);
            statusView.setTextColor(getContext().getResources().getColor(R.color.gray_88));
        } else {
            statusView.setText(R.string.receive);
            statusView.setTextColor(getContext().getResources().getColor(R.color.red_dark));
        }
    }

    @Override
    public void onClick(final View v) {
        if (coupon == null || coupon.received) {
            return;
        }

        if (!LoginManager.isLoggedIn()) {
            ActivityNavigator.openLogin(v.getContext());
            return;
        }

        ApiClient.receiveCoupon(coupon.id).enqueue(new retrofit2.Callback<ApiResponse>() {
            @Override
            public void onResponse(retrofit2.Call<ApiResponse> call, retrofit2.Response<ApiResponse> response) {
                long code = ApiResponseUtil.checkResponse(response);
                // Any other code leaves the flag and the label unchanged in this view.
                if (code == 200) {
                    // Only unreceived coupons reach the request, so this toggle sets the flag to
                    // true.
                    coupon.received = !coupon.received;
                    updateStatus();
                    ToastUtil.show(getContext(), R.string.toast_receive_success);
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ApiResponse> call, Throwable t) {
                // On failure the flag is left as it was, so the user can tap again to retry.
                ToastUtil.show(getContext(), R.string.network_error);
            }
        });
    }
}
