/*
 * Keeps a list of address models behind a RecyclerView and shows each one as a row with the
 * receiver's name, phone, full address and a default checkbox. The insert, update, remove and
 * append methods change the shared items list first and then send the matching single-row or range
 * notify call, so only the affected rows are rebound. Each row wires the whole item plus its
 * set-default, edit and delete areas to the one item click listener. The adapter reads that
 * listener when it creates a holder, so a listener set later does not reach holders built before
 * it.
 */
package com.mimeria.myxx.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.mimeria.myxx.R;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.mall.model.AddressListModel;
import com.mimeria.myxx.view.recycler.adapter.BaseRecyclerAdapter;
import com.mimeria.myxx.view.recycler.helper.RecyclerListeners;

import java.util.List;

public class AddressListAdapter extends BaseRecyclerAdapter<AddressListModel.AddressModel> {

    public AddressListAdapter(Context context, List<AddressListModel.AddressModel> items) {
        super(context, items);
    }

    /**
     * Adding at index 0 and notifying position 0 keeps the new address first and shifts the other
     * rows down without a full rebind.
     */
    public void insertAddressAtTop(AddressListModel.AddressModel address) {
        items.add(0, address);
        notifyItemInserted(0);
    }

    /**
     * The row is found through the list's equals lookup, so the passed model has to match one
     * already in the list. That slot is replaced and only that row is rebound.
     */
    public void updateAddress(AddressListModel.AddressModel address) {
        int index = items.indexOf(address);
        items.set(index, address);
        notifyItemChanged(index);
    }

    /**
     * The index is looked up before removal so that the same position can be reported to the
     * RecyclerView afterwards.
     */
    public void removeAddress(AddressListModel.AddressModel address) {
        int index = items.indexOf(address);
        items.remove(index);
        notifyItemRemoved(index);
    }

    @Override
    public void addItems(List<AddressListModel.AddressModel> data) {
        // The start position is read before addAll. For example, with 5 rows and 3 new ones,
        // positions 5 to 7 are reported as inserted.
        int addedCount = data.size();
        int newResultStart = getItemCount();
        items.addAll(data);
        notifyItemRangeInserted(newResultStart, addedCount);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view is inflated without a parent, so the layout params are set here to make each
        // row fill the list's width and wrap its height.
        View view = inflater.inflate(R.layout.layout_mall_address_item, null);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        return new AddressViewHolder(view, onItemClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AddressViewHolder viewHolder = (AddressViewHolder)holder;
        AddressListModel.AddressModel address = getItem(position);
        viewHolder.receiverNameText.setText(address.receiverName);
        viewHolder.receiverPhoneText.setText(address.receiverPhone);
        viewHolder.fullAddressText.setText(address.fullAddress);
        // The checkbox is set on every bind, true or false, because reused holders would otherwise
        // keep the previous row's state.
        viewHolder.defaultCheckBox.setChecked(address.isDefault);
    }

    private class AddressViewHolder extends RecyclerView.ViewHolder {

        private TextView receiverNameText;
        private TextView receiverPhoneText;
        private TextView fullAddressText;

        private CheckBox defaultCheckBox;

        private View setDefaultLayout;
        private View editLayout;
        private View deleteLayout;

        public AddressViewHolder(View itemView, ItemClickListener listener) {
            super(itemView);
            receiverNameText = (TextView)itemView.findViewById(R.id.receiver_name);
            receiverPhoneText = (TextView)itemView.findViewById(R.id.receiver_phone);
            fullAddressText = (TextView)itemView.findViewById(R.id.address_name);
            defaultCheckBox = (CheckBox) itemView.findViewById(R.id.set_default_checkbox);
            setDefaultLayout = itemView.findViewById(R.id.set_default_layout);
            editLayout = itemView.findViewById(R.id.edit_layout);
            deleteLayout = itemView.findViewById(R.id.delete_layout);
            bindClickListeners(listener);
        }

        /**
         * With a null listener nothing is bound and none of the four areas respond to taps. Each
         * binding receives this holder along with the view.
         */
        private void bindClickListeners(ItemClickListener listener) {
            if(listener != null) {
                RecyclerListeners.bindClick(itemView, this, listener);
                RecyclerListeners.bindClick(setDefaultLayout, this, listener);
                RecyclerListeners.bindClick(editLayout, this, listener);
                RecyclerListeners.bindClick(deleteLayout, this, listener);
            }
        }
    }
}
