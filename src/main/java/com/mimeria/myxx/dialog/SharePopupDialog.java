/*
 * Shows a bottom-anchored sheet of share channels for one shared item: a grid lists channel types
 * 0, 1 and 2, and a button closes the sheet. Tapping a channel first checks the network. It then
 * hands the activity, shareUrl and channel type to WeixinUtil for types 0 and 1, or to QqShareUtil
 * for type 2, and dismisses the sheet. An offline tap shows a network-error toast and dismisses
 * without sharing.
 */
package com.mimeria.myxx.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.mimeria.common.DensityUtil;
import com.mimeria.helper.AppContext;
import com.mimeria.helper.NetworkUtils;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.share.menu.ShareMenuAdapter;
import com.mimeria.myxx.share.model.ShareChannel;
import com.mimeria.myxx.util.QqShareUtil;
import com.mimeria.myxx.util.WeixinUtil;

/**
 * 分享弹出栏
 *
 */
public class SharePopupDialog extends Dialog {
    private Activity activity;
    private String shareUrl;

    private ShareMenuAdapter adapter;

    public SharePopupDialog(Activity activity, String shareUrl) {
        super(activity, R.style.BottomPopupDialogTheme);

        this.activity = activity;
        this.shareUrl = shareUrl;

        // setupWindow must come first, because it installs the layout in which setupGrid and
        // setupCloseButton look up their views.
        setupWindow(activity);
        setupGrid(activity);
        setupCloseButton();
    }

    private void setupWindow(Activity owner) {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // Android throws if a window feature is requested after content is added, so this line
        // must precede setContentView.
        window.requestFeature(Window.FEATURE_NO_TITLE);

        window.setContentView(R.layout.layout_share_snapshot_popup_dialog);
        LinearLayout menuLayout = (LinearLayout) window.findViewById(R.id.menu_layout);
        // A minimum width equal to the screen width makes the sheet span the full screen.
        menuLayout.setMinimumWidth(DensityUtil.getScreenWidth(owner));
    }

    private void setupGrid(Activity owner) {
        // Types 0, 1 and 2 are exactly the ones the click handler's switch acts on; any other type
        // would close the sheet without sharing.
        adapter = new ShareMenuAdapter(owner, new int[]{0, 1, 2});
        GridView menuGrid = (GridView) findViewById(R.id.share_grid_menu);
        menuGrid.setAdapter(adapter);
        menuGrid.setOnItemClickListener(itemClickListener);
    }

    private void setupCloseButton() {
        Button closeButton = (Button) getWindow().findViewById(R.id.operation_menu_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharePopupDialog.this.dismiss();
            }
        });
    }

    /**
     * Assigned as a field initializer, which Java runs before the constructor body, so setupGrid
     * already sees it as non-null.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
            if (!checkNetwork()) {
                return;
            }

            ShareChannel menu = adapter.getMenuItem(position);
            // Types 0 and 1 share one call and pass the type on, so WeixinUtil receives which of
            // the two was tapped.
            switch (menu.type) {
                case 0:
                case 1:
                    WeixinUtil.shareLocalImage(activity, shareUrl, menu.type);
                    break;

                case 2:
                    QqShareUtil.shareImageToQq(activity, shareUrl, menu.type);
                    break;

                default:
                    break;
            }

            // Dismisses after every tap that passed the network check, including an unmatched
            // type.
            dismiss();
        }
    };

    /**
     * Returns false after showing the toast and dismissing, so the click handler stops before
     * sharing.
     */
    private boolean checkNetwork() {
        boolean result = true;

        if (!NetworkUtils.isNetworkConnected(AppContext.getInstance())) {
            ToastUtil.showToastRes(AppContext.getInstance(), R.string.network_error);
            dismiss();
            result = false;
        }

        return result;
    }
}
