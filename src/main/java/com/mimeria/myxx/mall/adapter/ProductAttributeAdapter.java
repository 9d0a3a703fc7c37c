/*
 * Builds a product's parameters as name/value pairs and shows them one per row. The constructor is
 * private, so the static showAttributes is the only way to make this adapter. It adds the weight
 * in grams when positive, then one pair per attribute with its values joined by commas, and sets a
 * new adapter on the given RecyclerView. At bind time, a row whose name equals the circle-size
 * title shows a help button that opens a web help page, and every other row hides that button.
 */
package com.mimeria.myxx.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mimeria.myxx.R;
import com.mimeria.myxx.mall.model.ProductDetailModel;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.ServerUrls;
import com.mimeria.myxx.view.recycler.adapter.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品参数Adapter
 */
public class ProductAttributeAdapter extends BaseRecyclerAdapter<Pair<String, String>> {

    public static void showAttributes(Context context, RecyclerView recyclerView, ProductDetailModel product) {
        List<Pair<String, String>> attributes = new ArrayList<>();

        // Weight is skipped when zero or negative; a weight of 35 gives the weight label plus ":"
        // as the name, and "35" plus the gram unit as the value.
        if (product.weight > 0) {
            attributes.add(new Pair<String, String>(context.getString(R.string.product_weight) + ":",
                    String.valueOf(product.weight) + context.getString(R.string.product_weight_g_unit)));
        }

        // product.attrs must not be null, or this loop throws.
        for (ProductDetailModel.AttrEntity attr : product.attrs) {
            StringBuilder value = new StringBuilder();
            List<String> list = attr.value;
            if (list == null || list.size() == 0) {
                // do nothing
            } else {
                // Values ["a","b","c"] become "a,b,c", with commas only between items and no
                // trailing comma.
                for (int i = 0; i < list.size(); i++) {
                    value.append(list.get(i));
                    if (i != list.size() - 1) {
                        value.append(",");
                    }
                }
            }

            // The colon is added to the name only when there is a value, so an attribute with no
            // values shows its bare name beside an empty value.
            attributes
                    .add(new Pair<String, String>(attr.name + (TextUtils.isEmpty(value) ? "" : ":"),
                            value.toString()));
        }

        ProductAttributeAdapter adapter = new ProductAttributeAdapter(context, attributes);
        recyclerView.setAdapter(adapter);
    }

    private ProductAttributeAdapter(Context context, List<Pair<String, String>> dataList) {
        super(context, dataList);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.layout_product_detail_attribute_item, parent, false);
        return new AttributeHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AttributeHolder attributeHolder = (AttributeHolder) holder;
        Pair<String, String> model = getItem(position);
        attributeHolder.name.setText(model.first);
        attributeHolder.value.setText(model.second);
        // model.first includes any colon added in showAttributes, so this matches only when the
        // resource text equals that full name.
        if (model.first.equals(context.getString(R.string.product_circle_size_title))) {
            attributeHolder.helpView.setVisibility(View.VISIBLE);
            attributeHolder.helpView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The help link is resolved against the server base URL.
                    ActivityNavigator.openWeb(v.getContext(), ServerUrls.resolveBase("/help/circle-size"));
                }
            });
        } else {
            // Hidden explicitly because holders are reused across rows.
            attributeHolder.helpView.setVisibility(View.GONE);
        }
    }

    public static class AttributeHolder extends RecyclerView.ViewHolder {

        public TextView name;

        public TextView value;

        public View helpView;

        public AttributeHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.attribute_name);
            value = (TextView) itemView.findViewById(R.id.attribute_value);
            helpView = itemView.findViewById(R.id.circle_size_help);
        }
    }
}
