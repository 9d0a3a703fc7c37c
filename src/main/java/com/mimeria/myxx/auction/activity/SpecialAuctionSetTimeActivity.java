/*
 * Loads one of the seller's special auctions by the id in the intent and shows its cover, items,
 * rules and margin. The seller picks start and end times, then the times are saved and the margin
 * payment screen opens. The chain is fetchAuctionDetail to renderDetail, then onConfirmClick to
 * validateTimes, updateSpecialAuction, payMargin and the payment screen; each request is an
 * asynchronous Retrofit call whose callback continues the chain. Live-bound auctions (bindLive)
 * take only a start time, hide the end time row, send null as the end time, and get a different
 * start picker from renderDetail. startTime and endTime stay 0 until picked, which validateTimes
 * treats as unset.
 */
package com.mimeria.myxx.auction.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.common.DensityUtil;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.auction.model.AuctionItemModel;
import com.mimeria.myxx.auction.model.AuctionModel;
import com.mimeria.myxx.auction.model.SpecialAuctionItemModel;
import com.mimeria.myxx.dialog.LoadingDialog;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.IdModel;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.util.DateTimeUtils;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.PriceConverter;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.util.picker.TimePickerUtil;
import com.mimeria.myxx.wallet.model.MyAmountModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

public class SpecialAuctionSetTimeActivity extends ForegroundTrackingActivity implements View.OnClickListener {

    /**
     * Most thumbnails drawn in the preview strip; beyond this, itemMask is shown instead of more
     * thumbnails.
     */
    private final int maxPreviewCount = 5;

    /**
     * Zero means no id was supplied, and the screen closes.
     */
    private int auctionId;

    /**
     * Set by the fetch callback and read by renderDetail, openItemList, validateTimes and
     * payMargin.
     */
    private AuctionItemModel auctionDetail;
    private SimpleDraweeView cover;
    private TextView titleView;
    private TextView itemCountView;
    private View itemLayout;
    private ViewGroup itemListView;
    private View itemMask;
    private TextView couponStatusView;
    private TextView auctionTypeView;
    private TextView timeTitleView;
    private View startTimeLayout;
    private TextView startTimeView;
    private View endTimeLayout;
    private View endTimeDivider;
    private TextView endTimeView;
    private View reminderLayout;
    private TextView durationView;
    private TextView intervalView;
    private TextView marginView;
    private TextView marginTipsView;
    private View confirmButton;

    private LoadingDialog loadingDialog;
    private OptionsPickerView<String> startPicker;
    private OptionsPickerView<String> endPicker;

    /**
     * Times as returned by the pickers; 0 means none chosen yet.
     */
    private long startTime;
    private long endTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_auction_set_time);
        // The views are bound before loadAuctionId because the fetch callback renders into them.
        // The default pickers are built after the fetch starts. The response is delivered later on
        // the main thread, so for live auctions the picker from renderDetail replaces the one
        // built here.
        bindViews();
        loadAuctionId();
        initStartPicker();
        initEndPicker();
    }

    private void bindViews() {
        cover = (SimpleDraweeView) findViewById(R.id.cover);
        titleView = (TextView) findViewById(R.id.title);
        itemCountView = (TextView) findViewById(R.id.auction_item_count);
        itemLayout = findViewById(R.id.auction_item_layout);
        itemListView = (ViewGroup) findViewById(R.id.auction_item_list_view);
        itemMask = findViewById(R.id.auction_item_mask);
        couponStatusView = (TextView) findViewById(R.id.shop_coupon_status);
        auctionTypeView = (TextView) findViewById(R.id.tv_auction_type);
        timeTitleView = (TextView) findViewById(R.id.tv_time_title);
        startTimeLayout = findViewById(R.id.start_time_layout);
        startTimeView = (TextView) findViewById(R.id.start_time);
        endTimeLayout = findViewById(R.id.end_time_layout);
        endTimeDivider = findViewById(R.id.end_time_divider);
        endTimeView = (TextView) findViewById(R.id.end_time);
        reminderLayout = findViewById(R.id.ll_time_reminder);
        durationView = (TextView) findViewById(R.id.tv_auction_duration);
        intervalView = (TextView) findViewById(R.id.tv_auction_interval);
        marginView = (TextView) findViewById(R.id.margin);
        marginTipsView = (TextView) findViewById(R.id.margin_tips);
        confirmButton = findViewById(R.id.confirm_button);

        itemLayout.setOnClickListener(this);
        startTimeLayout.setOnClickListener(this);
        endTimeLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    private void loadAuctionId() {
        auctionId = getIntent().getIntExtra("special_auction_id", 0);
        // With no id the activity finishes, though onCreate still goes on to build both pickers.
        if (auctionId == 0) {
            finish();
        } else {
            fetchAuctionDetail();
        }
    }

    private void fetchAuctionDetail() {
        // A non-200 result from ApiResponseUtil.checkResponse is routed to onFailure with a null
        // throwable, so every failure dismisses the loading dialog and closes the screen.
        ApiClient.getMySpecialAuction(auctionId).enqueue(new Callback<ApiResponse<AuctionItemModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<AuctionItemModel>> call, Response<ApiResponse<AuctionItemModel>> response) {
                int responseCode = ApiResponseUtil.checkResponse(response);
                switch (responseCode) {
                    case 200:
                        auctionDetail = response.body().getData();
                        renderDetail();
                        ToastUtil.dismissDialog(loadingDialog);
                        break;
                    default:
                        onFailure(call, null);
                        break;
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<AuctionItemModel>> call, Throwable t) {
                ToastUtil.dismissDialog(loadingDialog);
                finish();
            }
        });

        // Shown after enqueue returns; the callback is posted to the main thread, so it cannot run
        // before this line.
        showLoading();
    }

    private void showLoading() {
        // Built once and reused; it is not cancelable, so it stays up until a callback dismisses
        // it.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setMessage(getString(R.string.uploading));
            loadingDialog.setCancelable(false);
        }
        ToastUtil.showDialog(loadingDialog);
    }

    private void renderDetail() {
        FrescoUtil.loadImage(cover, Uri.parse(QiniuImageUtil.getThumbnail750Path(auctionDetail.picture)));
        titleView.setText(auctionDetail.title);
        itemCountView.setText(String.valueOf(auctionDetail.auctionCount));
        itemListView.removeAllViews();
        int count = auctionDetail.auctions.size();
        // With 8 items, 5 thumbnails are drawn and the mask is shown. With 3, all 3 are drawn and
        // the mask is hidden but keeps its space, since it is INVISIBLE, not GONE.
        if (count > maxPreviewCount) {
            itemMask.setVisibility(View.VISIBLE);
            count = maxPreviewCount;
        } else {
            itemMask.setVisibility(View.INVISIBLE);
        }
        for (int i = 0; i < count; i++) {
            AuctionModel item = auctionDetail.auctions.get(i);

            SimpleDraweeView imageView = new SimpleDraweeView(this);
            FrescoUtil.loadImage(imageView, Uri.parse(QiniuImageUtil.getThumbnail480Path(item.product.cover)));

            // Every thumbnail is a fixed 40dp square.
            int imageViewSize = DensityUtil.dpToPx(40);
            LinearLayout.LayoutParams imageViewLayoutParams = new LinearLayout.LayoutParams(imageViewSize, imageViewSize);
            itemListView.addView(imageView, imageViewLayoutParams);
        }

        // bindLive drives the layout: live auctions hide the end time row and its divider and show
        // the time reminder, other auctions the reverse, and the rules title follows the same
        // flag.
        auctionTypeView.setText(auctionDetail.bindLive ? R.string.auction_live : R.string.auction_normal);
        endTimeLayout.setVisibility(auctionDetail.bindLive ? View.GONE : View.VISIBLE);
        endTimeDivider.setVisibility(auctionDetail.bindLive ? View.GONE : View.VISIBLE);
        reminderLayout.setVisibility(auctionDetail.bindLive ? View.VISIBLE : View.GONE);
        timeTitleView.setText(auctionDetail.bindLive ? R.string.auction_live_time_rules : R.string.auction_normal_time_rules);
        couponStatusView.setText(auctionDetail.useShopCoupon ? R.string.can_use : R.string.can_not_be_used);

        // Duration and interval are set only when a time rule is present; otherwise those views
        // keep their layout text.
        if (auctionDetail.auctionTimeRule != null) {
            durationView.setText(String.valueOf(auctionDetail.auctionTimeRule.duration));
            intervalView.setText(String.valueOf(auctionDetail.auctionTimeRule.interval));
        }

        marginView.setText(PriceConverter.formatFenToYuan(auctionDetail.margin));
        // The tip shows the margin converted by PriceConverter.fenToYuan and divided by
        // auctionCount, an even share per item.
        marginTipsView.setText(getString(R.string.special_auction_seller_margin_tips, PriceConverter.fenToYuan(auctionDetail.margin) / auctionDetail.auctionCount));

        // Replaces the picker built by initStartPicker during onCreate.
        if (auctionDetail.bindLive) {
            initLiveStartPicker();
        }
    }

    /**
     * Starts the choices from the value DateTimeUtils.roundToHalfHour(30) returns instead of the
     * current time; a chosen time is stored and displayed as in initStartPicker.
     */
    private void initLiveStartPicker() {
        startPicker = TimePickerUtil.createTimePicker(this, DateTimeUtils.roundToHalfHour(30), 7, new TimePickerUtil.OnTimeSelectedListener() {
            @Override
            public void onTimeSelected(long time) {
                startTime = time;
                startTimeView.setText(DateTimeUtils.formatMinute(startTime));
                startTimeView.setTextColor(getResources().getColor(R.color.gray_39));
            }
        });
    }

    private void initStartPicker() {
        startPicker = TimePickerUtil.createTimePickerNow(this, 7, new TimePickerUtil.OnTimeSelectedListener() {
            @Override
            public void onTimeSelected(long time) {
                startTime = time;
                startTimeView.setText(DateTimeUtils.formatMinute(startTime));
                startTimeView.setTextColor(getResources().getColor(R.color.gray_39));
            }
        });
    }

    private void initEndPicker() {
        // Same as the start picker except that it passes 9 where the start picker passes 7, and it
        // writes endTime.
        endPicker = TimePickerUtil.createTimePickerNow(this, 9, new TimePickerUtil.OnTimeSelectedListener() {
            @Override
            public void onTimeSelected(long time) {
                endTime = time;
                endTimeView.setText(DateTimeUtils.formatMinute(endTime));
                endTimeView.setTextColor(getResources().getColor(R.color.gray_39));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_time_layout:
                startPicker.show();
                break;
            case R.id.end_time_layout:
                endPicker.show();
                break;
            case R.id.auction_item_layout:
                openItemList();
                break;
            case R.id.confirm_button:
                onConfirmClick();
                break;
        }
    }

    private void openItemList() {
        // Each auction's product cover, title and price plus its upsetPrice and bidIncrement go
        // into a SpecialAuctionItemModel for the read-only list; a price
        // PriceConverter.isEmptyPrice accepts becomes 0.
        ArrayList<SpecialAuctionItemModel> items = new ArrayList<>();
        SpecialAuctionItemModel item;
        for (AuctionModel act : auctionDetail.auctions) {
            AuctionModel.AuctionProductModel prod = act.product;
            item = new SpecialAuctionItemModel();
            item.cover = prod.cover;
            item.title = prod.title;
            item.price = PriceConverter.isEmptyPrice(prod.price) ? 0 : prod.price;
            item.startPrice = act.upsetPrice;
            item.incrementPrice = act.bidIncrement;
            items.add(item);
        }
        Intent intent = new Intent(this, SpecialAuctionItemListActivity.class);
        intent.putExtra("special_auction_item_list", items);
        startActivity(intent);
    }

    private void onConfirmClick() {
        if (validateTimes()) {
            // Apart from a literal true, only startTime and, for non-live auctions, endTime are
            // sent; the other arguments are null. A 200 continues to payMargin; any other code or
            // a network error shows request_fail and leaves the screen open.
            ApiClient.updateSpecialAuction(auctionId, null, null, null, null, null, true, null, null, startTime, auctionDetail.bindLive ? null : endTime).enqueue(new Callback<ApiResponse<IdModel>>() {
                @Override
                public void onResponse(Call<ApiResponse<IdModel>> call, Response<ApiResponse<IdModel>> response) {
                    int responseCode = ApiResponseUtil.checkResponse(response);
                    switch (responseCode) {
                        case 200:
                            payMargin();
                            break;
                        default:
                            onFailure(call, null);
                            break;
                    }
                }

                @Override
                public void onFailure(Call<ApiResponse<IdModel>> call, Throwable t) {
                    ToastUtil.showToastRes(SpecialAuctionSetTimeActivity.this, R.string.request_fail);
                }
            });
        }
    }

    /**
     * The amount opened for payment is myAmount times auctionCount, so 500 per item for 4 items
     * gives 2000. The screen then finishes; a failed fetch only shows a toast, after the times
     * were already saved.
     */
    private void payMargin() {
        ApiClient.getAuctionMargin().enqueue(new Callback<ApiResponse<MyAmountModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<MyAmountModel>> call, Response<ApiResponse<MyAmountModel>> response) {
                int responseCode = ApiResponseUtil.checkResponse(response);
                switch (responseCode) {
                    case 200:
                        MyAmountModel item = response.body().getData();
                        ActivityNavigator.openSpecialAuctionPayment(SpecialAuctionSetTimeActivity.this,
                                "special_auction_seller_margin",
                                auctionDetail.auctionId,
                                item.myAmount * auctionDetail.auctionCount,
                                auctionDetail.title,
                                auctionDetail.picture,
                                auctionDetail.auctionCount,
                                auctionDetail.minUpsetPrice);
                        finish();
                        break;
                    default:
                        onFailure(call, null);
                        break;
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<MyAmountModel>> call, Throwable t) {
                ToastUtil.showToastRes(SpecialAuctionSetTimeActivity.this, R.string.get_auction_margin_failure);
            }
        });
    }

    /**
     * The start time must be set, and for live auctions that alone passes. Otherwise the end time
     * must be set and strictly later: start 1000 with end 1000 fails with the end-before-start
     * tip, and end 0 fails with the no-end-time tip.
     */
    private boolean validateTimes() {
        boolean isValid = false;

        if (startTime == 0) {
            ToastUtil.showToastRes(this, R.string.auction_no_start_time_tips);
        } else if (auctionDetail.bindLive || endTime != 0) {
            if (auctionDetail.bindLive || endTime > startTime) {
                isValid = true;
            } else {
                ToastUtil.showToastRes(this, R.string.auction_end_time_before_start_time);
            }
        } else {
            ToastUtil.showToastRes(this, R.string.auction_no_end_time_tips);
        }

        return isValid;
    }
}
