/*
 * Lists the user's favourite products and lets them be removed in an edit mode toggled from the
 * title bar's right button. The editing flag drives refreshEditState, which rewrites the button
 * text, switches the selector's selection setting, and shows the bottom delete bar. That bar is
 * enabled only while something is selected. Delete sends the selected product ids through
 * updateFavs, and only a 200 response clears the selection and leaves edit mode. Back leaves edit
 * mode before it closes the screen.
 */
package com.mimeria.myxx.activity;

import android.os.Bundle;
import android.view.View;

import com.mimeria.myxx.R;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.view.recycler.BaseRecyclerView.LoadFinishedListener;
import com.mimeria.myxx.listener.SelectionListener;
import com.mimeria.myxx.mall.listing.ProductTimelineLoader;
import com.mimeria.myxx.mall.view.ProductSelectorRecyclerView;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.ProductTimelineInfo;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.view.TitleBar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class MineFavoriteActivity extends ForegroundTrackingActivity implements SelectionListener{

    private TitleBar titleBar;
    private ProductSelectorRecyclerView productRecyclerView;
    private View bottomView;

    private boolean editing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_favorite_layout);

        initViews();
        setupDataManager();
    }

    private void setupDataManager() {
        productRecyclerView.setDataManager(new ProductTimelineLoader());
    }

    private void initViews(){
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setRightVisibility(View.GONE);

        productRecyclerView = (ProductSelectorRecyclerView) findViewById(R.id.product_recycler_view);

        // The right button stays hidden until a load returns at least one product.
        productRecyclerView.setOnLoadFinishedListener(new LoadFinishedListener() {
            @Override public void onDataLoaded(List data) {
                titleBar.setRightVisibility(data.isEmpty() ? View.GONE : View.VISIBLE);
            }
        });
        bottomView = findViewById(R.id.bottom_view);
    }

    private void refreshEditState(){
        updateTitleBar();
        // The first argument is Integer.MAX_VALUE while editing and 0 otherwise, with this
        // activity registered for selection changes.
        productRecyclerView.setSelectListener(editing ? Integer.MAX_VALUE : 0,
                MineFavoriteActivity.this);
        bottomView.setVisibility(editing? View.VISIBLE : View.GONE);
        bottomView.setEnabled(productRecyclerView.getSelectedList().size()>0);
    }

    private void updateTitleBar(){
        if (editing) {
            titleBar.setRightTextColored(getString(R.string.cancel),
                    getResources().getColor(R.color.green_4e));
        }else{
            titleBar.setRightTextColored(getString(R.string.edit),
                    getResources().getColor(R.color.gray_39));

            // Outside edit mode the button's visibility is recomputed from the item count, so a
            // list emptied by deletion hides Edit.
            if (productRecyclerView.getAdapter().getItemCount()>0){
                titleBar.setRightVisibility(View.VISIBLE);
            }else{
                titleBar.setRightVisibility(View.GONE);
            }
        }
    }

    public void onRightButtonClick(View v){
        editing = !editing;
        refreshEditState();
    }

    @Override
    public void onBackPressed() {
        // A first back press only leaves edit mode; a second one closes the screen.
        if (editing){
            editing = false;
            refreshEditState();
        }else{
            super.onBackPressed();
        }
    }

    public void onGoAroundClick(View view) {
        //回到首页
        ActivityNavigator.openMainScreenPageOne(this);
    }

    @Override
    public void onSelectionChanged(int total, int selectedNumber) {
        bottomView.setEnabled(selectedNumber>0);
    }

    public void onDeleteClick(View v){
        ApiClient.updateFavs("", getSelectedProductIds()).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // Only status 200 counts as success. Any other status is routed to onFailure with
                // a null throwable, which reports failure just as a network error does.
                if (200 == ApiResponseUtil.checkResponse(response)){
                    productRecyclerView.clearSelection();
                    onDeleteFinished(true);
                }else{
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                onDeleteFinished(false);
            }
        });
    }

    private int[] getSelectedProductIds(){
        ArrayList<ProductTimelineInfo.ProductInfo> data = productRecyclerView.getSelectedList();
        final int len = data.size();

        // Ids keep the selection-list order: selected products with ids 7 and 12 give {7, 12}, and
        // an empty selection gives an empty array.
        int[] ids = new int[data.size()];
        for (int i=0; i<len; ++i){
            ids[i] = data.get(i).id;
        }
        return ids;
    }

    private void onDeleteFinished(boolean success){
        // On failure the edit mode and the selection stay as they were, so the user can retry.
        if (success){
            editing = false;
            refreshEditState();
        }
    }
}
