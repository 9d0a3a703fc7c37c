/*
 * Builds a shareable preview card for a shop from the "shop_share_card" extra. It fills the card
 * view, shows the seller's three scores when they are complete, and creates a QR code for the
 * shop's page asynchronously. Share and save both snapshot contentLayout to a file. Share hands
 * that file path to a share dialog, and save passes the file to QiniuImageUtil.scanAndNotifyImage.
 */
package com.mimeria.myxx.mall.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mimeria.common.DensityUtil;
import com.mimeria.helper.QrCodeUtil;
import com.mimeria.helper.ScreenshotUtils;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.dialog.SharePopupDialog;
import com.mimeria.myxx.mall.model.ShopShareCardModel;
import com.mimeria.myxx.mall.view.ShopCommentView;
import com.mimeria.myxx.mall.view.ShopShareCardView;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.util.ServerUrls;

import java.io.File;

public class ShopHomepageSharePreviewActivity extends ForegroundTrackingActivity implements QrCodeUtil.QrCodeCallback {
    private View contentLayout;
    private ShopShareCardView shareCardView;
    private ImageView qrCodeImage;

    /**
     * These four fields are filled by ButterKnife.bind in onCreate, not by initViews.
     */
    @BindView(R.id.ll_shop_star_comment) LinearLayout mLlShopStarComment;
    @BindView(R.id.shop_comment_goods_desc) ShopCommentView mShopGoodsDesc;
    @BindView(R.id.shop_comment_attitude_service) ShopCommentView mShopAttitudeService;
    @BindView(R.id.shop_comment_express_service) ShopCommentView mShopExpressService;

    /**
     * Width and height of the QR code: 218dp converted to pixels once per instance.
     */
    private final int cardWidth = DensityUtil.dpToPx(218);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_shop_homepage_share_preview);

        initViews();
        // Binding must follow setContentView so the annotated ids can be found. bindData comes
        // after because it uses the bound score views.
        ButterKnife.bind(this);
        bindData();
    }

    private void initViews() {
        contentLayout = findViewById(R.id.content_layout);
        qrCodeImage = (ImageView) findViewById(R.id.qr_code);
        shareCardView = (ShopShareCardView) findViewById(R.id.shop_share_card);
    }

    private void bindData() {
        ShopShareCardModel cardModel = getIntent().getParcelableExtra("shop_share_card");
        // The QR code encodes the shop path /shop/<id> resolved against the server base; for
        // example, id 42 gives "/shop/42" before resolving. The bitmap arrives later in
        // onQrCodeCreated.
        QrCodeUtil.createQrCodeAsync(ServerUrls.resolveBase(String.format("/shop/%d", cardModel.id)),
                cardWidth, cardWidth, null, this);

        // each score list holds two values
        if (cardModel.sellerComment == null || cardModel.sellerComment.goodsDescription == null || cardModel.sellerComment.goodsDescription.size() < 2
                || cardModel.sellerComment.goodsDescription.get(0) == null || cardModel.sellerComment.goodsDescription.get(1) == null) {
            // Missing or incomplete description scores hide the whole star section.
            mLlShopStarComment.setVisibility(View.GONE);
        } else {
            // Only goodsDescription is checked. attitudeService and expressService must also hold two
            // entries whenever it does, or get throws.
            mLlShopStarComment.setVisibility(View.VISIBLE);
            mShopGoodsDesc.setScores(cardModel.sellerComment.goodsDescription.get(0), cardModel.sellerComment.goodsDescription.get(1));
            mShopAttitudeService.setScores(cardModel.sellerComment.attitudeService.get(0), cardModel.sellerComment.attitudeService.get(1));
            mShopExpressService.setScores(cardModel.sellerComment.expressService.get(0), cardModel.sellerComment.expressService.get(1));
        }

        shareCardView.bindModel(cardModel);
    }

    public void onShareClick(View view) {
        // The snapshot is taken at click time, so the QR code appears in it only if
        // onQrCodeCreated has already run.
        String cachePath = ScreenshotUtils.saveViewToFile(contentLayout);
        SharePopupDialog shareDialog = new SharePopupDialog(this, cachePath);
        ToastUtil.showDialog(shareDialog);
    }

    public void onSaveSnapshotClick(View view) {
        String cachePath = ScreenshotUtils.saveViewToFile(contentLayout);
        // Saving writes the same snapshot and passes the file on; no confirmation is shown here.
        QiniuImageUtil.scanAndNotifyImage(new File(cachePath));
    }

    @Override
    public void onQrCodeCreated(Bitmap bitmap) {
        // Receives the bitmap requested in bindData and shows it in the card.
        qrCodeImage.setImageBitmap(bitmap);
    }
}
