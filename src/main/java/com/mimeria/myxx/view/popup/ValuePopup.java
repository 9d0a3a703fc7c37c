/*
 * Dropdown whose items must be Pair<String, Integer>, with first as the value reported on
 * selection and second as a string resource id for the label. The row whose value equals
 * selectedValue is shown in red with an icon. No width or height cap is set, so the popup keeps
 * the parent's match-parent width.
 */
package com.mimeria.myxx.view.popup;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimeria.myxx.R;
import com.mimeria.myxx.view.popup.holder.SortItemHolder;

import java.util.List;

public class ValuePopup extends DropdownPopup implements AdapterView.OnItemClickListener {

    private ValueSelectedListener listener;
    /**
     * Stays null until it is set, and then no row is highlighted.
     */
    private String selectedValue;

    public ValuePopup(Context context, List items) {
        super(context, items);
        setAdapter(new ValueAdapter());
        setOnItemClickListener(this);
    }

    public void setSelectedValue(String value) {
        // No adapter is rebuilt here, so the change appears only when rows are next bound.
        this.selectedValue = value;
    }

    public void setListener(ValueSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Every element must be a Pair<String, Integer>, or this cast fails on click.
        Pair<String, Integer> info = (Pair<String, Integer>) items.get(position);
        if (listener != null) {
            listener.onValueSelected(info.first);
        }
        dismiss();
    }

    /**
     * The raw adapter type is used, so getView casts items itself.
     */
    public class ValueAdapter extends DropdownItemAdapter {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            SortItemHolder holder = null;
            if (convertView == null) {
                holder = new SortItemHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.layout_common_sort_option_item, null);
                holder.topDivider = convertView.findViewById(R.id.top_divider);
                holder.title = (TextView) convertView.findViewById(R.id.sort_title);
                holder.selectedIcon = (ImageView) convertView.findViewById(R.id.selected_icon);
                convertView.setTag(holder);
            } else {
                holder = (SortItemHolder) convertView.getTag();
            }
            // The divider is set on every bind, because row views are recycled.
            holder.topDivider.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            Pair<String, Integer> info = (Pair<String, Integer>) items.get(position);
            // second holds a string resource id
            holder.title.setText(info.second.intValue());
            // selectedValue sits on the argument side, so a null selection is allowed, but a null
            // first value in a pair throws.
            boolean isSelected = info.first.equals(selectedValue);
            holder.title.setTextColor(context.getResources().getColor(isSelected ? R.color.red_dark : R.color.gray_66));
            holder.selectedIcon.setVisibility(isSelected ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }

    public interface ValueSelectedListener {
        void onValueSelected(String value);
    }
}
