/*
 * Shows a centered confirmation dialog with a rounded avatar and a close button that dismisses it.
 * The constructor installs the window layout before looking up views. setAvatarUrl maps the URL to
 * a thumbnail path through QiniuImageUtil and loads it with FrescoUtil.
 */
package com.mimeria.myxx.dialog;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.common.DensityUtil;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.QiniuImageUtil;

public class AppreciateSuccessDialog extends Dialog {

    private SimpleDraweeView avatar;
    private ImageView closeButton;

    public AppreciateSuccessDialog(Context context) {
        super(context, R.style.DialogTheme);

        // setupWindow installs the layout, so it must run before initViews looks up views in it.
        setupWindow();
        initViews();
    }

    private void initViews() {
        avatar = (SimpleDraweeView) findViewById(R.id.user_avatar);
        closeButton = (ImageView) findViewById(R.id.close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.dismissDialog(AppreciateSuccessDialog.this);
            }
        });
    }

    private void setupWindow() {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setContentView(R.layout.layout_appreciate_success_dialog);

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Leaves a 40 dp margin on each side; on a 1080 px screen at 3x density this is 1080 - 120
        // * 2 = 840 px.
        layoutParams.width = DensityUtil.getScreenWidth(getContext()) - DensityUtil.dp2px(40) * 2;
        window.setAttributes(layoutParams);
    }

    /**
     * The avatar view exists only after construction. The URL is first turned into its thumbnail
     * path, then parsed and loaded with rounding.
     */
    public void setAvatarUrl(String avatarUrl) {
        String thumbUrl = QiniuImageUtil.getThumbnail480Path(avatarUrl);
        FrescoUtil.loadRoundedImage(avatar, Uri.parse(thumbUrl));
    }
}
