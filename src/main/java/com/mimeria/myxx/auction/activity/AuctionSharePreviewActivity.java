/*
 * Builds a shareable preview of one auction from the extras of the starting intent: up to four
 * product images, the product title, a shop card, and a QR code that leads to the auction's page.
 * It then turns the finished content layout into an image file. onCreate binds the views before it
 * fills them, because populateViews writes into the fields that bindViews assigns. Both click
 * handlers take a fresh capture of contentLayout, so each one gets the screen as it looks at the
 * moment of the click.
 */
package com.mimeria.myxx.auction.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.helper.ScreenshotUtils;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.dialog.SharePopupDialog;
import com.mimeria.myxx.mall.model.ShopShareCardModel;
import com.mimeria.myxx.mall.view.QRShareCardView;
import com.mimeria.myxx.mall.view.ShopShareCardView;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.util.ServerUrls;

import java.io.File;
import java.util.ArrayList;

public class AuctionSharePreviewActivity extends ForegroundTrackingActivity {

    private View contentLayout;
    private SimpleDraweeView bigImage, image1, image2, image3;
    private TextView productTitle;
    private ShopShareCardView shopShareCard;
    private QRShareCardView qrShareCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auction_share_preview);
        bindViews();
        populateViews();
    }

    private void bindViews() {
        contentLayout = findViewById(R.id.content_layout);
        bigImage = (SimpleDraweeView) findViewById(R.id.product_big_image);
        image1 = (SimpleDraweeView) findViewById(R.id.product_image_1);
        image2 = (SimpleDraweeView) findViewById(R.id.product_image_2);
        image3 = (SimpleDraweeView) findViewById(R.id.product_image_3);
        productTitle = (TextView) findViewById(R.id.product_title);
        shopShareCard = (ShopShareCardView) findViewById(R.id.shop_share_card);
        qrShareCard = (QRShareCardView) findViewById(R.id.qr_share_card);
    }

    private void populateViews() {
        Intent intent = getIntent();
        // A missing extra gives 0, so the QR link would then point at auction 0.
        int auctionId = intent.getIntExtra("auction_id", 0);
        String title = intent.getStringExtra("product_title");
        // The image id list extra must be present, because the isEmpty check below reads it
        // without a null test.
        ArrayList<String> imageIds = intent.getStringArrayListExtra("image_id_list");
        ShopShareCardModel shopCard = intent.getParcelableExtra("shop_share_card");

        // Display images
        if (!imageIds.isEmpty()) {
            FrescoUtil.loadImage(bigImage, Uri.parse(QiniuImageUtil.getThumbnail750Path(imageIds.get(0))));
        }
        if (imageIds.size() > 1) {
            FrescoUtil.loadImage(image1, Uri.parse(QiniuImageUtil.getThumbnail480Path(imageIds.get(1))));
        }
        if (imageIds.size() > 2) {
            FrescoUtil.loadImage(image2, Uri.parse(QiniuImageUtil.getThumbnail480Path(imageIds.get(2))));
        }
        if (imageIds.size() > 3) {
            FrescoUtil.loadImage(image3, Uri.parse(QiniuImageUtil.getThumbnail480Path(imageIds.get(3))));
        }
        productTitle.setText(title);
        shopShareCard.bindModel(shopCard);

        // For auctionId 42 the path is "/auction/42", which ServerUrls.resolveBase turns into the
        // link encoded in the QR code.
        String qrLink = ServerUrls.resolveBase(String.format("/auction/%d", auctionId));
        qrShareCard.showQrCode(qrLink, getString(R.string.see_auction_detail));
    }

    public void onShareClick(View v) {
        // The capture happens at click time, so images that Fresco has not loaded yet do not
        // appear in the shared picture.
        String screenshotPath = ScreenshotUtils.saveViewToFile(contentLayout);
        SharePopupDialog dialog = new SharePopupDialog(this, screenshotPath);
        ToastUtil.showDialog(dialog);
    }

    /**
     * Captures the same layout as onShareClick, but keeps the file and passes it to the scan step
     * instead of opening the share dialog.
     */
    public void onSaveSnapshotClick(View v) {
        String screenshotPath = ScreenshotUtils.saveViewToFile(contentLayout);
        File snapshotFile = new File(screenshotPath);
        QiniuImageUtil.scanAndNotifyImage(snapshotFile);
    }
}
