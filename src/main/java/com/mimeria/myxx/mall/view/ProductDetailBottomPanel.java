/*
 * Builds the bottom action bar of a product detail screen. bind stores the product and an optional
 * add-to-cart listener, draws the favorite state, then shows either an auction-only button or the
 * buy and add-to-cart pair, greyed when the product is offline or sold. Every tap goes through
 * onClick, which first sends logged-out users to login, stops sellers from buying their own
 * product, and otherwise navigates, toggles the favorite or adds to the cart. The network calls
 * are asynchronous, and their callbacks update the view; the favorite flag in the product flips
 * only after a 200 answer.
 */
package com.mimeria.myxx.mall.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.mall.model.ProductDetailModel;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.UserModel;
import com.mimeria.myxx.user.LoginManager;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.util.AppPreferences;
import com.mimeria.myxx.util.EventReporter;

import java.util.ArrayList;

public class ProductDetailBottomPanel extends LinearLayout implements View.OnClickListener {

	private View imLayout;

	private View favoriteLayout;

	private ImageView favoriteIcon;

	private TextView favoriteStatus;

	private View shopEntryLayout;

	private View addToCartView;

	private View divider;

	private TextView buyButton;

	private TextView auctionButton;

	private ProductDetailModel product;

	private OnAddToCartListener addToCartListener;

	public ProductDetailBottomPanel(Context context) {
		this(context, null);
	}

	public ProductDetailBottomPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Attaches the layout to this view, so bindViews can find its children right after.
		inflate(context, R.layout.layout_product_detail_bottom_panel,
				this);
		setOrientation(VERTICAL);
		bindViews();
	}

	private void bindViews() {
		imLayout = findViewById(R.id.im_layout);
		favoriteLayout = findViewById(R.id.favorite_layout);
		favoriteIcon = (ImageView) findViewById(R.id.favorite_icon);
		favoriteStatus = (TextView) findViewById(R.id.favorite_status);
		shopEntryLayout = findViewById(R.id.shop_entry_layout);
		addToCartView = findViewById(R.id.add_to_cart);
		divider = findViewById(R.id.divider);
		buyButton = (TextView) findViewById(R.id.buy);
		auctionButton = (TextView) findViewById(R.id.auction);

		// Only these three get listeners here; add-to-cart, buy and auction get theirs in bind,
		// depending on the product's state.
		imLayout.setOnClickListener(this);
		favoriteLayout.setOnClickListener(this);
		shopEntryLayout.setOnClickListener(this);
	}

	/**
	 * Has to run before any click, because onClick reads product and its nested models.
	 */
	public void bind(ProductDetailModel productDetailModel, OnAddToCartListener
			addToCartListener) {
		product = productDetailModel;
		this.addToCartListener = addToCartListener;

		refreshFavoriteState();

		// Auction products hide the cart, divider and buy views and offer only the auction button,
		// styled like the buy button.
		if (product.auction != null) {
			addToCartView.setVisibility(GONE);
			divider.setVisibility(GONE);
			buyButton.setVisibility(GONE);

			auctionButton.setVisibility(VISIBLE);
			auctionButton.setBackgroundResource(R.drawable.product_detail_bottom_buy_background);
			auctionButton.setOnClickListener(this);
		} else {
			updateBuyState();
		}
	}

	private void refreshFavoriteState() {
		if (!product.isFavorite) {
			favoriteIcon.setImageResource(R.drawable.icon_no_favorite);
			favoriteStatus.setText(R.string.favorite);
			favoriteStatus.setTextColor(getResources().getColor(R.color.gray_88));
		} else {
			favoriteIcon.setImageResource(R.drawable.icon_favorite);
			favoriteStatus.setText(R.string.favorited);
			favoriteStatus.setTextColor(getResources().getColor(R.color.red_dark));
		}
	}

	private void updateBuyState() {
		// Offline is checked before sold, so a product that is both shows the offline text;
		// neither greyed branch attaches click listeners.
		if ("offline".equals(product.status)) {
			addToCartView.setBackgroundResource(R.color.gray_c6);
			divider.setVisibility(View.VISIBLE);
			buyButton.setText(R.string.product_status_offline);
			buyButton.setBackgroundResource(R.color.gray_c6);
		} else if ("sold".equals(product.sellStatus)) {
			// sellStatusEditable only picks which sold-out text is shown; the styling is the same.
			if (product.sellStatusEditable) {
				addToCartView.setBackgroundResource(R.color.gray_c6);
				divider.setVisibility(View.VISIBLE);
				buyButton.setText(R.string.prodcut_status_offline_sold_out);
				buyButton.setBackgroundResource(R.color.gray_c6);
			} else {
				addToCartView.setBackgroundResource(R.color.gray_c6);
				divider.setVisibility(View.VISIBLE);
				buyButton.setText(R.string.product_status_sold_out);
				buyButton.setBackgroundResource(R.color.gray_c6);
			}
		} else {
			// Only the available state wires add-to-cart and buy to onClick.
			addToCartView.setBackgroundResource(R.drawable.product_detail_bottom_add_cart_background);
			divider.setVisibility(GONE);
			buyButton.setText(R.string.buy_now);
			buyButton.setBackgroundResource(R.drawable.product_detail_bottom_buy_background);
			addToCartView.setOnClickListener(this);
			buyButton.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View sender) {
		Context context = getContext();
		// Every action needs a login; a logged-out tap only opens the login screen.
		if (!LoginManager.isLoggedIn()) {
			ActivityNavigator.openLogin(context);
			return;
		}

		switch (sender.getId()) {
			case R.id.add_to_cart:
				// Equal ids mean the current user is the seller, who gets a toast instead of the
				// cart call.
				if (product.userModel.id == AppPreferences.getCurrentUserId()) {
					ToastUtil.showToastRes(context, R.string.seller_can_not_buy_his_product);
				} else {
					addToCart();
					EventReporter.reportEventWithType(sender.getContext(), "", "sp_shoppingcar");
				}
				break;
			case R.id.buy:
				if (product.userModel.id == AppPreferences.getCurrentUserId()) {
					ToastUtil.showToastRes(context, R.string.seller_can_not_buy_his_product);
				} else {
					ArrayList<Integer> productObjectIds = new ArrayList<>(1);
					productObjectIds.add(product.id);
					// The cast needs this view's context to be an Activity.
					ActivityNavigator.openOrderConfirm((Activity) context,
							productObjectIds);
					EventReporter.reportEventWithType(sender.getContext(), "", "sp_buy");
				}
				break;
			case R.id.favorite_layout:
				toggleFavorite();
				EventReporter.reportEventWithType(sender.getContext(), "", "sp_collection");
				break;
			case R.id.im_layout:
				// Opens a chat with the seller, passing the seller id and product id as strings.
				UserModel userModel = product.userModel;
				ActivityNavigator.startPrivateChatWithProduct(context, String.valueOf(userModel
						.id), userModel.nickname,
						String.valueOf(product.id));
				EventReporter.reportEventWithType(sender.getContext(), "", "sp_chat");
				break;
			case R.id.shop_entry_layout:
				ActivityNavigator.openShopHomepage(context, product.shopProfileModel.shopId);
				break;
			case R.id.auction:
				ActivityNavigator.openAuctionDetail(context, product.auction.id);
				break;
		}

	}


	private void toggleFavorite() {
		// Disabled while the request runs so a second tap cannot send another toggle; both
		// callbacks enable it again.
		favoriteLayout.setEnabled(false);
		retrofit2.Call<ApiResponse> followCall;
		// Favorited products go through updateFavs with a one-element id array, others through
		// favoriteDoc.
		if (product.isFavorite) {
			followCall = ApiClient.updateFavs("", new
					int[]{product.id});
		} else {
			followCall = ApiClient.favoriteDoc("", product.id);
		}
		followCall.enqueue(new retrofit2.Callback<ApiResponse>() {

			@Override
			public void onResponse(retrofit2.Call<ApiResponse> call, retrofit2.Response<ApiResponse> response) {
				if (ApiResponseUtil.checkResponse(response) == 200) {
					// Local state flips only on a 200 answer; the toast appears only when the
					// product becomes a favorite.
					product.isFavorite = !product.isFavorite;
					refreshFavoriteState();
					if (product.isFavorite) {
						ToastUtil.showToastRes(getContext(), R.string.favorited);
					}
				}
				favoriteLayout.setEnabled(true);
			}

			@Override
			public void onFailure(retrofit2.Call<ApiResponse> call, Throwable t) {
				favoriteLayout.setEnabled(true);
			}
		});
	}

	private void addToCart() {
		ApiClient.addToCart(product.id).enqueue(new retrofit2.Callback<ApiResponse>() {

			@Override
			public void onResponse(retrofit2.Call<ApiResponse> call, retrofit2.Response<ApiResponse> response) {
				if (ApiResponseUtil.checkResponse(response) == 200) {
					// The listener may be null, as bind accepts whatever it is given.
					if (addToCartListener != null) {
						addToCartListener.onAddedToCart();
					}
					ToastUtil.showToastRes(getContext(), R.string.product_added_to_cart);
				} else {
					// A non-200 answer is treated like a network failure and shows the same toast;
					// no throwable exists, so null is passed.
					this.onFailure(call, null);
				}
			}

			@Override
			public void onFailure(retrofit2.Call<ApiResponse> call, Throwable t) {
				ToastUtil.showToastRes(getContext(), R.string.network_error);
			}
		});
	}


	/**
	 * Called only after the server accepts an add-to-cart request with a 200 answer.
	 */
	public interface OnAddToCartListener {

		public void onAddedToCart();
	}

}
