/*
 * Hosts a paged list of auctions, loaded by an AuctionCacheLoader for "official", and forwards
 * each load outcome to a LoadListener supplied by the owner. onCreate builds the loader, and
 * onCreateView enables load-more and installs the forwarding callbacks. onActivityCreated then
 * hands the loader to the list, after the view exists. The owner should call setLoadListener
 * before loads finish, because results that arrive while the listener is null are dropped.
 */
package com.mimeria.myxx.mall.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mimeria.myxx.R;
import com.mimeria.myxx.auction.data.AuctionCacheLoader;
import com.mimeria.myxx.auction.view.SpecialAuctionRecyclerView;
import com.mimeria.myxx.mall.view.NetworkErrorView;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;

import java.util.List;

public class OfficialAuctionFragment extends Fragment {

    public static final String TAG = OfficialAuctionFragment.class.getSimpleName();

    @BindView(R.id.rv_special_auction)
    SpecialAuctionRecyclerView mRvSpecialAuction;

    private AuctionCacheLoader dataManager;
    private Unbinder unbinder;
    /**
     * Set by the owner through setLoadListener; while it is null, load results are ignored.
     */
    private LoadListener loadListener;
    private NetworkErrorView errorView;



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataManager = new AuctionCacheLoader("official");

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_official_auction, null);
        unbinder = ButterKnife.bind(this, view);

        mRvSpecialAuction.setLoadMoreEnabled(true);
        initLoadListener();
        return view;
    }


    /**
     * Passes each page's items to onLoadSucceeded unchanged, even when the page is empty, and
     * reports the list's onLoadFinished as onLoadFailed.
     */
    private void initLoadListener() {
        mRvSpecialAuction.setOnLoadFinishedListener(new BaseRecyclerView.LoadFinishedListener() {
            @Override
            public void onDataLoaded(List items) {
                if (loadListener != null) {
                    loadListener.onLoadSucceeded(items);
                }
            }

            @Override
            public void onLoadFinished() {
                if (loadListener != null) {
                    loadListener.onLoadFailed();
                }
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the list and its callbacks are in place before the loader is
        // attached.
        mRvSpecialAuction.setDataManager(dataManager);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets mRvSpecialAuction back to null; calling unbind a second time throws.
        unbinder.unbind();
    }

    public void setLoadListener(LoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public void setErrorView(NetworkErrorView errorView) {
        this.errorView = errorView;
    }

    /**
     * Lets the owner react to loads: it gets the raw item list on success or a bare failure
     * signal.
     */
    public interface LoadListener {
        void onLoadSucceeded(List items);
        void onLoadFailed();
    }

}
