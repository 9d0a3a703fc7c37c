/*
 * Lets the user enter shipping details for an order (courier, tracking number and one photo) and
 * submit them. The API call used depends on the order's status. On start, the courier list and the
 * order are requested independently. The status then sets the title, the button text and any
 * prefilled data. A picked photo is uploaded in the background through UploadTaskManager.
 * imagePath holds the local file, and imageUrl holds the remote copy once it exists. If a submit
 * is tapped while the upload is pending, the submit dialog stays open and onComplete sends the
 * request.
 */
package com.mimeria.myxx.mall.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.mimeria.helper.ToastUtil;
import com.mimeria.helper.ViewUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.apply.upload.UploadListener;
import com.mimeria.myxx.apply.upload.UploadTaskManager;
import com.mimeria.myxx.dialog.GeneralDialog;
import com.mimeria.myxx.dialog.LoadingDialog;
import com.mimeria.myxx.mall.model.ExpressListModel;
import com.mimeria.myxx.mall.model.ExpressPostModel;
import com.mimeria.myxx.mall.model.OrderModel;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.util.KeyboardUtil;
import com.mimeria.myxx.view.PreferenceView;
import com.mimeria.myxx.view.TitleBar;
import com.mimeria.myxx.view.popup.ExpressPopup;
import com.mimeria.myxx.view.recycler.AddImageGridRecyclerView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives upload callbacks, courier picks from ExpressPopup and image removals from the grid.
 */
public class UpdateExpressActivity extends ForegroundTrackingActivity implements
        UploadListener,
        ExpressPopup.ExpressSelectedListener,
        AddImageGridRecyclerView.ImageRemovedListener {

    private TitleBar titleBar;
    private PreferenceView companyPreference;
    private EditText numberInput;
    private AddImageGridRecyclerView imageGrid;
    private Button applyButton;
    private ExpressPopup expressPopup;
    private LoadingDialog submitDialog;
    private String orderId;
    private OrderModel order;
    private String imagePath;   // local path
    private String imageUrl;    // remote url
    private List<ExpressListModel.ExpressModel> expressList;
    /**
     * Must be non-null before a submit. Its code is sent as the courier in every status-specific
     * call.
     */
    private ExpressListModel.ExpressModel selectedExpress;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_express_layout);
        initViews();
        handleIntent(getIntent());
    }

    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        companyPreference = (PreferenceView) findViewById(R.id.express_company);
        numberInput = (EditText) findViewById(R.id.express_number);
        imageGrid = (AddImageGridRecyclerView) findViewById(R.id.add_image);
        imageGrid.setSelectRange(0, 1);
        imageGrid.setOnImageRemovedListener(this);
        applyButton = (Button) findViewById(R.id.apply_button);
        loadingDialog = new LoadingDialog(this, R.style.ProgressDialogNoFloatingTheme);
    }

    private void handleIntent(Intent intent) {
        orderId = intent.getStringExtra("mall_order_id");
        // A missing or empty order id closes the screen at once.
        if (TextUtils.isEmpty(orderId)) {
            finish();
        } else {
            // The two requests may complete in either order. bindOrderStatus can preselect the
            // first courier only if the list has already arrived.
            loadExpressList();
            loadOrder();
        }
    }

    private void loadExpressList() {
        ApiClient.getExpressCompanies().enqueue(new Callback<ApiResponse<ExpressListModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<ExpressListModel>> call, Response<ApiResponse<ExpressListModel>> response) {
                if (200 == ApiResponseUtil.checkResponse(response)) {
                    onExpressListLoaded(response.body().getData());
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<ExpressListModel>> call, Throwable t) {
            }
        });
    }

    private void onExpressListLoaded(ExpressListModel result) {
        expressList = result.expressList;
        // The popup is created only for a non-empty list.
        if (expressList != null && !expressList.isEmpty()) {
            expressPopup = new ExpressPopup(this, expressList);
            expressPopup.setListener(this);
        }
    }

    private void loadOrder() {
        ApiClient.getOrder(orderId).enqueue(new Callback<ApiResponse<OrderModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<OrderModel>> call, Response<ApiResponse<OrderModel>> response) {
                if (200 == ApiResponseUtil.checkResponse(response)) {
                    order = response.body().getData();
                    bindOrderStatus();
                    ToastUtil.dismissDialog(loadingDialog);
                } else {
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<OrderModel>> call, Throwable t) {
                finish();
                ToastUtil.dismissDialog(loadingDialog);
            }
        });
        // Shown after enqueue. Both callbacks dismiss it.
        ToastUtil.showDialog(loadingDialog);
    }

    private void bindOrderStatus() {
        ExpressPostModel expressModel = null;
        // Statuses other than these four leave the title and button as laid out and leave
        // expressModel null.
        switch (order.status) {
            case "ws":
                titleBar.setTitleText(R.string.confirm_send_goods);
                applyButton.setText(R.string.confirm_send_goods);
                break;
            case "wg":
                titleBar.setTitleText(R.string.update_logistics);
                applyButton.setText(R.string.update_logistics);
                // For "wg" the existing delivery details are prefilled; "rt_gd" below does the
                // same from the return details.
                expressModel = order.deliveryPostModel;
                numberInput.setText(expressModel.postNo);
                if (!TextUtils.isEmpty(expressModel.postNo)) {
                    // Moves the cursor to the end of the prefilled number.
                    numberInput.setSelection(expressModel.postNo.length());
                }
                // A stored remote image lets the user submit without uploading a new photo.
                imageUrl = expressModel.postImage;
                selectExpress(new ExpressListModel.ExpressModel(expressModel.postCompanyCode,
                        expressModel.postCompanyName));
                break;
            case "rt_ac":
                titleBar.setTitleText(R.string.confirm_send_goods);
                applyButton.setText(R.string.confirm_send_goods);
                break;
            case "rt_gd":
                titleBar.setTitleText(R.string.update_logistics);
                applyButton.setText(R.string.update_logistics);
                expressModel = order.returnPostModel;
                numberInput.setText(expressModel.postNo);
                if (!TextUtils.isEmpty(expressModel.postNo)) {
                    numberInput.setSelection(expressModel.postNo.length());
                }
                imageUrl = expressModel.postImage;
                selectExpress(new ExpressListModel.ExpressModel(expressModel.postCompanyCode,
                        expressModel.postCompanyName));
                break;
        }
        if (!TextUtils.isEmpty(imageUrl)) {
            ArrayList<String> list = new ArrayList<>(1);
            list.add(imageUrl);
            imageGrid.setImageList(list);
        }
        // Only when nothing was prefilled, that is for "ws", "rt_ac" or other statuses, the first
        // courier is preselected, provided the list has arrived.
        if (expressModel == null) {
            if (expressList != null && !expressList.isEmpty()) {
                selectExpress(expressList.get(0));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1102 is the image picker result. Its first path becomes imagePath, and imageUrl is
        // cleared so a submit waits for the new upload.
        if (requestCode == 1102) {
            if (resultCode == RESULT_OK) {
                ArrayList<String> list = data.getStringArrayListExtra("selected_image_list");
                imageGrid.setImageList(list);
                imagePath = list.get(0);
                imageUrl = null;
                uploadImage(imagePath);
            }
        }
    }

    public void onApplyExpressClick(View view) {
        // Checks run in order: courier, then tracking number, then a local or remote image. Each
        // failure shows its own hint.
        if (selectedExpress == null) {
            ToastUtil.showToastRes(this, R.string.express_company_hint);
        } else {
            final String expressNumber = numberInput.getText().toString();
            if (TextUtils.isEmpty(expressNumber)) {
                ToastUtil.showToastRes(this, R.string.input_express_hint);
            } else if (TextUtils.isEmpty(imagePath) && TextUtils.isEmpty(imageUrl)) {
                ToastUtil.showToastRes(this, R.string.add_express_image_hint);
            } else {
                if (submitDialog == null) {
                    createSubmitDialog();
                }
                ToastUtil.showDialog(submitDialog);
                // Sends now if no local image is pending or its upload has already set imageUrl.
                // Otherwise the open submitDialog makes onComplete send it. Example: a photo was
                // just picked and is still uploading, so imagePath is set and imageUrl is null.
                // The condition is false and nothing is sent yet.
                if (TextUtils.isEmpty(imagePath) || !TextUtils.isEmpty(imageUrl)) {
                    submitExpress(expressNumber);
                }
            }
        }
    }

    private void createSubmitDialog() {
        submitDialog = new LoadingDialog(this);
        submitDialog.setMessage(getString(R.string.update_logistics_message));
        // The dialog cannot be cancelled, so back does not close it. Instead, the key listener
        // opens a confirmation on the back key's release.
        submitDialog.setCancelable(false);
        submitDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    showCancelDialog();
                }
                // Returning false leaves the key event unconsumed.
                return false;
            }
        });
    }

    private void showCancelDialog() {
        GeneralDialog dialog = new GeneralDialog(this);
        dialog.setTitleRes(R.string.cancel_update_logistics_title).setOnButtonClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming dismisses the submit dialog and drops the pending upload, so a later
                // onComplete no longer submits. An image whose upload had not finished is cleared.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    submitDialog.dismiss();
                    // Removing the task means no later onComplete arrives for it while the dialog
                    // is closed.
                    UploadTaskManager.getInstance().remove(imagePath);
                    if (TextUtils.isEmpty(imageUrl)) {
                        imagePath = null;
                        imageGrid.setImageList(new ArrayList<String>());
                    }
                }
            }
        });
        ToastUtil.showDialog(dialog);
    }

    private void submitExpress(String expressNumber) {
        Call<ApiResponse<OrderModel>> call;
        // Statuses other than these four send nothing.
        switch (order.status) {
            case "ws":
                // imageUrl is either the freshly uploaded file or the image already stored on the
                // order.
                call = ApiClient.sendShipment(orderId, expressNumber, selectedExpress.code, imageUrl);
                break;
            case "wg":
                call = ApiClient.changeOrderExpress(orderId, expressNumber, selectedExpress.code, imageUrl);
                break;
            case "rt_ac":
                call = ApiClient.returnOrderGoods(orderId, expressNumber, selectedExpress.code, imageUrl);
                break;
            case "rt_gd":
                call = ApiClient.changeReturnExpress(orderId, expressNumber, selectedExpress.code, imageUrl);
                break;
            default:
                return;
        }
        call.enqueue(new Callback<ApiResponse<OrderModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<OrderModel>> call, Response<ApiResponse<OrderModel>> response) {
                // The dialog closes on any response. Only a 200 result reports RESULT_OK and
                // closes the screen; other codes leave it open for another try.
                ToastUtil.dismissDialog(submitDialog);
                if (200 == ApiResponseUtil.checkResponse(response)) {
                    setResult(RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<OrderModel>> call, Throwable t) {
                ToastUtil.dismissDialog(submitDialog);
            }
        });
    }

    @Override
    public void onImageRemoved(String path) {
        // Removing the local image also cancels its upload. Removing the prefilled remote image
        // only clears both fields.
        if (TextUtils.equals(imagePath, path)) {
            UploadTaskManager.getInstance().remove(path);
            imagePath = null;
            imageUrl = null;
        } else if (TextUtils.equals(imageUrl, path)) {
            imagePath = null;
            imageUrl = null;
        }
    }

    private void uploadImage(String path) {
        UploadTaskManager.getInstance().start(path, "picture", this);
    }

    @Override
    public void onComplete(String fileName, String remoteUrl) {
        // A URL is kept only if it belongs to the current imagePath, so an upload for a replaced
        // photo does not overwrite imageUrl.
        if (TextUtils.equals(imagePath, fileName)) {
            imageUrl = remoteUrl;
        }
        // An open submit dialog marks a submit that was waiting for this upload.
        if (submitDialog != null && submitDialog.isShowing()) {
            String expressNumber = numberInput.getText().toString();
            submitExpress(expressNumber);
        }
    }

    @Override
    public void onProgress(String path, int progress) {
    }

    @Override
    public void onFinished(boolean allSuccess) {
        // Closes the submit dialog when the upload batch ends. A request already sent from
        // onComplete dismisses it again in its own callback.
        ToastUtil.dismissDialog(submitDialog);
    }

    public void onSelectExpressClick(View view) {
        if (expressPopup != null) {
            int[] location = ViewUtil.getLocationInWindow(view);
            expressPopup.showAtLocation(view, Gravity.NO_GRAVITY, 0, location[1] + view.getHeight());
            // Hides the keyboard so it does not cover the popup.
            KeyboardUtil.hideKeyboard(numberInput);
        }
    }

    private void selectExpress(ExpressListModel.ExpressModel express) {
        // Shows the courier name on the row and keeps the choice for submitExpress.
        companyPreference.setSummaryWithColor(express.title, R.color.gray_39);
        selectedExpress = express;
    }

    @Override
    public void onExpressSelected(ExpressListModel.ExpressModel element) {
        selectExpress(element);
    }

}
