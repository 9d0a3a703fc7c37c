/*
 * Configures ItemTouchHelper for an auction list so items can be dragged up and down but are not
 * swiped away by touch. The adapter's canSwap alone decides, from the two adapter positions,
 * whether a drag step counts as a move. Starting a drag gives a short vibration and clears the
 * item's background colour.
 */
package com.mimeria.myxx.auction.touch;

import android.content.Context;
import android.os.Vibrator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.mimeria.myxx.auction.adapter.IndexPairPredicate;

public class AuctionItemTouchCallback extends ItemTouchHelper.Callback {
    private IndexPairPredicate adapter;
    private Vibrator vibrator;

    public AuctionItemTouchCallback(IndexPairPredicate adapter) {
        this.adapter = adapter;
    }

    /**
     * Uses ItemTouchHelper's default, which starts a drag on long press.
     */
    @Override
    public boolean isLongPressDragEnabled() {
        return super.isLongPressDragEnabled();
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Drags move up and down; swipes are never started by touch, because
        // isItemViewSwipeEnabled returns false.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.START | ItemTouchHelper.END);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // This callback moves no data itself; ItemTouchHelper treats a true result from canSwap as
        // a completed move.
        return adapter.canSwap(source.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        if (viewHolder != null)
            switch (actionState) {
                case ItemTouchHelper.ACTION_STATE_IDLE:
                    viewHolder.itemView.setBackgroundColor(0);
                    break;
                case ItemTouchHelper.ACTION_STATE_DRAG:
                    // Vibration needs the VIBRATE permission, and the 50 is in milliseconds.
                    vibrator = (Vibrator) viewHolder.itemView.getContext().getSystemService(Context.VIBRATOR_SERVICE);
                    vibrator.vibrate(50);
                    viewHolder.itemView.setBackgroundColor(0);
                    break;
            }
    }
}
