/*
 * Lets the user review and submit the products applied to one platform activity, with optional
 * per-product activity prices. Intent extras supply the activity id, apply status, deadline and
 * whether an activity price must be entered. setupView and showProducts use the status and
 * deadline to decide whether the list is editable and whether submit is shown. loadProducts fills
 * productData. Deletions, price edits and products added from the selector change its list and set
 * productsChanged, which onSubmitClick requires before it posts ids and prices.
 */
package com.mimeria.myxx.platformactivity.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.mimeria.common.DensityUtil;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.dialog.LoadingDialog;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.listener.ItemTextListener;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.ProductTimelineInfo;
import com.mimeria.myxx.platformactivity.adapter.ActivityProductAdapter;
import com.mimeria.myxx.platformactivity.model.ProductApplyInfo;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.util.PriceConverter;
import com.mimeria.myxx.view.TitleBar;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class ActivityProductActivity extends ForegroundTrackingActivity implements View.OnClickListener, ItemClickListener, ItemTextListener {

    @BindView(R.id.rv_product_list) BaseRecyclerView mRvProductList;
    @BindView(R.id.bt_submit) Button mBtSubmit;
    @BindView(R.id.title_bar) TitleBar mTitleBar;

    /**
     * Limit passed to the product selector each time it is opened.
     */
    private final int maxProductCount = 30;
    private int activityId;
    private ActivityProductAdapter productAdapter;
    private ProductApplyInfo productData;
    private LoadingDialog loadingDialog;
    private String applyStatus;
    private boolean hasActivityPrice;
    private String applyEndTime;

    /**
     * 商品价格信息是否发生变化
     */
    private volatile boolean productsChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing activity_id or apply_status closes the screen before any layout is set.
        if (!readIntent()) {
            finish();
            return;
        }

        setContentView(R.layout.activity_activity_product);

        ButterKnife.bind(this);

        setupView();

        loadProducts();
    }

    private boolean readIntent() {
        Intent intent = getIntent();

        activityId = intent.getIntExtra("activity_id", -1);
        applyStatus = intent.getStringExtra("apply_status");
        // Defaults to true, so without this extra every product needs an entered activity price
        // before submitting.
        hasActivityPrice = intent.getBooleanExtra("has_activity_price", true);
        applyEndTime = intent.getStringExtra("apply_end_time");

        // The deadline may be absent; isApplyEnded then treats the application as still open.
        return activityId != -1 && applyStatus != null;
    }

    private void setupView() {
        // The right title action starts visible. join, and waiting after the deadline, hide it
        // along with the submit button; any other status keeps both.
        mTitleBar.setRightVisibility(View.VISIBLE);

        if ("join".equals(applyStatus)) {
            mTitleBar.setRightVisibility(View.GONE);
            mBtSubmit.setVisibility(View.GONE);
        }
        else if ("waiting".equals(applyStatus)) {
            if (!isApplyEnded()) {
                // Before the deadline, a waiting application can be submitted again, so the button
                // is relabelled.
                mBtSubmit.setText(R.string.commit_again);
            } else {
                mTitleBar.setRightVisibility(View.GONE);
                mBtSubmit.setVisibility(View.GONE);
            }
        }

        loadingDialog = new LoadingDialog(this);
        mRvProductList.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Returns true only when applyEndTime parses to a time earlier than now. An empty or
     * unparsable value returns false.
     */
    private boolean isApplyEnded() {
        if (!TextUtils.isEmpty(applyEndTime)) {
            try {

                long now = System.currentTimeMillis();
                long applyEndTimeMillis = Long.valueOf(applyEndTime);

                // Example: now 1,000 and deadline 400 give 600, so the application has ended. Now
                // 400 and deadline 1,000 give -600, so it is still open. Equal values count as
                // open.
                long countdownMillis = now - applyEndTimeMillis;

                // 大于零说明过期了
                if (countdownMillis > 0) {
                    return true;
                } else {
                    return false;
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        return false;
    }

    private void loadProducts() {
        ApiClient.getActivityProducts(activityId).enqueue(new Callback<ApiResponse<ProductApplyInfo>>() {
            @Override
            public void onResponse(Call<ApiResponse<ProductApplyInfo>> call, Response<ApiResponse<ProductApplyInfo>> response) {
                // Both paths dismiss the dialog; a non-200 result is passed to onFailure with a
                // null Throwable, which shows the failure toast.
                ToastUtil.dismissDialog(loadingDialog);

                if (ApiResponseUtil.checkResponse(response) == 200) {
                    productData = response.body().getData();

                    showProducts();
                } else {
                    this.onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<ProductApplyInfo>> call, Throwable t) {
                ToastUtil.dismissDialog(loadingDialog);
                ToastUtil.showToastRes(ActivityProductActivity.this, R.string.request_fail);
            }
        });
    }

    private void showProducts() {
        if (productData != null) {
            // Submit is enabled only while the list holds at least one product.
            updateSubmitButton();

            mBtSubmit.setOnClickListener(this);

            if (productData.products == null) {
                // Gives later code a non-null list to add to and measure.
                productData.products = new ArrayList<>();
            }

            // The adapter is built once. Later loads only replace its items and keep the
            // listeners, header and edit mode from the first load.
            if (productAdapter == null) {
                productAdapter = new ActivityProductAdapter(this,
                        productData.products != null ? productData.products : new ArrayList<ProductTimelineInfo.ProductInfo>());

                productAdapter.setOnItemTextListener(this);
                productAdapter.setOnItemClickListener(this);

                // After joining, or once the deadline has passed, the list is read-only and shows
                // activity prices. Otherwise products can be deleted, and prices are editable only
                // when hasActivityPrice is set.
                if ("join".equals(applyStatus)
                        || isApplyEnded()) {
                    productAdapter.setShowActivityPrice(true);
                    productAdapter.setPriceEditable(false);
                    productAdapter.setDeleteVisible(false);
                } else {
                    productAdapter.setShowActivityPrice(false);
                    productAdapter.setPriceEditable(hasActivityPrice);
                    productAdapter.setDeleteVisible(true);
                }

                // 列表头部的间隔
                if (productData.products != null && productData.products.size() > 0) {
                    View view = LayoutInflater.from(this).inflate(R.layout.layout_head_view, null);
                    view.setLayoutParams(new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            DensityUtil.dpToPx(10)));
                    productAdapter.setHeaderView(view);
                }

                mRvProductList.setAdapter(productAdapter);
            } else {
                productAdapter.replaceItems(productData.products);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_submit:
                onSubmitClick();
                break;
            default:
                break;
        }
    }

    private void onSubmitClick() {
        // Checks in order: data loaded, something changed, list not empty, prices complete.
        if (productData == null) {
            return;
        }

        if (!productsChanged) {
            ToastUtil.showToastText(this, getString(R.string.product_not_change));

            return;
        }

        if (productData.products == null || productData.products.isEmpty()) {
            ToastUtil.showToastText(this, getString(R.string.no_product));

            return;
        }

        List<Integer> productIdList = new ArrayList<>();
        List<Long> activityPriceList = new ArrayList<>();
        boolean emptyActivePrice = false;

        // Builds id and price lists in the same order. A zero activePrice means no price was
        // entered. With hasActivityPrice, the loop stops and the submit is refused; without it,
        // the product's normal price is sent. Example: entered prices 500 and 0 are refused when
        // the flag is true, and send 500 plus the second product's price when it is false.
        for (ProductTimelineInfo.ProductInfo productInfo : productData.products) {
            productIdList.add(productInfo.id);

            if (productInfo.activePrice != 0L) {
                activityPriceList.add(productInfo.activePrice);
            } else if (hasActivityPrice){
                // 有活动价格设置，那么该商品需要输入活动价格
                emptyActivePrice = true;
                break;
            } else {
                // 无活动价格设置，其活动价格等于原价
                activityPriceList.add(productInfo.price);
            }
        }

        if (emptyActivePrice && hasActivityPrice) {
            ToastUtil.showToastText(this, getString(R.string.please_input_activity_price));

            return;
        }

        // The request takes boxed arrays, so the lists are copied by index. Once the price check
        // passes, both lists have the same length.
        Integer[] productIds = new Integer[productIdList.size()];
        for (int i = 0, size = productIdList.size(); i < size; ++i) {
            productIds[i] = productIdList.get(i);
        }

        Long[] activityPrices = new Long[activityPriceList.size()];
        for (int i = 0, size = activityPriceList.size(); i < size; ++i) {
            activityPrices[i] = activityPriceList.get(i);
        }

        ApiClient.applyActivityProducts(activityId, productIds, activityPrices).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                ToastUtil.dismissDialog(loadingDialog);

                // Success moves on to the review screen. A non-200 result only dismisses the
                // dialog, with no toast.
                if (ApiResponseUtil.checkResponse(response) == 200) {
                    finishWithResult();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                ToastUtil.dismissDialog(loadingDialog);

                ToastUtil.showToastText(ActivityProductActivity.this, getString(R.string.add_product_fail));
            }
        });

        // Shown after enqueue; the callback runs later and dismisses it on either path.
        ToastUtil.showDialog(loadingDialog);
    }


    private void finishWithResult() {
        // Opens the review screen; this screen is not finished here.
        ActivityNavigator.openApplyActivityReview(this);
    }


    @Override
    public void onItemClick(View view, int position, int currentPosition) {
        switch (view.getId()) {
            case R.id.rl_delete:
                // The button state is checked again because removing an item may have emptied the
                // list.
                productAdapter.removeItem(currentPosition);

                updateSubmitButton();

                productsChanged = true;
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemTextChanged(EditText view, CharSequence text, int editPosition, int currentPosition) {
        // Each change reparses the whole field. Empty text stores 0, which onSubmitClick treats as
        // no price entered.
        ProductTimelineInfo.ProductInfo product = productAdapter.getItem(currentPosition);

        if (product != null) {
            String textContent = view.getText().toString();

            Long activePrice = 0L;
            if (!TextUtils.isEmpty(textContent)) {
                // parseFen turns the typed text into the long amount stored as activePrice.
                activePrice = PriceConverter.parseFen(textContent);
            }

            // Only a different value sets productsChanged, so retyping the same price doesn't
            // count as a change.
            if (activePrice.longValue() != product.activePrice) {
                productsChanged = true;
            }

            product.activePrice = activePrice;
        }
    }

    /**
     * Opens the selector with the activity_product tag and the limit, and also passes the current
     * product ids when the list is not empty.
     */
    public void onAddProductClick(View view) {
        if (productData != null) {
            if (productData.products == null || productData.products.isEmpty()) {
                ActivityNavigator.openProductSelector(this, "activity_product", maxProductCount);
            } else {
                ArrayList<Integer> productIdList = new ArrayList<>();

                for (ProductTimelineInfo.ProductInfo productInfo : productData.products) {
                    productIdList.add(productInfo.id);
                }

                ActivityNavigator.openProductSelector(this, "activity_product", maxProductCount, productIdList);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Only request code 1008 is handled; its selection is appended to the list, and
                // the button and change flag are updated.
                case 1008:
                    ArrayList<ProductTimelineInfo.ProductInfo> productList = data.getParcelableArrayListExtra("product_info_list");
                    // An empty or missing selection leaves the list and flags untouched.
                    if (productList == null || productList.size() <= 0) {
                        return;
                    }

                    // 活动商品添加到列表
                    productData.products.addAll(productList);

                    // Full refresh after the selected products are appended to
                    // productData.products.
                    productAdapter.notifyDataSetChanged();

                    updateSubmitButton();

                    productsChanged = true;
                    break;
                default:
                    break;
            }
        }
    }

    private void updateSubmitButton() {
        // Reads productData without a null check; it is called from showProducts and from list
        // changes made after a load.
        mBtSubmit.setEnabled(productData.products != null && !productData.products.isEmpty());
    }

}
