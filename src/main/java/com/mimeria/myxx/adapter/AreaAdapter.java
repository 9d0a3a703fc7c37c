/*
 * Backs a ListView of Category names, with an optional distinct header layout for the first row.
 * getView picks the header layout for position 0 when setShowHeader(true) was called, and
 * otherwise reuses or inflates a plain text row whose holder is stored as the view's tag. The tag
 * is what tells a reusable plain row apart from a header view.
 */
package com.mimeria.myxx.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mimeria.myxx.R;
import com.mimeria.myxx.model.Category;

import java.util.List;

public class AreaAdapter extends BaseAdapter {

    private List<Category> areas;
    private Context context;
    /**
     * False by default, so every row, including the first, is a plain text row until
     * setShowHeader(true) is called.
     */
    private boolean showHeader;

    public AreaAdapter(Context context, List<Category> areas) {
        this.context = context;
        this.areas = areas;
    }

    @Override
    public int getCount() {
        return areas.size();
    }

    @Override
    public Object getItem(int position) {
        return areas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Category item = (Category) getItem(position);
        AreaViewHolder viewHolder;

        // The header is inflated fresh each time; any convertView passed in is ignored for this
        // position.
        if (position == 0 && showHeader) {
            convertView = View.inflate(context, R.layout.area_list_head_layout, null);
            TextView headTextView = (TextView) convertView.findViewById(R.id.item_head_area);
            headTextView.setText(item.name);
            // A null tag marks this view as a header, which the holder check below relies on.
            convertView.setTag(null);
        } else {
            if (convertView != null) {
                viewHolder = (AreaViewHolder) convertView.getTag();
            } else {
                viewHolder = null;
            }
            // a recycled header view carries no holder and must be re-inflated
            if (viewHolder == null) {
                viewHolder = new AreaViewHolder();
                // Inflating against the parent without attaching keeps the layout's own width and
                // height.
                convertView = LayoutInflater.from(context).inflate(R.layout.simple_list_item, parent, false);
                // The root of simple_list_item is itself the TextView, so the whole row view is
                // cast.
                viewHolder.nameView = (TextView) convertView;
                convertView.setTag(viewHolder);
            }
            viewHolder.nameView.setText(item.name);
        }

        return convertView;
    }

    /**
     * Does not call notifyDataSetChanged, so rows already on screen change only when the list next
     * asks for views.
     */
    public void setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
    }

    private class AreaViewHolder {
        TextView nameView;
    }
}
