/*
 * Builds a bottom sheet for one shared item, with a grid of share channels and a grid of item
 * actions, and carries out the entry that is tapped. The constructor stores the share data and
 * config, then fills both grids. The share grid sends the item to WeChat, QQ or Weibo or opens a
 * share-preview screen. The action grid runs the album, delete, copy-link, complaint, blacklist
 * and administrator actions. Callers must set the callbacks and the product, auction or shop card
 * data before the matching entry is tapped, because the click handlers read those fields only at
 * that moment. Both click paths check the network first and close the sheet afterwards.
 */
package com.mimeria.myxx.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.mimeria.common.DensityUtil;
import com.mimeria.helper.AppContext;
import com.mimeria.helper.ArrayUtils;
import com.mimeria.helper.NetworkUtils;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.auction.activity.AuctionSharePreviewActivity;
import com.mimeria.myxx.mall.activity.ProductSharePreviewActivity;
import com.mimeria.myxx.mall.activity.ShopHomepageSharePreviewActivity;
import com.mimeria.myxx.mall.model.ShopShareCardModel;
import com.mimeria.myxx.share.BaseShare;
import com.mimeria.myxx.share.QqShare;
import com.mimeria.myxx.share.ShareCompletionListener;
import com.mimeria.myxx.share.ShareResultCallback;
import com.mimeria.myxx.share.WeChatShare;
import com.mimeria.myxx.share.WeiboShare;
import com.mimeria.myxx.share.menu.ActionMenuAdapter;
import com.mimeria.myxx.share.menu.ShareMenuAdapter;
import com.mimeria.myxx.share.model.ShareChannel;
import com.mimeria.myxx.share.model.ShareConfig;
import com.mimeria.myxx.share.model.ShareData;
import com.mimeria.myxx.user.LoginManager;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.AppPreferences;
import com.mimeria.myxx.util.ClipboardUtil;
import com.mimeria.myxx.util.ServerUrls;
import com.mimeria.myxx.util.ShareDataFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 底部弹出的分享与操作菜单对话框
 *
 */
public class OperationMenuDialog extends Dialog {

    /**
     * Used to start screens, build share objects and create the confirmation dialogs.
     */
    private Activity activity;
    private ShareData shareData;
    /**
     * May be null; then the default action list is used without its delete entry, and action taps
     * return at once.
     */
    private ShareConfig shareModel;
    private ProductShareInfo productShare;
    private AuctionShareInfo auctionShare;
    private ShopShareCardModel shopShareCard;

    /**
     * Kept so each click handler can map a grid position back to its menu item.
     */
    private ShareMenuAdapter menuAdapter;
    private ActionMenuAdapter actionAdapter;
    /**
     * Handed to the WeChat, QQ and Weibo shares; it stays null unless setShareCallback is called.
     */
    private ShareCompletionListener shareCallback;
    /**
     * Only forwarded to the blacklist dialog that setBlacklistState creates.
     */
    private ShareResultCallback shareListener;

    public OperationMenuDialog(Activity activity, ShareData shareData, ShareConfig shareModel) {
        super(activity, R.style.BottomPopupDialogTheme);
        this.activity = activity;
        this.shareData = shareData;
        this.shareModel = shareModel;

        // The fields must be assigned first: setupShareGrid reads shareData, which must not be
        // null, and setupActionGrid reads shareModel through buildActionTypes.
        setupWindow(activity);

        // The listener fields below are already set here, because Java runs field initializers
        // after super() and before the rest of the constructor body.
        setupShareGrid(activity);
        setupActionGrid(activity);
        setupCancelButton();
    }

    private void setupWindow(Activity activity) {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // requestFeature has to be called before the window's content is set, or Android throws.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setContentView(R.layout.layout_operation_menu_popup_dialog);
        LinearLayout menuLayout = (LinearLayout) window.findViewById(R.id.menu_layout);
        // Giving the layout a minimum width equal to the screen width makes the sheet span the
        // full bottom edge.
        menuLayout.setMinimumWidth(DensityUtil.getScreenWidth(activity));
    }

    private void setupShareGrid(Activity activity) {
        menuAdapter = new ShareMenuAdapter(activity, shareData.getShareChannels());

        GridView gridView = (GridView) findViewById(R.id.share_grid_menu);
        gridView.setAdapter(menuAdapter);
        gridView.setOnItemClickListener(shareItemClickListener);
    }

    private void setupActionGrid(Activity activity) {
        actionAdapter = new ActionMenuAdapter(activity, buildActionTypes());

        GridView gridView = (GridView) findViewById(R.id.action_grid_view);
        gridView.setAdapter(actionAdapter);
        gridView.setOnItemClickListener(actionItemClickListener);
    }

    private void setupCancelButton() {
        Button cancelButton = (Button) getWindow().findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private AdapterView.OnItemClickListener shareItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // When this is false, checkNetwork has already shown a toast and closed the sheet.
            if (checkNetwork()) {
                ShareChannel shareChannel = menuAdapter.getMenuItem(position);
                // 处理分享事件
                BaseShare share = null;
                // Types 0 to 4 build a share object that runs below. Types 5 to 7 start a preview
                // screen instead and leave share null.
                switch (shareChannel.type) {
                    case 0:
                    case 1:
                        share = new WeChatShare(activity, shareData, shareChannel.type);
                        break;
                    case 2:
                    case 3:
                        share = new QqShare(activity, shareData, shareChannel.type);
                        break;
                    case 4:
                        share = new WeiboShare(activity, shareData, shareChannel.type);
                        break;
                    case 5: {
                        Intent intent = new Intent(activity, ProductSharePreviewActivity.class);
                        // Needs setProductShare to have been called, since every extra here is
                        // read from productShare.
                        intent.putExtra("product_id", productShare.productId);
                        intent.putExtra("product_title", productShare.title);
                        intent.putExtra("product_price", productShare.price);
                        intent.putStringArrayListExtra("image_id_list", productShare.imageIds);
                        intent.putExtra("shop_share_card", productShare.shopCard);
                        activity.startActivity(intent);
                    }
                    break;
                    case 6: {
                        Intent intent = new Intent(activity, AuctionSharePreviewActivity.class);
                        // Needs setAuctionShare first; the title goes under the same product_title
                        // key that products use.
                        intent.putExtra("auction_id", auctionShare.auctionId);
                        intent.putExtra("product_title", auctionShare.title);
                        intent.putStringArrayListExtra("image_id_list", auctionShare.imageIds);
                        intent.putExtra("shop_share_card", auctionShare.shopCard);
                        activity.startActivity(intent);
                    }
                    break;
                    case 7:
                        Intent intent = new Intent(activity, ShopHomepageSharePreviewActivity.class);
                        // Passes the card given to setShopShareCard.
                        intent.putExtra("shop_share_card", shopShareCard);
                        activity.startActivity(intent);
                        break;
                }
                if (share != null) {
                    share.share(shareCallback);
                }
                // Runs for every tapped channel, including the preview types and any type the
                // switch does not list, after the share has started.
                ShareDataFactory.share(shareData, shareChannel);
                dismiss();
            }
        }
    };

    private AdapterView.OnItemClickListener actionItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Without a network, checkNetwork has already closed the sheet. A null shareModel
            // returns before the dismiss below, so the sheet stays open.
            if (!checkNetwork() || shareModel == null) {
                return;
            }

            // Types 9, 11, 13, 19, 20 and 21 end in shareModel.actionListener.onAction with the same
            // number. 11, 19, 20 and 21 first require login and a positive confirmation. Unlisted
            // types only close the menu.
            switch (actionAdapter.getMenuItem(position).type) {
                case 10: // 添加到我的相册
                    collectToAlbum();
                    break;
                case 11: // 删除
                    confirmDelete();
                    break;
                case 12: // 复制链接
                    copyLink();
                    break;
                case 13:
                    notifyEdit();
                    break;
                case 14: // 投诉
                case 17:
                case 18:
                    openComplaint();
                    break;
                case 15: // 关注
                    setBlacklistState(true);
                    break;
                case 16: // 取消关注
                    setBlacklistState(false);
                    break;
                case 9:
                    if (shareModel.actionListener != null) {
                        shareModel.actionListener.onAction(9);
                    }
                    break;
                case 19: // 推荐
                    confirmRecommend();
                    break;
                case 20: // 特权
                    confirmPrivilege();
                    break;
                case 21: // 管理员删除
                    confirmOperationDelete();
                    break;
            }

            // Confirmation dialogs and screens opened above are separate windows, so they stay up
            // after the sheet closes. Their button callbacks still read shareModel.actionListener
            // at that later time.
            dismiss();
        }
    };

    // 检查网络并提示
    private boolean checkNetwork() {
        // Uses the application context, so the check and the toast do not depend on the activity.
        if (!NetworkUtils.isConnected(AppContext.getInstance())) {
            ToastUtil.showToastRes(AppContext.getInstance(), R.string.network_error);
            // Closing the sheet here lets both click handlers simply return when the check fails.
            dismiss();
            return false;
        } else {
            return true;
        }
    }

    /**
     * 设置分享回调
     */
    public void setShareCallback(ShareCompletionListener shareCallback) {
        this.shareCallback = shareCallback;
    }

    /**
     * 设置弹出菜单监听器
     */
    public void setShareListener(ShareResultCallback shareListener) {
        this.shareListener = shareListener;
    }

    /**
     * 设置是否显示下方操作按钮组
     */
    public void setActionVisibility(int visibility) {
        // Takes a View visibility constant such as View.GONE; the divider and the action grid
        // always change together.
        findViewById(R.id.action_grid_divider).setVisibility(visibility);
        findViewById(R.id.action_grid_view).setVisibility(visibility);
    }

    /**
     * 把当前内容，添加到我的相册
     */
    public void collectToAlbum() {
        // When no one is signed in, login opens instead; delete, complaint and the three
        // administrator actions follow the same rule.
        if (!LoginManager.isLoggedIn()) {
            ActivityNavigator.openLogin(activity);
        } else {
            // Runs for action type 10; bizId and bizType identify the item to collect.
            ActivityNavigator.openAlbumCollectDialog(activity, shareModel.bizId, shareModel.bizType);
        }
    }

    /**
     * 删除当前内容
     */
    private void confirmDelete() {
        if (!LoginManager.isLoggedIn()) {
            ActivityNavigator.openLogin(activity);
        } else {
            // Deletion (type 11) is reported only for the positive button, and any other button
            // does nothing. Type 11 reaches the menu only for the owner, as buildActionTypes
            // shows.
            GeneralDialog dialog = new GeneralDialog(activity);
            dialog.setContentRes(R.string.confirm_delete_content)
                    .setPositiveStyle(new CustomDialog.ButtonStyle(R.string.delete))
                    .setOnButtonClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int result) {
                            if (result == Dialog.BUTTON_POSITIVE && shareModel.actionListener != null) {
                                shareModel.actionListener.onAction(11);
                            }
                        }
                    });
            ToastUtil.showDialog(dialog);
        }
    }

    /**
     * 复制链接
     */
    private void copyLink() {
        // Copies the share url under the clip label "app_link".
        ClipboardUtil.copyText(activity, "app_link", shareData.getUrl());
        ToastUtil.showToastResDuration(activity, R.string.copied, Toast.LENGTH_LONG);
    }

    private void notifyEdit() {
        // Type 13 is forwarded at once, with no login check and no confirmation.
        if (shareModel.actionListener != null) {
            shareModel.actionListener.onAction(13);
        }
    }

    /**
     * 打开投诉页面
     */
    private void openComplaint() {
        // Types 14, 17 and 18 all open the same complaint page.
        if (!LoginManager.isLoggedIn()) {
            ActivityNavigator.openLogin(activity);
        } else {
            // The path is bizType then bizId. For example, bizType "abc" with bizId 3 gives
            // "/complain/abc/3" before it is passed to ServerUrls.resolveBase.
            ActivityNavigator.openWeb(activity, ServerUrls.resolveBase(String.format("/complain/%s/%d", shareModel.bizType, shareModel.bizId)));
        }
    }

    /**
     * 用户关注设置
     */
    private void setBlacklistState(boolean addToBlacklist) {
        // addToBlacklist is true for type 15 and false for type 16. shareModel.ownerId is the same value
        // buildActionTypes compares with the current user id.
        new BlacklistActionDialog(activity, null, true)
                .setBlacklistState(shareModel.ownerId, addToBlacklist)
                .setListener(shareListener);
    }

    /**
     * 管理员 推荐
     */
    private void confirmRecommend() {
        if (!LoginManager.isLoggedIn()) {
            ActivityNavigator.openLogin(activity);
        } else {
            GeneralDialog dialog = new GeneralDialog(activity);
            // Same flow as confirmDelete, with its own text and a red_dark confirm button; a
            // positive answer reports 19.
            dialog.setContentRes(R.string.confirm_recommend_content)
                    .setPositiveStyle(new CustomDialog.ButtonStyle(R.string.page_tuijian, R.color.red_dark))
                    .setOnButtonClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int result) {
                            if (result == Dialog.BUTTON_POSITIVE && shareModel.actionListener != null) {
                                shareModel.actionListener.onAction(19);
                            }
                        }
                    });
            ToastUtil.showDialog(dialog);
        }
    }

    /**
     * 管理员 特权
     */
    private void confirmPrivilege() {
        if (!LoginManager.isLoggedIn()) {
            ActivityNavigator.openLogin(activity);
        } else {
            GeneralDialog dialog = new GeneralDialog(activity);
            // A positive answer reports 20; other buttons do nothing.
            dialog.setContentRes(R.string.confirm_privilege_content)
                    .setPositiveStyle(new CustomDialog.ButtonStyle(R.string.privilege, R.color.red_dark))
                    .setOnButtonClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int result) {
                            if (result == Dialog.BUTTON_POSITIVE && shareModel.actionListener != null) {
                                shareModel.actionListener.onAction(20);
                            }
                        }
                    });
            ToastUtil.showDialog(dialog);
        }
    }

    /**
     * 管理员 删除
     */
    private void confirmOperationDelete() {
        if (!LoginManager.isLoggedIn()) {
            ActivityNavigator.openLogin(activity);
        } else {
            GeneralDialog dialog = new GeneralDialog(activity);
            // Reuses the delete confirmation text with the operation_delete button. It reports 21
            // rather than 11, and the owner filter in buildActionTypes does not apply to it.
            dialog.setContentRes(R.string.confirm_delete_content)
                    .setPositiveStyle(new CustomDialog.ButtonStyle(R.string.operation_delete, R.color.red_dark))
                    .setOnButtonClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int result) {
                            if (result == Dialog.BUTTON_POSITIVE && shareModel.actionListener != null) {
                                shareModel.actionListener.onAction(21);
                            }
                        }
                    });
            ToastUtil.showDialog(dialog);
        }
    }

    /**
     * 设置分享产品的请求参数
     */
    public void setProductShare(ProductShareInfo productShare) {
        // Must be set before a type 5 share channel is tapped.
        this.productShare = productShare;
    }

    /**
     * 设置分享拍卖的请求参数
     */
    public void setAuctionShare(AuctionShareInfo auctionShare) {
        // Must be set before a type 6 share channel is tapped.
        this.auctionShare = auctionShare;
    }

    /**
     * 设置分享宣传卡的请求参数
     */
    public void setShopShareCard(ShopShareCardModel shopShareCard) {
        // Read when a type 7 share channel is tapped.
        this.shopShareCard = shopShareCard;
    }

    private int[] buildActionTypes() {
        // The 5 is only an initial capacity, and the list grows to fit any number of ids.
        List<Integer> buttons = new ArrayList<>(5);
        // Action ids come from shareModel.actionIds when it holds at least one entry. A null
        // shareModel, a null array or an empty array falls back to ActionMenuAdapter.ACTION_IDS.
        if (shareModel != null && shareModel.actionIds != null && shareModel.actionIds.length != 0) {
            buttons.addAll(Arrays.asList(shareModel.actionIds));
        } else {
            buttons.addAll(Arrays.asList(ArrayUtils.toBoxedArray(ActionMenuAdapter.ACTION_IDS)));
        }
        // shareModel.ownerId is compared with the signed-in user id. A null shareModel never
        // counts as owner, so the default list loses its delete entry too.
        boolean isOwner = shareModel != null && shareModel.ownerId == AppPreferences.getCurrentUserId();
        if (!isOwner && buttons.contains(11)) { // 不是自已则不能删除
            // indexOf yields a position, so remove(int) drops by index; calling remove(11) would
            // remove whatever sits at position 11. Only the first 11 goes: ids {10, 11, 12} for a
            // non-owner become {10, 12}.
            int index = buttons.indexOf(11);
            buttons.remove(index);
        }
        return ArrayUtils.toPrimitiveArray(buttons);
    }

    /**
     * 产品分享信息
     */
    public static class ProductShareInfo {
        public int productId;
        public String title;
        public Long price;
        /**
         * An ArrayList, because putStringArrayListExtra takes that type.
         */
        public ArrayList<String> imageIds;
        public ShopShareCardModel shopCard;
    }

    /**
     * 拍卖分享信息
     */
    public static class AuctionShareInfo {
        public int auctionId;
        public String title;
        /**
         * An ArrayList for the same putStringArrayListExtra call in the type 6 branch.
         */
        public ArrayList<String> imageIds;
        public ShopShareCardModel shopCard;
    }

}
