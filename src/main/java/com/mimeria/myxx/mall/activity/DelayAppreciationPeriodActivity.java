/*
 * Lets the buyer extend an order's appreciation period by a chosen number of days. A blocking
 * loading dialog is shown at creation and closed once the order request returns, whether or not it
 * succeeds. A 200 response fills in the thumbnail, title, amount, remaining time and end time from
 * the first item and the order timeout. Picking a day count in the list sets selectedDays and
 * enables confirm. After a confirmation dialog, the delay is sent, and a success closes the
 * screen.
 */
package com.mimeria.myxx.mall.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.dialog.GeneralDialog;
import com.mimeria.myxx.dialog.ListDialog;
import com.mimeria.myxx.dialog.LoadingDialog;
import com.mimeria.myxx.mall.model.OrderItemModel;
import com.mimeria.myxx.mall.model.OrderModel;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.text.builder.ColorSpanBuilder;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.util.DateTimeUtils;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.PriceConverter;
import com.mimeria.myxx.util.QiniuImageUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DelayAppreciationPeriodActivity extends ForegroundTrackingActivity {

    /**
     * Zero until a choice is made in the day list; onConfirmClick sends whatever value it holds.
     */
    private int selectedDays;

    private SimpleDraweeView thumbnail;
    private TextView productTitle;
    private TextView transactionAmount;
    private TextView remainTime;
    private TextView endTime;
    private TextView delayDaysText;
    private TextView confirmButton;

    /**
     * Kept so that submitDelay can send the delay for the same order that was loaded.
     */
    private String mallOrderId;

    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delay_appreciation_period);
        initViews();
        readIntent();
    }

    private void initViews() {
        thumbnail = (SimpleDraweeView) findViewById(R.id.product_thumbnail);
        productTitle = (TextView) findViewById(R.id.product_title);
        transactionAmount = (TextView) findViewById(R.id.transaction_amount);
        remainTime = (TextView) findViewById(R.id.appreciation_remain_time);
        endTime = (TextView) findViewById(R.id.appreciation_end_time);
        delayDaysText = (TextView) findViewById(R.id.delay_days);
        confirmButton = (TextView) findViewById(R.id.confirm_button);

        loadingDialog = new LoadingDialog(this, R.style.ProgressDialogNoFloatingTheme);
        // Shown before the order request starts and closed in both of loadOrder's callbacks.
        ToastUtil.showDialog(loadingDialog);
    }

    private void readIntent() {
        Intent intent = getIntent();
        // Without an Intent no order is requested.
        if (intent != null) {
            mallOrderId = intent.getStringExtra("mall_order_id");
            loadOrder(mallOrderId);
        }
    }

    private void loadOrder(String mallOrderId) {
        ApiClient.getOrder(mallOrderId).enqueue(new Callback<ApiResponse<OrderModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<OrderModel>> call, Response<ApiResponse<OrderModel>> response) {
                // Only a 200 result binds the views; the loading dialog is closed after the check
                // either way.
                if (ApiResponseUtil.checkResponse(response) == 200) {
                    bindOrder(response.body().getData());
                }

                ToastUtil.dismissDialog(loadingDialog);
            }

            @Override
            public void onFailure(Call<ApiResponse<OrderModel>> call, Throwable fail) {
                ToastUtil.dismissDialog(loadingDialog);
            }
        });
    }

    private void bindOrder(OrderModel orderModel) {
        // The thumbnail and title come from the first item, so orderItemList must hold at least
        // one entry.
        OrderItemModel orderItem = orderModel.orderItemList.get(0);

        Uri dartsThumbnailUri = Uri.parse(QiniuImageUtil.getThumbnail480Path(orderItem.coverId));
        FrescoUtil.loadImage(thumbnail, dartsThumbnailUri);

        bindTitle(orderModel, orderItem);
        bindAmount(orderModel);

        String remainTimeDesc = getString(R.string.appreciation_remain_time,
                DateTimeUtils.formatRemaining(orderModel.orderTimeout));
        remainTime.setText(
                ColorSpanBuilder.colorDigits(remainTimeDesc, R.color.red_dark));

        // The remaining time and the end time both come from orderTimeout, in two formats.
        endTime.setText(getString(R.string.appreciation_end_time, DateTimeUtils.formatFull(orderModel.orderTimeout)));
    }

    private void bindTitle(OrderModel orderModel, OrderItemModel orderItem) {
        StringBuilder titleBuilder = new StringBuilder(orderItem.title);
        // For more than one item, a suffix with the total item count is added; an order of three
        // items adds the more_product_count text with 3.
        if (orderModel.orderItemList.size() > 1) {
            titleBuilder.append(getString(R.string.more_product_count, orderModel.orderItemList.size()));
        }
        productTitle.setText(titleBuilder.toString());
    }

    private void bindAmount(OrderModel orderModel) {
        // Any single negotiable item makes the whole amount negotiable. Otherwise a multi-item
        // order uses the total format and a single item uses the plain amount format; both show
        // transactionAmount converted from fen to yuan.
        if (hasNegotiablePrice(orderModel)) {
            transactionAmount.setText(R.string.negotiable_price);
        } else if (orderModel.orderItemList.size() > 1) {
            transactionAmount.setText(
                    getString(R.string.total_count,
                            PriceConverter.formatFenToYuan(orderModel.transactionAmount)));
        } else {
            transactionAmount.setText(
                    getString(R.string.amount_text,
                            PriceConverter.formatFenToYuan(orderModel.transactionAmount)));

        }
    }

    private boolean hasNegotiablePrice(OrderModel orderModel) {
        // Returns true at the first item with an empty price; an order with no items returns
        // false.
        for (OrderItemModel orderItem : orderModel.orderItemList) {
            if (PriceConverter.isEmptyPrice(orderItem.price)) {
                return true;
            }
        }

        return false;
    }

    public void onConfirmClick(View v) {
        GeneralDialog dialog = new GeneralDialog(this);
        // The prompt includes the selected number of days, so the user confirms the exact value
        // submitted.
        dialog.setTitleText(getString(R.string.confirm_delay_appreciation_period, selectedDays))
                .setOnButtonClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            submitDelay();
                        }
                    }
                });
        ToastUtil.showDialog(dialog);
    }

    private void submitDelay() {
        ApiClient.delayAppreciation(mallOrderId, selectedDays).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // Only a 200 result shows the success toast and closes the screen; another code
                // leaves the screen open.
                if (200 == ApiResponseUtil.checkResponse(response)) {
                    ToastUtil.showToastRes(DelayAppreciationPeriodActivity.this, R.string.done_success);
                    finish();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable fail) {
                ToastUtil.showToastRes(DelayAppreciationPeriodActivity.this, R.string.network_error);
            }
        });
    }

    public void onSelectDayClick(View v) {
        final ListDialog listDialog = new ListDialog(this);
        listDialog.hideButtons();
        listDialog.setItemsRes(R.array.delay_days_choice_keys)
                .setItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // List positions start at zero, so the first entry gives 1 day and the
                        // third gives 3. Picking any entry enables the confirm button.
                        selectedDays = position + 1;
                        delayDaysText.setText(String.valueOf(selectedDays));
                        confirmButton.setEnabled(true);
                    }
                });
        ToastUtil.showDialog(listDialog);
    }
}
