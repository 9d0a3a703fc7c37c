/*
 * Shows an editable list of auction items. Each row has a cover thumbnail, a title, a price, two
 * price editors, a remove button and buttons to move the row up or down. The row holder forwards
 * clicks and price edits to the listeners the base adapter holds. Reordering goes through canSwap,
 * which changes the shared items list and then rebinds every row, because the state of the move
 * buttons and the edge padding depend on each row's position.
 */
package com.mimeria.myxx.auction.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mimeria.common.DensityUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.auction.model.ProductTimeline;
import com.mimeria.myxx.auction.view.AuctionPriceEditView;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.listener.ItemTextListener;
import com.mimeria.myxx.listener.SimpleTextWatcher;
import com.mimeria.myxx.util.FrescoUtil;
import com.mimeria.myxx.util.PriceConverter;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.view.recycler.adapter.HeaderRecyclerAdapter;
import com.mimeria.myxx.view.recycler.helper.RecyclerListeners;

import java.util.ArrayList;
import java.util.Collections;

public class AuctionEditAdapter extends HeaderRecyclerAdapter<ProductTimeline> implements IndexPairPredicate {

    public AuctionEditAdapter(Context context, ArrayList<ProductTimeline> auctionItems) {
        super(context, auctionItems);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(int viewType) {
        // Inflating with a null parent drops the root's layout params, so they are set here to
        // make the row fill the list width and wrap its content height.
        View view = inflater.inflate(R.layout.layout_special_auction_item_edit_view, null);
        view.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        // The holder is given the adapter's click and text listeners when it is created, so a
        // listener set after that is not seen by this holder.
        return new EditViewHolder(view, onItemClickListener, onItemTextListener);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position, ProductTimeline item) {
        EditViewHolder holder = (EditViewHolder) viewHolder;
        FrescoUtil.loadImage(holder.coverImage, Uri.parse(QiniuImageUtil.getThumbnail480Path(item.productInfo.cover)));
        holder.titleText.setText(item.productInfo.title);
        // An empty price shows the negotiable label; any other price is passed to formatFenToYuan
        // as a long.
        if (PriceConverter.isEmptyPrice(item.productInfo.price)) {
            holder.priceText.setText(R.string.negotiable_price_no_rmb);
        } else {
            holder.priceText.setText(PriceConverter.formatFenToYuan(item.productInfo.price.longValue()));
        }
        holder.startPriceView.setPrice(item.startTime);
        holder.incrementPriceView.setPrice(item.endTime);
        // Moving up is blocked for the first row, and for a list of one item both this flag and
        // the down flag below are set.
        boolean disableUp = getItemCount() == 1 || position == 0;
        holder.moveUpButton.setImageResource(disableUp ? R.drawable.icon_move_up_disabled : R.drawable.icon_move_up);
        holder.moveUpButton.setClickable(!disableUp);
        // For example, with three items the row at position 2 gets the disabled down icon and is
        // made unclickable; positions 0 and 1 keep it active.
        boolean disableDown = getItemCount() == 1 || position == getItemCount() - 1;
        holder.moveDownButton.setImageResource(disableDown ? R.drawable.icon_move_down_disabled : R.drawable.icon_move_down);
        holder.moveDownButton.setClickable(!disableDown);

        // The first row gets top padding and the last row gets bottom padding; a single-item list
        // only takes the first branch, so it gets top padding alone.
        if (position == 0) {
            int value = DensityUtil.dipToPx(10.5f);
            holder.itemView.setPadding(0, value, 0, 0);
        } else if (position == getItemCount() - 1) {
            int value = DensityUtil.dipToPx(10.5f);
            holder.itemView.setPadding(0, 0, 0, value);
        } else {
            // A recycled holder may still carry edge padding from an earlier position, so middle
            // rows reset it to zero.
            holder.itemView.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    public boolean canSwap(int fromPosition, int toPosition) {
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(items, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(items, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
        // The full refresh rebinds every row, so the move-button states and padding, which depend
        // on position, match the new order.
        notifyDataSetChanged();
        return true;
    }

    public static class EditViewHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView coverImage;
        private TextView titleText;
        private TextView priceText;
        private View removeButton;
        private AuctionPriceEditView startPriceView;
        private AuctionPriceEditView incrementPriceView;
        private ImageView moveUpButton;
        private ImageView moveDownButton;

        public EditViewHolder(View itemView, ItemClickListener listener, final ItemTextListener textListener) {
            super(itemView);
            coverImage = (SimpleDraweeView) itemView.findViewById(R.id.product_cover);
            titleText = (TextView) itemView.findViewById(R.id.product_title);
            priceText = (TextView) itemView.findViewById(R.id.product_price);
            removeButton = itemView.findViewById(R.id.remove);

            startPriceView = (AuctionPriceEditView) itemView.findViewById(R.id.start_price);
            incrementPriceView = (AuctionPriceEditView) itemView.findViewById(R.id.increment_price);
            moveUpButton = (ImageView) itemView.findViewById(R.id.move_up_button);
            moveDownButton = (ImageView) itemView.findViewById(R.id.move_down_button);

            // Inside the anonymous watchers `this` is the watcher, so this alias lets them reach
            // the holder.
            final EditViewHolder holder = this;
            // Remove, move-up and move-down all report to the same click listener with this
            // holder.
            RecyclerListeners.bindClick(removeButton, this, listener);
            RecyclerListeners.bindClick(moveUpButton, this, listener);
            RecyclerListeners.bindClick(moveDownButton, this, listener);
            // field index 0: start price, 1: increment price
            startPriceView.addPriceTextWatcher(new SimpleTextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The adapter position is read when the text changes rather than when the
                    // holder is built, so an edit is reported against the row's current position
                    // after reorders.
                    if (textListener != null)
                        textListener.onItemTextChanged(startPriceView.getPriceView(), s, 0, holder.getAdapterPosition());
                }
            });
            incrementPriceView.addPriceTextWatcher(new SimpleTextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (textListener != null)
                        textListener.onItemTextChanged(incrementPriceView.getPriceView(), s, 1, holder.getAdapterPosition());
                }
            });
        }
    }
}
