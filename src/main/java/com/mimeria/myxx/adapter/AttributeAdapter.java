/*
 * Lists the direct children of one AttributeModel in a ListView, one row per child showing its
 * name. A right arrow appears only when the adapter was created as selectable and that child has
 * children of its own. setAttribute swaps the parent node and calls notifyDataSetChanged so the
 * list redraws with the new children. Row views are recycled through a holder kept in the view's
 * tag.
 */
package com.mimeria.myxx.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimeria.myxx.R;
import com.mimeria.myxx.model.AttributeModel;

import java.util.List;

/**
 * @describe: 属性适配器类
 */

public class AttributeAdapter extends BaseAdapter {

    private AttributeModel attribute;
    private Context context;
    /**
     * Fixed at construction; when false no row ever shows the arrow.
     */
    private boolean selectable;

    public AttributeAdapter(Context context, AttributeModel attribute, boolean selectable) {
        this.context = context;
        this.attribute = attribute;
        this.selectable = selectable;
    }

    public void setAttribute(AttributeModel attribute) {
        this.attribute = attribute;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The row count is exactly the number of children of the current attribute.
        return attribute.children.size();
    }

    @Override
    public Object getItem(int position) {
        return getAttributeAt(position);
    }

    public AttributeModel getAttributeAt(int position) {
        List<AttributeModel> children = attribute.children;
        // Positions at or past the end yield null instead of throwing.
        return position >= children.size() ? null : children.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AttributeModel item = getAttributeAt(position);
        AttributeViewHolder viewHolder;
        // A recycled view already carries its holder in the tag, so its child views are not looked
        // up again.
        if (convertView != null) {
            viewHolder = (AttributeViewHolder) convertView.getTag();
        } else {
            viewHolder = new AttributeViewHolder();
            convertView = View.inflate(context, R.layout.attribute_item_layout, null);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.item_name);
            viewHolder.arrowView = (ImageView) convertView.findViewById(R.id.right_arrow);
            convertView.setTag(viewHolder);
        }

        // For example, selectable true and a child with two children shows the arrow; the same
        // child with selectable false hides it with GONE so no space is kept.
        boolean showArrow = selectable && item.hasChildren();
        viewHolder.arrowView.setVisibility(showArrow ? View.VISIBLE : View.GONE);
        viewHolder.nameView.setText(item.name);
        return convertView;
    }

    private class AttributeViewHolder {
        TextView nameView;
        ImageView arrowView;
    }
}
