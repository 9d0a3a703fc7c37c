/*
 * Builds the header of the auction page: four menu entries, a horizontally scrolling row of the
 * user's own auctions, and lists of featured and official featured auctions. The constructor
 * inflates the layout, binds the title view, looks up the child views and then requests the
 * auction homepage at once. A successful response is stored in auctionHome, and renderAll rebuilds
 * every section from it using the server timestamp; a failed request changes nothing. Taps go
 * through onClick, and login results from LoginManager are passed on to the HeaderClickListener
 * set by the host.
 */
package com.mimeria.myxx.auction.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mimeria.common.DensityUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.auction.activity.ClosingAuctionActivity;
import com.mimeria.myxx.auction.activity.LatestAuctionActivity;
import com.mimeria.myxx.auction.activity.SpecialAuctionActivity;
import com.mimeria.myxx.auction.model.AuctionHomeModel;
import com.mimeria.myxx.mall.activity.OfficialDirectSaleActivity;
import com.mimeria.myxx.mall.view.MenuItemView;
import com.mimeria.myxx.mall.view.NetworkErrorView;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.category.CategoryListModel;
import com.mimeria.myxx.user.LoginManager;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.util.EventReporter;

public class AuctionPageHeaderView extends LinearLayout implements View.OnClickListener, LoginManager.LoginListener {
    /**
     * Bound by ButterKnife.bind in the constructor. It is hidden together with recommendLayout
     * when there are no featured auctions.
     */
    @BindView(R.id.auction_title)
    AuctionTitleView mAuctionTitle;
    /**
     * Holds the last successful homepage response and stays null until loadData succeeds. Every
     * render method reads from it.
     */
    private AuctionHomeModel auctionHome;

    private MenuItemView officialAuctionView;
    private MenuItemView closingAuctionView;
    private MenuItemView specialAuctionView;
    private MenuItemView latestAuctionView;
    private LinearLayout mineAuctionLayout;
    private RelativeLayout mineAuctionTitleLayout;
    private HorizontalScrollView mineAuctionScrollView;
    private LinearLayout mineAuctionListLayout;
    private TextView emptyMineAuctionText;
    private LinearLayout officialLayout;
    private LinearLayout officialListLayout;
    private LinearLayout recommendLayout;
    private LinearLayout recommendListLayout;
    private NetworkErrorView networkErrorView;
    /**
     * Optional. Each use checks it for null, so clicks and login results are simply not forwarded
     * while it is unset.
     */
    private HeaderClickListener headerClickListener;

    /**
     * Callbacks for the host: taps on the closing-auction entry, a login success, and
     * onLoginCancel, which is called from onLogout.
     */
    public interface HeaderClickListener {
        void onLoginSuccess();

        void onClosingClick();

        void onLoginCancel();
    }

    public AuctionPageHeaderView(Context context) {
        this(context, null);
    }

    /**
     * The layout must be inflated before ButterKnife.bind and findViewById can find the child
     * views. initViews runs before loadData so that the response handler has views to render into.
     */
    public AuctionPageHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.layout_auction_page_header_view, this);
        ButterKnife.bind(this);
        setBackgroundResource(R.color.gray_f7_fc);
        setOrientation(VERTICAL);
        initViews();
        loadData();
    }

    /**
     * The latest-auction entry gets 0 as its description resource; renderAll fills its description
     * later from the response. Of the my-auction section, only the title layout is made clickable.
     */
    private void initViews() {
        officialAuctionView = (MenuItemView) findViewById(R.id.official_auction);
        officialAuctionView.setItemData(R.string.official_auction, R.string.official_auction_description,
                R.drawable.icon_cheap_auction);
        officialAuctionView.setOnClickListener(this);
        closingAuctionView = (MenuItemView) findViewById(R.id.closing_auction);
        closingAuctionView.setItemData(R.string.closing_auction, R.string.closing_auction_description,
                R.drawable.icon_closing_auction);
        closingAuctionView.setOnClickListener(this);
        specialAuctionView = (MenuItemView) findViewById(R.id.special_auction);
        specialAuctionView.setItemData(R.string.special_auction, R.string.special_auction_description,
                R.drawable.icon_special_auction);
        specialAuctionView.setOnClickListener(this);
        latestAuctionView = (MenuItemView) findViewById(R.id.latest_auction);
        latestAuctionView.setItemData(R.string.latest_auction, 0, R.drawable.icon_latest_auction);
        latestAuctionView.setOnClickListener(this);
        mineAuctionLayout = (LinearLayout) findViewById(R.id.mine_auction_layout);
        mineAuctionTitleLayout = (RelativeLayout) findViewById(R.id.mine_auction_title_layout);
        mineAuctionScrollView = (HorizontalScrollView) findViewById(R.id.mine_auction_scroll_view);
        mineAuctionListLayout = (LinearLayout) findViewById(R.id.mine_auction_list_layout);
        emptyMineAuctionText = (TextView) findViewById(R.id.empty_mine_auction);
        officialLayout = (LinearLayout) findViewById(R.id.official_layout);
        officialListLayout = (LinearLayout) findViewById(R.id.official_list_layout);
        recommendLayout = (LinearLayout) findViewById(R.id.recommend_layout);
        recommendListLayout = (LinearLayout) findViewById(R.id.recommend_list_layout);
        networkErrorView = (NetworkErrorView) findViewById(R.id.network_error);
        mineAuctionTitleLayout.setOnClickListener(this);
    }

    public void setHeaderOnClickListener(HeaderClickListener listener) {
        headerClickListener = listener;
    }

    public void setOnNetworkErrorClickMenuListener(NetworkErrorView.NetworkErrorListener listener) {
        if (networkErrorView != null) {
            networkErrorView.setOnNetworkErrorClickMenuListener(listener);
        }
    }

    /**
     * Can be called again to refresh. Each success replaces auctionHome and re-renders every
     * section, and each section clears its list before refilling it.
     */
    public void loadData() {
        ApiClient.getAuctionHomepage().enqueue(new retrofit2.Callback<ApiResponse<AuctionHomeModel>>() {
            @Override
            public void onResponse(retrofit2.Call<ApiResponse<AuctionHomeModel>> call,
                          retrofit2.Response<ApiResponse<AuctionHomeModel>> response) {
                // Only a result of 200 from ApiResponseUtil.checkResponse is rendered. Any other
                // result, or a call that reaches onFailure, leaves the current content and
                // visibility as they were.
                if (200 == ApiResponseUtil.checkResponse(response)) {
                    ApiResponse<AuctionHomeModel> apiResponse = response.body();
                    auctionHome = apiResponse.getData();
                    renderAll(apiResponse.getTimestamp());
                }
            }

            @Override
            public void onFailure(retrofit2.Call<ApiResponse<AuctionHomeModel>> call, Throwable t) {

            }
        });
    }

    /**
     * Sets the latest-auction description first, then rebuilds the three lists in turn, all with
     * the same server timestamp.
     */
    private void renderAll(long timestamp) {
        latestAuctionView.setDescription(auctionHome.infoText.latest);
        renderMineAuctions(timestamp);
        renderRecommendAuctions(timestamp);
        renderOfficialAuctions(timestamp);
    }

    /**
     * The section is made visible in every case. A null or empty list shows the empty text in
     * place of the scroll row. Items are placed in a single row with a 2dp spacer view between
     * neighbours.
     */
    private void renderMineAuctions(long timestamp) {
        Context context = getContext();
        mineAuctionLayout.setVisibility(VISIBLE);
        mineAuctionListLayout.removeAllViews();
        if (auctionHome.myAuctions == null || auctionHome.myAuctions.isEmpty()) {
            mineAuctionScrollView.setVisibility(GONE);
            emptyMineAuctionText.setVisibility(VISIBLE);
        } else {
            int count = auctionHome.myAuctions.size();
            for (int i = 0; i < count; i++) {
                MineAuctionItemView itemView = new MineAuctionItemView(getContext());
                // The third argument is true only for one or two auctions, the same counts that
                // get a custom image width below.
                itemView.bind(auctionHome.myAuctions.get(i), timestamp, count == 1 || count == 2);
                mineAuctionListLayout.addView(itemView, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT));
                // 如果只有一个，则显示宽一些，如果只有两个，就显示窄一些
                if (count == 1) {
                    // A single item takes the screen width minus 25dp, and its 12.5dp padding on
                    // each side makes up the difference.
                    itemView.setImageWidth(DensityUtil.screenWidth(context) - DensityUtil.dp(25));
                    itemView.setPadding(DensityUtil.dp(12.5f), 0, DensityUtil.dp(12.5f), 0);
                } else if (count == 2) {
                    // Two items split the screen width minus the 2dp gap and 25dp of outer
                    // padding. With a 1080px screen and 3px per dp this is (1080 - 6 - 75) / 2 =
                    // 499px each, because integer division drops the remainder.
                    itemView.setImageWidth((DensityUtil.screenWidth(context) - DensityUtil.dp(2.0f) -
                            DensityUtil.dp(25)) / 2);
                }

                if (count > 1) {
                    // 如果多于1个，两边都要留出空隙
                    if (i == 0) {
                        itemView.setPadding(DensityUtil.dp(12.5f), 0, 0, 0);
                    } else if (i == count - 1) {
                        itemView.setPadding(0, 0, DensityUtil.dp(12.5f), 0);
                    }

                    // A spacer follows every item except the last, so n items get n - 1 gaps. With
                    // three or more items, the middle ones keep zero padding.
                    if (i != count - 1) {
                        mineAuctionListLayout.addView(new View(getContext()), new ViewGroup.LayoutParams(
                                DensityUtil.dp(2.0f), LayoutParams.MATCH_PARENT));
                    }
                }
            }
            mineAuctionScrollView.setVisibility(VISIBLE);
            emptyMineAuctionText.setVisibility(GONE);
        }
    }

    /**
     * Hides both the title and the section when featured is null or empty. An entry is drawn as an
     * AuctionSpecialView when its auctionFeatured.type is "special" and as an AuctionSingleView
     * otherwise. auctionFeatured must be non-null, but a null type falls through to the single
     * view because the literal is the receiver of equals.
     */
    private void renderRecommendAuctions(long timestamp) {
        recommendListLayout.removeAllViews();
        if (auctionHome.featured == null || auctionHome.featured.isEmpty()) {
            mAuctionTitle.setVisibility(GONE);
            recommendLayout.setVisibility(GONE);
        } else {
            int count = auctionHome.featured.size();

            for (int i = 0; i < count; i++) {
                CategoryListModel.CategoryItemModel auction = auctionHome.featured.get(i);
                View view;
                if ("special".equals(auction.auctionFeatured.type)) {
                    view = new AuctionSpecialView(getContext());
                    ((AuctionSpecialView) view).bind(auction, timestamp);
                    // The special card's own divider, space and border are hidden because this
                    // list draws its own separators between items.
                    view.findViewById(R.id.view_divider).setVisibility(View.GONE);
                    view.findViewById(R.id.space).setVisibility(View.GONE);
                    view.findViewById(R.id.border).setVisibility(View.GONE);
                } else {
                    view = new AuctionSingleView(getContext());
                    ((AuctionSingleView) view).bind(auction, timestamp);
                }
                recommendListLayout.addView(view, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT));

                // Separators go only between entries and never after the last one.
                if (i != count - 1) {
                    recommendListLayout.addView(getSeparatorView());
                }
            }
            mAuctionTitle.setVisibility(VISIBLE);
            recommendLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * Renders officialFeatured the same way renderRecommendAuctions renders featured, except that
     * an empty list hides only officialLayout and leaves the shared title alone.
     */
    private void renderOfficialAuctions(long timestamp) {
        officialListLayout.removeAllViews();
        if (auctionHome.officialFeatured == null || auctionHome.officialFeatured.isEmpty()) {
            officialLayout.setVisibility(GONE);
        } else {
            int count = auctionHome.officialFeatured.size();
            for (int i = 0; i < count; i++) {
                CategoryListModel.CategoryItemModel auction = auctionHome.officialFeatured.get(i);
                View view;
                if ("special".equals(auction.auctionFeatured.type)) {
                    view = new AuctionSpecialView(getContext());
                    ((AuctionSpecialView) view).bind(auction, timestamp);
                    view.findViewById(R.id.view_divider).setVisibility(View.GONE);
                    view.findViewById(R.id.space).setVisibility(View.GONE);
                    view.findViewById(R.id.border).setVisibility(View.GONE);
                } else {
                    view = new AuctionSingleView(getContext());
                    ((AuctionSingleView) view).bind(auction, timestamp);
                }
                officialListLayout.addView(view, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT));

                if (i != count - 1) {
                    officialListLayout.addView(getSeparatorView());
                }
            }
            officialLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * Creates a new view on each call because a view can belong to only one parent. Its height is
     * a raw 1px rather than 1dp, and it is inset 12.5dp on each side. The LinearLayout params let
     * those margins take effect in the list layouts.
     */
    private View getSeparatorView() {
        View separatorView = new View(getContext());
        separatorView.setBackgroundResource(R.color.gray_ed);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        params.leftMargin = DensityUtil.dp(12.5f);
        params.rightMargin = DensityUtil.dp(12.5f);
        separatorView.setLayoutParams(params);
        return separatorView;
    }

    /**
     * Each menu entry starts its activity and reports an event under "pm". The my-auction title
     * checks login first and reports nothing.
     */
    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        switch (v.getId()) {
            case R.id.mine_auction_title_layout:
                if (LoginManager.isLoggedIn()) {
                    ActivityNavigator.openUserAuctionList(context);
                } else {
                    ActivityNavigator.openLogin(context);
                    // This view is registered as a login listener when login is opened; an earlier
                    // registration is dropped first, so a repeated tap does not add it twice. The
                    // login callbacks are then forwarded to headerClickListener.
                    LoginManager.getInstance().removeListener(this);
                    LoginManager.getInstance().addListener(this);
                }
                break;
            case R.id.official_auction:
                Intent intent = new Intent(getContext(), OfficialDirectSaleActivity.class);
                // The official sale screen is opened with page index 1 in its extras.
                intent.putExtra("official_sale_page_index", 1);
                getContext().startActivity(intent);
                EventReporter.reportEventWithSource(context, "pm", "pm_official");
                break;
            case R.id.closing_auction:
                // The host is notified before the closing-auction activity starts.
                if (headerClickListener != null) {
                    headerClickListener.onClosingClick();
                }
                context.startActivity(new Intent(context, ClosingAuctionActivity.class));
                EventReporter.reportEventWithSource(context, "pm", "pm_endauction");
                break;
            case R.id.special_auction:
                context.startActivity(new Intent(context, SpecialAuctionActivity.class));
                EventReporter.reportEventWithSource(context, "pm", "pm_zc_auction");
                break;
            case R.id.latest_auction:
                context.startActivity(new Intent(context, LatestAuctionActivity.class));
                EventReporter.reportEventWithSource(context, "pm", "pm_newauction");
                break;
        }
    }

    /**
     * @param unReadCount 即将结束的未读竞拍的数量
     */
    public void setClosingAuctionUnReadCount(int unReadCount) {
        closingAuctionView.setRedDotVisibility(unReadCount > 0 ? VISIBLE : GONE);
    }

    @Override
    public void onLoginSuccess() {
        if (headerClickListener != null) {
            headerClickListener.onLoginSuccess();
        }
    }

    @Override
    public void onLoginFailed(int errorCode) {

    }

    @Override
    public void onLogout() {
        if (headerClickListener != null) {
            headerClickListener.onLoginCancel();
        }
    }

    /**
     * Toggles only the error view. The other sections keep their current visibility.
     */
    public void setNetworkErrorViewVisible(boolean show) {
        if (networkErrorView != null) {
            networkErrorView.setVisibility(show ? VISIBLE : GONE);
        }
    }
}
