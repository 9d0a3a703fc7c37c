/*
 * Shows a want-buy post's attributes as name and value rows. The static create factory flattens
 * each attribute entry into a Pair: the name with a colon added, and all its values joined by
 * commas. It then passes the list to the private constructor, so create is the only way to build
 * the adapter. Binding just copies the pair's two strings into the row.
 */
package com.mimeria.myxx.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mimeria.myxx.R;
import com.mimeria.myxx.mall.model.ProductDetailModel;
import com.mimeria.myxx.mall.model.WantBuyDetailModel;
import com.mimeria.myxx.view.recycler.adapter.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class WantBuyAttrAdapter extends BaseRecyclerAdapter<Pair<String, String>> {
    /**
     * model.attrs must be non-null. For example, name "Color" with values ["red", "blue"] becomes
     * ("Color:", "red,blue"). A null or empty value list still adds a row, with an empty value
     * string.
     */
    public static WantBuyAttrAdapter create(Context context, WantBuyDetailModel model) {
        List<Pair<String, String>> attrs = new ArrayList<Pair<String, String>>();
        for (ProductDetailModel.AttrEntity attrEntity : model.attrs) {
            StringBuilder values = new StringBuilder();
            List<String> valuesArr = attrEntity.value;
            if(valuesArr != null && valuesArr.size() != 0){
                for(int i = 0; i < valuesArr.size(); i++){
                    values.append(valuesArr.get(i));
                    // A comma is written only between values, never after the last one.
                    if(i != valuesArr.size() - 1){
                        values.append(",");
                    }
                }
            }
            attrs.add(new Pair<String, String>(attrEntity.name + ":", values.toString()));
        }
        return new WantBuyAttrAdapter(context, attrs);
    }

    private WantBuyAttrAdapter(Context context, List<Pair<String, String>> datas) {
        super(context, datas);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false keeps the layout root's own params
        // without adding the view to the parent.
        View view = inflater.inflate(R.layout.layout_want_buy_detail_attribute_item, parent, false);
        return new AttrViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int i) {
        AttrViewHolder holder = ((AttrViewHolder) vh);
        Pair<String, String> item = getItem(i);
        holder.attributeName.setText(item.first);
        holder.attributeValue.setText(item.second);
    }

    public static class AttrViewHolder extends RecyclerView.ViewHolder {
        public TextView attributeName;
        public TextView attributeValue;

        public AttrViewHolder(View itemView) {
            super(itemView);
            attributeName = (TextView) itemView.findViewById(R.id.attribute_name);
            attributeValue = (TextView) itemView.findViewById(R.id.attribute_value);
        }
    }
}
