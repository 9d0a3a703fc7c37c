/*
 * Lets the user answer a want-to-buy request with a bid by choosing one of their products, writing
 * a message and entering a price. The want-buy id comes from the launching intent. Tapping the
 * product area opens WantBuyBidProductSelectorActivity with request code 1, and the returned
 * "product_info" becomes selectedProduct. refreshProductView then switches between the empty add
 * area and a card showing the product's cover and price. Confirm checks the inputs, submits the
 * bid, and on success finishes with RESULT_OK.
 */
package com.mimeria.myxx.mall.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.model.ProductTimelineInfo;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.util.PriceConverter;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.view.CustomEditText;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WantBuyBidActivity extends ForegroundTrackingActivity implements View.OnClickListener {

    private CustomEditText messageInput;
    private View addProductLayout, productLayout;
    private SimpleDraweeView productCover;
    private TextView productPriceText;
    private View removeButton;
    private EditText priceInput;
    private TextView confirmButton;

    /**
     * Defaults to 0 when the extra is absent; it is passed as is to both the selector and the bid
     * request.
     */
    private int wantBuyId;
    /**
     * Null means no product has been chosen. This field decides which of the two product layouts
     * is visible and blocks submission while empty.
     */
    private ProductTimelineInfo.ProductInfo selectedProduct;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_want_buy_bid);

        initViews();
        readIntent();
    }

    private void initViews() {
        messageInput = (CustomEditText) findViewById(R.id.input_message);
        addProductLayout = findViewById(R.id.add_product_layout);
        productLayout = findViewById(R.id.product_layout);
        productCover = (SimpleDraweeView) findViewById(R.id.product_cover);
        productPriceText = (TextView) findViewById(R.id.product_price);
        removeButton = findViewById(R.id.remove);
        priceInput = (EditText) findViewById(R.id.input_price);
        confirmButton = (TextView) findViewById(R.id.confirm);

        addProductLayout.setOnClickListener(this);
        productLayout.setOnClickListener(this);
        removeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    private void readIntent() {
        Intent intent = getIntent();
        wantBuyId = intent.getIntExtra("want_buy_id", 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.add_product_layout:
        // The empty placeholder and the filled card both reopen the selector, so a chosen product
        // can be swapped for another.
        case R.id.product_layout:
            onAddProductClick();
            break;

        case R.id.remove:
            clearProduct();
            break;

        case R.id.confirm:
            onConfirmClick();
            break;
        }
    }

    private void onAddProductClick() {
        Intent intent = new Intent(this, WantBuyBidProductSelectorActivity.class);
        intent.putExtra("want_buy_id", wantBuyId);
        if (selectedProduct != null) {
            // The current product id is sent so the selector can preselect it; the extra is left
            // out when nothing is chosen.
            intent.putExtra("product_id", selectedProduct.id);
        }
        startActivityForResult(intent, 1);
    }

    private void clearProduct() {
        selectedProduct = null;
        refreshProductView();
    }

    private void onConfirmClick() {
        if (validateInput()) {
            submitBid();
        }
    }

    /**
     * The checks stop at the first missing field and show a single toast for it, in this order:
     * product, message, price. Validation only tests that the price text is non-empty.
     */
    private boolean validateInput() {
        boolean result = true;
        if (selectedProduct == null) {
            result = false;
            ToastUtil.showToastRes(this, R.string.want_buy_bid_no_product_tips);
        } else if (TextUtils.isEmpty(messageInput.getText())) {
            result = false;
            ToastUtil.showToastRes(this, R.string.want_buy_bid_no_message_tips);
        } else if (TextUtils.isEmpty(priceInput.getText())) {
            result = false;
            ToastUtil.showToastRes(this, R.string.want_buy_bid_no_price_tips);
        }
        return result;
    }

    private void submitBid() {
        // The typed price text goes through PriceConverter.parseFen, and the resulting long is
        // sent as the bid price.
        long price = PriceConverter.parseFen(priceInput.getText().toString());
        Call<ApiResponse> task = ApiClient.createPurchaseBid(wantBuyId, messageInput.getText(), selectedProduct.id, price);
        task.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> task, Response<ApiResponse> _response) {
                // Only status 200 from checkResponse counts as success. Any other status is routed
                // into onFailure with a null Throwable, so both failure paths show the same toast.
                if (ApiResponseUtil.checkResponse(_response) == 200) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    onFailure(task, null);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> task, Throwable error) {
                ToastUtil.showToastRes(WantBuyBidActivity.this, R.string.request_fail);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case 1:
                // Only RESULT_OK results reach here, and the selector sets that result only
                // together with a "product_info" extra.
                selectedProduct = data.getParcelableExtra("product_info");
                refreshProductView();
                break;
            }
        }
    }

    private void refreshProductView() {
        if (selectedProduct == null) {
            addProductLayout.setVisibility(View.VISIBLE);
            productLayout.setVisibility(View.GONE);
        } else {
            addProductLayout.setVisibility(View.GONE);
            productLayout.setVisibility(View.VISIBLE);

            FrescoUtil.loadImage(productCover, Uri.parse(QiniuImageUtil.getThumbnail480Path(selectedProduct.cover)));
            // A product without a price shows the negotiable label instead of an amount.
            if (PriceConverter.isEmptyPrice(selectedProduct.price)) {
                productPriceText.setText(R.string.negotiable_price);
            } else {
                // The fen value is formatted with formatFenToYuan and inserted into the rmb_text
                // string.
                productPriceText.setText(getString(R.string.rmb_text, PriceConverter.formatFenToYuan(selectedProduct.price.longValue())));
            }
        }
    }
}
