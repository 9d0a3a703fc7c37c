/*
 * Lets a user enter a new price for one order item and sends it to the server. It uses the order
 * id, item id, status and current transaction amount passed in the intent. The current amount is
 * held in fen and shown formatted as yuan, or as negotiable when it is zero. When the user taps
 * complete, the entered price is parsed to fen, checked against the current amount and sent with
 * the call chosen by order status. A response that the checker reports as HTTP 200 sets RESULT_OK
 * and closes the screen.
 */
package com.mimeria.myxx.mall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.util.PriceConverter;
import com.mimeria.myxx.view.PriceInputPreferenceView;

import java.net.HttpURLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderPriceModifyActivity extends ForegroundTrackingActivity {

  private int orderItemId;


  private String orderId;
  private String orderStatus;

  /**
   * Amount in fen. Zero means there is no fixed price, which changes both the displayed text and
   * the validation rule in onCompleteClick.
   */
  private long transactionAmount;

  private TextView currentAmountView;

  private PriceInputPreferenceView priceInput;

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    readIntent();
    setContentView(R.layout.activity_order_price_modify);
    initViews();
  }

  private void readIntent() {
    Intent intent = getIntent();
    orderId = intent.getStringExtra("mall_order_id");
    orderItemId = intent.getIntExtra("order_item_id", 0);
    // An empty order id closes the screen, and so does an item id of zero, which is also the
    // default when the extra is absent. finish() only schedules the close, so onCreate still goes
    // on to set the layout and bind the views.
    if (TextUtils.isEmpty(orderId) || orderItemId == 0) {
      finish();
      return;
    }

    orderStatus = intent.getStringExtra("mall_order_status");
    transactionAmount = intent.getLongExtra("mall_order_transaction_amount", 0);
  }


  private void initViews() {
    currentAmountView = (TextView) findViewById(R.id.current_transaction_amount);
    priceInput = (PriceInputPreferenceView) findViewById(R.id.price);
    if (transactionAmount == 0) {
      currentAmountView.setText(R.string.order_current_transaction_negotiable);
    } else {
      currentAmountView.setText(
          getString(R.string.order_current_transaction_amount,
              PriceConverter.formatFenToYuan(transactionAmount))
      );
    }

  }

  public void onCompleteClick(View view) {
    // validate input
    long price = PriceConverter.parseFen(priceInput.getPrice());
    // With a zero current amount, any positive price is accepted. Otherwise the price must lie
    // between 1 and transactionAmount fen: with 5000 current, 5000 passes, while 0 or 5001 shows
    // the illegal-price toast.
    if (transactionAmount == 0) {
      if (price <= 0) {
        ToastUtil.showToastRes(this, R.string.order_modify_price_illegal);
        return;
      }
    } else {
      if (price <= 0 || price > transactionAmount) {
        ToastUtil.showToastRes(this, R.string.order_modify_price_illegal);
        return;
      }
    }

    Call<ApiResponse> call = null;
    // "np"/"wp" use changeOrderPrice and "wg"/"cg" use reduceOrderPrice. Any other status leaves call null
    // and nothing is sent.
    switch (orderStatus == null ? "" : orderStatus) {
      case "np":
      case "wp":
        call = ApiClient.changeOrderPrice(orderId, orderItemId, price);
        break;
      case "wg":
      case "cg":
        call = ApiClient.reduceOrderPrice(orderId, orderItemId, price);
        break;
    }

    if (null != call) {
      call.enqueue(new Callback<ApiResponse>() {
        @Override
        public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
          int code = ApiResponseUtil.checkResponse(response);
          // Only a 200 result closes the screen with RESULT_OK; any other code leaves the user on
          // this screen to try again.
          if (HttpURLConnection.HTTP_OK == code) {
            setResult(RESULT_OK);
            finish();
          }
        }

        @Override
        public void onFailure(Call<ApiResponse> call, Throwable t) {

        }
      });
    }
  }
}
