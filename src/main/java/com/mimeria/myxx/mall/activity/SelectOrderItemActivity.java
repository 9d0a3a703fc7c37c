/*
 * Loads one order by id from the API and shows its items in a list in select mode, titled after
 * the order operation passed in the intent. onCreate runs readIntent, initViews and loadOrder in
 * that order. The operation must be read before setTitleByOperation picks the title. initViews
 * shows the loading dialog, and loadOrder's callback dismisses it on success, on a bad response
 * and on failure. A RESULT_OK from one of four request codes reloads the order, and the back key
 * reports RESULT_OK.
 */
package com.mimeria.myxx.mall.activity;

import android.content.Intent;
import android.os.Bundle;

import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.dialog.LoadingDialog;
import com.mimeria.myxx.mall.model.OrderModel;
import com.mimeria.myxx.mall.view.SelectOrderItemRecyclerView;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.view.TitleBar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SelectOrderItemActivity extends ForegroundTrackingActivity {

    private String orderId;
    private TitleBar titleBar;
    private int operation;
    private SelectOrderItemRecyclerView itemRecyclerView;
    private LoadingDialog loadingDialog;
    private OrderModel order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_order_item);

        readIntent();
        initViews();
        loadOrder();
    }

    private void readIntent() {
        Intent intent = getIntent();
        // finish() here does not stop onCreate, which still goes on to initViews and loadOrder.
        if (intent == null) {
            finish();
            return;
        }

        orderId = intent.getStringExtra("mall_order_id");
        // Defaults to 0 when absent, which matches no title case and leaves the layout's title.
        operation = intent.getIntExtra("mall_order_operation", 0);
    }

    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        setTitleByOperation();
        itemRecyclerView = (SelectOrderItemRecyclerView) findViewById(R.id.order_item_recycler_view);
        itemRecyclerView.setSelectMode(true);
        loadingDialog = new LoadingDialog(this);
        ToastUtil.showDialog(loadingDialog);
    }

    private void loadOrder() {
        ApiClient.getOrder(orderId).enqueue(new Callback<ApiResponse<OrderModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<OrderModel>> call, Response<ApiResponse<OrderModel>> response) {
                // The order is bound only when the check returns 200; the dialog is dismissed
                // either way.
                if (ApiResponseUtil.checkResponse(response) == 200) {
                    order = response.body().getData();
                    itemRecyclerView.bindOrder(order, operation);
                }
                ToastUtil.dismissDialog(loadingDialog);
            }

            @Override
            public void onFailure(Call<ApiResponse<OrderModel>> call, Throwable t) {
                ToastUtil.dismissDialog(loadingDialog);
            }
        });
    }

    private void setTitleByOperation() {
        // operation is compared with resource ids; any value not listed keeps the current title.
        switch (operation) {
            case R.id.add_order_comment:
                titleBar.setTitleText(R.string.evaluate);
                break;
            case R.id.modify_price:
                titleBar.setTitleText(R.string.modify_price);
                break;
            case R.id.request_refund:
                titleBar.setTitleText(R.string.payment_refund_title);
                break;
            case R.id.request_return_goods:
                titleBar.setTitleText(R.string.payment_return_product_title);
                break;
            case R.id.see_order_comment:
                titleBar.setTitleText(R.string.see_order_comment);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // RESULT_OK is reported whether or not anything changed on this screen.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // reload the order when one of these screens reports success
            switch (requestCode) {
                case 1009:
                case 1011:
                case 1012:
                case 1211:
                    // A reload shows no loading dialog, because only initViews shows it, yet the
                    // callback still dismisses it.
                    loadOrder();
                    break;
            }
        }
    }
}
