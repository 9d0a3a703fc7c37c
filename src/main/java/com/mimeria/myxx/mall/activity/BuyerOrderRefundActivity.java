/*
 * Lets a buyer file a refund or a product-return request for one item of a mall order. onCreate
 * reads the order id, item id and operation from the Intent, fetches the order, and fills the
 * shop, product and contact views. Tapping confirm checks the reason (and, for returns, that there
 * are photos), then stores the form in refundInfo. Photos without a remote id go to
 * UploadTaskManager, and onComplete sends the request once every photo has one. The loading dialog
 * stays up until the request is sent; backing out of it asks whether to cancel.
 */
package com.mimeria.myxx.mall.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.common.DensityUtil;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.apply.client.ApplyServiceManager;
import com.mimeria.myxx.apply.upload.UploadListener;
import com.mimeria.myxx.apply.upload.UploadTaskManager;
import com.mimeria.myxx.dialog.GeneralDialog;
import com.mimeria.myxx.dialog.ListDialog;
import com.mimeria.myxx.dialog.LoadingDialog;
import com.mimeria.myxx.dialog.TipDialog;
import com.mimeria.myxx.mall.model.OrderItemModel;
import com.mimeria.myxx.mall.model.OrderModel;
import com.mimeria.myxx.mall.model.RefundRequestInfo;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.PriceConverter;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.view.TitleBar;
import com.mimeria.myxx.view.recycler.AddImageGridRecyclerView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles its own clicks for the product row and the reason row, receives per-image upload
 * callbacks from UploadTaskManager, and hears from the image grid when the user deletes a photo.
 */
public class BuyerOrderRefundActivity extends ForegroundTrackingActivity implements View.OnClickListener, UploadListener, AddImageGridRecyclerView.ImageRemovedListener {

    private LoadingDialog loadingDialog;
    private TitleBar titleBar;
    private SimpleDraweeView shopPhoto;
    private TextView shopName;
    private RelativeLayout productItemLayout;
    private SimpleDraweeView productThumbnail;
    private View saleLabel;
    private TextView productDescription;
    private TextView productPrice;
    private RelativeLayout returnReasonLayout;
    private ImageView selectReturnReasonImage;
    private TextView returnReasonText;
    private TextView selectReturnReasonView;
    private EditText returnDescriptionInput;
    private AddImageGridRecyclerView imageGridView;
    private TextView uploadCredentialsHint;
    private TextView contactPersonInfo;
    private TextView afterSaleDescription;
    private ListDialog reasonDialog;

    /**
     * Stays null until loadOrder gets a 200 response; bindOrder finishes the screen if the data is
     * still null.
     */
    private OrderModel order;
    private String mallOrderId;
    /**
     * Zero is the default when the extra is absent, and parseIntent treats it as a missing item.
     */
    private int orderItemId;
    /**
     * Either "request_refund" or "request_return"; any other value makes parseIntent finish the
     * screen, and every mode-specific branch compares against these two strings.
     */
    private String operation;
    /**
     * Set by bindOrder; onClick checks it for null because the product row can be tapped before
     * the order has loaded.
     */
    private OrderItemModel orderItem;
    /**
     * Built up across the whole screen: the photo paths and their remote ids from selection and
     * upload, then the order fields and texts at confirm time. It is the object that submitRefund
     * sends.
     */
    private RefundRequestInfo refundInfo = new RefundRequestInfo();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buyer_return_layout);

        // initViews must run first because configureTexts and bindOrder write into the views.
        // parseIntent must come before loadOrder because it sets mallOrderId.
        initViews();
        parseIntent();
        loadOrder();
        configureTexts();
    }

    private void initViews() {
        initLoadingDialog();
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        shopPhoto = (SimpleDraweeView) findViewById(R.id.shop_photo);
        shopName = (TextView) findViewById(R.id.shop_name);
        productItemLayout = (RelativeLayout) findViewById(R.id.product_item_layout);
        productThumbnail = (SimpleDraweeView) findViewById(R.id.product_thumbnail);
        saleLabel = findViewById(R.id.sale_label);
        productDescription = (TextView) findViewById(R.id.product_description);
        productPrice = (TextView) findViewById(R.id.product_price);

        returnReasonLayout = (RelativeLayout) findViewById(R.id.return_reason_layout);
        selectReturnReasonImage = (ImageView) findViewById(R.id.select_return_reason_image);
        returnReasonText = (TextView) findViewById(R.id.return_reason_text);
        selectReturnReasonView = (TextView) findViewById(R.id.select_return_reason_view);
        returnDescriptionInput = (EditText) findViewById(R.id.input_return_description);
        imageGridView = (AddImageGridRecyclerView) findViewById(R.id.image_gridview);
        imageGridView.setSelectRange(1, 6);
        imageGridView.setAddImageHintText(R.string.upload_credentials);
        uploadCredentialsHint = (TextView) findViewById(R.id.upload_credentials_hint);
        contactPersonInfo = (TextView) findViewById(R.id.contact_person_info);
        afterSaleDescription = (TextView) findViewById(R.id.after_sale_description);
        // Both rows go through onClick, which tells them apart by view id.
        returnReasonLayout.setOnClickListener(this);
        productItemLayout.setOnClickListener(this);

        // Keeps refundInfo and the upload queue in step when a photo is deleted from the grid.
        imageGridView.setOnImageRemovedListener(this);
    }

    private void initLoadingDialog() {
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setMessage(getString(R.string.apply_return_message));
        // Because the dialog cannot be cancelled, Back does not close it; the key listener below
        // asks for confirmation instead.
        loadingDialog.setCancelable(false);
        loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only key-up triggers the prompt, so one press shows the cancel dialog once and
                // not once per key event. Returning false leaves the event unconsumed.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    showCancelDialog();
                }
                return false;
            }
        });
    }

    private void parseIntent() {
        Intent intent = getIntent();
        mallOrderId = intent.getStringExtra("mall_order_id");
        orderItemId = intent.getIntExtra("order_item_id", 0);
        operation = intent.getStringExtra("mall_order_operation");
        // A missing item id, or an operation other than the two supported ones, closes the screen.
        if (orderItemId == 0
                || (!"request_refund".equals(operation) && !"request_return".equals(operation))) {
            // finish() does not return from onCreate, so loadOrder and configureTexts still run
            // after it.
            finish();
        }
    }

    private void configureTexts() {
        if ("request_refund".equals(operation)) {
            titleBar.setTitleText(getString(R.string.payment_refund_title));
            returnReasonText.setText(getString(R.string.payment_refund_reason));
            selectReturnReasonImage.setVisibility(View.VISIBLE);
            selectReturnReasonView.setHint(getString(R.string.payment_select_refund_reason));
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) selectReturnReasonView
                    .getLayoutParams();
            // The 12dp right margin applies only in refund mode, where the picker arrow image is
            // shown.
            layoutParams.rightMargin = DensityUtil.dpToPx(12);
            selectReturnReasonView.setLayoutParams(layoutParams);
            // Only builds the reason dialog; it is shown later, when the reason row is tapped.
            showReasonPicker();
            returnDescriptionInput.setHint(R.string.payment_refund_input_description);
            afterSaleDescription.setText(R.string.buyer_refund_after_sale_description);
        } else {
            titleBar.setTitleText(getString(R.string.payment_return_product_title));
            returnReasonText.setText(getString(R.string.payment_return_product_reason));
            selectReturnReasonImage.setVisibility(View.GONE);
            // Return mode fills the reason view with fixed text, so the empty-reason check in
            // onConfirmReturn passes without the picker.
            selectReturnReasonView.setText(R.string.return_cause);
            returnDescriptionInput.setHint(R.string.payment_return_input_description);
            afterSaleDescription.setText(R.string.buyer_return_after_sale_description);
            uploadCredentialsHint.setVisibility(View.VISIBLE);
        }
    }

    private void loadOrder() {
        ApiClient.getOrder(mallOrderId).enqueue(new Callback<ApiResponse<OrderModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<OrderModel>> call, Response<ApiResponse<OrderModel>> response) {
                // Only a 200 result binds the order; any other code, and onFailure, leave the
                // screen unfilled.
                if (ApiResponseUtil.checkResponse(response) == 200) {
                    order = response.body().getData();
                    bindOrder();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<OrderModel>> call, Throwable fail) {
            }
        });
    }

    private void bindOrder() {
        if (order == null) {
            finish();
            return;
        }

        FrescoUtil.loadImage(shopPhoto, Uri.parse(QiniuImageUtil.getThumbnail480Path(order.shop.photoId)));
        shopName.setText(order.shop.name);

        // The item is looked up by the id passed in the Intent; an id that is not in this order
        // closes the screen.
        orderItem = findOrderItem(order, orderItemId);

        if (orderItem == null) {
            finish();
            return;
        }

        FrescoUtil.loadImage(productThumbnail, Uri.parse(QiniuImageUtil.getThumbnail480Path(orderItem.coverId)));
        productDescription.setText(orderItem.title);
        // An empty price is shown as negotiable text. Any other price is stored in fen and shown
        // in yuan, so 12345 would be formatted from 123.45.
        if (PriceConverter.isEmptyPrice(orderItem.price)) {
            productPrice.setText(R.string.negotiable_price);
        } else {
            productPrice.setText(getString(R.string.rmb_text, PriceConverter.formatFenToYuan(orderItem.price)));
        }

        contactPersonInfo.setText(getString(R.string.contact_person_info, order.receiverName, order.receiverPhone));
    }

    private OrderItemModel findOrderItem(OrderModel orderModel, int orderItemId) {
        // Linear scan that returns the first item whose id matches, or null if none does;
        // orderItemList must be non-null.
        for (OrderItemModel tmpOrderItem : orderModel.orderItemList) {
            if (tmpOrderItem.id == orderItemId) {
                return tmpOrderItem;
            }
        }

        return null;
    }

    private void showReasonPicker() {
        // Declared final so the click listener can map the clicked position back to its text.
        final String reasons[] = getResources().getStringArray(R.array.refund_reason_array);
        reasonDialog = new ListDialog(this);
        reasonDialog.setItemArray(reasons);
        reasonDialog.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen text goes into the view, and onConfirmReturn later reads it back as
                // the reason.
                selectReturnReasonView.setText(reasons[position]);
            }
        });
        reasonDialog.hideButtons();
    }

    private void showCancelDialog() {
        GeneralDialog dialog = new GeneralDialog(this);
        dialog.setTitleRes(R.string.cancel_return_message).setOnButtonClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the positive button stops the work; any other button leaves the loading
                // dialog and the uploads running.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    //释放资源
                    loadingDialog.dismiss();
                    ApplyServiceManager.getInstance().cancel();
                }
            }
        });
        ToastUtil.showDialog(dialog);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 1102 carries the image-selection result; a cancelled result, or any
            // other code, changes nothing.
            case 1102:
                if (resultCode == RESULT_OK) {
                    handleImageSelection(data);
                }
                break;
            default:
                break;
        }
    }

    private void handleImageSelection(Intent data) {
        // The whole list replaces the earlier selection in both refundInfo and the grid; a null
        // list keeps the current photos.
        ArrayList<String> imageList = data.getStringArrayListExtra("selected_image_list");
        if (imageList != null) {
            refundInfo.setImagePathList(imageList);
            imageGridView.setImageList(imageList);
        }
    }

    @Override
    public void onImageRemoved(String imagePath) {
        // Removes the path from the request and from the upload manager, so a later confirm will
        // not wait on that photo.
        refundInfo.removeImage(imagePath);
        UploadTaskManager.getInstance().remove(imagePath);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.product_item_layout:
                if (orderItem != null) {
                    ActivityNavigator.openProductDetail(this, orderItem.productId);
                }
                break;
            case R.id.return_reason_layout:
                ToastUtil.showDialog(reasonDialog);
                break;
        }
    }

    /**
     * Runs when the confirm control is tapped. A failed check returns early without showing the
     * loading dialog, so nothing is sent.
     */
    public void onConfirmReturn(View v) {
        CharSequence reason = selectReturnReasonView.getText();
        // In refund mode an empty reason means no reason was picked, and a toast says so. In
        // return mode the text is preset, so this branch returns without a message.
        if (TextUtils.isEmpty(reason)) {
            if ("request_refund".equals(operation)) {
                ToastUtil.showToastRes(this, R.string.payment_select_refund_reason);
            }
            return;
        }
        // A return needs at least one photo as proof.
        if ("request_return".equals(operation) && refundInfo.getImagePathList().isEmpty()) {
            ToastUtil.showToastRes(this, R.string.add_product_picture_toast);
            return;
        }
        // The dialog is shown before the form is filled and the upload starts, so Back during
        // upload already reaches the cancel prompt.
        ToastUtil.showDialog(loadingDialog);
        refundInfo.setOrderId(mallOrderId);
        refundInfo.setOrderItemId(orderItemId);
        refundInfo.setOrderType(operation);
        refundInfo.setReturnReason(reason.toString());
        refundInfo.setReturnDescription(returnDescriptionInput.getText().toString());
        uploadImagesThenSubmit();
    }

    private void uploadImagesThenSubmit() {
        List<String> imageList = refundInfo.getImagePathList();
        // With no images, or with every image already uploaded, nothing needs uploading and the
        // request is sent at once.
        if (imageList == null || imageList.size() <= 0 || refundInfo.isAllUploaded()) {
            submitRefundRequest();
            return;
        }

        UploadTaskManager uploadTaskManager = UploadTaskManager.getInstance();
        for (String imagePath : imageList) {
            // Only photos without a remote id are uploaded. With three photos of which one is
            // already uploaded, two uploads start, and the second onComplete sends the request.
            if (!refundInfo.hasRemoteMediaId(imagePath)) {
                uploadTaskManager.start(imagePath, "picture", this);
            }
        }
    }

    private void submitRefundRequest() {
        ApiClient.submitRefund(refundInfo).enqueue(new Callback<ApiResponse<OrderModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<OrderModel>> call, Response<ApiResponse<OrderModel>> response) {
                // A non-200 result is passed to onFailure with a null throwable, so both failure
                // paths end in showSubmitFailed.
                if (ApiResponseUtil.checkResponse(response) == 200) {
                    onRefundSubmitted(response.body().getData());
                } else {
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<OrderModel>> call, Throwable fail) {
                showSubmitFailed();
            }
        });
    }

    private void onRefundSubmitted(OrderModel orderModel) {
        // Opens the result screen with the order number and operation, then returns RESULT_OK to
        // the caller before closing.
        ActivityNavigator.openOrderOperateResult(this, orderModel.orderNumber, operation, false);
        setResult(RESULT_OK);
        finish();
    }

    private void showSubmitFailed() {
        // The loading dialog is closed first so the failure toast is not hidden behind it and the
        // user can try again.
        ToastUtil.dismissDialog(loadingDialog);
        if ("request_refund".equals(operation)) {
            ToastUtil.showToastRes(this, R.string.payment_buyer_refund_failed);
        } else {
            ToastUtil.showToastRes(this, R.string.payment_buyer_return_product_failed);
        }
    }

    @Override
    public void onProgress(String imagePath, int progress) {

    }

    @Override
    public void onComplete(String imagePath, String remoteMediaId) {
        // Each finished upload records its remote id against its local path; the request goes out
        // only after the last missing id arrives.
        refundInfo.setImageRemoteId(remoteMediaId, imagePath);
        if (refundInfo.isAllUploaded()) {
            submitRefundRequest();
        }
    }

    @Override
    public void onFinished(boolean fail) {
        // The flag is not read: every call closes the loading dialog and shows the network-failure
        // tip for the proof photos.
        ToastUtil.dismissDialog(loadingDialog);
        ToastUtil.showDialog(new TipDialog(this, R.string.apply_return_proof_failed_network_message));
    }

}
