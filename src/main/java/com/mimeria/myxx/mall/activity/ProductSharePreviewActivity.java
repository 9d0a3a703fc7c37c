/*
 * Builds a share card for one product from intent extras and turns that card into an image file
 * for sharing or saving. bindData fills up to four images, the title, a price text, a shop card
 * and a QR code for the product page. Both click handlers capture the same content layout through
 * ScreenshotUtils. What gets shared or saved is therefore what the card shows when the button is
 * tapped.
 */
package com.mimeria.myxx.mall.activity;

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
import com.mimeria.myxx.util.PriceConverter;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.util.ServerUrls;

import java.io.File;
import java.util.ArrayList;

public class ProductSharePreviewActivity extends ForegroundTrackingActivity {

    /**
     * Root of the card; both click handlers capture this view into a file.
     */
    private View shareContent;
    private SimpleDraweeView bigImage;
    private SimpleDraweeView image1;
    private SimpleDraweeView image2;
    private SimpleDraweeView image3;
    private TextView titleText;
    private TextView priceText;
    private ShopShareCardView shopCard;
    private QRShareCardView qrCard;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_share_preview);
        initViews();
        bindData();
    }

    private void initViews() {
        shareContent = findViewById(R.id.content_layout);
        bigImage = (SimpleDraweeView) findViewById(R.id.product_big_image);
        image1 = (SimpleDraweeView) findViewById(R.id.product_image_1);
        image2 = (SimpleDraweeView) findViewById(R.id.product_image_2);
        image3 = (SimpleDraweeView) findViewById(R.id.product_image_3);
        titleText = (TextView) findViewById(R.id.product_title);
        priceText = (TextView) findViewById(R.id.product_price);
        shopCard = (ShopShareCardView) findViewById(R.id.shop_share_card);
        qrCard = (QRShareCardView) findViewById(R.id.qr_share_card);
    }

    private void bindData() {
        Intent intent = getIntent();
        int productId = intent.getIntExtra("product_id", 0);
        String productTitle = intent.getStringExtra("product_title");
        long productPrice = intent.getLongExtra("product_price", 0);
        ArrayList<String> imageIdList = intent.getStringArrayListExtra("image_id_list");
        ShopShareCardModel shopCardModel = intent.getParcelableExtra("shop_share_card");

        // The first id fills the large image at the 750 thumbnail size, and ids two to four fill
        // the small slots at 480. Ids past the fourth are ignored, so with two ids only bigImage
        // and image1 load.
        if (!imageIdList.isEmpty()) {
            String image750 = QiniuImageUtil.getThumbnail750Path(imageIdList.get(0));
            FrescoUtil.loadImage(bigImage, Uri.parse(image750));
        }
        if (imageIdList.size() > 1) {
            String image480 = QiniuImageUtil.getThumbnail480Path(imageIdList.get(1));
            FrescoUtil.loadImage(image1, Uri.parse(image480));
        }
        if (imageIdList.size() > 2) {
            String image480 = QiniuImageUtil.getThumbnail480Path(imageIdList.get(2));
            FrescoUtil.loadImage(image2, Uri.parse(image480));
        }
        if (imageIdList.size() > 3) {
            String image480 = QiniuImageUtil.getThumbnail480Path(imageIdList.get(3));
            FrescoUtil.loadImage(image3, Uri.parse(image480));
        }
        titleText.setText(productTitle);

        // The price is in fen, so 12345 stands for 123.45 yuan when formatted. A price that
        // PriceConverter treats as empty shows the negotiable text instead.
        if (PriceConverter.isEmptyPrice(productPrice)) {
            priceText.setText(R.string.negotiable_price_no_rmb);
        } else {
            priceText.setText(PriceConverter.formatFenToYuan(productPrice));
        }

        shopCard.bindModel(shopCardModel);

        // For product id 42, "/product/42" is resolved against the server base, and the QR code
        // encodes that URL with the see-detail caption. A missing id extra gives "/product/0".
        String productUrl = ServerUrls.resolveBase(String.format("/product/%d", productId));
        qrCard.showQrCode(productUrl, getString(R.string.see_product_detail));
    }

    /**
     * The file name of the capture is handed to the share dialog, which ToastUtil shows.
     */
    public void onShareClick(View view) {
        String fileName = ScreenshotUtils.saveViewToFile(shareContent);

        ToastUtil.showDialog(new SharePopupDialog(this, fileName));
    }

    /**
     * Captures the card the same way, then passes the file to scanAndNotifyImage; no dialog is
     * shown.
     */
    public void onSaveSnapshotClick(View view) {
        String fileName = ScreenshotUtils.saveViewToFile(shareContent);

        QiniuImageUtil.scanAndNotifyImage(new File(fileName));
    }
}
