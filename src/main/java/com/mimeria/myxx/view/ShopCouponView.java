/*
 * Coupon strip that shows up to three coupon titles as small red tags in a wrapping tag layout,
 * then one ellipsis tag when there are more. It hides itself when the list is null or empty.
 */
package com.mimeria.myxx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimeria.common.DensityUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.model.TitleModel;
import com.mimeria.myxx.view.tag.WrapTagViewLayout;

import java.util.List;

public class ShopCouponView extends FrameLayout {
    /**
     * Count of titles shown before the ellipsis; the strip never holds more than this many tags
     * plus one.
     */
    private final int maxVisibleCount = 3;

    private WrapTagViewLayout tagLayout;

    public ShopCouponView(Context context) {
        this(context, null);
    }

    public ShopCouponView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_shop_coupon_view, this);
        tagLayout = (WrapTagViewLayout) findViewById(R.id.shop_coupon_layout);
    }

    public void setCoupons(List<TitleModel> coupons) {
        if (coupons == null || coupons.isEmpty()) {
            // Existing tags stay in place and are only hidden; the next non-empty call clears them
            // before it adds new ones.
            setVisibility(GONE);
        } else {
            // Cleared on every non-empty call, so repeated calls do not pile up tags.
            tagLayout.removeAllViews();
            Context context = getContext();
            // Show the first few coupons, then a single ellipsis tag for the rest
            for (int index = 0; index < coupons.size(); index++) {
                TitleModel coupon = coupons.get(index);
                TextView couponTag = createCouponTag(context);
                // With five coupons, indices 0 to 2 show titles, index 3 shows the ellipsis and
                // index 4 ends the loop, giving four tags. With exactly three coupons, no ellipsis
                // is added.
                if (index < maxVisibleCount) {
                    couponTag.setText(coupon.title);
                } else if (index== maxVisibleCount) {
                    couponTag.setText("···");
                } else {
                    break;
                }
                tagLayout.addView(couponTag);
            }
            setVisibility(VISIBLE);
        }
    }

    private TextView createCouponTag(Context context) {
        TextView couponTag = new TextView(context);
        couponTag.setGravity(Gravity.CENTER);
        couponTag.setTextSize(10);
        couponTag.setTextColor(context.getResources().getColor(R.color.red_e6));
        couponTag.setBackgroundResource(R.drawable.coupon_background);

        // Fixed 15dp height and wrap-content width; the 5dp horizontal padding below sets the
        // space around the text.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtil.dpToPx(15));
        couponTag.setLayoutParams(layoutParams);
        int padding = DensityUtil.dpToPx(5);
        couponTag.setPadding(padding, 0, padding, 0);
        return couponTag;
    }
}
