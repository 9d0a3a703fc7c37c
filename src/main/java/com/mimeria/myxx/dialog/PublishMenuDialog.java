/*
 * Drops a grid of publish options down from the top of the screen and sends a tapped option to the
 * matching publish or management screen. onCreate builds the item list from the user's product and
 * auction permissions and sets the slide distance the animations use. show slides the grid in and
 * turns the add button. dismiss plays the reverse and closes the window only when the hide
 * animation ends. Tapping the outer layout or an item closes the menu through ToastUtil.
 */
package com.mimeria.myxx.dialog;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.mimeria.common.DensityUtil;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.mall.activity.SelectCategoryOrChannelActivity;
import com.mimeria.myxx.mall.adapter.PublishMenuAdapter;
import com.mimeria.myxx.mall.model.PublishMenuModel;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.UnScrollableGridLayoutManager;
import com.mimeria.myxx.util.UserSettingsCache;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布菜单弹出
 */

public class PublishMenuDialog extends Dialog implements View.OnClickListener, PublishMenuAdapter.OnMenuClickListener {
    
    /**
     * Used for navigation; type 6 also casts it to Activity.
     */
    private Context context;
    private RecyclerView recyclerView;
    private View addButton;
    private PublishMenuAdapter menuAdapter;
    private List<PublishMenuModel> menuItems;
    /**
     * Slide distance in pixels for both the show and hide animations, set in initMenuItems.
     */
    private float menuHeight;
    
    public PublishMenuDialog(@NonNull Context context) {
        super(context, R.style.PublishMenuDialogTheme);
        this.context = context;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.publish_menu_dialog);
        Window window = getWindow();
        // Pinned to the top at full width and content height, so the list drops down from the top
        // edge.
        window.setGravity(Gravity.TOP);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        initMenuItems();
        initViews();
    }
    
    private void initMenuItems() {
        menuItems = new ArrayList<>();
        menuItems.add(new PublishMenuModel(0, R.drawable.ic_menu_picture, R.string.publish_pic_label));
        menuItems.add(new PublishMenuModel(1, R.drawable.ic_menu_video, R.string.publish_video_label));
        menuItems.add(new PublishMenuModel(2, R.drawable.ic_menu_jianbao, R.string.publish_jianbao_label));
        menuItems.add(new PublishMenuModel(3, R.drawable.ic_menu_long_topic, R.string.publish_long_topic_label));
        menuItems.add(new PublishMenuModel(4, R.drawable.ic_menu_want_buy, R.string.publish_want_buy));
        // Product (5) and auction (6 and 8) entries appear only with the matching permission from
        // UserSettingsCache. The numbers are the menu types that onMenuClick switches on.
        if (UserSettingsCache.getInstance().canAddProduct()) {
            menuItems.add(new PublishMenuModel(5, R.drawable.ic_menu_product, R.string.publish_product_label));
        }
        if (UserSettingsCache.getInstance().canAddAuction()) {
            menuItems.add(new PublishMenuModel(6, R.drawable.ic_menu_auction, R.string.publish_auction_label));
        }
        menuItems.add(new PublishMenuModel(7, R.drawable.ic_menu_live, R.string.publish_live));
        if (UserSettingsCache.getInstance().canAddAuction()) {
            menuItems.add(new PublishMenuModel(8, R.drawable.ic_menu_special_auction, R.string.special_auction));
        }
        // Items 0 to 4 and 7 are always added, so the list holds six to nine items, which is two
        // rows of five columns. For example, six items give 270dp.
        if (menuItems.size() > 5) {
            menuHeight = DensityUtil.dp(270);
        } else {
            menuHeight = DensityUtil.dp(170);
        }
    }
    
    public void initViews() {
        addButton = findViewById(R.id.iv_add);
        findViewById(R.id.publish_layout).setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recycle_view);
        // Nested scrolling is turned off so the grid does not take part in a parent's nested
        // scroll.
        recyclerView.setNestedScrollingEnabled(false);
        UnScrollableGridLayoutManager layoutManager = new UnScrollableGridLayoutManager(context, 5);
        recyclerView.setLayoutManager(layoutManager);
        menuAdapter = new PublishMenuAdapter(menuItems);
        menuAdapter.setOnMenuClickListener(this);
        recyclerView.setAdapter(menuAdapter);
    }
    
    @Override
    public void show() {
        // super.show runs first so the animations start on views in a window that is already
        // showing.
        super.show();
        Log.e("show", menuHeight + "");
        animateShowList();
        rotateAddOpen();
    }
    
    @Override
    public void dismiss() {
        Log.e("dismiss", menuHeight + "");
        // super.dismiss is not called here. hideAnimListener calls it once the 300ms hide
        // animation ends, so the window stays open while the list slides up.
        animateHideList();
        rotateAddClose();
    }
    
    private void rotateAddOpen() {
        // Turns the add icon by -45 degrees on open; rotateAddClose brings it back to 0 over the
        // same 300ms.
        addButton.animate().setDuration(300).rotation(-45f);
    }
    
    private void rotateAddClose() {
        addButton.animate().setDuration(300).rotation(0f);
    }
    
    private void animateShowList() {
        // A zero-duration step first places the list hidden, menuHeight above its position, and
        // showAnimListener then animates it into view over 300ms.
        recyclerView.animate().alpha(0f).translationY(-menuHeight).setDuration(0).setListener(showAnimListener);
    }
    
    private void animateHideList() {
        recyclerView.animate().alpha(0f).translationY(-menuHeight).setDuration(300).setInterpolator(new AccelerateInterpolator()).setListener(hideAnimListener);
    }
    
    private AnimatorListenerAdapter showAnimListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            // The listener is cleared because a ViewPropertyAnimator keeps its listener, and this
            // step must not trigger itself again; animateHideList sets its own listener.
            recyclerView.animate().alpha(1f).translationY(0f).setInterpolator(new DecelerateInterpolator()).setDuration(300).setListener(null);
        }
    };
    
    private AnimatorListenerAdapter hideAnimListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            // Calls Dialog.dismiss directly, because this class's dismiss only starts the hide
            // animation.
            PublishMenuDialog.super.dismiss();
        }
    };
    
    @Override
    public void onClick(View view) {
        ToastUtil.dismissDialog(this);
    }
    
    @Override
    public void onMenuClick(PublishMenuModel menuModel) {
        // The menu is closed before navigating, and each case opens its screen with the dialog's
        // context.
        ToastUtil.dismissDialog(this);
        int menuType = menuModel.getMenu_type();
        switch (menuType) {
            case 0:
                ActivityNavigator.openPublishTopicImage(context);
                break;
            case 1:
                ActivityNavigator.openPublishTopicVideo(context);
                break;
            case 2:
                ActivityNavigator.openPublishJianbao(context);
                break;
            case 3:
                ActivityNavigator.openPublishLongTopic(context);
                break;
            case 4:
                ActivityNavigator.openWantBuyTimeline(context);
                break;
            case 6:
                // The context must be an Activity for this cast; "auction" and request code 1 go
                // to the product selector.
                ActivityNavigator.openProductSelector((Activity) context, "auction", 1);
                break;
            case 7:
                ActivityNavigator.openLiveListManager(context);
                break;
            case 8:
                ActivityNavigator.openSpecialAuctionManager(context);
                break;
            case 5:
                // Opens the category or channel picker with key_type 0.
                Intent intent = new Intent(context, SelectCategoryOrChannelActivity.class);
                intent.putExtra("key_type", 0);
                context.startActivity(intent);
                break;
        }
    }
}
