/*
 * Shows a category's attributes in a three-column grid. Each attribute is a full-width header row
 * followed by its values, with at most six values visible until the header is opened. The category
 * id comes from the arguments that newInstance writes. onActivityCreated fetches the attributes,
 * flattens each value tree, keeps the full list in childValuesMap and appends the visible rows to
 * items. Opening or closing a header then inserts or removes the values past the sixth from that
 * stored list, and onDestroyView cancels the request.
 */
package com.mimeria.myxx.mall.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mimeria.myxx.R;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.mall.binder.ProductAttrItemViewBinder;
import com.mimeria.myxx.mall.binder.ProductAttrViewBinder;
import com.mimeria.myxx.mall.model.FeatureAttrModel;
import com.mimeria.myxx.mall.model.ProductAttr;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.util.ApiResponseUtil;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

public class ProductCategoryFragment extends Fragment {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    private int categoryId;//品类id

    // data

    private Map<Integer, List<FeatureAttrModel.AttrsEntity.SelectValuesEntity>> childValuesMap = new HashMap<>();

    /**
     * onCreate reads the id from these arguments, so the fragment has to be created here rather
     * than with the constructor.
     */
    public static ProductCategoryFragment newInstance(int categoryId) {
        ProductCategoryFragment fragment = new ProductCategoryFragment();
        Bundle args = new Bundle();
        args.putInt("extra_category_id", categoryId);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Rows in display order, each a ProductAttr header followed by its SelectValuesEntity values.
     * onCreateView replaces this list before the adapter is built on it.
     */
    private Items items = new Items();
    private MultiTypeAdapter adapter;

    Unbinder unbinder;

    private Call<ApiResponse<FeatureAttrModel>> featureCall;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
         categoryId = arguments.getInt("extra_category_id");
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_category, null);
        unbinder = ButterKnife.bind(this, view);

        GridLayoutManager layoutManager = new GridLayoutManager(view.getContext(), 3);
        // Headers take all three columns, so each attribute starts a fresh row; values take one
        // column, so three fit per row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int positon) {
                Object o = items.get(positon);
                if (o instanceof ProductAttr) {
                    return 3;
                }
                return 1;
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);
        items = new Items();
        adapter = new MultiTypeAdapter(items);
        ProductAttrViewBinder attrViewBinder = new ProductAttrViewBinder();
        attrViewBinder.setListener(new ProductAttrViewBinder.OnAttrOpenListener() {
            @Override
            public void onAttrOpenChanged(ProductAttr model) {
                // The stored list includes the six values already shown, so only indices 6 and up
                // are moved. Example: a header at position 10 with 9 values shows rows 11 to 16,
                // and opening inserts values 6, 7 and 8 at positions 17, 18 and 19.
                List<FeatureAttrModel.AttrsEntity.SelectValuesEntity> values = childValuesMap.get(model.attrId);
                int position = items.indexOf(model);

                if (model.isOpen) {
                    for (int i = 6; i < values.size(); i++) {
                        items.add(position + 1 + i, values.get(i));
                    }
                    adapter.notifyItemRangeInserted(position + 1 + 6, values.size() - 6);
                    mRecyclerView.smoothScrollToPosition(position + 1 + 6);
                } else {
                    for (int i = 6; i < values.size(); i++) {
                        // Hidden values are removed by value, and the notified range assumes they
                        // sit right after the first six, where the open branch put them.
                        items.remove(values.get(i));
                    }
                    adapter.notifyItemRangeRemoved(position + 1 + 6, values.size() - 6);
                    // After collapsing, scrolls back to the header.
                    mRecyclerView.smoothScrollToPosition(position);
                }
            }
        });
        // Each row class gets its own binder; the value binder also receives the category id.
        adapter.register(ProductAttr.class, attrViewBinder);
        adapter.register(FeatureAttrModel.AttrsEntity.SelectValuesEntity.class,
                new ProductAttrItemViewBinder(categoryId));
        mRecyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so items and adapter exist when the response arrives; the call
        // is kept so onDestroyView can cancel it.
        featureCall = ApiClient.getFeatureAttrs(categoryId,"nav_menu");
        featureCall.enqueue(new Callback<ApiResponse<FeatureAttrModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<FeatureAttrModel>> call, Response<ApiResponse<FeatureAttrModel>> response) {
                // Any result other than 200 from checkResponse goes to onFailure, which does
                // nothing, so the grid stays as it was.
                if (ApiResponseUtil.checkResponse(response) == 200) {
                    List<FeatureAttrModel.AttrsEntity> attributes = response.body().getData().attrs;

                    for (FeatureAttrModel.AttrsEntity entity : attributes) {
                        // An attribute with null select_values gets no header and no rows.
                        if (entity.select_values != null) {
                            List<FeatureAttrModel.AttrsEntity.SelectValuesEntity> values =
                                    flattenValues(entity.select_values);
                            for (FeatureAttrModel.AttrsEntity.SelectValuesEntity value : values) {
                                // Each value is tagged with its attribute's id.
                                value.attrId = entity.id;
                            }
                            childValuesMap.put(entity.id, values);

                            ProductAttr group = new ProductAttr();
                            group.attrId = entity.id;
                            group.attrName = entity.name;
                            // Only more than six values make a header openable: with 6 values all
                            // six show and canOpen is false, while with 7 values six show and one
                            // stays hidden.
                            group.canOpen = values.size() > 6;
                            items.add(group);
                            if (group.canOpen) {
                                for (int i = 0; i < 6; i++) {
                                    items.add(values.get(i));
                                }
                            } else {
                                for (int i = 0; i < values.size(); i++) {
                                    items.add(values.get(i));
                                }
                            }
                        }
                    }
                    // A single full refresh once every attribute's rows have been appended.
                    adapter.notifyDataSetChanged();
                } else {
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<FeatureAttrModel>> call, Throwable t) {

            }
        });
    }

    /**
     * Breadth-first walk over the value tree: a made-up root holding the top-level list is queued,
     * and each polled node is appended and its children queued. Example: top-level A and B, where
     * A has child A1, yields root, A, B, A1, so the result is A, B, A1. An empty input gives an
     * empty list, and that attribute gets a header with no values.
     */
    private List<FeatureAttrModel.AttrsEntity.SelectValuesEntity> flattenValues(ArrayList<FeatureAttrModel.AttrsEntity.SelectValuesEntity> children) {
        List<FeatureAttrModel.AttrsEntity.SelectValuesEntity> items = new ArrayList<>();
        Queue<FeatureAttrModel.AttrsEntity.SelectValuesEntity> queue = new LinkedList<>();
        FeatureAttrModel.AttrsEntity.SelectValuesEntity root = new FeatureAttrModel.AttrsEntity.SelectValuesEntity();
        root.children = children;
        queue.offer(root);
        while (!queue.isEmpty()) {
            FeatureAttrModel.AttrsEntity.SelectValuesEntity entity = queue.poll();
            items.add(entity);
            if (entity.children != null && entity.children.size() > 0) {
                for (FeatureAttrModel.AttrsEntity.SelectValuesEntity child : entity.children) {
                    queue.offer(child);
                }
            }
        }
        // Index 0 is always the made-up root, because it is the first node polled.
        items.remove(0);
        return items;
    }


    @Override
    public void onDestroyView() {
        // Cancelled before the view goes away, so a late response does not add rows to a grid that
        // is being torn down.
        featureCall.cancel();
        super.onDestroyView();
        unbinder.unbind();
    }
}
