/*
 * Renders the header of a want-buy detail screen: the owner, the budget with the description, up
 * to three images, an attribute grid, a closing countdown, a preview of recommended products, an
 * action button and a bid summary. bind stores the model and runs each bind step in turn, and
 * every step resets the visibility it controls, so the same view can be bound again with a new
 * model. The countdown timer is created by bindCountDown, cancelled on detach and rebuilt on
 * reattach. Every click goes through one onClick, which opens other screens, starts payment or
 * bidding for a result, or sends a delete request. The top button and delete flows cast the
 * context, so the view must be created by a WantBuyDetailActivity.
 */
package com.mimeria.myxx.mall.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.common.DensityUtil;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.mall.activity.WantBuyBidActivity;
import com.mimeria.myxx.mall.activity.WantBuyDetailActivity;
import com.mimeria.myxx.mall.activity.WantBuyRecommendActivity;
import com.mimeria.myxx.mall.adapter.WantBuyAttrAdapter;
import com.mimeria.myxx.mall.model.WantBuyDetailModel;
import com.mimeria.myxx.mall.model.WantBuyRecommendModel;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.IdModel;
import com.mimeria.myxx.model.UserModel;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.AppPreferences;
import com.mimeria.myxx.util.DateTimeUtils;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.util.PriceConverter;
import com.mimeria.myxx.util.ServerUrls;
import com.mimeria.myxx.util.UserSettingsCache;
import com.mimeria.myxx.view.recycler.GridSpacingItemDecoration;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WantBuyDetailHeaderView extends LinearLayout implements View.OnClickListener {

    /**
     * Tick length handed to CountDownTimer, so the remaining-time label refreshes about once a
     * second.
     */
    private final long tickIntervalMillis = 1000L;
    /**
     * Upper bound on recommended cover thumbnails drawn in bindRecommend; when the list is longer,
     * the mask view is shown instead.
     */
    private final int maxPreviewCount = 5;
    /**
     * Model from the last bind call; null until then, which is why onAttachedToWindow checks it
     * before starting the countdown.
     */
    private WantBuyDetailModel wantBuy;

    private CountDownTimer countDownTimer;

    private SimpleDraweeView userPhoto;
    private TextView userName;
    private View marginPaidView;
    private TextView descriptionText;
    private View imageLayout;
    private SimpleDraweeView image1;
    private SimpleDraweeView image2;
    private SimpleDraweeView image3;
    private RecyclerView attributeRecyclerView;
    private View countdownLayout;
    private TextView countdownText;
    private View recommendLayout;
    private TextView recommendCountText;
    private ViewGroup recommendProductLayout;
    private View auctionItemMask;
    private View buttonLayout;
    private TextView topButton;
    private View deleteButton;
    private TextView bidCountText;

    private GridSpacingItemDecoration gridDecoration;

    /**
     * Held weakly so a running timer does not keep the listener alive; onFinish reads it through
     * get().
     */
    private WeakReference<CountDownListener> countDownListenerRef;

    public WantBuyDetailHeaderView(Context context) {
        super(context);
        inflate(context, R.layout.layout_want_buy_detail_header_view, this);
        setOrientation(VERTICAL);
        setBackgroundResource(R.color.white);
        initViews();
    }

    /**
     * Looks up every child once after inflation and routes all clickable children to this view's
     * onClick, which dispatches on view id.
     */
    private void initViews() {
        userPhoto = (SimpleDraweeView) findViewById(R.id.user_photo);
        userName = (TextView) findViewById(R.id.user_name);
        marginPaidView = findViewById(R.id.margin_paid);
        descriptionText = (TextView) findViewById(R.id.description);
        imageLayout = findViewById(R.id.image_layout);
        image1 = (SimpleDraweeView) findViewById(R.id.image_1);
        image2 = (SimpleDraweeView) findViewById(R.id.image_2);
        image3 = (SimpleDraweeView) findViewById(R.id.image_3);
        attributeRecyclerView = (RecyclerView) findViewById(R.id.attribute_recycler_view);
        countdownLayout = findViewById(R.id.countdown_layout);
        countdownText = (TextView) findViewById(R.id.countdown);
        recommendLayout = findViewById(R.id.recommend_layout);
        recommendCountText = (TextView) findViewById(R.id.recommend_count);
        recommendProductLayout = (ViewGroup) findViewById(R.id.recommend_product_item_layout);
        auctionItemMask = findViewById(R.id.auction_item_mask);
        buttonLayout = findViewById(R.id.button_layout);
        topButton = (TextView) findViewById(R.id.top_button);
        deleteButton = findViewById(R.id.delete_button);
        bidCountText = (TextView) findViewById(R.id.bid_count);

        userPhoto.setOnClickListener(this);
        userName.setOnClickListener(this);
        marginPaidView.setOnClickListener(this);
        image1.setOnClickListener(this);
        image2.setOnClickListener(this);
        image3.setOnClickListener(this);
        recommendLayout.setOnClickListener(this);
        topButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    /**
     * Must be called before a countdown can finish, because onFinish dereferences this reference
     * without a null check on the reference itself.
     */
    public void setCountDownListener(CountDownListener listener) {
        this.countDownListenerRef = new WeakReference<>(listener);
    }

    @Override
    protected void onAttachedToWindow() {
        // Detaching cancels the timer, so reattaching rebuilds it from closedAt; the check skips
        // views that were never bound.
        super.onAttachedToWindow();
        if (wantBuy != null) {
            bindCountDown();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelCountDown();
    }

    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * The owner must be non-null: its photo, nickname and later its id are read without checks.
     * bindCountDown, bindActionButton and bindBidCount each branch on wantBuy.status.
     */
    public void bind(WantBuyDetailModel wantBuy) {
        this.wantBuy = wantBuy;

        UserModel owner = this.wantBuy.owner;
        FrescoUtil.loadImage(userPhoto, Uri.parse(QiniuImageUtil.getThumbnail480Path(owner.photo)));
        userName.setText(owner.nickname);
        descriptionText.setText(buildBudgetText(this.wantBuy.budget, this.wantBuy.description));
        bindImages();
        bindAttributes();
        bindCountDown();
        bindRecommend();
        bindActionButton();
        bindBidCount();
    }

    /**
     * The colour span is set before the space and description are appended; with
     * SPAN_INCLUSIVE_EXCLUSIVE, text added after the span's end is not covered. So only the label,
     * formatted amount and suffix are red, and the description keeps the default colour.
     */
    private SpannableStringBuilder buildBudgetText(long fenAmount, String description) {
        Context context = getContext();
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(context.getString(R.string.budget));
        // The amount arrives in fen and is formatted as yuan by PriceConverter before being
        // inserted into the price string.
        builder.append(context.getString(R.string.rmb_text_no_blank, PriceConverter.formatFenToYuan(fenAmount)));
        builder.append(getContext().getString(R.string.rmb_text_about));
        int red_e6 = context.getResources().getColor(R.color.red_e6);
        builder.setSpan(new ForegroundColorSpan(red_e6), 0, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.append(" ");

        builder.append(description);
        return builder;
    }

    /**
     * Fills the three fixed image slots from the start of the list. With two ids, slots one and
     * two load and slot three is INVISIBLE, so it keeps its place in the row. With zero ids or a
     * null list, the whole row is GONE.
     */
    private void bindImages() {
        List<String> imageIdList = wantBuy.imageIdList;
        if (imageIdList == null || imageIdList.isEmpty()) {
            imageLayout.setVisibility(GONE);
        } else {
            imageLayout.setVisibility(VISIBLE);
            FrescoUtil.loadImage(image1, Uri.parse(QiniuImageUtil.getThumbnail480Path(imageIdList.get(0))));
            if (imageIdList.size() > 1) {
                image2.setVisibility(VISIBLE);
                FrescoUtil.loadImage(image2, Uri.parse(QiniuImageUtil.getThumbnail480Path(imageIdList.get(1))));
                if (imageIdList.size() > 2) {
                    image3.setVisibility(VISIBLE);
                    FrescoUtil.loadImage(image3, Uri.parse(QiniuImageUtil.getThumbnail480Path(imageIdList.get(2))));
                } else {
                    image3.setVisibility(INVISIBLE);
                }
            } else {
                image2.setVisibility(INVISIBLE);
                image3.setVisibility(INVISIBLE);
            }
        }
    }

    private void bindAttributes() {
        Context context = getContext();
        // A new two-column layout manager is set on each bind. The decoration, however, is added
        // only once, since decorations stack and a second one would add its spacing again.
        attributeRecyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        if (gridDecoration == null) {
            gridDecoration = new GridSpacingItemDecoration(2, DensityUtil.dp(5));
            attributeRecyclerView.addItemDecoration(gridDecoration);
        }
        WantBuyAttrAdapter adapter = WantBuyAttrAdapter.create(context, wantBuy);
        // With no attributes the grid is hidden and the previous adapter, if any, is left attached
        // but unseen.
        if (adapter.getItemCount() == 0) {
            attributeRecyclerView.setVisibility(GONE);
        } else {
            attributeRecyclerView.setVisibility(VISIBLE);
            attributeRecyclerView.setAdapter(adapter);
        }
    }

    /**
     * Cancelling first keeps a rebind or reattach from leaving two timers updating the same label.
     * Outside status "in" the countdown row is hidden.
     */
    private void bindCountDown() {
        cancelCountDown();
        if (!"in".equals(wantBuy.status)) {
            countdownLayout.setVisibility(GONE);
        } else {
            countdownLayout.setVisibility(VISIBLE);
            long millisRemaining = wantBuy.closedAt - System.currentTimeMillis();
            // If closedAt has already passed, the row stays visible but no timer starts, so the
            // label keeps whatever text it last had.
            if (millisRemaining > 0) {
                countDownTimer = new CountDownTimer(millisRemaining, tickIntervalMillis) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        // The label is computed from closedAt rather than from
                        // millisUntilFinished, so it follows the wall clock even if ticks are
                        // delayed.
                        countdownText.setText(DateTimeUtils.formatRemaining(wantBuy.closedAt));
                    }

                    @Override
                    public void onFinish() {
                        // The listener is handed to ToastUtil.runDelayed with a 1000 ms delay; if
                        // it has already been collected, nothing is called.
                        final CountDownListener listener = countDownListenerRef.get();
                        if (listener != null) {
                            ToastUtil.runDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onCountDownFinished();
                                }
                            }, 1000);
                        }
                    }
                };
                countDownTimer.start();
            }
        }
    }

    /**
     * Hides the section when there is no recommendation or its total is zero. The count shows the
     * full total, while the preview row holds at most maxPreviewCount covers. For example, seven
     * covers draw five thumbnails and show the mask, while three covers draw three and make the
     * mask INVISIBLE.
     */
    private void bindRecommend() {
        WantBuyRecommendModel recommend = wantBuy.recommend;
        if (recommend == null || recommend.total == 0) {
            recommendLayout.setVisibility(GONE);
        } else {
            recommendLayout.setVisibility(VISIBLE);
            recommendCountText.setText(String.valueOf(recommend.total));
            int previewCount = recommend.productCoverList.size();
            if (previewCount > maxPreviewCount) {
                auctionItemMask.setVisibility(VISIBLE);
                previewCount = maxPreviewCount;
            } else {
                auctionItemMask.setVisibility(INVISIBLE);
            }
            Context context = getContext();
            // Old thumbnails are removed first, because this method adds new views on every bind.
            recommendProductLayout.removeAllViews();
            for (int i = 0; i < previewCount; i++) {
                String cover = recommend.productCoverList.get(i);
                SimpleDraweeView imageView = new SimpleDraweeView(context);
                FrescoUtil.loadImage(imageView, Uri.parse(QiniuImageUtil.getThumbnail480Path(cover)));
                // Each cover gets a new square 40dp view; the size is converted through
                // DensityUtil so it scales with screen density.
                int imageWidth = DensityUtil.dp(40);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageWidth, imageWidth);
                recommendProductLayout.addView(imageView, params);
            }
        }

    }

    // status "np": margin not paid, "in": in progress, "fn": finished
    private void bindActionButton() {
        // Visibility of the button row and the delete button is reset before branching. Otherwise
        // a view rebound from an earlier state could keep a button that the new state should not
        // show.
        buttonLayout.setVisibility(VISIBLE);
        deleteButton.setVisibility(GONE);
        if ("np".equals(wantBuy.status)) {
            topButton.setText(R.string.pay_margin);
            topButton.setEnabled(true);
            topButton.setBackgroundResource(R.drawable.red_button_background);

            deleteButton.setVisibility(VISIBLE);
        } else if ("fn".equals(wantBuy.status)) {
            topButton.setText(R.string.bid_finish);
            topButton.setBackgroundResource(R.drawable.gray_e8_button_background);
            topButton.setEnabled(false);
        } else {
            // In status "in", and for any status other than "np" or "fn", the button appears only
            // when the viewer is not the owner and the cached user settings allow adding a
            // product. Whether it is enabled then depends on canBid; in every other case the whole
            // row is hidden.
            boolean mine = AppPreferences.getCurrentUserId() == wantBuy.owner.id;
            boolean bidEnabled = UserSettingsCache.getInstance().canAddProduct();
            if (!mine && bidEnabled) {
                topButton.setText(R.string.i_want_bid);
                topButton.setBackgroundResource(R.drawable.red_button_background);
                topButton.setEnabled(wantBuy.canBid);
            } else {
                buttonLayout.setVisibility(GONE);
            }
        }
    }

    private void bindBidCount() {
        // Statuses other than "np", "in" and "fn" match no case, so the label keeps its previous
        // text and visibility. With no bids, grey placeholder text is shown; otherwise the built
        // summary is shown in a darker grey.
        switch (wantBuy.status) {
            case "np":
                bidCountText.setVisibility(View.GONE);
                break;
            case "in":
                bidCountText.setVisibility(View.VISIBLE);
                if (wantBuy.bidCount == 0) {
                    bidCountText.setText(R.string.want_buy_in_progress_no_bid);
                    bidCountText.setTextColor(getResources().getColor(R.color.gray_b3));
                } else {
                    bidCountText.setText(buildBidCountText(wantBuy.bidCount, wantBuy.winCount));
                    bidCountText.setTextColor(getResources().getColor(R.color.gray_8f));
                }
                break;
            case "fn":
                bidCountText.setVisibility(View.VISIBLE);
                if (wantBuy.bidCount == 0) {
                    bidCountText.setText(R.string.want_buy_finish_no_bid);
                    bidCountText.setTextColor(getResources().getColor(R.color.gray_b3));
                } else {
                    bidCountText.setText(buildBidCountText(wantBuy.bidCount, wantBuy.winCount));
                    bidCountText.setTextColor(getResources().getColor(R.color.gray_8f));
                }
                break;
        }
    }

    /**
     * Only the first character of each formatted string is coloured (span 0 to 1). The win part is
     * added only when winCount is above zero and is joined to the bid part with a full-width
     * comma. For example, bidCount 3 and winCount 0 give just the bid string, with its first
     * character coloured.
     */
    private SpannableStringBuilder buildBidCountText(int bidCount, int winCount) {
        Context context = getContext();
        int chartColor = getResources().getColor(R.color.gray_24);
        // 出价
        SpannableStringBuilder bidCountBuilder = new SpannableStringBuilder();
        bidCountBuilder.append(context.getString(R.string.bid_count, bidCount));
        if (bidCount > 0) {
            bidCountBuilder.setSpan(new ForegroundColorSpan(chartColor), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        if (winCount > 0) {
            SpannableStringBuilder winCountBuilder = new SpannableStringBuilder();
            winCountBuilder.append(context.getString(R.string.win_count, winCount));
            winCountBuilder.setSpan(new ForegroundColorSpan(chartColor), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            bidCountBuilder = bidCountBuilder.append("，").append(winCountBuilder);
        }
        return bidCountBuilder;
    }

    @Override
    public void onClick(View v) {
        Context context = getContext();
        // The photo and the nickname both open the owner's homepage. The three image slots open
        // the same gallery list at index 0, 1 or 2, so the gallery starts on the image that was
        // tapped.
        switch (v.getId()) {
            case R.id.user_photo:
            case R.id.user_name:
                ActivityNavigator.openUserHomepageById(context, wantBuy.owner.id);
                break;
            case R.id.margin_paid:
                // Opens a web page whose address is resolved against the server base through
                // ServerUrls.
                ActivityNavigator.openWeb(context, ServerUrls.resolveBase("/help/media/guarantee"));
                break;
            case R.id.image_1:
                ActivityNavigator.openPictureGallery(context, toOriginalImageUrls(wantBuy.imageIdList), 0);
                break;
            case R.id.image_2:
                ActivityNavigator.openPictureGallery(context, toOriginalImageUrls(wantBuy.imageIdList), 1);
                break;
            case R.id.image_3:
                ActivityNavigator.openPictureGallery(context, toOriginalImageUrls(wantBuy.imageIdList), 2);
                break;
            case R.id.recommend_layout:
                openRecommendPage();
                break;
            case R.id.top_button:
                onTopButtonClick();
                break;
            case R.id.delete_button:
                deleteWantBuy();
                break;
        }
    }

    /**
     * Builds the gallery list with the 750 thumbnail path, one entry per id, in the same order as
     * the 480 previews, so the click indexes line up.
     */
    private List<String> toOriginalImageUrls(List<String> imageIdList) {
        List<String> originalImageUrls = new ArrayList<>();
        for (String imageId : imageIdList) {
            originalImageUrls.add(QiniuImageUtil.getThumbnail750Path(imageId));
        }
        return originalImageUrls;
    }

    private void openRecommendPage() {
        Context context = getContext();
        Intent intent = new Intent(context, WantBuyRecommendActivity.class);
        intent.putExtra("want_buy_id", wantBuy.id);
        context.startActivity(intent);
    }

    /**
     * Chooses the action by comparing the button's current label with the string resources set in
     * bindActionButton. A label change there must therefore be matched here, or the click does
     * nothing. Request code 1 marks the payment result and 2 the bid result in the host activity's
     * result callback.
     */
    private void onTopButtonClick() {
        WantBuyDetailActivity context = (WantBuyDetailActivity) getContext();
        String buttonText = topButton.getText().toString();
        if (context.getString(R.string.pay_margin).equals(buttonText)) {
            // Passes the want-buy id as a string, an empty second argument, the "purchase" type
            // and 100L to the payment intent builder.
            Intent intent = ActivityNavigator.buildPaymentIntent(context, String.valueOf(wantBuy.id),
                    "", "purchase", 100L);
            context.startActivityForResult(intent, 1);
        } else if (context.getString(R.string.i_want_bid).equals(buttonText)) {
            Intent intent = new Intent(context, WantBuyBidActivity.class);
            intent.putExtra("want_buy_id", wantBuy.id);
            context.startActivityForResult(intent, 2);
        }
    }

    /**
     * On a 200 result from ApiResponseUtil, the host activity is finished. Any other code is sent
     * to onFailure with a null throwable, so a rejected delete and a network failure show the same
     * toast.
     */
    private void deleteWantBuy() {
        final Activity activity = (Activity) getContext();
        ApiClient.deletePurchase(wantBuy.id).enqueue(new Callback<ApiResponse<IdModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<IdModel>> call, Response<ApiResponse<IdModel>> response) {
                if (ApiResponseUtil.checkResponse(response) == 200) {
                    activity.finish();
                } else {
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<IdModel>> call, Throwable t) {
                ToastUtil.showToastRes(activity, R.string.network_error);
            }
        });
    }

    /**
     * Implemented by the host to react when the countdown reaches zero; it is called about one
     * second after the timer finishes.
     */
    public interface CountDownListener {
        void onCountDownFinished();
    }
}
