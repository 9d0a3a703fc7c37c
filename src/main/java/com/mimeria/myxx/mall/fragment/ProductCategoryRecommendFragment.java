/*
 * Shows a product attribute list in recommend mode. onCreateView inflates the layout and binds
 * mRecyclerView, onActivityCreated then sets its menu type to "recommend", and onDestroyView
 * releases the binding. These steps rely on the fragment lifecycle order, because the field is
 * only set between bind and unbind.
 */
package com.mimeria.myxx.mall.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.mimeria.myxx.R;
import com.mimeria.myxx.mall.view.ProductAttributeRecyclerView;

/**
 * 商城-分类-推荐
 *
 */

public class ProductCategoryRecommendFragment extends Fragment {

    @BindView(R.id.recycler_view)
    ProductAttributeRecyclerView mRecyclerView;
    Unbinder unbinder;


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_category_recommend, null);
        // The returned Unbinder is kept so onDestroyView can clear the bound field.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mRecyclerView.setMenuType("recommend");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
