/*
 * Shows one shop comment received as the parcelable "comment" extra: the buyer, date, three
 * ratings, text, seller reply, product title and a grid of pictures. initViews must run before
 * bindData, because bindData fills those views from the model. Tapping the product area opens that
 * product's detail page when the comment has an order item.
 */
package com.mimeria.myxx.mall.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.common.DensityUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.mall.adapter.CommentImageAdapter;
import com.mimeria.myxx.model.UserModel;
import com.mimeria.myxx.shop.comment.model.ReplyShopCommentInfoModel;
import com.mimeria.myxx.shop.comment.model.ShopCommentInfoModel;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.BadgeSpans;
import com.mimeria.myxx.util.DateTimeUtils;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.util.UnScrollableGridLayoutManager;
import com.mimeria.myxx.view.recycler.GridSpacingItemDecoration;

public class ShopCommentDetailActivity extends ForegroundTrackingActivity implements View.OnClickListener {
	private SimpleDraweeView buyerPhoto;
	private TextView buyerName;
	private ImageView levelIcon;
	private TextView commentTime;
	private TextView commentDescription;
	private TextView replyComment;
	private TextView productTitle;
	private TextView describeView;
	private TextView serviceView;
	private TextView logisticsView;
	private RecyclerView imageList;
	private CommentImageAdapter imageAdapter;

	/**
	 * Set in bindData and read by onClick. The extra must be present, since bindData dereferences
	 * it directly.
	 */
	private ShopCommentInfoModel comment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_shop_comment_detail);

		initViews();
		bindData();
	}

	private void initViews() {
		buyerPhoto = (SimpleDraweeView) findViewById(R.id.buyer_photo);
		buyerName = (TextView) findViewById(R.id.buyer_name);
		levelIcon = (ImageView) findViewById(R.id.iv_level);
		commentTime = (TextView) findViewById(R.id.comment_time);
		commentDescription = (TextView) findViewById(R.id.comment_description);
		replyComment = (TextView) findViewById(R.id.reply_comment);

		productTitle = (TextView) findViewById(R.id.product_title);
		// The divider view is hidden on this screen.
		findViewById(R.id.divider).setVisibility(View.GONE);
		describeView = (TextView) findViewById(R.id.tv_describe);
		serviceView = (TextView) findViewById(R.id.tv_service);
		logisticsView = (TextView) findViewById(R.id.tv_logistics);
		imageList = (RecyclerView) findViewById(R.id.rv_image);

		// The picture list does not take nested scroll gestures. Pictures are laid out four per
		// row with a 3dp gap between cells.
		imageList.setNestedScrollingEnabled(false);
		UnScrollableGridLayoutManager layoutManager = new UnScrollableGridLayoutManager(this, 4);
		imageList.setLayoutManager(layoutManager);
		imageList.addItemDecoration(new GridSpacingItemDecoration(4, DensityUtil.dpToPx(3)));
		imageAdapter = new CommentImageAdapter();
		imageList.setAdapter(imageAdapter);

		findViewById(R.id.product_layout).setOnClickListener(this);
	}

	private void bindData() {
		comment = getIntent().getParcelableExtra("comment");

		UserModel buyer = comment.buyer;
		// A null buyer is shown as an anonymous user with the bundled placeholder photo.
		if (buyer == null) {
			buyerName.setText(R.string.anonymous_user);
			FrescoUtil.setResourceImage(buyerPhoto, R.drawable.anonymous_photo);
		} else {
			buyerName.setText(buyer.nickname);
			FrescoUtil.loadImage(buyerPhoto, Uri.parse(QiniuImageUtil.getThumbnail480Path(buyer.photo)));
			// Levels start at 1 but the icon table is indexed from 0, so level 3 uses
			// userLevelIcons[2]. A level of 0 or below leaves the icon unset.
			if (buyer.level > 0) {
				levelIcon.setImageResource(BadgeSpans.userLevelIcons[buyer.level - 1]);
			}
		}
		commentTime.setText(DateTimeUtils.formatSlashDate(comment.createAt));

		// Each rating is formatted into its own string resource.
		describeView.setText(getString(R.string.describe, comment.goodsDescription));
		serviceView.setText(getString(R.string.service, comment.attitudeService));
		logisticsView.setText(getString(R.string.logistics, comment.expressService));

		// An empty description hides the text view rather than showing a blank line.
		if (TextUtils.isEmpty(comment.description)) {
			commentDescription.setVisibility(View.GONE);
		} else {
			commentDescription.setVisibility(View.VISIBLE);
			commentDescription.setText(comment.description);
		}

		ReplyShopCommentInfoModel reply = comment.reply;
		// The reply line appears only when a reply exists and has text. The text is wrapped in the
		// seller_reply format.
		if (reply == null || TextUtils.isEmpty(reply.content)) {
			replyComment.setVisibility(View.GONE);
		} else {
			replyComment.setVisibility(View.VISIBLE);
			String replyText = getString(R.string.seller_reply, reply.content);
			replyComment.setText(replyText);
		}

		productTitle.setText(comment.productTitle);
		imageAdapter.setImages(comment.pictures);
	}

	@Override
	public void onClick(View v) {
		// A comment without an order item has no product to open, so the click does nothing.
		if (comment.orderItem != null) {
			ActivityNavigator.openProductDetail(this, comment.orderItem.productId);
		}
	}
}
