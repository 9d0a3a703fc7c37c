/*
 * Lets the host pick products in a searchable selector and submit them to a live session.
 * initContent wires the search bar, the recycler view and the confirm button. initSelection must
 * be called afterwards to supply the live id, a ProductFilterLoader and the already-added ids,
 * because search and submit both use them. Typed text and submitted searches both set the loader's
 * keyword and refresh the list. Confirm merges the new selection with the earlier ids, stops with
 * a toast above 30, and otherwise posts them and passes the server's result to the listener.
 */
package com.mimeria.myxx.live.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.listener.SelectionListener;
import com.mimeria.myxx.live.model.AddProductModel;
import com.mimeria.myxx.mall.listing.ProductFilterLoader;
import com.mimeria.myxx.mall.view.ProductSelectorRecyclerView;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.model.ProductTimelineInfo;
import com.mimeria.myxx.search.view.SearchBar;
import com.mimeria.myxx.util.ApiResponseUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 主播侧选择商品的Dialog,使用的是商品模块的一部分页面
 */
public class SelectProductDialog extends BottomPopupDialog implements View.OnClickListener, SelectionListener, SearchBar.SearchListener {

    private SearchBar searchBar;
    private ProductSelectorRecyclerView productRecyclerView;
    private TextView confirmButton;

    private int liveId;
    private OnProductsSelectedListener selectedListener;
    private ProductFilterLoader dataManager;
    /**
     * Ids already added to the session, shared with the recycler view. submitProducts iterates
     * over it, so initSelection must have supplied a non-null list before confirm.
     */
    private ArrayList<Integer> selectedIds;

    public SelectProductDialog(Context context) {
        super(context);
    }

    @Override
    protected void initContent(ViewGroup contentView) {
        // 主要是设置宽高
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);

        // View.inflate with a root returns that root, so contentLayout is contentView itself.
        View contentLayout = View.inflate(contentView.getContext(), R.layout.layout_select_product_dialog, contentView);

        searchBar = (SearchBar) contentLayout.findViewById(R.id.search_bar);
        searchBar.setFakeSearch(false);
        searchBar.setBackButtonVisibility(View.GONE);
        searchBar.setInputHint(R.string.search_product_hint);
        searchBar.setSearchBarLayoutBackground(R.drawable.live_search_bar_background);
        searchBar.setSearchListener(this);

        productRecyclerView = (ProductSelectorRecyclerView) contentLayout.findViewById(R.id.product_recycler_view);
        productRecyclerView.setLiveSelectProduct(true);//设置直播列表选择判定
        productRecyclerView.setRefreshListener(null); //添加屏蔽下拉刷新
        productRecyclerView.setSelectListener(20, this);

        confirmButton = (TextView) contentLayout.findViewById(R.id.confirm_button);
        confirmButton.setOnClickListener(this);
    }


    /**
     * dialog控件的初始化
     */
    public void initSelection(int id, String shopType, ArrayList<Integer> selectedIds) {
        liveId = id;
        // The loader is created with fixed filter arguments; only its keyword changes afterwards,
        // through search.
        dataManager = new ProductFilterLoader("online", "selling", null, "bind_live");

        productRecyclerView.setSelectedProductIds(selectedIds);
        productRecyclerView.setDataManager(dataManager);
        this.selectedIds = selectedIds;

    }

    @Override
    public void onSelectionChanged(int oldCount, int newCount) {

    }

    @Override
    public void onBackClick() {

    }

    @Override
    public void onTextChanged(String text) {
        // Typing refreshes the list without forcing the keyboard open, while a submitted search
        // also shows the keyboard again.
        search(text, false);
    }

    @Override
    public void onSearch(String key) {
        search(key, true);
    }

    private void search(String key, boolean foreShowSoftInput) {
        //保留搜索框的值
        dataManager.setKeyword(key);
        //刷新页面
        productRecyclerView.refresh();

        if (foreShowSoftInput) {
            searchBar.showKeyboard();
        }
    }

    @Override
    public void onMenuClick() {

    }

    @Override
    public void onRightButtonClick(TextView button) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_button:
                onConfirmClick();
                break;
        }
    }

    public void onConfirmClick() {
        submitProducts(productRecyclerView.getSelectedList());
        // The dialog closes whether or not submission went ahead, including when the 30-item limit
        // stops it.
        dismiss();
    }

    /**
     * 调后台将商品加入到这个直播间
     */
    private void submitProducts(ArrayList<ProductTimelineInfo.ProductInfo> selectedList) {
        // Newly selected ids come first, followed by earlier ids not already present. Example:
        // selected 5 and 7, previously added 7 and 9, gives 5, 7, 9.
        final List<Integer> productIds = new ArrayList<>(selectedList.size());
        for (ProductTimelineInfo.ProductInfo product : selectedList) {
            productIds.add(product.id);
        }
        // 把以前的已添加的商品id也放进来
        for (Integer id : selectedIds) {
            if (!productIds.contains(id)) {
                productIds.add(id);
            }
        }

        // The check uses the merged total, so 28 existing ids plus 3 new ones (31) are refused and
        // no request is sent.
        if (productIds.size() > 30) {  // 前端先限制最多30个商品
            ToastUtil.showToastText(getContext(), "最多只能添加30个商品");
            return;
        }

        Call<ApiResponse<AddProductModel>> apiCall = ApiClient.addLiveProducts(liveId, productIds);
        apiCall.enqueue(new Callback<ApiResponse<AddProductModel>>() {
            @Override
            public void onResponse(Call<ApiResponse<AddProductModel>> call, Response<ApiResponse<AddProductModel>> response) {
                // On success the listener, when set, receives the server's AddProductModel; with
                // no listener the result is dropped.
                if (ApiResponseUtil.checkResponse(response) == 200) {
                    if (selectedListener != null) {
                        selectedListener.onProductsAdded(response.body().getData());
                    }
                } else {

                    // Non-200 responses share the failure toast.
                    this.onFailure(call, null);
                }
            }

            // Failures show a toast, and the listener is not called.
            @Override
            public void onFailure(Call<ApiResponse<AddProductModel>> call, Throwable t) {
                ToastUtil.showToastText(getContext(), "添加商品失败");
            }
        });
    }

    public void setOnProductsSelectedListener(OnProductsSelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    public interface OnProductsSelectedListener {
        void onProductsAdded(AddProductModel result);
    }

}
