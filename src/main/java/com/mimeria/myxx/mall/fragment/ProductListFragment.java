/*
 * Lists products that match a search condition built from fragment arguments. newInstance packs a
 * category id, a section and an optional sort order into a Bundle. onCreate turns them into a
 * MallSearchCondition and one ProductSearchLoader that lives as long as the fragment.
 * onActivityCreated hands that loader and the stored layout page to the bound grid recycler view,
 * and onDestroyView cancels the loader before releasing the binding.
 */
package com.mimeria.myxx.mall.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mimeria.myxx.R;
import com.mimeria.myxx.improve.home.view.recycle.ProductItemGridRecyclerView;
import com.mimeria.myxx.mall.listing.ProductSearchLoader;
import com.mimeria.myxx.mall.model.MallSearchCondition;

/**
 * 搜索结果/商品列表
 *
 */

public class ProductListFragment extends Fragment {

    @BindView(R.id.product_recycler_view)
    ProductItemGridRecyclerView mProductRecyclerView;
    Unbinder unbinder;

    private ProductSearchLoader dataManager;
    private MallSearchCondition searchCondition = new MallSearchCondition();
    private int categoryId;
    private String section;
    private String orderBy = "hot";
    /**
     * Stays 0 unless setLayoutPage runs, and is only read in onActivityCreated.
     */
    private int layoutPage;

    public static ProductListFragment newInstance(int categoryId, String section) {
        ProductListFragment productListFragment = new ProductListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("extra_category_id", categoryId);
        bundle.putString("section", section);
        productListFragment.setArguments(bundle);
        return productListFragment;
    }

    public static ProductListFragment newInstance(int categoryId, String section, String order) {
        ProductListFragment productListFragment = new ProductListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("extra_category_id", categoryId);
        bundle.putString("section", section);
        bundle.putString("extra_order_by", order);
        productListFragment.setArguments(bundle);
        return productListFragment;
    }

    /**
     * Must be called before onActivityCreated to reach the recycler view, since the value is not
     * pushed to it here.
     */
    public void setLayoutPage(int layoutPage) {
        this.layoutPage = layoutPage;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is non-null only when the fragment came from newInstance; a fragment
        // built with the bare constructor would throw a NullPointerException here.
        categoryId = getArguments().getInt("extra_category_id", -1);
        section = getArguments().getString("section");
        orderBy = getArguments().getString("extra_order_by");
        // An id of -1, whether the default or passed in, leaves the category unset on the
        // condition.
        if (categoryId != -1) {
            searchCondition.setCategoryId(String.valueOf(categoryId));
        }
        searchCondition.setSection(section);
        // Example: the two-argument newInstance stores no order, so getString returns null,
        // TextUtils.isEmpty(null) is true, and the sort falls back to "hot".
        if (!TextUtils.isEmpty(orderBy)) {
            searchCondition.setOrderBy(orderBy);
        } else {
            searchCondition.setOrderBy("hot");
        }
        dataManager = new ProductSearchLoader(searchCondition);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_list, null);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mProductRecyclerView.setLayoutPage(layoutPage);
        mProductRecyclerView.bindDataManager(dataManager, true);
    }

    @Override
    public void onDestroyView() {
        if (dataManager != null) {
            dataManager.cancel();
        }
        super.onDestroyView();
        unbinder.unbind();
    }
}
