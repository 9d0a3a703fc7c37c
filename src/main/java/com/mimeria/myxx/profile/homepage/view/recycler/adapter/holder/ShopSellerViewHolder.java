/*
 * Fills the seller header row of a shop page from a ShopProfileModel: the owner's photo, name with
 * certification badge, optional title, shop level, refund promise, shop type, authentication icon
 * and creation date. Clicks on the seller block are reported to the shared ItemClickListener.
 * bindSeller resets the conditional views on each call, so a recycled holder does not keep the
 * previous shop's state.
 */
package com.mimeria.myxx.profile.homepage.view.recycler.adapter.holder;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.myxx.R;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.mall.model.ShopPromiseModel;
import com.mimeria.myxx.mall.view.ShopLevelView;
import com.mimeria.myxx.model.UserModel;
import com.mimeria.myxx.profile.homepage.model.ShopProfileModel;
import com.mimeria.myxx.util.BadgeSpans;
import com.mimeria.myxx.util.DateTimeUtils;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.util.ShopTypeNames;
import com.mimeria.myxx.view.recycler.helper.RecyclerListeners;

import java.util.List;

public class ShopSellerViewHolder extends RecyclerView.ViewHolder {

	private View sellerLayout;
	private SimpleDraweeView sellerPhoto;
	private TextView sellerNickname;
	private TextView sellerTitle;
	private ShopLevelView shopLevel;
	private View promiseRefundView;
	private View promiseRefundDivider;
	private TextView shopType;
	private ImageView authenticateImage;
	private TextView createTime;

	public ShopSellerViewHolder(View itemView, ItemClickListener listener) {
		super(itemView);
		sellerLayout = itemView.findViewById(R.id.seller_layout);
		sellerPhoto = (SimpleDraweeView) itemView.findViewById(R.id.seller_photo);
		sellerNickname = (TextView) itemView.findViewById(R.id.seller_nickname);
		sellerTitle = (TextView) itemView.findViewById(R.id.seller_title);
		shopLevel = (ShopLevelView) itemView.findViewById(R.id.shop_level);

		promiseRefundView = itemView.findViewById(R.id.shop_promise_refund_in_3_days);
		promiseRefundDivider = itemView.findViewById(R.id.shop_promise_refund_in_3_days_divider);

		shopType = (TextView) itemView.findViewById(R.id.shop_type);
		authenticateImage = (ImageView) itemView.findViewById(R.id.shop_authenticate_image);
		createTime = (TextView) itemView.findViewById(R.id.shop_create_time);
		RecyclerListeners.bindClick(sellerLayout, this, listener);
	}

	public void bindSeller(ShopProfileModel profile) {
		// Both profile and its owner are dereferenced without checks, so the caller must pass a
		// profile with a non-null owner.
		UserModel owner = profile.owner;
		FrescoUtil.loadImage(sellerPhoto, Uri.parse(QiniuImageUtil.getThumbnail480Path(owner.photo)));

		// The name is followed by a space and then a certification icon chosen from the owner's
		// role and VIP flag, at the large badge text size.
		SpannableStringBuilder nicknameSpannable = new SpannableStringBuilder(owner.name);
		nicknameSpannable.append(" ");
		BadgeSpans.appendCertificationIcon(nicknameSpannable, owner.role, owner.isVip, BadgeSpans.largeTextSize);
		sellerNickname.setText(nicknameSpannable);

		final String title = owner.title;
		// A null or empty title hides the title view.
		if (TextUtils.isEmpty(title)) {
			sellerTitle.setVisibility(View.GONE);
		} else {
			sellerTitle.setVisibility(View.VISIBLE);
			sellerTitle.setText(title);
		}

		shopLevel.setLevel(profile.level);

		// Both promise views start hidden on each bind and are shown only if some feature has code
		// "ntth". Several matching features simply set them visible again.
		promiseRefundView.setVisibility(View.GONE);
		promiseRefundDivider.setVisibility(View.GONE);
		List<ShopPromiseModel> promises = profile.features;
		if (promises != null && !promises.isEmpty()) {
			for (ShopPromiseModel promise : promises) {
				if ("ntth".equals(promise.code)) {
					promiseRefundView.setVisibility(View.VISIBLE);
					promiseRefundDivider.setVisibility(View.VISIBLE);
				}
			}
		}

		// The displayed shop type is a name looked up from the raw shopType code.
		shopType.setText(ShopTypeNames.getShopExternalTypeName(profile.shopType));

		// Authenticated shops get an icon chosen by type: "person" gets the identity icon, and any
		// other type gets the shop license icon.
		if (profile.authFlag) {
			boolean isPersonal = "person".equals(profile.shopType);
			authenticateImage.setImageResource(isPersonal ? R.drawable.icon_identity : R.drawable.icon_shop_license);
			authenticateImage.setVisibility(View.VISIBLE);
		} else {
			authenticateImage.setVisibility(View.GONE);
		}

		// The creation time is converted with Long.valueOf and then formatted as a date.
		createTime.setText(DateTimeUtils.formatDate(Long.valueOf(profile.createAt)));
	}
}
