/*
 * Horizontal card showing a QR code beside a tip line. showQrCode sets the tip text at once and
 * asks QrCodeUtil to build the code asynchronously with this view as callback; onQrCodeCreated
 * then places the bitmap in the image view.
 */
package com.mimeria.myxx.mall.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimeria.common.DensityUtil;
import com.mimeria.helper.QrCodeUtil;
import com.mimeria.myxx.R;

public class QRShareCardView extends LinearLayout
        implements QrCodeUtil.QrCodeCallback {

    private ImageView qrCodeView;
    private TextView tipsView;
    /**
     * Width and height of the requested code in pixels, converted from 50dp.
     */
    private final int qrSize = DensityUtil.dp2px(50);

    /**
     * Only this two-argument constructor exists, so the card is meant to be created from a layout.
     */
    public QRShareCardView(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.layout_qr_share_card_view, this);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        initViews();
    }

    private void initViews() {
        qrCodeView = (ImageView) findViewById(R.id.qr_code);
        tipsView = (TextView) findViewById(R.id.tips);
    }

    public void showQrCode(String content, String tips) {
        QrCodeUtil.createQrCodeAsync(content, qrSize, qrSize, null, this);
        tipsView.setText(tips);
    }

    @Override
    public void onQrCodeCreated(Bitmap qrCode) {
        qrCodeView.setImageBitmap(qrCode);
    }
}
