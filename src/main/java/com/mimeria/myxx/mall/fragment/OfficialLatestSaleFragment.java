/*
 * Shows a paged product grid for the "official" section ordered by "new", using the same loader
 * class as the recommend page with a different search condition. The condition and loader are
 * built in onCreate, and onCreateView sets up the grid. The loader is bound in onActivityCreated,
 * once the grid exists.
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
import com.mimeria.myxx.improve.home.view.recycle.ProductItemGridRecyclerView;
import com.mimeria.myxx.mall.listing.ProductSearchLoader;
import com.mimeria.myxx.mall.model.MallSearchCondition;

public class OfficialLatestSaleFragment extends Fragment {


    public static final String TAG = OfficialLatestSaleFragment.class.getSimpleName();

    @BindView(R.id.rv_official_latest_sale)
    ProductItemGridRecyclerView mRvOfficialLatestSale;

    private Unbinder unbinder;
    private MallSearchCondition searchCondition;
    private ProductSearchLoader dataManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The condition is fixed when the loader is built from it; nothing in this class changes
        // it afterwards.
        searchCondition = new MallSearchCondition();
        searchCondition.setOrderBy("new");
        searchCondition.setSection("official");

        dataManager = new ProductSearchLoader(searchCondition);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_official_latest_sale, null);
        unbinder = ButterKnife.bind(this, view);
        // Load-more is switched on before the loader is bound in onActivityCreated.
        mRvOfficialLatestSale.setLoadMoreEnabled(true);

        mRvOfficialLatestSale.setLayoutPage(71);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Needs the grid bound in onCreateView and the loader built in onCreate.
        mRvOfficialLatestSale.bindDataManager(dataManager, true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets mRvOfficialLatestSale back to null; a second unbind without a fresh bind throws.
        unbinder.unbind();
    }
}
