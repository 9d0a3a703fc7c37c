/*
 * Lets the user pick at most one special auction from a list of ended auctions matching a fixed
 * keyword and return it to the caller as the activity result. The recycler view gets its loader in
 * onCreate, and the activity then takes its adapter to receive item clicks. selectedPosition is
 * the single source of truth for the choice: onItemClick updates it, the model's subscribed flag,
 * the row's radio icon and the confirm button together. onClick only returns a result when a row
 * is selected and that auction's startTime passes the 35 minute check.
 */
package com.mimeria.myxx.live.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.auction.data.AuctionFilterLoader;
import com.mimeria.myxx.auction.model.SpecialAuctionModel;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.live.adapter.AssociateSpecialAuctionRecyclerViewAdapter;
import com.mimeria.myxx.live.view.AssociateSpecialAuctionRecyclerView;

public class AssociateSpecialAuctionActivity extends Activity implements View.OnClickListener, ItemClickListener {
    @BindView(R.id.recycler_view_associate_special_auction)
    AssociateSpecialAuctionRecyclerView mRecyclerViewAssociateSpecialAuction;
    @BindView(R.id.tv_associate)
    TextView mTvAssociate;

    private AssociateSpecialAuctionRecyclerViewAdapter adapter;
    /**
     * Adapter position of the chosen row, or -1 when nothing is chosen.
     */
    private int selectedPosition = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_associate_special);

        ButterKnife.bind(this);

        // The loader is configured before it is handed to the recycler view.
        AuctionFilterLoader dataManager = new AuctionFilterLoader();
        dataManager.setKeyword("published");
        dataManager.setEndedOnly(true);

        mRecyclerViewAssociateSpecialAuction.setDataManager(dataManager);
        // The adapter is read back from the recycler view after setDataManager, so the click
        // listener is attached to that view's own adapter.
        adapter = (AssociateSpecialAuctionRecyclerViewAdapter) mRecyclerViewAssociateSpecialAuction.getAdapter();

        mTvAssociate.setOnClickListener(this);
        adapter.setOnItemClickListener(this);

        // Must come after setOnClickListener, which makes the view clickable again. The button
        // starts disabled until a row is chosen.
        mTvAssociate.setClickable(false);
    }

    @Override
    public void onItemClick(View view, int typeIndex, int position) {
        SpecialAuctionModel model = adapter.getItem(position);

        // Tapping the chosen row clears the choice, so the list works as a radio group that can be
        // emptied.
        if (selectedPosition == position){
            selectedPosition = -1;
            model.subscribed = false;
            setItemChecked(position, false);
        } else if (selectedPosition == -1){
            selectedPosition = position;
            model.subscribed = true;
            setItemChecked(position, true);
        } else {
            SpecialAuctionModel selectedModel = adapter.getItem(selectedPosition);
            selectedModel.subscribed = false;

            model.subscribed = true;
            setItemChecked(selectedPosition, false);
            setItemChecked(position, true);

            selectedPosition = position;
        }

        // The button's clickable state and colour follow whether a choice remains after the
        // branches above.
        if (selectedPosition != -1){
            mTvAssociate.setClickable(true);
            mTvAssociate.setBackgroundColor(getResources().getColor(R.color.red_e6));
        } else {
            mTvAssociate.setClickable(false);
            mTvAssociate.setBackgroundColor(getResources().getColor(R.color.gray_e8));
        }
    }

    private void setItemChecked(int position, boolean isCheck) {
        AssociateSpecialAuctionRecyclerViewAdapter.ViewHolder holder = (AssociateSpecialAuctionRecyclerViewAdapter.ViewHolder) mRecyclerViewAssociateSpecialAuction.getRecyclerView().findViewHolderForAdapterPosition(position);
        // The holder is absent while the item is scrolled off screen
        if (holder == null) {
            return;
        }
        holder.ivCheck.setImageResource(isCheck ? R.drawable.radiobutton_checked : R.drawable.radiobutton_unchecked);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_associate:
                // Guards the click even though the button is made unclickable when nothing is
                // chosen.
                if (selectedPosition != -1) {
                    long userSetTime = adapter.getSelectedId();
                    // The chosen auction's startTime must exceed the getSelectedId value by more
                    // than 35 * 60 * 1000 = 2,100,000. Otherwise a toast is shown and the activity
                    // stays open.
                    if (adapter.getItem(selectedPosition).startTime - userSetTime > 35 * 60 * 1000) {
                        Intent intent = new Intent();
                        intent.putExtra("select_special_auction_model", adapter.getItem(selectedPosition));
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        ToastUtil.showToastRes(this, R.string.auction_time_must_least_35_minutes_later_than_current_time);
                    }
                }
                break;
        }
    }
}
