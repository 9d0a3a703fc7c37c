/*
 * Hosts five tab pages in R.id.main_content. Each page is built lazily by createFragment and
 * switched by hide and show in selectTab, which also records currentTab and recolours the tab bar.
 * Both the launching intent and later ones from onNewIntent go through handleIntent. Unread
 * message status arrives from an API call on resume and on selecting the message tab, and from the
 * local broadcast "unread_message"; both end in showUnreadStatus. Categories fetched at creation
 * are cached in AppPreferences, and a mall page that was built before they arrived is rebuilt.
 * Pages set badges back through setTabBadge.
 */
package com.mimeria.myxx.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;


import com.mimeria.myxx.R;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.auction.page.AuctionPageFragment;
import com.mimeria.myxx.home.HomeTabController;
import com.mimeria.myxx.improve.home.fragment.HomePageFragment;
import com.mimeria.myxx.mall.fragment.MallFragment;
import com.mimeria.myxx.mall.model.CategoriesModel;
import com.mimeria.myxx.message.fragment.MessageFragment;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.UnreadMessageStatusModel;
import com.mimeria.myxx.polling.PollingManager;
import com.mimeria.myxx.profile.fragment.MinePageFragment;
import com.mimeria.myxx.publish.draft.DraftStore;
import com.mimeria.myxx.user.LoginManager;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.util.AppPreferences;
import com.mimeria.myxx.util.SwitcherManager;
import com.mimeria.myxx.view.HomeBottomTabView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The main screen: five tabs (0 home, 1 mall, 2 auction, 3 message, 4 mine) over a bottom tab
 * bar. Extras "main_screen_page_index" pick the tab and "main_screen_page_to_follow" opens the
 * home follow page. Each page is created the first time its tab is shown.
 */
public class MainScreenActivity extends ForegroundTrackingActivity implements HomeTabController, View.OnClickListener {
    /**
     * Four parallel arrays indexed by tab number; each must keep five entries in the tab order so
     * it lines up with tabViews and fragments.
     */
    private static final int[] TAB_IDS = {R.id.tab_home, R.id.tab_mall, R.id.tab_auction, R.id.tab_message, R.id.tab_mine};
    private static final int[] TAB_TEXTS = {R.string.tab_home, R.string.tab_mall, R.string.tab_auction, R.string.tab_message, R.string.tab_mine};
    private static final int[] TAB_IMAGES = {R.drawable.tab_home_normal, R.drawable.tab_mall_normal, R.drawable.tab_auction_normal, R.drawable.tab_message_normal, R.drawable.tab_mine_normal};
    private static final int[] TAB_IMAGES_SELECTED = {R.drawable.tab_home_selected, R.drawable.tab_mall_selected, R.drawable.tab_auction_selected, R.drawable.tab_message_selected, R.drawable.tab_mine_selected};

    /**
     * Slots stay null until a tab is first shown; only loadCategories ever clears one again (the
     * mall).
     */
    private HomeBottomTabView[] tabViews = new HomeBottomTabView[5];
    private Fragment[] fragments = new Fragment[5];
    /**
     * -1 means no tab is shown yet: selectTab then hides nothing, and handleIntent falls back to
     * tab 0.
     */
    private int currentTab = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_screen);
        for (int i = 0; i < TAB_IDS.length; i++) {
            tabViews[i] = (HomeBottomTabView) findViewById(TAB_IDS[i]);
            tabViews[i].setTabText(TAB_TEXTS[i]);
            tabViews[i].setOnClickListener(this);
        }
        // The developer tool is reachable only when the switcher file enables it.
        SwitcherManager.load();
        if (SwitcherManager.isDeveloperToolEnabled()) {
            // Returning true consumes the long press, so the tab's click does not follow it.
            tabViews[4].setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    startActivity(new Intent(MainScreenActivity.this, DeveloperToolActivity.class));
                    return true;
                }
            });
        }
        // The request is asynchronous, so the mall page may still be built with old or null cached
        // categories; the callback repairs that case.
        loadCategories();
        // Registered before handleIntent and unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(unreadReceiver, new IntentFilter("unread_message"));
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Lets later getIntent calls see the newest intent rather than the launching one.
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume; a logged-out user gets a cleared badge without any request.
        loadUnreadStatus();
        if (LoginManager.isLoggedIn()) {
            PollingManager.getInstance().refreshRedDots();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(unreadReceiver);
        // The unfinished publish queue is kept for the next start (PublishBoxActivity restores it).
        DraftStore.saveDraftBox();
    }

    /**
     * 1102: the mall tab's search bar picks a photo through this activity (拍照找货); the first
     * photo opens the similar-products list with a centred crop box, as SearchActivity does.
     * 1008: "+" 发拍卖 picks a product through this activity; it opens the auction edit form, as
     * SellerAuctionManagerActivity does.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with non-null data acts; a cancelled pick does nothing.
        if (requestCode == 1102 && resultCode == RESULT_OK && data != null) {
            ActivityNavigator.openSameProductList(this, data);
        } else if (requestCode == 1008 && resultCode == RESULT_OK && data != null) {
            ActivityNavigator.openAuctionEdit(this, data);
        }
    }

    private void handleIntent(Intent intent) {
        // Without the extra the current tab is kept. For example, with currentTab 2 and no extra,
        // page is 2 and selectTab ignores it, so the intent changes nothing.
        int page = intent.getIntExtra("main_screen_page_index", currentTab < 0 ? 0 : currentTab);
        selectTab(page);
        if (page == 0 && intent.getBooleanExtra("main_screen_page_to_follow", false)) {
            // Runs once the page's views exist.
            final HomePageFragment homePage = (HomePageFragment) fragments[0];
            // fragments[0] is non-null here because selectTab(0) has just created it if needed.
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    homePage.showFollowTab();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Maps the clicked view's id to its tab index by linear search; other views are ignored.
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (v.getId() == TAB_IDS[i]) {
                selectTab(i);
                return;
            }
        }
    }

    private void selectTab(int tab) {
        // Ignores out-of-range indexes, such as 7 from an intent extra, and the tab already shown,
        // so a page is never hidden and shown again.
        if (tab < 0 || tab >= fragments.length || tab == currentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Hides the previous page rather than removing it, so its state survives a tab switch.
        if (currentTab >= 0) {
            transaction.hide(fragments[currentTab]);
        }
        // The first visit adds the page; later visits only show it again.
        if (fragments[tab] == null) {
            fragments[tab] = createFragment(tab);
            transaction.add(R.id.main_content, fragments[tab]);
        } else {
            transaction.show(fragments[tab]);
        }
        // Allows a switch after onSaveInstanceState, for example from the categories callback,
        // without throwing; such a switch may be missing from the saved state.
        transaction.commitAllowingStateLoss();
        // Set before the page hooks below, which rely on fragments[tab] being in place.
        currentTab = tab;
        if (tab == 3) {
            // The counts that came before the message page had its views are shown on it now.
            loadUnreadStatus();
        } else if (tab == 2 && LoginManager.isLoggedIn()) {
            // The closing count that came before the auction page had its views is asked again.
            ((AuctionPageFragment) fragments[2]).markNoticeRead();
        }
        // Every tab is redrawn, so the old tab loses its selected look in the same pass.
        for (int i = 0; i < tabViews.length; i++) {
            boolean selected = i == tab;
            tabViews[i].setTabImage(selected ? TAB_IMAGES_SELECTED[i] : TAB_IMAGES[i]);
            tabViews[i].setTabTextColor(getResources().getColor(selected ? R.color.red_dark : R.color.gray_88));
        }
    }

    private Fragment createFragment(int tab) {
        switch (tab) {
            case 0:
                return new HomePageFragment();
            case 1:
                // The mall reads the categories cached at this moment; before the first fetch this
                // may be null.
                return MallFragment.newInstance(AppPreferences.getCategories());
            case 2:
                return new AuctionPageFragment();
            case 3:
                return new MessageFragment();
            default:
                // Covers tab 4; the range check in selectTab means only 0 to 4 arrive here.
                return new MinePageFragment();
        }
    }

    @Override
    public void setTabBadge(int tab, int count, boolean dot) {
        // Out-of-range tabs are ignored rather than throwing.
        if (tab >= 0 && tab < tabViews.length) {
            tabViews[tab].setUnreadCount(count, dot);
        }
    }

    /**
     * The mall's category tabs and filters read the cached categories; they are refreshed here.
     */
    private void loadCategories() {
        ApiClient.getCategories().enqueue(new Callback<ApiResponse<CategoriesModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<CategoriesModel>> call, Response<ApiResponse<CategoriesModel>> response) {
                // Only a 200 result with non-null data updates the cache.
                if (ApiResponseUtil.checkResponse(response) == 200 && response.body().getData() != null) {
                    // Evaluated before saveCategories overwrites the cache; it is true only when
                    // the mall page exists and was built with no categories.
                    boolean mallWithoutCategories = fragments[1] != null && AppPreferences.getCategories() == null;
                    AppPreferences.saveCategories(response.body().getData());
                    if (mallWithoutCategories && !isFinishing()) {
                        // The mall tab was opened before the first answer: it is built again with them.
                        getSupportFragmentManager().beginTransaction().remove(fragments[1]).commitAllowingStateLoss();
                        fragments[1] = null;
                        if (currentTab == 1) {
                            // Resetting to -1 stops selectTab from ignoring tab 1 and from hiding
                            // the fragment that was just removed.
                            currentTab = -1;
                            selectTab(1);
                        }
                    }
                }
            }

            // On failure the cached categories, if any, stay in use.
            @Override
            public void onFailure(Call<ApiResponse<CategoriesModel>> call, Throwable t) {
            }
        });
    }

    private void loadUnreadStatus() {
        // A logged-out user gets a cleared message badge and no request.
        if (!LoginManager.isLoggedIn()) {
            setTabBadge(3, 0, false);
            return;
        }
        ApiClient.getUnreadStatus().enqueue(new Callback<ApiResponse<UnreadMessageStatusModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<UnreadMessageStatusModel>> call, Response<ApiResponse<UnreadMessageStatusModel>> response) {
                if (ApiResponseUtil.checkResponse(response) == 200 && response.body().getData() != null) {
                    showUnreadStatus(response.body().getData());
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<UnreadMessageStatusModel>> call, Throwable t) {
            }
        });
    }

    private void showUnreadStatus(UnreadMessageStatusModel status) {
        // The badge shows the total count and is never drawn as a dot.
        setTabBadge(3, status.getTotalCount(), false);
        MessageFragment messageFragment = (MessageFragment) fragments[3];
        // The page may not exist yet or may lack its views; then only the badge changes, and
        // selecting tab 3 loads the status again.
        if (messageFragment != null && messageFragment.getView() != null) {
            messageFragment.setUnreadStatus(status);
        }
    }

    private final BroadcastReceiver unreadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the extra is ignored.
            UnreadMessageStatusModel status = intent.getParcelableExtra("unread_message_status");
            if (status != null) {
                showUnreadStatus(status);
            }
        }
    };
}
