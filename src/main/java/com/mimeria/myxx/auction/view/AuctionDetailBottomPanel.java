/*
 * Bottom action bar for an auction detail screen. bind sets the bid button's text, colour and
 * clickability from the auction status, and shows the reminder toggle only for "preview" and
 * "going". A bid tap runs a chain of checks: network, status, pending request, login, and that the
 * user is not the product's owner. It then asks the server for bid permission and, when granted,
 * opens a reused BidPopupWindow and notifies the BidWindowListener. The reminder toggle calls
 * remind or cancel on the server and flips the stored flag only after a 200 result.
 */
package com.mimeria.myxx.auction.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mimeria.helper.NetworkUtils;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.auction.model.AuctionDetailModel;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.IdModel;
import com.mimeria.myxx.auction.BidPopupWindow;
import com.mimeria.myxx.user.LoginManager;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.util.JsonUtil;
import com.mimeria.myxx.util.AppPreferences;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AuctionDetailBottomPanel extends LinearLayout implements View.OnClickListener {
    private BidPopupWindow bidWindow;
    private AuctionDetailModel auctionDetail;
    private BidWindowListener bidWindowListener;
    private BidPopupWindow.BidListener bidCallback;
    private View shopEntryLayout;
    private ImageView alarmIcon;
    private TextView alarmStatus;
    private View alarmLayout;
    private TextView bidButton;
    /**
     * Set before the permission request and cleared on every outcome of it, so taps made meanwhile
     * are ignored.
     */
    private boolean bidInProgress;
    private boolean alarmInProgress;

    public static interface BidWindowListener {
        void onBidPanelReady();
    }

    public AuctionDetailBottomPanel(Context context) {
        this(context, null);
    }

    public AuctionDetailBottomPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        bidInProgress = false;
        inflate(context, R.layout.layout_auction_detail_bottom_panel, this);
        setOrientation(LinearLayout.VERTICAL);
        initViews();
    }

    private void initViews() {
        shopEntryLayout = findViewById(R.id.shop_entry_layout);
        alarmLayout = findViewById(R.id.alarm_layout);
        alarmIcon = (ImageView) findViewById(R.id.alarm_icon);
        alarmStatus = (TextView) findViewById(R.id.alarm_status);
        bidButton = (TextView) findViewById(R.id.button);
        shopEntryLayout.setOnClickListener(this);
    }

    /**
     * bind must run before the bid and alarm controls respond, since their click listeners are
     * attached here.
     */
    public void bind(AuctionDetailModel auctionDetail, BidPopupWindow.BidListener callback) {
        boolean showAlarm = true;
        this.auctionDetail = auctionDetail;
        bidCallback = callback;
        switch (this.auctionDetail.status) {
            case "preview":
                bidButton.setText(R.string.auction_not_started);
                bidButton.setBackgroundResource(R.color.gray_c6);
                break;
            case "going":
                bidButton.setText(R.string.bid);
                bidButton.setBackgroundResource(R.color.red_dark);
                // Only "going" attaches the click listener, so under other statuses from a single
                // bind the button does nothing.
                bidButton.setOnClickListener(this);
                break;
            case "success":
                bidButton.setText(R.string.auction_status_success);
                bidButton.setBackgroundResource(R.color.gray_c6);
                showAlarm = false;
                break;
            // With no break, "fail" falls into default and also hides the alarm. Unknown statuses
            // keep the button's current text and colour.
            case "fail":
                bidButton.setText(R.string.auction_status_failure);
                bidButton.setBackgroundResource(R.color.gray_c6);
            default:
                showAlarm = false;
                break;
        }
        if (showAlarm) {
            updateAlarmState();
            alarmLayout.setOnClickListener(this);
            return;
        }
        // With the alarm hidden, the bid button's weight is set to 3 so it widens across the row.
        alarmLayout.setVisibility(View.GONE);
        LayoutParams params = (LayoutParams) bidButton.getLayoutParams();
        params.weight = 3.0f;
        bidButton.setLayoutParams(params);
    }

    /**
     * Picks the set or not-set icon and text, plus red or gray colour, from
     * auctionDetail.reminded. It runs from bind and after each successful toggle.
     */
    private void updateAlarmState() {
        Resources resources = getResources();
        if (this.auctionDetail.reminded) {
            alarmIcon.setImageResource(R.drawable.icon_auction_alaram_set);
            alarmStatus.setText(R.string.auction_alarm_set);
            alarmStatus.setTextColor(resources.getColor(R.color.red_dark));
            return;
        }
        alarmIcon.setImageResource(R.drawable.icon_auction_alaram_not_set);
        alarmStatus.setText(R.string.auction_alarm_not_set);
        alarmStatus.setTextColor(resources.getColor(R.color.gray_88));
    }

    public void setOnBidWindowListener(BidWindowListener listener) {
        bidWindowListener = listener;
    }

    @Override
    public void onClick(View v) {
        Context context = getContext();
        switch (v.getId()) {
            case R.id.alarm_layout:
                toggleAlarm();
                return;
            case R.id.button:
                onBidClicked();
                return;
            case R.id.shop_entry_layout:
                ActivityNavigator.openShopHomepage(getContext(), auctionDetail.product.shop.id);
                return;
            default:
                return;
        }
    }

    private void toggleAlarm() {
        // A second tap while a request is pending is dropped. The flag clears on both response and
        // failure.
        if (alarmInProgress) {
            return;
        }
        alarmInProgress = true;
        Call<ApiResponse<IdModel>> apiCall;
        if (auctionDetail.reminded) {
            apiCall = ApiClient.cancelAuctionRemind(auctionDetail.auctionId);
        } else {
            apiCall = ApiClient.remindAuction(auctionDetail.auctionId);
        }
        apiCall.enqueue(new Callback<ApiResponse<IdModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<IdModel>> call, Response<ApiResponse<IdModel>> response) {
                alarmInProgress = false;
                // Only a 200 result flips reminded and redraws. Any other code leaves the state as
                // it was, and the toast shows only when a reminder is turned on.
                if (ApiResponseUtil.checkResponse(response) == 200) {
                    AuctionDetailBottomPanel.this.auctionDetail.reminded = !auctionDetail.reminded;
                    if (auctionDetail.reminded) {
                        ToastUtil.showToastRes(getContext(), R.string.auction_alarm_set_ok);
                    }
                    updateAlarmState();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<IdModel>> call, Throwable ex) {
                alarmInProgress = false;
            }
        });
    }

    /**
     * Checks run in order. Offline shows a toast. A missing detail, a status other than "going" or
     * a pending check returns silently. A logged-in owner gets a toast, other logged-in users
     * start the permission check, and logged-out users go to login.
     */
    private void onBidClicked() {
        if (!NetworkUtils.isNetworkConnected(getContext())) {
            ToastUtil.showToastRes(getContext(), R.string.net_disconnect);
        } else if (auctionDetail == null || !"going".equals(auctionDetail.status) || bidInProgress) {
        } else {
            Context context = getContext();
            if (LoginManager.isLoggedIn()) {
                if (auctionDetail.product.owner.id == AppPreferences.getCurrentUserId()) {
                    ToastUtil.showToastRes(context, R.string.seller_can_not_bid_his_product);
                    return;
                } else {
                    bidInProgress = true;
                    checkBidPermission();
                    return;
                }
            }
            ActivityNavigator.openLogin(context);
        }
    }

    private void checkBidPermission() {
        ApiClient.getBidPermission().enqueue(new Callback<ApiResponse<JsonObject>>() {
            @Override
            public void onResponse(Call<ApiResponse<JsonObject>> call, Response<ApiResponse<JsonObject>> response) {
                if (ApiResponseUtil.checkResponse(response) == 200) {
                    // A true "permission" field in the response data opens the window, and false
                    // shows a toast. Either way bidInProgress is cleared.
                    if (JsonUtil.getBooleanField(response.body().getData(), "permission")) {
                        openBidWindow();
                    } else {
                        ToastUtil.showToastText(getContext(), getContext().getString(R.string.bid_no_permission));
                    }
                    bidInProgress = false;
                    return;
                }
                // A non-200 response reuses onFailure with a null throwable, only to clear
                // bidInProgress, and shows no message.
                onFailure(call, null);
            }

            @Override
            public void onFailure(Call<ApiResponse<JsonObject>> call, Throwable ex) {
                bidInProgress = false;
            }
        });
    }

    private void openBidWindow() {
        // The popup is created once and reused. Each show passes the current detail and callback.
        if (bidWindow == null) {
            bidWindow = new BidPopupWindow(getContext());
        }
        bidWindow.show(this, auctionDetail, bidCallback);
        // The listener is told right after the popup is shown.
        if (bidWindowListener != null) {
            bidWindowListener.onBidPanelReady();
        }
    }
}
