/*
 * Shows a full-width dropdown of sort options and highlights the option whose key equals
 * selectedKey with red text and an icon, while the others are gray. A tap records the new key,
 * notifies the listener and closes the popup. Unlike the album and express popups, this list has
 * no height cap.
 */
package com.mimeria.myxx.view.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimeria.common.DensityUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.mall.model.MallSortInfo;
import com.mimeria.myxx.view.popup.holder.SortItemHolder;

import java.util.List;

public class SortPopup extends DropdownPopup implements AdapterView.OnItemClickListener {
    /**
     * Compared by equals against each option's key, so null highlights no option.
     */
    private String selectedKey;
    private SortSelectedListener listener;

    public SortPopup(Context context, List<MallSortInfo> sortList, String selectedKey) {
        super(context, sortList);
        this.selectedKey = selectedKey;
        this.items = sortList;
        setAdapter(new SortAdapter());
        setWidth(DensityUtil.getScreenWidth(context));
        setOnItemClickListener(this);
    }

    public void setListener(SortSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MallSortInfo sortInfo = (MallSortInfo) getAdapter().getItem(position);
        // The key is stored before dismissing, so reopening this popup shows the new choice.
        this.selectedKey = sortInfo.key;
        if (listener != null) {
            listener.onSortSelected(sortInfo);
        }
        dismiss();
    }

    public void setSelectedKey(String key) {
        this.selectedKey = key;
        // A new adapter forces all rows to rebind against the new key.
        setAdapter(new SortAdapter());
    }

    private class SortAdapter extends DropdownItemAdapter <MallSortInfo>{
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SortItemHolder holder = null;
            if (convertView == null) {
                holder = new SortItemHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_common_sort_option_item, null);
                holder.topDivider = convertView.findViewById(R.id.top_divider);
                holder.title = (TextView) convertView.findViewById(R.id.sort_title);
                holder.selectedIcon = (ImageView) convertView.findViewById(R.id.selected_icon);
                convertView.setTag(holder);
            } else {
                holder = (SortItemHolder) convertView.getTag();
            }
            MallSortInfo sortInfo = getItem(position);
            // Every option must have a non-null key, or equals throws here.
            boolean isSelected = sortInfo.key.equals(selectedKey);
            // The divider shows only above the first row and is set on every bind, because row
            // views are recycled.
            holder.topDivider.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            holder.title.setText(sortInfo.name);
            holder.title.setTextColor(parent.getContext().getResources().getColor(isSelected ? R.color.red_dark : R.color.gray_66));
            holder.selectedIcon.setVisibility(sortInfo.key.equals(selectedKey) ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }

    public interface SortSelectedListener {
        void onSortSelected(MallSortInfo sortInfo);
    }
}
