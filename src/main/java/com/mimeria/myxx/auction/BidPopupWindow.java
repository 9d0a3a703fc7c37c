/*
 * Shows a full-screen popup anchored at the bottom where a user picks a bid amount for one auction
 * and submits it. show() takes the current price, step and starting bid from the
 * AuctionDetailModel and fetches the buyer margin rule in the background. The plus and minus
 * buttons move bidAmount by one step, and the minus button is disabled at the lowest allowed bid.
 * The bid button opens a confirm dialog, and its positive button leads to placeBid(), which loads
 * the margin rule first if it is missing. placeBid() either opens margin payment when the bid
 * would exceed the allowed margin, or sends the bid and reports the outcome to the BidListener.
 */
package com.mimeria.myxx.auction;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.auction.model.AuctionDetailModel;
import com.mimeria.myxx.dialog.CustomDialog;
import com.mimeria.myxx.dialog.TextDialog;
import com.mimeria.myxx.mall.model.BuyerMarginRuleModel;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.IdModel;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.PriceConverter;
import com.mimeria.myxx.util.ApiResponseUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BidPopupWindow extends PopupWindow implements View.OnClickListener {

    private Context context;
    private View mask;
    private TextView currentPriceText;
    private TextView incrementPriceText;
    private View anonymousLayout;
    private CheckBox anonymousCheckbox;
    private View decreaseButton;
    private View decreaseIcon;
    private TextView bidPriceText;
    private View increaseButton;
    private TextView bidButton;

    private int auctionId;
    /**
     * Starts true. Each tap on the anonymous layout flips it and copies it into the checkbox, and
     * placeBid sends it with the bid.
     */
    private boolean isAnonymous = true;
    private long currentPrice;
    private long increment;
    private long bidAmount;
    /**
     * Set in show when the auction's currentPrice is 0. It selects which minimum bid
     * refreshBidPrice enforces.
     */
    private boolean noPriorBids;

    private BidListener listener;
    /**
     * Null means the rule is not loaded yet, failed to load, or was cleared after a payment
     * redirect. Any of these makes the next confirmation fetch it again.
     */
    private BuyerMarginRuleModel marginRule;

    /**
     * Only called after a bid request gets a response, and always after the popup is dismissed.
     */
    public interface BidListener {
        void onBidSucceeded();
        void onBidConflict();
    }

    public BidPopupWindow(Context context) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.context = context;
        initViews();
    }

    private void initViews() {
        View root = View.inflate(this.context, R.layout.layout_auction_bid_popup_window, null);
        setContentView(root);
        setFocusable(true);

        mask = root.findViewById(R.id.mask);
        currentPriceText = (TextView) root.findViewById(R.id.current_price);
        incrementPriceText = (TextView) root.findViewById(R.id.increment_price);
        anonymousLayout = root.findViewById(R.id.anonymous_bid_layout);
        anonymousCheckbox = (CheckBox) root.findViewById(R.id.anonymous_bid_checkbox);
        decreaseButton = root.findViewById(R.id.decrease_button);
        decreaseIcon = root.findViewById(R.id.decrease_icon);
        bidPriceText = (TextView) root.findViewById(R.id.bid_price);
        increaseButton = root.findViewById(R.id.increase_button);
        bidButton = (TextView) root.findViewById(R.id.bid_button);

        mask.setOnClickListener(this);
        anonymousLayout.setOnClickListener(this);
        decreaseButton.setOnClickListener(this);
        increaseButton.setOnClickListener(this);
        bidButton.setOnClickListener(this);
    }

    /**
     * The popup is shown before the fields are filled, so call this once for each display with a
     * non-null model.
     */
    public void show(View parent, AuctionDetailModel data, BidListener l) {
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        // Example: currentPrice 0 and upsetPrice 1000 give a bid of 1000. currentPrice 2000 with
        // bidIncrement 100 gives a bid of 2100.
        this.noPriorBids = data.currentPrice == 0;
        this.listener = l;
        this.auctionId = data.auctionId;
        this.increment = data.bidIncrement;
        if (noPriorBids) {
            currentPrice = data.upsetPrice;
            bidAmount = data.upsetPrice;
        } else {
            currentPrice = data.currentPrice;
            bidAmount = data.currentPrice + data.bidIncrement;
        }
        // Every amount goes through PriceConverter.formatFenToYuan before it is shown. The stored
        // longs keep the raw values that are sent to the API.
        currentPriceText.setText(context.getString(R.string.current_price, PriceConverter.formatFenToYuan(currentPrice)));
        incrementPriceText.setText(context.getString(R.string.increment_price, PriceConverter.formatFenToYuan(increment)));
        refreshBidPrice();
        loadMarginRule(false);
    }

    /**
     * Redraws the bid text and turns the minus button on or off. With no prior bids the minimum is
     * the upset price, otherwise it is currentPrice plus one step. Amounts only move in whole
     * steps from the starting bid, so one of the two branches matches. Example: currentPrice 2000,
     * step 100. A bid of 2100 disables minus, and one tap on plus gives 2200 ≥ 2200, which enables
     * it.
     */
    private void refreshBidPrice() {
        bidPriceText.setText(context.getString(R.string.rmb_text_no_blank, PriceConverter.formatFenToYuan(bidAmount)));
        if (noPriorBids) {  // no prior bids, should bid at least upset price
            if (bidAmount == currentPrice) {
                setDecreaseEnabled(false);
            } else if (bidAmount >= currentPrice + increment) {
                setDecreaseEnabled(true);
            }
        } else {
            if (bidAmount == currentPrice + increment) {
                setDecreaseEnabled(false);
            } else if (bidAmount >= currentPrice + 2 * increment) {
                setDecreaseEnabled(true);
            }
        }
    }

    /**
     * A disabled button gets no clicks, so bidAmount cannot drop below the minimum. Only this
     * guard keeps the decrease case in onClick from going under it.
     */
    private void setDecreaseEnabled(boolean enabled) {
        if (enabled) {
            decreaseButton.setBackgroundResource(R.drawable.red_dark_corner_4);
            decreaseIcon.setBackgroundResource(R.color.white);
            decreaseButton.setEnabled(true);
        } else {
            decreaseButton.setBackgroundResource(R.drawable.white_background_corner_4);
            decreaseIcon.setBackgroundResource(R.color.gray_c6);
            decreaseButton.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mask:
                dismiss();
                break;
            case R.id.anonymous_bid_layout:
                isAnonymous = !isAnonymous;
                anonymousCheckbox.setChecked(isAnonymous);
                break;
            case R.id.decrease_button:
                // No bound check here. It relies on setDecreaseEnabled having disabled the button
                // at the minimum.
                bidAmount -= increment;
                refreshBidPrice();
                break;
            case R.id.increase_button:
                bidAmount += increment;
                refreshBidPrice();
                break;
            case R.id.bid_button:
                confirmBid();
                break;
        }
    }

    /**
     * The amount shown in the dialog is read when the dialog is built. Changes after the dialog
     * opens are not reflected in its text.
     */
    private void confirmBid() {
        TextDialog dialog = new TextDialog(context,
                context.getString(R.string.confirm_bid, context.getString(R.string.rmb_text_no_blank, PriceConverter.formatFenToYuan(bidAmount))), "");
        dialog.setPositiveStyle(new CustomDialog.ButtonStyle(R.string.bid, R.color.red_dark));
        dialog.setOnButtonClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (DialogInterface.BUTTON_POSITIVE == which) {
                    confirmWithMarginRule();
                }
            }
        });
        ToastUtil.showDialog(dialog);
    }

    /**
     * If the prefetch from show failed or has not finished, the rule is loaded now and the bid is
     * sent once it arrives.
     */
    private void confirmWithMarginRule() {
        if (marginRule == null) {
            loadMarginRule(true);
        } else {
            placeBid();
        }
    }

    /**
     * placeAfter is false for the quiet prefetch in show and true when the user has already
     * confirmed. Only the confirmed path sends the bid or shows a failure toast.
     */
    private void loadMarginRule(final boolean placeAfter) {
        ApiClient.getMarginRules().enqueue(new Callback<ApiResponse<BuyerMarginRuleModel>>() {

            @Override
            public void onResponse(Call<ApiResponse<BuyerMarginRuleModel>> call, Response<ApiResponse<BuyerMarginRuleModel>> response) {
                if (200 == ApiResponseUtil.checkResponse(response)) {
                    marginRule = response.body().getData();
                    if (placeAfter) {
                        placeBid();
                    }
                } else {
                    // A response whose checked code is not 200 is handled like a network failure,
                    // with a null Throwable.
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<BuyerMarginRuleModel>> call, Throwable t) {
                // Clearing the rule makes the next confirmation try to load it again.
                marginRule = null;
                if (placeAfter) {
                    ToastUtil.showToastRes(context, R.string.bid_fail);
                }
            }
        });
    }

    /**
     * Returns without a message if no rule is loaded.
     */
    public void placeBid() {
        if (marginRule == null) {
            return;
        }
        // The check is skipped when overAmount is null. Example: usedAmount 300, bidAmount 800,
        // overAmount 1000 gives 1100 > 1000, so the user goes to margin payment for 800 instead of
        // bidding.
        if (null != marginRule.overAmount && bidAmount + marginRule.usedAmount > marginRule.overAmount) {
            // Cleared so the rule is fetched again after the payment screen. A cached rule would
            // keep the old used amount.
            marginRule = null;
            ActivityNavigator.openAuctionBuyerMarginPayment(context, bidAmount);
            return;
        }
        ApiClient.placeBid(auctionId, bidAmount, isAnonymous).enqueue(new Callback<ApiResponse<IdModel>>() {

            @Override
            public void onResponse(Call<ApiResponse<IdModel>> call, Response<ApiResponse<IdModel>> response) {
                int code = ApiResponseUtil.checkResponse(response);
                if (code == 200) {
                    dismiss();
                    if (listener != null) {
                        listener.onBidSucceeded();
                    }
                } else if (code == 2415) {
                    dismiss();
                    if (listener != null) {
                        listener.onBidConflict();
                    }
                } else {
                    // Any other code falls through to the failure toast and leaves the popup open,
                    // so the user can retry.
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<IdModel>> call, Throwable t) {
                ToastUtil.showToastRes(context, R.string.bid_fail);
            }
        });
    }

}
