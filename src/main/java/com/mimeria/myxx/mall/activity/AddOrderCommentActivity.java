/*
 * Collects a review of one mall order item: three star ratings, a description, picked images and
 * an anonymous flag. Without both the "mall_order_id" and "order_item_id" extras the screen
 * finishes at once. Otherwise it fills a new or passed OrderCommentModel, and onPublishClick
 * copies the form into it. That model is submitted as an OrderCommentUploadTask through the
 * PublishManager singleton, whose listener closes the progress dialog and on success returns the
 * ids and comment as the result. A second route goes through the UploadListener callbacks: they
 * record each uploaded image key in requestInfo, and once all are uploaded submitWithImages posts
 * the comment through ApiClient. The submitting flag is set for the length of a publish and makes
 * back presses do nothing.
 */
package com.mimeria.myxx.mall.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.helper.AppContext;
import com.mimeria.helper.NetworkUtils;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.apply.upload.UploadListener;
import com.mimeria.myxx.dialog.GeneralDialog;
import com.mimeria.myxx.dialog.LoadingDialog;
import com.mimeria.myxx.dialog.TipDialog;
import com.mimeria.myxx.listener.SimpleTextWatcher;
import com.mimeria.myxx.mall.comment.OrderCommentUploadTask;
import com.mimeria.myxx.mall.model.OrderCommentModel;
import com.mimeria.myxx.mall.model.OrderCommentRequestInfo;
import com.mimeria.myxx.mall.view.JudgeRatingBarView;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.publish.PublishManager;
import com.mimeria.myxx.publish.listener.PublishListener;
import com.mimeria.myxx.user.LoginManager;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.view.CustomEditText;
import com.mimeria.myxx.view.TitleBar;
import com.mimeria.myxx.view.recycler.AddImageGridRecyclerView;

import javax.net.ssl.HttpsURLConnection;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class AddOrderCommentActivity extends ForegroundTrackingActivity
        implements View.OnClickListener
        , UploadListener, JudgeRatingBarView.OnRatingChangeListener {

    private TitleBar titleBar;
    private SimpleDraweeView coverImage;

    /**
     * Assigned by ButterKnife.bind in onCreate, so these fields stay non-private and are null
     * before that call.
     */
    @BindView(R.id.add_image_view_add_comment)
    AddImageGridRecyclerView mAddImageRv;

    @BindView(R.id.judge_star_desc)
    JudgeRatingBarView mJudgeViewDesc;

    @BindView(R.id.judge_star_service)
    JudgeRatingBarView mJudgeViewService;

    @BindView(R.id.judge_star_transportation)
    JudgeRatingBarView mJudgeViewTransport;

    private TextView titleText;
    private CustomEditText descriptionInput;
    private View anonymousLayout;
    private CheckBox anonymousCheckbox;

    /**
     * Together with orderItemId, identifies the item being reviewed. Both are sent with every
     * submission and returned in the result.
     */
    private String mallOrderId;
    private int orderItemId;
    private String productCover;
    private String productTitle;
    /**
     * The model that the form reads from and writes into. It stays null only when loadIntent
     * finishes early, which is why showExistingComment checks for null.
     */
    private OrderCommentModel comment;


    private LoadingDialog progressDialog;


    /**
     * True from the moment the progress dialog is shown until the publish succeeds or fails. While
     * it is true, onBackPressed does nothing.
     */
    private boolean submitting;

    /**
     * Receives remote keys from onComplete and tells when every image is uploaded.
     */
    private OrderCommentRequestInfo requestInfo = new OrderCommentRequestInfo();
    /**
     * Keys sent by submitWithImages. Each call appends the keys from requestInfo to this list.
     */
    private List<String> remoteImageIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_order_comment_layout);

        // Must come before initViews, which configures the bound image grid.
        ButterKnife.bind(this);
        initViews();
        // Sets up comment before showExistingComment reads its ratings and pictures.
        loadIntent();
        bindListeners();
        showExistingComment();
    }


    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        // Stays disabled until all three ratings are set (see onRatingChanged).
        titleBar.setRightButtonEnableNewStyle(false);
        coverImage = (SimpleDraweeView) findViewById(R.id.product_cover);
        titleText = (TextView) findViewById(R.id.product_title);
        descriptionInput = (CustomEditText) findViewById(R.id.description);
        anonymousLayout = findViewById(R.id.anonymous_layout);
        anonymousCheckbox = (CheckBox) findViewById(R.id.anonymous_checkbox);

        mAddImageRv.setAddMediaType(1);
        // 1108 is the request code that onActivityResult handles for picked images.
        mAddImageRv.setAddImageRequestCodeType(1108);
        mAddImageRv.setSelectRange(0, 8);
        mAddImageRv.setNestedScrollingEnabled(false);

    }

    private void loadIntent() {
        Intent intent = getIntent();
        mallOrderId = intent.getStringExtra("mall_order_id");
        orderItemId = intent.getIntExtra("order_item_id", 0);
        // An empty order id or an item id of 0 closes the screen. The rest of onCreate still runs,
        // so later steps must tolerate a null comment.
        if (TextUtils.isEmpty(mallOrderId) || orderItemId == 0) {
            finish();
            return;
        }

        productCover = intent.getStringExtra("product_cover");
        productTitle = intent.getStringExtra("product_title");
        comment = intent.getParcelableExtra("order_comment");
        if (comment == null) {
            // A new review starts with all three ratings at 0 and anonymous switched on.
            comment = new OrderCommentModel();
            comment.expressService = 0;
            comment.goodsDescription = 0;
            comment.attitudeService = 0;
            comment.isAnonymous = true;
            titleBar.setTitleText("评价");
        } else {
            titleBar.setTitleText(R.string.modify_order_comment);
            // The description is only prefilled when editing. The ratings and pictures are applied
            // later in showExistingComment.
            descriptionInput.setText(comment.description);
        }
        showProductInfo();
        showAnonymousState();
    }


    private void showProductInfo() {
        FrescoUtil.loadImage(coverImage, Uri.parse(QiniuImageUtil.getThumbnail480Path(productCover)));
        titleText.setText(productTitle);
    }

    private void showAnonymousState() {
        anonymousCheckbox.setChecked(comment.isAnonymous);
    }

    private void bindListeners() {
        anonymousLayout.setOnClickListener(this);

        mJudgeViewDesc.setOnRatingChangeListener(this);
        mJudgeViewService.setOnRatingChangeListener(this);
        mJudgeViewTransport.setOnRatingChangeListener(this);

        descriptionInput.addTextWatcher(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                // Keeps the cursor at the end after every change to the text.
                descriptionInput.moveCursorToEnd();
            }
        });
    }

    private void showExistingComment() {
        if (comment == null) {
            return;
        }
        // For a new comment these are 0, which leaves all three bars unrated.
        mJudgeViewDesc.setRatingBarProgress(comment.goodsDescription);
        mJudgeViewService.setRatingBarProgress(comment.attitudeService);
        mJudgeViewTransport.setRatingBarProgress(comment.expressService);

        if (comment.pictures != null && !comment.pictures.isEmpty()) {
            mAddImageRv.setVisibility(View.VISIBLE);
            // Copied into a new ArrayList because setImageList takes an ArrayList.
            ArrayList<String> imageList = new ArrayList<>(comment.pictures);
            mAddImageRv.setImageList(imageList);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.anonymous_layout:
                // The model holds the flag and the checkbox only mirrors it. A tap anywhere on the
                // layout flips the value and then redraws the checkbox.
                comment.isAnonymous = !comment.isAnonymous;
                showAnonymousState();
                break;
        }
    }

    @Override
    public void onRatingChanged(float rating) {
        // Any one of the three bars changing re-checks all of them. Publish stays disabled until
        // every bar has a rating.
        boolean allRated = allRatingsSet();
        titleBar.setRightButtonEnableNewStyle(allRated);
    }

    public void onPublishClick(View v) {
        // Network and login are checked before the form is read, so a rejected tap changes
        // nothing.
        if (!NetworkUtils.isNetworkAvailable(AppContext.getInstance())) {
            ToastUtil.showToastText(this, "请检查网络设置");
            return;
        }
        if (!LoginManager.isLoggedIn()) {
            ToastUtil.showToastText(this, "请先登录");
            return;
        }

        // Writes the current form into comment, which the upload task then carries.
        collectFormData();
        if (validateRating()) {

            progressDialog = new LoadingDialog(this, R.style.ProgressDialogNoFloatingTheme);
            // Cannot be dismissed, so the user waits for onSuccess or onFailure.
            progressDialog.setCancelable(false);
            progressDialog.setMessage("正在发布...");
            ToastUtil.showDialog(progressDialog);
            submitting = true;


            // The listener is set on the shared PublishManager before submit, so that results of
            // this task reach this screen.
            PublishManager.getInstance().setListener(new PublishListener() {
                @Override
                public void onProgress(String clientId, int progress) {

                }

                @Override
                public void onSuccess(String clientId, String replyId) {
                    ToastUtil.dismissDialog(progressDialog);
                    ToastUtil.showToastText(AddOrderCommentActivity.this, "评价成功");
                    // Sets the result before finish so the caller receives the ids and the updated
                    // comment.
                    prepareResult();
                    finish();
                    submitting = false;
                }

                @Override
                public void onFailure(String clientId) {
                    ToastUtil.dismissDialog(progressDialog);
                    ToastUtil.showIconToast(AddOrderCommentActivity.this, R.drawable.icon_operate_failed
                            , getString(R.string.apply_order_comment_failed_toast), Toast.LENGTH_SHORT);
                    submitting = false;
                }

                @Override
                public void onCancel(String clientId) {

                }
            });

            PublishManager.getInstance().submit(new OrderCommentUploadTask(mallOrderId, orderItemId, comment));

        }
    }


    private void submitWithImages() {

        remoteImageIds.addAll(requestInfo.getImageRemoteIdList());
        ApiClient.submitComment(mallOrderId, orderItemId,
                remoteImageIds.isEmpty() ? null : remoteImageIds, comment)
                .enqueue(new Callback<ApiResponse>() {
                    @Override
                    public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                        if (HttpsURLConnection.HTTP_OK == ApiResponseUtil.checkResponse(response)) {
                            ToastUtil.dismissDialog(progressDialog);
                            ToastUtil.showToastText(AddOrderCommentActivity.this, "评价成功");
                            prepareResult();
                            finish();
                            submitting = false;
                        } else {
                            // A checked code other than HTTP 200 is handled like a network
                            // failure: the dialog is dismissed, a toast is shown and submitting is
                            // cleared.
                            onFailure(call, null);
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {
                        ToastUtil.dismissDialog(progressDialog);
                        ToastUtil.showIconToast(AddOrderCommentActivity.this, R.drawable.icon_operate_failed
                                , getString(R.string.apply_order_comment_failed_toast), Toast.LENGTH_SHORT);
                        submitting = false;
                    }
                });
    }


    public void collectFormData() {
        // Stored trimmed, so a description of only spaces becomes empty.
        comment.description = descriptionInput.getText().toString().trim();
        comment.goodsDescription = mJudgeViewDesc.getRatingStarProgress();
        comment.attitudeService = mJudgeViewService.getRatingStarProgress();
        comment.expressService = mJudgeViewTransport.getRatingStarProgress();
        List<String> imageList = mAddImageRv.getImageList();
        // An empty grid leaves comment.pictures unchanged, so an edited comment keeps the pictures
        // it came with.
        if (imageList != null && !imageList.isEmpty()) {
            comment.pictures = imageList;
        }

    }


    /**
     * 没有评星, 直接提交
     */
    private boolean validateRating() {
        if (!allRatingsSet()) {
            ToastUtil.showToastText(getApplicationContext(), "请为商家评星");
            return true;
        }
        return true;
    }

    private boolean allRatingsSet() {
        // True only when all three bars report a rating.
        return mJudgeViewDesc.hasRating()
                && mJudgeViewService.hasRating()
                && mJudgeViewTransport.hasRating();
    }


    private void prepareResult() {
        Intent intent = new Intent();
        intent.putExtra("mall_order_id", mallOrderId);
        intent.putExtra("order_item_id", orderItemId);
        // Returns the comment as the form last wrote it, together with the two ids, so the caller
        // can update its item.
        intent.putExtra("order_comment", comment);
        setResult(RESULT_OK, intent);
    }

    @Override
    public void onBackPressed() {
        // While a publish is running, back is ignored. Otherwise a dialog is shown, and its
        // negative button leaves the screen.
        if (!submitting) {
            GeneralDialog dialog = new GeneralDialog(this);
            dialog.setTitleRes(R.string.order_comment_back_hint);
            dialog.setLinkableTitle(getString(R.string.cancel_publish));
            dialog.setTitle(getString(R.string.continue_apply));
            dialog.setOnButtonClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (which == DialogInterface.BUTTON_NEGATIVE) {
                        AddOrderCommentActivity.super.onBackPressed();
                    }
                }
            });
            ToastUtil.showDialog(dialog);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {

            case 1108: {
                if (RESULT_OK == resultCode) {
                    // A picked list replaces the grid's images. A null or empty list is ignored in
                    // showSelectedImages.
                    ArrayList<String> selectList = data.getStringArrayListExtra("selected_image_list");
                    showSelectedImages(selectList);
                }
                break;
            }
        }
    }

    /**
     * 添加图片
     */
    private void showSelectedImages(ArrayList<String> imagePathList) {

        if (imagePathList != null && !imagePathList.isEmpty()) {
            mAddImageRv.setVisibility(View.VISIBLE);
            mAddImageRv.setImageList(imagePathList);
        }

    }


    @Override
    public void onComplete(String destPath, String fileKey) {
        // Maps each uploaded file's key to its local path.
        requestInfo.setImageRemoteId(fileKey, destPath);
        // Only the last completed upload triggers the submission, so the comment is posted once,
        // with every key.
        if (requestInfo.isAllUploaded()) {
            submitWithImages();
        }
    }

    @Override
    public void onProgress(String destPath, int percent) {

    }

    @Override
    public void onFinished(boolean success) {
        ToastUtil.dismissDialog(progressDialog);
        ToastUtil.showDialog(new TipDialog(AddOrderCommentActivity.this, R.string.apply_order_comment_failed_toast));
    }
}
