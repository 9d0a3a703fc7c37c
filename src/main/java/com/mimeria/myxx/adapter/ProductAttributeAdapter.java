/*
 * Lists the children of a ProductAttribute in a ListView, with one extra last row for a custom
 * value when the attribute is customizable. getAttributeAt returns null for any position past the
 * children, and getView uses that null to draw the custom row with the custom_product_attribute
 * text and a visible arrow. Child rows show their name and an arrow only when the adapter is
 * selectable and the child has children. setAttribute swaps the node and redraws through
 * notifyDataSetChanged.
 */
package com.mimeria.myxx.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimeria.myxx.R;
import com.mimeria.myxx.model.ProductAttribute;

import java.util.List;

public class ProductAttributeAdapter extends BaseAdapter {

    private ProductAttribute attribute;
    private Context context;
    /**
     * Fixed at construction; when false no child row shows the arrow, though the custom row still
     * does.
     */
    private boolean selectable;

    public ProductAttributeAdapter(Context context, ProductAttribute attribute, boolean selectable) {
        this.context = context;
        this.attribute = attribute;
        this.selectable = selectable;
    }

    public void setAttribute(ProductAttribute attribute) {
        this.attribute = attribute;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        int count = attribute.children.size();
        // one extra row for entering a custom attribute
        if (attribute.customizable) count++;
        // For example, 3 children on a customizable attribute give 4 rows, the last being the
        // custom row.
        return count;
    }

    @Override
    public Object getItem(int position) {
        return getAttributeAt(position);
    }

    public ProductAttribute getAttributeAt(int position) {
        List<ProductAttribute> children = attribute.children;
        // Returning null past the end is what marks the custom row; with 3 children, position 3
        // yields null.
        return position >= children.size() ? null : children.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProductAttribute item = getAttributeAt(position);
        AttributeViewHolder viewHolder;
        if (convertView != null) {
            viewHolder = (AttributeViewHolder) convertView.getTag();
        } else {
            viewHolder = new AttributeViewHolder();
            convertView = View.inflate(context, R.layout.attribute_item_layout, null);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.item_name);
            viewHolder.arrowView = (ImageView) convertView.findViewById(R.id.right_arrow);
            convertView.setTag(viewHolder);
        }
        // A null item is the custom row, which always shows the arrow.
        if (item == null) {
            viewHolder.arrowView.setVisibility(View.VISIBLE);
            viewHolder.nameView.setText(R.string.custom_product_attribute);
        } else {
            if (selectable && item.hasChildren()) {
                viewHolder.arrowView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.arrowView.setVisibility(View.GONE);
            }
            viewHolder.nameView.setText(item.name);
        }
        return convertView;
    }

    private class AttributeViewHolder {
        TextView nameView;
        ImageView arrowView;
    }
}
