/*
 * A white, vertical home header that inflates its layout, finds its child views and hands dock tab
 * clicks to the hosting activity, then starts two asynchronous loads. The banner request fills the
 * text billboard, and a DualFilterLoader ordered by "hot" fills the recommended identifier strip.
 * Each callback changes only its own section and that section's divider, showing or hiding them by
 * result. initViews must run before the loads because every callback writes to the fields it sets.
 */
package com.mimeria.myxx.home.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.mimeria.myxx.R;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.data.CacheLoader;
import com.mimeria.myxx.data.DualFilterLoader;
import com.mimeria.myxx.home.activity.HomeJianbaoActivity;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.MasterListModel;
import com.mimeria.myxx.model.category.CategoryListModel;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.view.TextBillboardView;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeJianbaoHeaderView extends LinearLayout {

    private TextBillboardView billboardView;
    private View billboardDivider;
    private RecommendIdentifierScrollView recommendIdentifierView;
    private View recommendIdentifierDivider;
    private HomeJianbaoDockView dockView;

    public HomeJianbaoHeaderView(Context context) {
        super(context);
        inflate(context, R.layout.layout_home_jianbao_header_view, this);
        setBackgroundResource(R.color.white);
        setOrientation(LinearLayout.VERTICAL);
        initViews();

        loadBillboard();
        loadRecommendIdentifiers();
    }

    private void initViews() {
        billboardView = (TextBillboardView) findViewById(R.id.billboard_view);
        billboardDivider = findViewById(R.id.billboard_divider);
        recommendIdentifierView = (RecommendIdentifierScrollView) findViewById(R.id.recommend_identifier_view);
        recommendIdentifierDivider = findViewById(R.id.recommend_identifier_divider);
        dockView = (HomeJianbaoDockView) findViewById(R.id.slide_dock_view);

        // The cast requires the header to be built with a HomeJianbaoActivity context; any other
        // context throws ClassCastException here.
        dockView.setOnDockTabClickListener((HomeJianbaoActivity) getContext());
    }

    private void loadBillboard() {
        // The request is queued and answered later, so the constructor returns before the
        // billboard has any items.
        ApiClient.getBanners("", 0, 10).enqueue(new Callback<ApiResponse<CategoryListModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<CategoryListModel>> call, Response<ApiResponse<CategoryListModel>> response) {
                int errorCode = ApiResponseUtil.checkResponse(response);
                // Only 200 from checkResponse counts as success; any other code is sent to
                // onFailure with a null throwable, so HTTP errors and network errors both hide the
                // billboard.
                if (errorCode == 200) {
                    CategoryListModel categories = response.body().getData();
                    // With null or empty entries neither branch runs, so the billboard and divider
                    // keep the visibility they were given in the layout.
                    if (categories.entries != null && !categories.entries.isEmpty()) {
                        billboardView.setVisibility(View.VISIBLE);
                        billboardDivider.setVisibility(View.VISIBLE);
                        billboardView.setItems(R.drawable.jianbao_billboard_icon, categories.entries);
                    }
                } else {
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<CategoryListModel>> call, Throwable t) {
                billboardView.setVisibility(View.GONE);
                billboardDivider.setVisibility(View.GONE);
            }
        });
    }

    private void loadRecommendIdentifiers() {
        DualFilterLoader identifierLoader = new DualFilterLoader();
        identifierLoader.setListener(new CacheLoader.LoadCallback<MasterListModel>() {
            @Override
            public void onSuccess(MasterListModel model, int successType) {
                if (model.masters == null || model.masters.isEmpty()) {
                    recommendIdentifierView.setVisibility(GONE);
                    recommendIdentifierDivider.setVisibility(GONE);
                } else {
                    recommendIdentifierView.setIdentifiers(model.masters);
                }
            }

            // Unlike onFailure, onError leaves the identifier section and its divider as they are.
            @Override
            public void onError() {

            }

            @Override
            public void onFailure() {
                recommendIdentifierView.setVisibility(GONE);
                recommendIdentifierDivider.setVisibility(GONE);
            }
        });
        // The listener is attached before this call, so it is in place for any result this call
        // produces.
        identifierLoader.setOrderBy("hot", true);
    }

    /**
     * Gives the owner access to the dock that was found in initViews.
     */
    public HomeJianbaoDockView getSlideDockView() {
        return dockView;
    }
}
