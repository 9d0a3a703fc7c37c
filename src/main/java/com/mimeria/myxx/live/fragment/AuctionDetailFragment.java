/*
 * Fetches one auction's detail and shows it in an item view, together with the server timestamp
 * from the response. newInstance stores the id in the arguments, onCreate reads it back, and
 * onActivityCreated starts the request once the views are bound. The progress bar stays up until a
 * successful response swaps it for the item view. onDestroyView cancels the call before unbinding,
 * and a cancelled call leaves the views untouched.
 */
package com.mimeria.myxx.live.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mimeria.myxx.R;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.auction.model.AuctionDetailModel;
import com.mimeria.myxx.live.view.AudienceAuctionItemView;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.util.ApiResponseUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 现场拍品详情界面
 */
public class AuctionDetailFragment extends Fragment {

    @BindView(R.id.audience_auction_item_view)
    AudienceAuctionItemView mAudienceAuctionItemView;
    @BindView(R.id.progress_bar)
    ProgressBar mProgressBar;
    Unbinder unbinder;
    private int auctionId;
    /**
     * Timestamp from the response envelope, passed to the item view together with the model.
     */
    private long serverTime;
    /**
     * 这个接口调用的对象,缓存这个对象是因为在退出这个界面的时候需要取消网络请求
     */
    private Call<ApiResponse<AuctionDetailModel>> detailCall;

    /**
     * Use this factory: onCreate reads the id from the arguments, so a fragment created without
     * them fails there on a null arguments bundle.
     */
    public static AuctionDetailFragment newInstance(int auctionId) {
        AuctionDetailFragment fragment = new AuctionDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("auction_id", auctionId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        auctionId = getArguments().getInt("auction_id");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_auction_detail, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading starts only after the view has been bound, because the callbacks write to the
        // bound views.
        loadDetail(auctionId);
    }

    private void loadDetail(int auctionId) {
        detailCall = ApiClient.getAuctionDetail(auctionId);
        detailCall.enqueue(new Callback<ApiResponse<AuctionDetailModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<AuctionDetailModel>> call,
                                   Response<ApiResponse<AuctionDetailModel>> response) {
                if (ApiResponseUtil.checkResponse(response) == 200) {
                    ApiResponse<AuctionDetailModel> body = response.body();
                    serverTime = body.getTimestamp();
                    mProgressBar.setVisibility(View.GONE);
                    mAudienceAuctionItemView.setVisibility(View.VISIBLE);
                    AuctionDetailModel model = body.getData();
                    mAudienceAuctionItemView.bind(model, serverTime);
                } else {
                    // Non-200 responses fall through to the failure branch with a null throwable.
                    this.onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<AuctionDetailModel>> call, Throwable t) {
                // A cancelled call, such as the one cancelled in onDestroyView, skips view
                // updates; any other failure keeps the progress bar up and hides the item.
                if (!call.isCanceled()) {
                    mProgressBar.setVisibility(View.VISIBLE);
                    mAudienceAuctionItemView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Cancelling before unbind stops a late response from reaching views whose fields unbind
        // then clears.
        detailCall.cancel();
        super.onDestroyView();
        unbinder.unbind();
    }
}
