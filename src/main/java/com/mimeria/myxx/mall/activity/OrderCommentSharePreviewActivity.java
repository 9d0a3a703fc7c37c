/*
 * Draws a shareable card for an order comment from intent extras and turns it into an image file.
 * onCreate binds the three star views, initViews finds the rest, and bindData fills in the cover,
 * stars, description, shop card and a QR code for the shop page. Both click handlers capture
 * contentLayout to a file through ScreenshotUtils. One hands the path to a share dialog, and the
 * other passes the file to QiniuImageUtil.scanAndNotifyImage.
 */
package com.mimeria.myxx.mall.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.helper.ScreenshotUtils;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.dialog.SharePopupDialog;
import com.mimeria.myxx.mall.model.ShopShareCardModel;
import com.mimeria.myxx.mall.view.CommentCardStarView;
import com.mimeria.myxx.mall.view.QRShareCardView;
import com.mimeria.myxx.mall.view.ShopShareCardView;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.util.ServerUrls;

import java.io.File;

public class OrderCommentSharePreviewActivity extends ForegroundTrackingActivity {
    private View contentLayout;
    private SimpleDraweeView productCover;
    private TextView description;
    private ShopShareCardView shopShareCard;
    private QRShareCardView qrShareCard;
    @BindView(R.id.judge_star_desc)
    CommentCardStarView mJudgeDesc;
    @BindView(R.id.judge_star_service)
    CommentCardStarView mJudgeService;
    @BindView(R.id.judge_star_transportation)
    CommentCardStarView mJudgeTrans;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_comment_share_preview);
        ButterKnife.bind(this);
        initViews();
        bindData();
    }

    private void initViews(){
        contentLayout = findViewById(R.id.content_layout);
        productCover = findViewById(R.id.product_cover);
        description = findViewById(R.id.description);
        shopShareCard = findViewById(R.id.shop_share_card);
        qrShareCard = findViewById(R.id.qr_share_card);
    }

    private void bindData(){
        Intent intent = getIntent();

        String productCoverId = intent.getStringExtra("product_cover");
        FrescoUtil.loadImage(productCover, Uri.parse(QiniuImageUtil.getThumbnail750Path(productCoverId)));

        int [] judgeVal = intent.getIntArrayExtra("key_judge_stars");
        // Stars are set only when exactly three values arrive, in the order description, service,
        // transportation; otherwise the views keep their initial state.
        if (null != judgeVal && judgeVal.length == 3) {
            mJudgeDesc.setRatingBarProgress(judgeVal[0]);
            mJudgeService.setRatingBarProgress(judgeVal[1]);
            mJudgeTrans.setRatingBarProgress(judgeVal[2]);
        }

        String desc = intent.getStringExtra("order_comment_description");
        // An empty description, or one equal to the default_comment_improve text, hides the
        // description line.
        if(TextUtils.isEmpty(desc) || getResources().getString(R.string.default_comment_improve).equals(desc)){
            description.setVisibility(View.GONE);
        } else {
            description.setVisibility(View.VISIBLE);
            description.setText(desc);
        }

        ShopShareCardModel shareCardModel = intent.getParcelableExtra("shop_share_card");
        shopShareCard.bindModel(shareCardModel);

        // The QR link is the /shop/ path with the card's id resolved against the server base, so
        // id 42 gives /shop/42; shareCardModel must be non-null at this point.
        String qrUrl = ServerUrls.resolveBase(String.format("/shop/%d", shareCardModel.id));
        qrShareCard.showQrCode(qrUrl, getString(R.string.see_shop_detail));
    }

    public void onShareClick(View v){
        // The capture reflects contentLayout as currently drawn, so it includes everything
        // bindData filled in.
        String path = ScreenshotUtils.saveViewToFile(contentLayout);
        ToastUtil.showDialog(new SharePopupDialog(this, path));
    }

    public void onSaveSnapshotClick(View v){
        String path = ScreenshotUtils.saveViewToFile(contentLayout);
        QiniuImageUtil.scanAndNotifyImage(new File(path));
    }
}
