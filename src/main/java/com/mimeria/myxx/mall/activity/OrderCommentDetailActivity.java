/*
 * Shows one order comment with its product, commenter, three star ratings, text, pictures and any
 * reply, and offers modify, reply and share actions on it. onCreate binds the views. initData then
 * reads the comment id from the intent and starts loadOrderComment. Its network callback fills
 * orderCommentDetailModel and calls bindData to render it, while a failed or non-200 load closes
 * the screen. The click handlers read orderCommentDetailModel, so they rely on a load having
 * completed. When either handled request code returns RESULT_OK, the comment is fetched and
 * rendered again.
 */
package com.mimeria.myxx.mall.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.common.DensityUtil;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.dialog.CustomDialog;
import com.mimeria.myxx.dialog.GeneralDialog;
import com.mimeria.myxx.dialog.LoadingDialog;
import com.mimeria.myxx.mall.adapter.CommentImageAdapter;
import com.mimeria.myxx.mall.model.OrderCommentDetailModel;
import com.mimeria.myxx.mall.model.OrderCommentModel;
import com.mimeria.myxx.mall.model.OrderItemModel;
import com.mimeria.myxx.mall.view.JudgeRatingBarView;
import com.mimeria.myxx.mall.view.ProductPriceView;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.UserModel;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.util.DateTimeUtils;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.view.TitleBar;
import com.mimeria.myxx.view.recycler.GridSpacingItemDecoration;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderCommentDetailActivity extends ForegroundTrackingActivity {
    private LoadingDialog loadingDialog;
    /**
     * Read from the "is_seller" extra and false when absent; it picks the content prefix and the
     * reply format string, and decides whether the reply and share-card controls appear.
     */
    private boolean isSeller;
    /**
     * An id of 0 means no id was passed, since 0 is the getIntExtra default; initData closes the
     * screen in that case.
     */
    private int orderCommentId;
    /**
     * Handed on unchanged to the modify-comment screen; null when the extra is absent.
     */
    private String mallOrderId;

    private TitleBar titleBar;
    private SimpleDraweeView productCover;
    private TextView productTitle;
    private ProductPriceView productPrice;
    private View commenterLayout;
    private SimpleDraweeView commenterPhoto;
    private TextView commenterName;
    private TextView commentTime;
    private TextView commentContent;
    /**
     * These annotated fields are filled by ButterKnife.bind in onCreate, while the private view
     * fields are looked up in initViews.
     */
    @BindView(R.id.judge_star_desc)
    JudgeRatingBarView mJudgeProductDesc;
    @BindView(R.id.judge_star_service)
    JudgeRatingBarView mJudgeService;
    @BindView(R.id.judge_star_transportation)
    JudgeRatingBarView mJudgeTrans;
    @BindView(R.id.tv_create_judge_card)
    TextView mTvCreateJudgeCard;
    @BindView(R.id.tv_reply)
    TextView mTvReply;
    private View replyContentLayout;
    private TextView replyContent;
    @BindView(R.id.rv_judge_image)
    RecyclerView mRvJudgeImage;

    /**
     * Null until the first successful load; bindData and every click handler dereference it.
     */
    private OrderCommentDetailModel orderCommentDetailModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_comment_detail_layout);
        // Must run after setContentView so the annotated views can be found, and before initViews,
        // which configures mRvJudgeImage.
        ButterKnife.bind(this);
        initViews();
        initData();
    }

    private void initViews(){
        titleBar = findViewById(R.id.title_bar);
        // Kept hidden until bindData learns whether the comment may still be modified.
        titleBar.setRightVisibility(View.GONE);

        productCover = findViewById(R.id.product_cover);
        productTitle = findViewById(R.id.product_title);
        productPrice = findViewById(R.id.product_price);

        commenterLayout = findViewById(R.id.commenter_layout);
        commenterPhoto = findViewById(R.id.commenter_photo);
        commenterName = findViewById(R.id.commenter_name);
        commentTime = findViewById(R.id.comment_time);
        commentContent = findViewById(R.id.comment_content);

        replyContentLayout = findViewById(R.id.reply_content_layout);
        replyContent = findViewById(R.id.reply_content);
        // Four columns with a 3dp gap; the span count given to the decoration matches the layout
        // manager's so the spacing lines up.
        mRvJudgeImage.setLayoutManager(new GridLayoutManager(this, 4));
        mRvJudgeImage.addItemDecoration(new GridSpacingItemDecoration(4, DensityUtil.dp2px(3)));
    }

    private void initData(){
        Intent intent = getIntent();
        orderCommentId = intent.getIntExtra("order_comment_id", 0);
        // A missing id ends the activity before any request is made or dialog is created.
        if(orderCommentId == 0){
            finish();
            return;
        }

        isSeller = intent.getBooleanExtra("is_seller", false);
        mallOrderId = intent.getStringExtra("mall_order_id");
        // Created once here and shown again by onActivityResult for each reload.
        loadingDialog = new LoadingDialog(this, R.style.ProgressDialogNoFloatingTheme);
        ToastUtil.showDialog(loadingDialog);

        loadOrderComment();
    }

    /**
     * Fetches the comment asynchronously; the callback either renders the result and then
     * dismisses the dialog, or dismisses the dialog and finishes the activity.
     */
    private void loadOrderComment(){
        Call<ApiResponse<OrderCommentDetailModel>> call = ApiClient.getCommentDetail(orderCommentId);
        call.enqueue(new Callback<ApiResponse<OrderCommentDetailModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<OrderCommentDetailModel>> call,
                                   Response<ApiResponse<OrderCommentDetailModel>> response) {
                // Only a 200 from checkResponse counts as success; any other code is routed to
                // onFailure with a null throwable, so every unsuccessful load closes the screen, a
                // reload included.
                if(ApiResponseUtil.checkResponse(response) == 200){
                    orderCommentDetailModel = response.body().getData();
                    bindData();
                    ToastUtil.dismissDialog(loadingDialog);
                }else{
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<OrderCommentDetailModel>> call, Throwable t) {
                ToastUtil.dismissDialog(loadingDialog);
                finish();
            }
        });
    }

    /**
     * Runs again after each reload, so the title-bar button, picture grid, reply button and
     * share-card button are set both ways, while the reply layout is only ever shown and the
     * commenter row only ever hidden.
     */
    private void bindData(){
        // The right title-bar button triggers onModifyCommentClick; it is shown only while the
        // server marks the comment modifiable.
        titleBar.setRightVisibility(orderCommentDetailModel.commentModifiable? View.VISIBLE: View.GONE);

        OrderItemModel orderItemModel = orderCommentDetailModel.orderItemModel;
        FrescoUtil.loadImage(productCover, Uri.parse(QiniuImageUtil.getThumbnail480Path(orderItemModel.coverId)));
        productTitle.setText(orderCommentDetailModel.productTitle);
        productPrice.setPrice(orderItemModel.price);

        UserModel buyerModel = orderCommentDetailModel.buyer;
        // A null buyer hides the whole commenter row, comment time included.
        if(buyerModel != null){
            FrescoUtil.loadImage(commenterPhoto, Uri.parse(QiniuImageUtil.getThumbnail480Path(buyerModel.photo)));
            commenterName.setText(buyerModel.name);
            commentTime.setText(DateTimeUtils.formatDate(orderCommentDetailModel.createAt));
        }else{
            commenterLayout.setVisibility(View.GONE);
        }

        mJudgeProductDesc.setRatingBarProgress(orderCommentDetailModel.goodsDescription);
        mJudgeService.setRatingBarProgress(orderCommentDetailModel.attitudeService);
        mJudgeTrans.setRatingBarProgress(orderCommentDetailModel.expressService);

        // When isEmptyDesc is false, the text starts with a prefix chosen by isSeller and coloured
        // gray.
        if(!orderCommentDetailModel.isEmptyDesc) {
            commentContent.setVisibility(View.VISIBLE);
            String commentTitle = isSeller? "买家留言: ": "你的留言: ";
            SpannableString ss = new SpannableString(commentTitle);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.gray_6b));
            // The span covers only the prefix; because its end is exclusive, the description
            // appended next keeps the default colour.
            ss.setSpan(colorSpan, 0, commentTitle.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            commentContent.setText(ss, TextView.BufferType.SPANNABLE);
            commentContent.append(orderCommentDetailModel.description);
        }else{
            commentContent.setVisibility(View.VISIBLE);
            if(TextUtils.isEmpty(orderCommentDetailModel.description)){
                commentContent.setText(getResources().getString(R.string.default_comment_improve));
            }else{
                commentContent.setText(orderCommentDetailModel.description);
            }
        }

        // A null or empty picture list hides the grid; otherwise a new adapter replaces any
        // earlier one.
        if(orderCommentDetailModel.pictures != null && !orderCommentDetailModel.pictures.isEmpty()) {
            mRvJudgeImage.setVisibility(View.VISIBLE);
            CommentImageAdapter commentImageAdapter = new CommentImageAdapter(orderCommentDetailModel.pictures);
            mRvJudgeImage.setAdapter(commentImageAdapter);
        } else {
            mRvJudgeImage.setVisibility(View.GONE);
        }

        if(orderCommentDetailModel.replyModel != null) {
            replyContentLayout.setVisibility(View.VISIBLE);
            String stringContent = orderCommentDetailModel.replyModel.replyContent;
            // The reply text is inserted into a format string chosen by isSeller.
            String replyString = isSeller? getString(R.string.order_comment_seller_reply_description_title, stringContent)
                    : getString(R.string.order_comment_buyer_reply_description_title, stringContent);
            replyContent.setText(replyString);
        }
        // The reply button appears only for a seller viewing a comment with no reply yet.
        if(orderCommentDetailModel.replyModel == null && isSeller) {
            mTvReply.setVisibility(View.VISIBLE);
        } else {
            mTvReply.setVisibility(View.GONE);
        }
        // The share-card button is shown to sellers only.
        mTvCreateJudgeCard.setVisibility(isSeller? View.VISIBLE: View.GONE);
    }

    /**
     * Asks for confirmation, then opens the add-comment screen with the existing comment's values;
     * only the positive button goes on.
     */
    public void onModifyCommentClick(View v){
        GeneralDialog dialog = new GeneralDialog(this);
        dialog.setTitleRes(R.string.modify_comment_dialog_title).setPositiveStyle(new CustomDialog.ButtonStyle(R.string.yes))
                .setNegativeStyle(new CustomDialog.ButtonStyle(R.string.no))
                .setOnButtonClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(which != DialogInterface.BUTTON_POSITIVE){
                            return;
                        }
                        // The new OrderCommentModel carries the existing comment's id, choices,
                        // text, anonymity flag, pictures and three ratings, so the next screen
                        // starts from the current values.
                        OrderItemModel orderItemModel = orderCommentDetailModel.orderItemModel;
                        OrderCommentModel commentModel = new OrderCommentModel();
                        commentModel.id = orderCommentDetailModel.id;
                        commentModel.choice = orderCommentDetailModel.choice;
                        commentModel.shopChoice = orderCommentDetailModel.shopChoice;
                        commentModel.description = orderCommentDetailModel.description;
                        commentModel.isAnonymous = orderCommentDetailModel.isAnonymous;
                        commentModel.pictures = orderCommentDetailModel.pictures;
                        commentModel.goodsDescription = orderCommentDetailModel.goodsDescription;
                        commentModel.attitudeService = orderCommentDetailModel.attitudeService;
                        commentModel.expressService = orderCommentDetailModel.expressService;
                        ActivityNavigator.openAddOrderComment(OrderCommentDetailActivity.this, mallOrderId,
                                orderItemModel.id, orderItemModel.coverId, orderItemModel.title, commentModel);
                        // The modify button is hidden at once; a later reload sets it again from
                        // commentModifiable.
                        titleBar.setRightVisibility(View.GONE);
                    }
                });
        ToastUtil.showDialog(dialog);
    }

    public void onReplyClick(View view){
        ActivityNavigator.openOrderCommentReply(this, orderCommentId);
    }

    /**
     * Sends the preview the cover id, the description, the shop share card and the star values
     * read back from the three rating views; this screen then finishes.
     */
    public void onShareClick(View view) {
        Intent intent = new Intent(this, OrderCommentSharePreviewActivity.class);
        intent.putExtra("product_cover", orderCommentDetailModel.orderItemModel.coverId);
        intent.putExtra("order_comment_description", orderCommentDetailModel.description);
        // The order is description, service, transportation, and the preview uses the values only
        // when the array has exactly three entries.
        intent.putExtra("key_judge_stars", new int[]{
                                                mJudgeProductDesc.getRatingStarProgress(),
                                                mJudgeService.getRatingStarProgress(),
                                                mJudgeTrans.getRatingStarProgress()
        });
        intent.putExtra("shop_share_card", orderCommentDetailModel.shopShareCardModel);
        startActivity(intent);
        finish();
    }

    /**
     * Both request codes reload the comment with the loading dialog shown, but only on RESULT_OK;
     * other results and codes leave the screen unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode){
            case 1016:
            case 1212:
                if (RESULT_OK == resultCode) {
                    ToastUtil.showDialog(loadingDialog);
                    loadOrderComment();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
