/*
 * Shows a bottom-sheet dialog that loads one special auction's item list from the API and pages
 * through the items in a ViewPager, with one detail fragment per item. newInstance stores the
 * start page and the special auction id as arguments, and onCreate reads them back.
 * onActivityCreated starts the request, and its callback either fills the pager or shows the empty
 * layout. pageIndex is shared by the page listener, the previous/next clicks and the arrow
 * colouring, so each path updates it before the title and arrows are refreshed. onDestroyView
 * cancels the request before it unbinds the views.
 */
package com.mimeria.myxx.live.fragment;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.mimeria.common.DensityUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.auction.model.AuctionItemModel;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.util.ApiResponseUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AudienceAuctionListDialogFragment extends DialogFragment {

    @BindView(R.id.last_item)
    TextView mLastItem;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.next_item)
    TextView mNextItem;
    @BindView(R.id.view_pager_auction)
    ViewPager mViewPagerAuction;
    @BindView(R.id.no_data_image)
    ImageView mNoDataImage;
    @BindView(R.id.empty_layout)
    RelativeLayout mEmptyLayout;
    Unbinder unbinder;

    /**
     * Zero-based position of the visible auction. It starts from the argument and then follows
     * both swipes and arrow clicks.
     */
    private int pageIndex;
    private int specialAuctionId;
    /**
     * Kept so that onDestroyView can cancel the request if it is still in flight.
     */
    private Call<ApiResponse<AuctionItemModel>> auctionCall;
    /**
     * Stays null until a successful response arrives, and the click, colour and title handlers do
     * nothing while it is null.
     */
    private AuctionItemModel auctionList;

    /**
     * Both values go into the argument bundle rather than fields, so they survive when the system
     * re-creates the fragment.
     */
    public static AudienceAuctionListDialogFragment newInstance(int pageIndex, int specialAuctionId) {
        AudienceAuctionListDialogFragment fragment = new AudienceAuctionListDialogFragment();
        Bundle args = new Bundle();
        args.putInt("page_index", pageIndex);
        args.putInt("special_auction_id", specialAuctionId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageIndex = getArguments().getInt("page_index");
        specialAuctionId = getArguments().getInt("special_auction_id");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The no-title feature must be requested here, before the fragment's view is set as the
        // dialog content.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setWindowAnimations(R.style.BottomPopupAnimation);
        return dialog;
    }


    @Override
    public void onResume() {
        super.onResume();
        // The window is sized after the dialog is showing: full width, 480 dp tall, pinned to the
        // bottom, with a fully transparent background.
        if (getDialog() != null) {
            Window dialogWindow = getDialog().getWindow();
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(480));
            dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        }
    }


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the window layout set in onResume decides the size.
        View view = inflater.inflate(R.layout.fragment_dialog_audience_auction, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        auctionCall = ApiClient.getAuctionSpecial(specialAuctionId);
        auctionCall.enqueue(new Callback<ApiResponse<AuctionItemModel>>() {

            @Override
            public void onResponse(Call<ApiResponse<AuctionItemModel>> call, Response<ApiResponse<AuctionItemModel>> response) {
                // Any status other than 200 is routed through onFailure with a null throwable, so
                // an error response ends in the empty view just like a network failure.
                if (ApiResponseUtil.checkResponse(response) == 200) {
                    auctionList = response.body().getData();
                    showAuctionList(auctionList);
                } else {
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<AuctionItemModel>> call, Throwable t) {
                // a cancelled request leaves the view untouched
                if (!call.isCanceled()) {
                    showAuctionList(null);
                }
            }
        });
    }

    private void showAuctionList(final AuctionItemModel auctionList) {
        if (mEmptyLayout != null) {//已解绑
            // Both a failed load (null) and an empty auction list show the empty layout, and the
            // pager is left without an adapter.
            if (auctionList == null || auctionList.auctions.size() == 0) {
                mEmptyLayout.setVisibility(View.VISIBLE);
            } else {
                mEmptyLayout.setVisibility(View.GONE);
                // Each page is a detail fragment built from that auction's id. The pages live in
                // the child fragment manager, so they belong to this dialog.
                mViewPagerAuction.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
                    @Override
                    public int getCount() {
                        return auctionList.auctions.size();
                    }

                    @Override
                    public Fragment getItem(int position) {
                        return AuctionDetailFragment.newInstance(auctionList.auctions.get(position).auctionId);
                    }
                });
                mViewPagerAuction.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Keeps pageIndex in step with swipes as well as clicks, so the arrows and
                        // title always match the visible page.
                        pageIndex = position;
                        updateArrowColors();
                        updateTitle(position);
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
                // Selecting page 0 while the pager is already at 0 fires no onPageSelected, so
                // that case refreshes the arrows and title directly. Any other start page, such as
                // 3, reaches them through the listener.
                mViewPagerAuction.setCurrentItem(pageIndex);
                if (pageIndex == 0) {
                    updateArrowColors();
                    updateTitle(0);
                }
            }
        }
    }

    /**
     * The previous arrow is greyed (gray_d6) on the first page and the next arrow on the last
     * page, and both use gray_24 otherwise. With a single auction, 0 equals size - 1, so both
     * arrows are grey.
     */
    private void updateArrowColors() {
        if (auctionList != null) {
            if (pageIndex == 0) {
                mLastItem.setTextColor(getContext().getResources().getColor(R.color.gray_d6));
            } else {
                mLastItem.setTextColor(getContext().getResources().getColor(R.color.gray_24));
            }
            if (pageIndex == auctionList.auctions.size() - 1) {
                mNextItem.setTextColor(getContext().getResources().getColor(R.color.gray_d6));
            } else {
                mNextItem.setTextColor(getContext().getResources().getColor(R.color.gray_24));
            }
        }
    }

    /**
     * The caller must pass a position inside the list, because get throws for any other value.
     */
    private void updateTitle(int position) {
        if (auctionList != null) {
            mTitle.setText(auctionList.auctions.get(position).product.title);
        }
    }

    @Override
    public void onDestroyView() {
        // Cancelling first means a late callback sees isCanceled and skips showAuctionList while
        // the bound views are being cleared.
        auctionCall.cancel();
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Steps one page back or forward and clamps to the list bounds. Stepping back from 0 resets to
     * 0 and returns without touching the pager. Stepping forward from the last page, for example
     * index 2 of 3, clamps back to 2 and reselects that same page.
     */
    @OnClick({R.id.last_item, R.id.next_item})
    public void onViewClicked(View view) {
        if (auctionList != null) {
            switch (view.getId()) {
                case R.id.last_item:
                    pageIndex--;
                    if (pageIndex < 0) {
                        pageIndex = 0;
                        return;
                    }
                    break;
                case R.id.next_item:
                    pageIndex++;
                    if (pageIndex > auctionList.auctions.size() - 1) {
                        pageIndex = auctionList.auctions.size() - 1;
                    }
                    break;
            }
            // The title is set here as well, because setCurrentItem fires onPageSelected only when
            // the page actually changes.
            updateTitle(pageIndex);
            mViewPagerAuction.setCurrentItem(pageIndex);
        }
    }

}
