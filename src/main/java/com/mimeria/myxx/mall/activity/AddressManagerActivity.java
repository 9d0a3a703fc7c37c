/*
 * Lists a user's addresses of one type, either to manage them or, in select mode, to pick one and
 * hand it back to the caller. An AddressListLoader fetches pages and reports through onSuccess:
 * load type 1 replaces the list and type 2 appends to it, while cursor carries the paging position
 * between requests. Row buttons set the default, open the editor or delete through ApiClient.
 * Adding and editing go to AddAddressActivity and come back through onActivityResult.
 * defaultAddress mirrors the flagged row so it can be unflagged, matched on delete and returned on
 * back press.
 */
package com.mimeria.myxx.mall.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.data.CacheLoader;
import com.mimeria.myxx.dialog.GeneralDialog;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.mall.adapter.AddressListAdapter;
import com.mimeria.myxx.mall.listing.AddressListLoader;
import com.mimeria.myxx.mall.model.AddressListModel;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.view.TitleBar;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;
import com.mimeria.myxx.view.recycler.ListSpacingItemDecoration;
import com.mimeria.myxx.view.recycler.RecyclerEvents;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class AddressManagerActivity extends ForegroundTrackingActivity implements
        CacheLoader.LoadCallback<AddressListModel> {
    private BaseRecyclerView recyclerView;
    private TitleBar titleBar;
    private TextView addButton;
    private AddressListAdapter adapter;
    /**
     * Tracks the row whose isDefault is true; it may be null when no loaded row is flagged or
     * after the default was deleted.
     */
    private AddressListModel.AddressModel defaultAddress;
    private String addressType;
    /**
     * When true, tapping a row or pressing back finishes with an address result instead of just
     * closing.
     */
    private boolean selectMode = false;
    private AddressListLoader addressLoader;
    /**
     * Cursor returned with the last delivered page; loadMoreListener passes it back to the loader
     * together with the current item count.
     */
    private String cursor;

    private ItemClickListener itemClickListener = new ItemClickListener() {
        @Override
        public void onItemClick(View view, int layoutPosition, int adapterPosition) {
            // The item is resolved by adapter position, so it matches the data even while the
            // layout is still catching up with a change.
            final AddressListModel.AddressModel address =
                    adapter.getItem(adapterPosition);
            switch (view.getId()) {
                case R.id.set_default_layout:
                    setDefaultAddress(address);
                    break;
                case R.id.edit_layout:
                    openEditPage(address);
                    break;
                case R.id.delete_layout:
                    confirmDelete(address);
                    break;
                case R.id.address_item_layout:
                    // A tap on the row body does nothing outside select mode; only the three
                    // action buttons act there.
                    if(selectMode) {
                        selectAddressAndFinish(address);
                    }
                    break;
            }
        }
    };

    private SwipeRefreshLayout.OnRefreshListener refreshListener =
            new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            addressLoader.load();
        }
    };

    private RecyclerEvents.OnLoadMoreListener loadMoreListener =
            new RecyclerEvents.OnLoadMoreListener() {
                @Override
                public void onLoadMore(int itemCount, int lastVisibleItem, int visibleItemCount) {
                    addressLoader.loadPage(cursor, itemCount);
                }
            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_manager_layout);
        // Order matters: handleIntent writes into titleBar and addButton, which initViews finds,
        // and initData builds the loader from the addressType that handleIntent sets.
        initViews();
        handleIntent(getIntent());
        initData();
    }

    private void initViews() {
        titleBar = findViewById(R.id.title_bar);
        recyclerView = findViewById(R.id.address_recycler_view);
        recyclerView.setRefreshListener(refreshListener);
        recyclerView.setOnLoadMoreListener(loadMoreListener, 5);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new ListSpacingItemDecoration(com.mimeria.common.DensityUtil.dp(10)));
        adapter = new AddressListAdapter(this,new ArrayList<AddressListModel.AddressModel>());
        adapter.setOnItemClickListener(itemClickListener);
        recyclerView.setAdapter(adapter);
        addButton = findViewById(R.id.add_button);
    }

    private void initData() {
        addressLoader = new AddressListLoader(addressType);
        addressLoader.setListener(this);
        addressLoader.refresh();

    }

    private void handleIntent(Intent intent) {
        selectMode = intent.getBooleanExtra("address_select_mode",false);
        addressType = intent.getStringExtra("address_type");
        // A missing or empty type falls back to "sd". Any type other than "sd" or "rt" keeps the
        // layout's own title and button text.
        if(TextUtils.isEmpty(addressType)) {
            addressType = "sd";
        }
        switch (addressType) {
            case "sd":
                titleBar.setTitleText(selectMode ?
                        R.string.address_select_receive_title : R.string.receive_address_manager_title);
                addButton.setText(R.string.add_new_receive_address);
                break;
            case "rt":
                titleBar.setTitleText(selectMode ?
                        R.string.address_select_return_title : R.string.return_address_manager_title);
                addButton.setText(R.string.add_new_return_address);
                break;
        }
    }

    private void openEditPage(AddressListModel.AddressModel address) {
        Intent intent = new Intent(this,AddAddressActivity.class);
        intent.putExtra("address_type",addressType);
        intent.putExtra("address_info", address);
        // Request code 1 marks an edit; onActivityResult uses it to update the row in place rather
        // than insert a new one.
        startActivityForResult(intent, 1);
    }

    private void confirmDelete(final AddressListModel.AddressModel address) {
        GeneralDialog dialog = new GeneralDialog(this);
        dialog.setTitleRes(R.string.delete_address_title)
                .setPositiveText(getString(R.string.delete))
                .setOnButtonClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(which == DialogInterface.BUTTON_POSITIVE) {
                            deleteAddress(address);
                        }
                    }
                });
        ToastUtil.showDialog(dialog);
    }

    private void deleteAddress(final AddressListModel.AddressModel address) {
        ApiClient.deleteAddress(address.id).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if(200 == ApiResponseUtil.checkResponse(response)) {
                    // Deleting the default clears the tracked default and reloads the whole list
                    // instead of dropping one row, so the next delivered page can supply a new
                    // default through findDefaultAddress.
                    if(defaultAddress != null && defaultAddress.id == address.id) {
                        // Delete default address.
                        defaultAddress = null;
                        addressLoader.load();
                    }else {
                        adapter.removeAddress(address);
                    }
                    ToastUtil.showToastRes(AddressManagerActivity.this,
                            R.string.toast_delete_success);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {

            }
        });
    }

    private void setDefaultAddress(final AddressListModel.AddressModel address) {
        ApiClient.updateAddressDefault(address.id).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if(200 == ApiResponseUtil.checkResponse(response)) {
                    applyDefaultAddress(address);
                    ToastUtil.showToastRes(AddressManagerActivity.this,
                            R.string.set_default_address_success_toast);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {

            }
        });
    }

    private void applyDefaultAddress(AddressListModel.AddressModel address) {
        // The old default is unflagged and redrawn first so that only one row shows as default.
        // For example, if A is the default and B is tapped, A becomes false and is redrawn, then B
        // becomes true and is redrawn.
        if(defaultAddress != null) {
            // Reset old default address.
            defaultAddress.isDefault = false;
            adapter.updateAddress(defaultAddress);
        }
        defaultAddress = address;
        defaultAddress.isDefault = true;
        adapter.updateAddress(defaultAddress);
    }

    private void selectAddressAndFinish(AddressListModel.AddressModel selectedAddress) {
        Intent intent = new Intent();
        intent.putExtra("address_info", selectedAddress);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // In select mode, back also returns defaultAddress as the result, so the caller receives
        // the current default even when the user picked nothing.
        if(selectMode) {
            selectAddressAndFinish(defaultAddress);
        }else{
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so leaving the editor without saving changes nothing
        // here.
        if(resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    AddressListModel.AddressModel added =
                            data.getParcelableExtra("address_info");
                    // A new address goes to the top and the list scrolls there. If it is then the
                    // only item, it is tracked as the default even though its isDefault flag is
                    // not changed here.
                    adapter.insertAddressAtTop(added);
                    recyclerView.getLayoutManager()
                            .smoothScrollToPosition(recyclerView.getRecyclerView(), null, 0);
                    if (adapter.getItemCount() == 1) {
                        defaultAddress = added;
                    }
                    break;
                case 1:
                    AddressListModel.AddressModel updated =
                            data.getParcelableExtra("address_info");
                    adapter.updateAddress(updated);
                    // The tracked default is swapped for the edited copy only when the ids match,
                    // so later id checks and back-press results use the updated data.
                    if(defaultAddress != null && updated.id == defaultAddress.id) {
                        defaultAddress = updated;
                    }
                    break;
            };
        }
    }

    /**
     * Its public signature with a single View argument fits a layout android:onClick handler;
     * request code 0 marks an addition for onActivityResult.
     */
    public void onAddAddressClick(View view) {
        Intent intent = new Intent(this,AddAddressActivity.class);
        intent.putExtra("address_type",addressType);
        startActivityForResult(intent, 0);
    }

    @Override
    public void onSuccess(AddressListModel model, int loadType) {
        // Other load types are ignored.
        switch (loadType) {
            case 1:
                refreshAddresses(model);
                break;
            case 2:
                appendAddresses(model);
                break;
        }
    }

    private void refreshAddresses(AddressListModel model) {
        findDefaultAddress(model.addressList);
        // An empty page tells the recycler there is nothing more to load, which stops further
        // onLoadMore calls from asking for more pages.
        recyclerView.setNoMoreData(model.addressList.isEmpty());
        cursor = model.cursor;
        adapter.replaceItems(model.addressList);
    }

    private void appendAddresses(AddressListModel model) {
        // While appending, the default is searched only if none is known yet, so the first flagged
        // row found across pages wins.
        if(defaultAddress == null) {
            findDefaultAddress(model.addressList);
        }
        recyclerView.setNoMoreData(model.addressList.isEmpty());
        cursor = model.cursor;
        adapter.addItems(model.addressList);
    }

    private void findDefaultAddress(List<AddressListModel.AddressModel> addressList) {
        if(addressList.isEmpty()) {
            return;
        }
        // Takes the first flagged address. If none is flagged, the previous defaultAddress is left
        // unchanged.
        for (AddressListModel.AddressModel address : addressList) {
            if(address.isDefault) {
                defaultAddress = address;
                break;
            }
        }
    }

    @Override
    public void onFailure() {

    }

    @Override
    public void onError() {

    }
}
