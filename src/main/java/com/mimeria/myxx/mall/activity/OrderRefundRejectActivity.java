/*
 * Handles rejecting a refund or a product return for one order, in a mode chosen by the seller
 * flag in the intent. A seller sees an editable reason field and a confirm button that is enabled
 * only while the field holds text; confirming posts the reason, order id and operation to the
 * server. A buyer sees a read-only reason, fetched from the server for the order and written into
 * the text view when the response arrives. The operation extra must be "reject_refund" or
 * "reject_return", and the same value chooses the title, input hint and toast texts.
 */
package com.mimeria.myxx.mall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.mall.model.SellerRejectOrderDetailInfo;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.view.TitleBar;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderRefundRejectActivity extends ForegroundTrackingActivity implements View.OnClickListener {

  private TitleBar titleBar;
  private TextView titleText;
  private EditText rejectReasonInput;
  private TextView rejectReasonView;
  private TextView confirmButton;

  private SellerRejectOrderDetailInfo rejectDetail;

  private String orderId;
  private String operation;
  private boolean isSeller;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_reject_return_layout);
    initViews();
    // The views are bound before the intent is read because setupLayout needs both. In buyer mode
    // it may also start the network load that writes into rejectReasonView.
    readIntent();
    setupLayout();
  }

  private void initViews() {
    titleBar = (TitleBar) findViewById(R.id.title_bar);
    titleText = (TextView) findViewById(R.id.reject_return_title);
    rejectReasonInput = (EditText) findViewById(R.id.input_reject_reason);
    rejectReasonView = (TextView) findViewById(R.id.reject_reason);
    confirmButton = (TextView) findViewById(R.id.reject_confirm);
    confirmButton.setOnClickListener(this);
    rejectReasonInput.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        // This runs after every edit, so clearing the field disables the button again. A reason
        // made only of spaces still counts as text and enables it.
        confirmButton.setEnabled(s.length() > 0);
      }
    });
  }

  private void readIntent() {
    Intent intent = getIntent();
    orderId = intent.getStringExtra("mall_order_id");
    operation = intent.getStringExtra("mall_order_operation");
    isSeller = intent.getBooleanExtra("is_seller", false);
    // Any other operation, including a missing one, closes the screen. setupLayout still runs once
    // and treats such a value as a return.
    if (!"reject_refund".equals(operation) && !"reject_return".equals(operation)) {
      finish();
    }
  }

  private void setupLayout() {
    String title;
    if ("reject_refund".equals(operation)) {
      title = getString(R.string.payment_reject_refund);
      rejectReasonInput.setHint(getString(R.string.payment_reject_return_refund_tips));
    } else {
      title = getString(R.string.payment_reject_return_product);
      rejectReasonInput.setHint(getString(R.string.payment_reject_return_product_tips));
    }

    // Seller mode shows the input and the confirm button. Buyer mode hides both, shows the stored
    // reason instead and starts loading it from the server.
    if (isSeller) {
      rejectReasonView.setVisibility(View.GONE);
      rejectReasonInput.setVisibility(View.VISIBLE);
      confirmButton.setVisibility(View.VISIBLE);
    } else {
      rejectReasonView.setVisibility(View.VISIBLE);
      rejectReasonInput.setVisibility(View.GONE);
      confirmButton.setVisibility(View.GONE);
      loadRejectDetail();
    }

    titleBar.setTitleText(title);
    titleText.setText(title);
  }

  private void loadRejectDetail() {
    ApiClient.getRejectDetail(orderId)
        .enqueue(new Callback<ApiResponse<SellerRejectOrderDetailInfo>>() {
          @Override
          public void onResponse(Call<ApiResponse<SellerRejectOrderDetailInfo>> call,
              Response<ApiResponse<SellerRejectOrderDetailInfo>> response) {
            int code = ApiResponseUtil.checkResponse(response);
            if (code == HttpURLConnection.HTTP_OK) {
              // The body's data is read only after the checker reports 200. The detail is kept in
              // rejectDetail as well as being shown.
              rejectDetail = response.body().getData();
              rejectReasonView.setText(rejectDetail.getRejection());
            }
          }

          @Override
          public void onFailure(Call<ApiResponse<SellerRejectOrderDetailInfo>> call,
              Throwable t) {

          }
        });
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.reject_confirm:
        confirmReject();
        break;
      default:
        break;
    }
  }

  private void confirmReject() {
    // The confirm button leads straight to the request, with no extra step in between.
    submitReject();
  }

  private void submitReject() {
    String reason = rejectReasonInput.getText().toString();

    ApiClient.rejectOrder(orderId, operation, reason)
        .enqueue(new Callback<ApiResponse>() {
          @Override
          public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
            int code = ApiResponseUtil.checkResponse(response);
            if (code == HttpURLConnection.HTTP_OK) {
              String toast;
              if ("reject_refund".equals(operation)) {
                toast = getString(R.string.payment_reject_return_refund_toast);
              } else {
                toast = getString(R.string.payment_reject_return_product_toast);
              }
              ToastUtil.showToastText(OrderRefundRejectActivity.this, toast);
              // On success the order detail is opened first, and then this screen finishes with
              // RESULT_OK, so the caller receives the result while the detail screen sits on top.
              ActivityNavigator.openOrderDetail(OrderRefundRejectActivity.this, orderId);
              setResult(RESULT_OK);
              finish();
            }
          }

          @Override
          public void onFailure(Call<ApiResponse> call, Throwable t) {
            // Only transport failures reach this callback; a response that the checker does not
            // report as 200 shows no toast at all.
            showSubmitFailed();
          }
        });
  }


  private void showSubmitFailed() {
    // The failure text follows the same split as the title: any operation other than a refund gets
    // the return-product message.
    if ("reject_refund".equals(operation)) {
      ToastUtil.showToastRes(OrderRefundRejectActivity.this, R.string.payment_seller_reject_refund_failed);
    } else {
      ToastUtil.showToastRes(OrderRefundRejectActivity.this, R.string.payment_seller_reject_return_product_failed);
    }
  }
}
