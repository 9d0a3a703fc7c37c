/*
 * Lets a seller set up or edit an auction for a product. The intent supplies the product and, when
 * editing, the current auction values, which fill the price inputs, time labels and coupon choice.
 * Start and end times come from two option pickers, and clicking either coupon row leaves exactly
 * one of the two boxes checked. Confirm validates every field before passing all values to
 * AuctionConfirmActivity. When that screen returns RESULT_OK this one finishes; any other result
 * leaves the form open for further edits.
 */
package com.mimeria.myxx.auction.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.auction.view.AuctionPriceEditView;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.DateTimeUtils;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.PriceConverter;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.util.ServerUrls;
import com.mimeria.myxx.util.picker.TimePickerUtil;

public class AuctionEditActivity extends ForegroundTrackingActivity implements View.OnClickListener {

    // Content
    private SimpleDraweeView coverImage;
    private TextView titleText;
    private TextView priceText;
    private AuctionPriceEditView startPriceInput;
    private AuctionPriceEditView incrementPriceInput;
    private View startTimeLayout;
    private TextView startTimeText;
    private View endTimeLayout;
    private TextView endTimeText;
    private View useCouponLayout;
    private CheckBox useCouponCheckBox;
    private View noCouponLayout;
    private CheckBox noCouponCheckBox;
    private View confirmButton;

    // Product info
    private int productId;
    private String productTitle;
    /**
     * Shown through formatFenToYuan, so it is in fen; a value that PriceConverter.isEmptyPrice
     * accepts shows the negotiable-price text instead.
     */
    private long productPrice;
    private String coverUrl;

    // Auction info
    private int auctionId;
    /**
     * Together with a nonzero auctionId it marks edit mode; the values "unpaid" and "preview"
     * change how the time rows behave.
     */
    private String auctionStatus;

    // Time picker
    private com.bigkoo.pickerview.OptionsPickerView<String> startTimePicker;
    private com.bigkoo.pickerview.OptionsPickerView<String> endTimePicker;
    /**
     * 0 means no time chosen yet, which validateInput rejects. Set from the intent in edit mode,
     * or from the pickers.
     */
    private long startTime;
    private long endTime;

    // Min start price
    private final long minStartPrice = 10000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_auction_edit);

        // bindViews must run before readIntent, because readIntent writes the intent values into
        // the bound views.
        bindViews();
        readIntent();
        initStartTimePicker();
        initEndTimePicker();
    }

    private void bindViews() {
        // Content
        coverImage = (SimpleDraweeView) findViewById(R.id.product_cover);
        titleText = (TextView) findViewById(R.id.product_title);
        priceText = (TextView) findViewById(R.id.product_price);
        startPriceInput = (AuctionPriceEditView) findViewById(R.id.start_price);
        incrementPriceInput = (AuctionPriceEditView) findViewById(R.id.increment_price);
        startTimeLayout = findViewById(R.id.start_time_layout);
        startTimeText = (TextView) findViewById(R.id.start_time);
        endTimeLayout = findViewById(R.id.end_time_layout);
        endTimeText = (TextView) findViewById(R.id.end_time);
        useCouponLayout = findViewById(R.id.use_shop_coupon_layout);
        useCouponCheckBox = (CheckBox) findViewById(R.id.use_shop_coupon_checkbox);
        noCouponLayout = findViewById(R.id.no_use_shop_coupon_layout);
        noCouponCheckBox = (CheckBox) findViewById(R.id.no_use_shop_coupon_checkbox);
        confirmButton = findViewById(R.id.confirm_button);

        startTimeLayout.setOnClickListener(this);
        endTimeLayout.setOnClickListener(this);
        useCouponLayout.setOnClickListener(this);
        noCouponLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    private void readIntent() {
        Intent i = getIntent();
        productId = i.getIntExtra("product_id", 0);
        productTitle = i.getStringExtra("product_title");
        productPrice = i.getLongExtra("product_price", 0);
        coverUrl = i.getStringExtra("product_cover");

        // The cover URL is turned into its 480 thumbnail path before Fresco loads it.
        FrescoUtil.loadImage(coverImage, Uri.parse(QiniuImageUtil.getThumbnail480Path(coverUrl)));
        titleText.setText(productTitle);

        if (PriceConverter.isEmptyPrice(productPrice)) {
            priceText.setText(R.string.negotiable_price_no_rmb);
        } else {
            priceText.setText(getString(R.string.rmb_text_no_blank, PriceConverter.formatFenToYuan(productPrice)));
        }

        // Auction info, if any
        auctionId = i.getIntExtra("auction_id", 0);
        auctionStatus = i.getStringExtra("auction_status");
        // Existing auction values are applied only when both an id and a status are present;
        // otherwise both times stay 0 and the form keeps its layout defaults.
        if (auctionId != 0 && !TextUtils.isEmpty(auctionStatus)) {
            long startPrice = i.getLongExtra("auction_start_price", 0);
            startPriceInput.setPrice(startPrice);
            long incrementPrice = i.getLongExtra("auction_increment_price", 0);
            incrementPriceInput.setPrice(incrementPrice);
            startTime = i.getLongExtra("auction_start_time", 0);
            startTimeText.setText(DateTimeUtils.formatMinute(startTime));
            endTime = i.getLongExtra("auction_end_time", 0);
            endTimeText.setText(DateTimeUtils.formatMinute(endTime));
            boolean useShopCoupon = i.getBooleanExtra("auction_use_shop_coupon", false);
            if (useShopCoupon) {
                useCouponCheckBox.setChecked(true);
                noCouponCheckBox.setChecked(false);
            } else {
                useCouponCheckBox.setChecked(false);
                noCouponCheckBox.setChecked(true);
            }

            // Disable modifications
            Resources res = getResources();
            // "unpaid" keeps the time rows clickable and only recolors their text. "preview"
            // removes the listeners, so the pickers cannot open and the times cannot change. Any
            // other status leaves the rows as they are.
            switch (auctionStatus) {
                case "unpaid":
                    startTimeText.setTextColor(res.getColor(R.color.gray_39));
                    endTimeText.setTextColor(res.getColor(R.color.gray_39));
                    break;
                case "preview":
                    startTimeLayout.setOnClickListener(null);
                    endTimeLayout.setOnClickListener(null);
                    startTimeText.setTextColor(res.getColor(R.color.gray_c6));
                    endTimeText.setTextColor(res.getColor(R.color.gray_c6));
                    break;
                default:
                    break;
            }
        }
    }

    private void initStartTimePicker() {
        startTimePicker = TimePickerUtil.createTimePickerNow(this, 3,
                new TimePickerUtil.OnTimeSelectedListener() {
                    @Override
                    public void onTimeSelected(long time) {
                        // A picked time is stored and its label is switched to gray_39, the same
                        // color used for an unpaid auction's prefilled times.
                        startTime = time;
                        startTimeText.setText(DateTimeUtils.formatMinute(startTime));
                        startTimeText.setTextColor(getResources().getColor(R.color.gray_39));
                    }
                });
    }

    private void initEndTimePicker() {
        endTimePicker = TimePickerUtil.createTimePickerNow(this, 5,
                new TimePickerUtil.OnTimeSelectedListener() {
                    @Override
                    public void onTimeSelected(long time) {
                        endTime = time;
                        endTimeText.setText(DateTimeUtils.formatMinute(endTime));
                        endTimeText.setTextColor(getResources().getColor(R.color.gray_39));
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_time_layout:
                startTimePicker.show();
                break;
            case R.id.end_time_layout:
                endTimePicker.show();
                break;
            case R.id.use_shop_coupon_layout:
                // The two coupon rows form one choice: clicking either checks its own box and
                // unchecks the other, and confirm sends only useCouponCheckBox's state.
                useCouponCheckBox.setChecked(true);
                noCouponCheckBox.setChecked(false);
                break;
            case R.id.no_use_shop_coupon_layout:
                useCouponCheckBox.setChecked(false);
                noCouponCheckBox.setChecked(true);
                break;
            case R.id.confirm_button:
                onConfirmClick();
                break;
        }
    }

    private void onConfirmClick() {
        if (validateInput()) {
            // The extras use the same keys that readIntent reads, so the data from this form
            // travels in the same shape as an edit-mode intent.
            Intent i = new Intent(AuctionEditActivity.this, AuctionConfirmActivity.class);
            i.putExtra("product_id", productId);
            i.putExtra("product_title", productTitle);
            i.putExtra("product_price", productPrice);
            i.putExtra("product_cover", coverUrl);
            i.putExtra("auction_id", auctionId);
            i.putExtra("auction_status", auctionStatus);
            i.putExtra("auction_start_price", startPriceInput.getPrice());
            i.putExtra("auction_increment_price", incrementPriceInput.getPrice());
            i.putExtra("auction_start_time", startTime);
            i.putExtra("auction_end_time", endTime);
            i.putExtra("auction_use_shop_coupon", useCouponCheckBox.isChecked());
            // Request code 0 is never checked; onActivityResult looks only at the result code.
            startActivityForResult(i, 0);
        }
    }

    private boolean validateInput() {
        // Checks run in a fixed order, and only the first failure is shown as a toast. Example: a
        // start and end both at 10:00 pass the unset checks and then fail endTime <= startTime. A
        // start time earlier than the current clock fails last, and this applies to times
        // prefilled from the intent too.
        boolean valid = false;
        if (!startPriceInput.isValidPrice()) {
            ToastUtil.showToastRes(this, R.string.auction_check_start_price_tips);
        } else if (startPriceInput.getPrice() < minStartPrice) {
            ToastUtil.showToastRes(this, R.string.auction_min_start_price_tips);
        } else if (!incrementPriceInput.isValidPrice()) {
            ToastUtil.showToastRes(this, R.string.auction_check_increment_price_tips);
        } else if (startTime == 0) {
            ToastUtil.showToastRes(this, R.string.auction_no_start_time_tips);
        } else if (endTime == 0) {
            ToastUtil.showToastRes(this, R.string.auction_no_end_time_tips);
        } else if (endTime <= startTime) {
            ToastUtil.showToastRes(this, R.string.auction_end_time_before_start_time);
        } else if (System.currentTimeMillis() > startTime) {
            ToastUtil.showToastRes(this, R.string.auction_start_time_overdue_tips);
        } else {
            valid = true;
        }
        return valid;
    }

    // Called from XML file
    @SuppressWarnings("unused")
    public void onSellerAuctionHelpClick(View view) {
        ActivityNavigator.openWeb(this, ServerUrls.resolveBase("/help/auction-rule/seller"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK from any request closes the form; any other result keeps the entries.
        if (resultCode == RESULT_OK) {
            finish();
        }
    }
}
