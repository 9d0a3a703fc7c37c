package com.mimeria.myxx.mall.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.common.DensityUtil;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.adapter.RemoteMediaAdapter;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.dialog.CustomDialog;
import com.mimeria.myxx.dialog.GeneralDialog;
import com.mimeria.myxx.dialog.LoadingDialog;
import com.mimeria.myxx.dialog.TextDialog;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.mall.model.AddressListModel;
import com.mimeria.myxx.mall.model.BuyerRefundOrderDetailInfo;
import com.mimeria.myxx.mall.model.OrderItemModel;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.RemoteMedia;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.PriceConverter;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.view.TitleBar;
import com.mimeria.myxx.view.recycler.GridSpacingItemDecoration;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.List;

public class SellerOrderRefundActivity extends ForegroundTrackingActivity
        implements View.OnClickListener, ItemClickListener {

    private TitleBar titleBar;
    private SimpleDraweeView userPhoto;
    private TextView userName;
    private RelativeLayout productItemLayout;
    private SimpleDraweeView productThumbnail;
    private View saleLabel;
    private TextView productDescription;
    private TextView productPrice;
    private TextView returnReasonText;
    private TextView selectReturnReasonView;

    private RecyclerView returnProofMedias;

    private LinearLayout perfectReturnAddress;
    private LinearLayout returnAddressLayout;
    private TextView sellerNamePhone;
    private TextView sellerAddress;
    private TextView contactPersonInfo;

    private LinearLayout returnAfterSaleDescription;
    private TextView acceptReturn;
    private TextView rejectReturn;
    private TextView contactBuyer;

    private BuyerRefundOrderDetailInfo refundOrderDetail;
    private String mallOrderId;
    private String mallOrderOperation;

    private String acceptOperation;
    private String rejectOperation;

    private LoadingDialog progressDialog;

    private AddressListModel.AddressModel receiverAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seller_return_layout);
        initViews();
        readIntent();
        loadRefundDetail();
        setupAddressSection();
        setupTexts();
    }

    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        userPhoto = (SimpleDraweeView) findViewById(R.id.user_photo);
        userName = (TextView) findViewById(R.id.user_name);
        productItemLayout = (RelativeLayout) findViewById(R.id.product_item_layout);
        productThumbnail = (SimpleDraweeView) findViewById(R.id.product_thumbnail);
        saleLabel = findViewById(R.id.sale_label);
        productDescription = (TextView) findViewById(R.id.product_description);
        productPrice = (TextView) findViewById(R.id.product_price);
        returnReasonText = (TextView) findViewById(R.id.return_reason_text);
        selectReturnReasonView = (TextView) findViewById(R.id.select_return_reason_view);
        returnProofMedias = (RecyclerView) findViewById(R.id.return_proof_medias);
        returnProofMedias.setLayoutManager(new GridLayoutManager(this, 3));
        returnProofMedias.addItemDecoration(new GridSpacingItemDecoration(3, DensityUtil.dpToPx(6)));
        perfectReturnAddress = (LinearLayout) findViewById(R.id.perfect_return_address);
        perfectReturnAddress.setOnClickListener(this);
        returnAddressLayout = (LinearLayout) findViewById(R.id.return_address_layout);
        returnAddressLayout.setOnClickListener(this);
        sellerNamePhone = (TextView) findViewById(R.id.seller_name_phone);
        sellerAddress = (TextView) findViewById(R.id.seller_address);
        contactPersonInfo = (TextView) findViewById(R.id.contact_person_info);
        returnAfterSaleDescription = (LinearLayout) findViewById(R.id.return_after_sale_description);
        acceptReturn = (TextView) findViewById(R.id.accept_return);
        rejectReturn = (TextView) findViewById(R.id.reject_return);
        contactBuyer = (TextView) findViewById(R.id.contact_buyer);
        productItemLayout.setOnClickListener(this);
        acceptReturn.setOnClickListener(this);
        rejectReturn.setOnClickListener(this);
        contactBuyer.setOnClickListener(this);

        progressDialog = new LoadingDialog(this, R.style.ProgressDialogNoFloatingTheme);
        ToastUtil.showDialog(progressDialog);
    }

    private void readIntent() {
        Intent intent = getIntent();
        mallOrderId = intent.getStringExtra("mall_order_id");
        mallOrderOperation = intent.getStringExtra("mall_order_operation");
        if ("request_refund".equals(mallOrderOperation)
                || "request_return".equals(mallOrderOperation)) {
            return;
        }
        finish();
    }

    private void setupTexts() {
        if ("request_refund".equals(mallOrderOperation)) {
            titleBar.setTitleText(getString(R.string.payment_refund_title));
            returnReasonText.setText(getString(R.string.payment_refund_reason));
            returnAfterSaleDescription.setVisibility(View.GONE);

            acceptReturn.setText(getString(R.string.payment_accept_refund));
            rejectReturn.setText(getString(R.string.payment_reject_refund));
            acceptOperation = "accept_refund";
            rejectOperation = "reject_refund";
        } else {
            titleBar.setTitleText(getString(R.string.payment_return_product_title));
            returnReasonText.setText(getString(R.string.payment_return_product_reason));
            returnAfterSaleDescription.setVisibility(View.VISIBLE);

            acceptReturn.setText(getString(R.string.payment_accept_return_product));
            rejectReturn.setText(getString(R.string.payment_reject_return_product));
            acceptOperation = "accept_return";
            rejectOperation = "reject_return";
        }
    }

    private void loadRefundDetail() {
        Call<ApiResponse<BuyerRefundOrderDetailInfo>> call = ApiClient.getRefundDetail(mallOrderId);
        call.enqueue(new Callback<ApiResponse<BuyerRefundOrderDetailInfo>>() {
            @Override
            public void onResponse(Call<ApiResponse<BuyerRefundOrderDetailInfo>> call, Response<ApiResponse<BuyerRefundOrderDetailInfo>> response) {
                int status = ApiResponseUtil.checkResponse(response);
                if (status == 200) {
                    refundOrderDetail = response.body().getData();
                    bindRefundDetail();
                    ToastUtil.dismissDialog(progressDialog);
                } else {
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<BuyerRefundOrderDetailInfo>> call, Throwable t) {
                ToastUtil.dismissDialog(progressDialog);
            }
        });
    }

    private void setupAddressSection() {
        if ("request_refund".equals(mallOrderOperation)) {
            perfectReturnAddress.setVisibility(View.GONE);
            returnAddressLayout.setVisibility(View.GONE);
        } else {
            loadReturnAddress();
        }
    }

    private void loadReturnAddress() {
        Call<ApiResponse<AddressListModel.AddressModel>> call = ApiClient.getDefaultAddress("rt");
        call.enqueue(new Callback<ApiResponse<AddressListModel.AddressModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<AddressListModel.AddressModel>> call, Response<ApiResponse<AddressListModel.AddressModel>> response) {
                int status = getResponseCode(response);
                if (200 == status) {
                    receiverAddress = response.body().getData();
                    refreshAddressView();
                } else {
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<AddressListModel.AddressModel>> call, Throwable t) {
                refreshAddressView();
            }
        });
    }

    private int getResponseCode(Response<? extends ApiResponse> response) {
        int status;
        if (!response.isSuccessful()) {
            status = response.code();
        } else {
            ApiResponse apiResponse = response.body();
            if (apiResponse == null) {
                // 服务器异常
                status = 404;
            } else {
                status = apiResponse.getStatus();
            }
        }
        return status;
    }

    private void refreshAddressView() {
        if ("request_refund".equals(mallOrderOperation)) {
            return;
        }
        if (receiverAddress == null) {
            perfectReturnAddress.setVisibility(View.VISIBLE);
            returnAddressLayout.setVisibility(View.GONE);
        } else {
            sellerNamePhone.setText(getString(R.string.contact_person_info,
                    receiverAddress.receiverName, receiverAddress.receiverPhone));
            sellerAddress.setText(receiverAddress.fullAddress);
            perfectReturnAddress.setVisibility(View.GONE);
            returnAddressLayout.setVisibility(View.VISIBLE);
        }
    }

    private void bindRefundDetail() {
        FrescoUtil.loadImage(userPhoto,
                Uri.parse(QiniuImageUtil.getThumbnail480Path(refundOrderDetail.seller.photo)));
        userName.setText(refundOrderDetail.seller.nickname);
        selectReturnReasonView.setText(refundOrderDetail.getReason());

        if (refundOrderDetail.orderItemList != null && !refundOrderDetail.orderItemList.isEmpty()) {
            OrderItemModel orderItem = refundOrderDetail.orderItemList.get(0);
            FrescoUtil.loadImage(productThumbnail,
                    Uri.parse(QiniuImageUtil.getThumbnail480Path(orderItem.coverId)));
            productDescription.setText(orderItem.title);
            if (PriceConverter.isEmptyPrice(orderItem.price)) {
                productPrice.setText(R.string.negotiable_price);
            } else {
                String price = PriceConverter.formatFenToYuan(orderItem.price.longValue());
                productPrice.setText(getString(R.string.rmb_text, price));
            }
            contactPersonInfo.setText(getString(R.string.contact_person_info,
                    refundOrderDetail.receiverName, refundOrderDetail.receiverPhone));
        }

        // 加载退货上传的图片
        List<RemoteMedia> medias = refundOrderDetail.getRemoteMediaList();
        if (medias != null && medias.size() > 0) {
            RemoteMediaAdapter adapter = new RemoteMediaAdapter(
                    this, medias);
            adapter.setOnItemClickListener(this);
            returnProofMedias.setAdapter(adapter);
            returnProofMedias.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != -1) {
            return;
        }
        switch (requestCode) {
            case 1001:
                finish();
                break;

            // 选择地址页面返回
            case 1014:
                receiverAddress = data.getParcelableExtra("address_info");
                refreshAddressView();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.perfect_return_address:
            case R.id.return_address_layout:
                onSelectAddressClick();
                break;
            case R.id.accept_return:
                confirmAccept();
                break;
            case R.id.reject_return:
                ActivityNavigator.openOrderRefundReject(this, mallOrderId, rejectOperation, true);
                break;
            case R.id.contact_buyer:
                if (refundOrderDetail != null) {
                    ActivityNavigator.startPrivateChatWithOrder(this, String.valueOf(refundOrderDetail.buyer.id),
                            refundOrderDetail.buyer.nickname, mallOrderId);
                }
                break;
        }
    }

    private void confirmAccept() {
        if (!mallOrderOperation.equals("request_refund")) {
            TextDialog dialog;
            if (receiverAddress == null) {
                dialog = new TextDialog(this, R.string.perfect_return_address_1, "");
                dialog.setPositiveStyle(new CustomDialog.ButtonStyle(R.string.perfect_address, R.color.red_dark));
                dialog.setOnButtonClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            onSelectAddressClick();
                        }
                    }
                });
            } else {
                StringBuilder builder = new StringBuilder();
                builder.append(receiverAddress.receiverName).append("\n");
                builder.append(receiverAddress.receiverPhone).append("\n");
                builder.append(receiverAddress.fullAddress);
                dialog = new TextDialog(this, R.string.confirm_return_address, builder.toString());
                dialog.setNegativeText(getString(R.string.modify_address));
                dialog.setPositiveText(getString(R.string.use_this_address));
                dialog.setOnButtonClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_NEGATIVE) {
                            onSelectAddressClick();
                        } else {
                            showConfirmDialog();
                        }
                    }
                });
            }
            ToastUtil.showDialog(dialog);
        } else {
            showConfirmDialog();
        }
    }

    private void showConfirmDialog() {
        int confirmText = mallOrderOperation.equals("request_refund")
                ? R.string.payment_confirm_accept_refund
                : R.string.payment_confirm_accept_return_product;
        GeneralDialog dialog = new GeneralDialog(this);
        dialog.setTitleText(getString(confirmText))
                .setOnButtonClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            submitAccept();
                        }
                    }
                });
        ToastUtil.showDialog(dialog);
    }

    private void submitAccept() {
        Call<ApiResponse> call = ApiClient.acceptOrder(mallOrderId, acceptOperation, receiverAddress);
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                int status = ApiResponseUtil.checkResponse(response);
                if (status == 200) {
                    // 同意退款、退货
                    ActivityNavigator.openOrderOperateResult(SellerOrderRefundActivity.this, mallOrderId, mallOrderOperation, true);
                    finish();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                showSubmitFailure();
            }
        });
    }

    private void showSubmitFailure() {
        if ("request_refund".equals(mallOrderOperation)) {
            ToastUtil.showToastRes(this, R.string.payment_seller_refund_failed);
        } else {
            ToastUtil.showToastRes(this, R.string.payment_seller_return_product_failed);
        }
    }

    public void onSelectAddressClick() {
        Intent intent = new Intent(this, com.mimeria.myxx.mall.activity.AddressManagerActivity.class);
        intent.putExtra("address_select_mode", true);
        intent.putExtra("address_type", "rt");
        startActivityForResult(intent, 1014);
    }

    @Override
    public void onItemClick(View view, int layoutPosition, int adapterPosition) {
        List<RemoteMedia> medias = refundOrderDetail.getRemoteMediaList();
        if (medias != null) {
            ActivityNavigator.openRemoteMediaGallery(this, medias, adapterPosition, null, 0);
        }
    }
}
