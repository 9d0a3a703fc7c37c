/*
 * Holds a separator and an appreciate switch, and reports each check change to the action listener
 * together with this row's layout position and adapter position.
 */
package com.mimeria.myxx.publish.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mimeria.myxx.R;
import com.mimeria.myxx.listener.ItemActionListener;
import com.mimeria.myxx.mall.view.AppreciateSwitchView;

public class AppreciateSwitchHolder extends RecyclerView.ViewHolder {

    public View separatorView;
    public AppreciateSwitchView appreciateSwitch;

    public AppreciateSwitchHolder(View itemView, final ItemActionListener listener) {
        super(itemView);
        separatorView = itemView.findViewById(R.id.separator_view);
        appreciateSwitch = (AppreciateSwitchView) itemView.findViewById(R.id.appreciate_switch);
        appreciateSwitch.setOnCheckListener(new AppreciateSwitchView.OnCheckListener() {
            @Override
            public void onCheckChanged(boolean isChecked) {
                // The positions are read when the change fires, not at construction, so they match
                // the row's place after it is rebound or moved. The listener is called with no
                // null check, so it must be non-null.
                listener.onItemCheckedChanged(isChecked, getLayoutPosition(), getAdapterPosition());
            }
        });
    }

}
