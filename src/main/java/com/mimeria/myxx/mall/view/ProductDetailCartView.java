/*
 * Shows a cart icon with a red-dot count and opens the cart when tapped. The count is fetched once
 * when the view is built and again whenever refreshUnreadCount is called. It shows the server's
 * cartCount after a 200 answer with data, and 0 when logged out, on failure, on a non-200 answer
 * or when the data is null.
 */
package com.mimeria.myxx.mall.view;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mimeria.myxx.R;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.CartInfo;
import com.mimeria.myxx.user.LoginManager;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.view.RedDotView;

public class ProductDetailCartView extends RelativeLayout {

	private ImageView cartIcon;
	private RedDotView redDot;

	public ProductDetailCartView(Context context) {
		this(context, null);
	}

	public ProductDetailCartView(final Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.layout_product_detail_cart_view, this);
		bindViews();

		// Runs once at construction; hosts call refreshUnreadCount again to bring the badge up to
		// date.
		refreshUnreadCount();

		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View sender) {
				ActivityNavigator.openCart(context);
			}
		});
	}


	private void bindViews() {
		cartIcon = (ImageView) findViewById(R.id.cart);
		redDot = (RedDotView) findViewById(R.id.cart_red_dot_view);
	}

	public void refreshUnreadCount() {
		// get unread count
		if (!LoginManager.isLoggedIn()) {
			redDot.setUnReadCount(0);
		} else {
			// Asynchronous: the badge changes only when the callback runs.
			ApiClient.getCartCount().enqueue
					(new retrofit2.Callback<ApiResponse<CartInfo>>() {

						@Override
						public void onResponse(retrofit2.Call<ApiResponse<CartInfo>>
															   call, retrofit2.Response<ApiResponse<CartInfo>>
															   response) {
							if (ApiResponseUtil.checkResponse(response) == 200) {
								CartInfo value = response.body().getData();
								if (value != null) {
									redDot.setUnReadCount(value.cartCount);
								} else {
									redDot.setUnReadCount(0);
								}
							} else {
								// A non-200 answer reuses the failure path, so the badge drops to
								// 0.
								this.onFailure(call, null);
							}
						}

						@Override
						public void onFailure(retrofit2.Call<ApiResponse<CartInfo>> call, Throwable t) {
							redDot.setUnReadCount(0);
						}
					});
		}
	}

	public void setCartViewResource(@DrawableRes int resId) {
		// Changes only the icon image; the badge and the click behaviour stay as they are.
		cartIcon.setImageResource(resId);
	}
}
