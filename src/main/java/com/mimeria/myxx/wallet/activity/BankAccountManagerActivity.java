/*
 * Lists the user's accounts and returns the chosen one to the caller under "account_info". A
 * header view shows the first linked account, the adapter holds the paged account list, and a
 * footer opens AddBankAccountActivity. AccountPresenter delivers pages to onSuccess, with
 * nextCursor carried from one page request to the next. selectedAccount is the shared state: it
 * starts from the intent, falls back to the default account, follows edits and unbinds, and is
 * what returnResult sends back. Manage mode, toggled from the title bar, stops rows from selecting
 * accounts and lets the user unbind them.
 */
package com.mimeria.myxx.wallet.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mimeria.common.DensityUtil;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.data.CacheLoader;
import com.mimeria.myxx.dialog.GeneralDialog;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.view.TitleBar;
import com.mimeria.myxx.view.recycler.BaseRecyclerView;
import com.mimeria.myxx.view.recycler.ListSpacingItemDecoration;
import com.mimeria.myxx.view.recycler.RecyclerEvents;
import com.mimeria.myxx.wallet.adapter.AccountAdapter;
import com.mimeria.myxx.wallet.presenter.AccountPresenter;
import com.mimeria.myxx.wallet.model.AccountList;
import com.mimeria.myxx.wallet.model.AccountModel;
import com.mimeria.myxx.wallet.view.AccountManagerHeadView;
import com.mimeria.myxx.wallet.view.BindAccountView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

public class BankAccountManagerActivity extends ForegroundTrackingActivity implements CacheLoader.LoadCallback<AccountList>, AccountManagerHeadView.AccountOperateListener {
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    private BaseRecyclerView accountRecycler;
    private AccountManagerHeadView headView;
    private View bindView;
    private AccountAdapter accountAdapter;
    private AccountPresenter presenter;
    /**
     * The cursor from the latest page response, passed to loadPage to fetch the page after it.
     */
    private String nextCursor;
    /**
     * The first account flagged isDefault, with linked accounts checked first. A refresh that
     * finds no default leaves the old value in place.
     */
    private AccountModel defaultAccount;
    /**
     * May be null when nothing was passed in, no default exists, or the selected account was
     * unbound. It is returned as is in that case.
     */
    private AccountModel selectedAccount;
    private boolean manageMode;

    private ItemClickListener itemListener = new ItemClickListener() {
        @Override
        public void onItemClick(View view, int position, int index) {
            // The item is looked up by index, and the id of the tapped child view picks the
            // action. The item layout confirms in any mode, while the user-account row selects
            // only outside manage mode.
            AccountModel model = (AccountModel) accountAdapter.getItem(index);
            switch (view.getId()) {
                case R.id.account_item_layout:
                    confirmAccountAndExit(model);
                    break;
                case R.id.rl_user_account:
                    if (!manageMode) {
                        selectAccountAndExit(model);
                    }
                    break;
                case R.id.tv_unbind:
                    showUnbindDialog(model);
                    break;
            }
        }
    };

    private SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            presenter.load();
        }
    };

    private RecyclerEvents.OnLoadMoreListener loadMoreListener = new RecyclerEvents.OnLoadMoreListener() {
        @Override
        public void onLoadMore(int itemCount, int lastVisibleItem, int visibleItemCount) {
            presenter.loadPage(nextCursor, itemCount);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_account_manager);
        // Binds mTitleBar, which initRecycler uses right after.
        ButterKnife.bind(this);
        // Must run before initRecycler, so that the adapter can highlight the account passed in.
        readIntent();
        initRecycler();
        bindListeners();
        // Runs last because the presenter's callbacks touch the recycler, the adapter and the
        // header.
        initPresenter();
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            selectedAccount = intent.getParcelableExtra("account_info");
        }
    }

    private void initRecycler() {
        // The manage action stays hidden until updateManageVisibility finds at least one account.
        mTitleBar.setRightVisibility(View.GONE);
        accountRecycler = (BaseRecyclerView) findViewById(R.id.account_recycler_view);
        accountRecycler.setRefreshListener(refreshListener);
        accountRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        accountRecycler.addItemDecoration(new ListSpacingItemDecoration(DensityUtil.dp(14), ListSpacingItemDecoration.MODE_SKIP_FIRST_TWO));

        headView = new AccountManagerHeadView(this);
        bindView = new BindAccountView(this);
        accountAdapter = new AccountAdapter(this, new ArrayList<AccountModel>());
        accountAdapter.addHeaderView(headView);
        accountAdapter.addFooterView(bindView);
        accountAdapter.setItemClickListener(itemListener);
        accountRecycler.setAdapter(accountAdapter);

        if (selectedAccount != null) {
            accountAdapter.setSelectedAccount(selectedAccount);
        }
    }

    private void bindListeners() {
        headView.setOnAccountOperateListener(this);
        bindView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1207 is matched in onActivityResult, which inserts the created
                // account.
                startActivityForResult(new Intent(BankAccountManagerActivity.this, AddBankAccountActivity.class), 1207);
            }
        });
    }

    private void initPresenter() {
        presenter = new AccountPresenter();
        presenter.setListener(this);
        presenter.refresh();
    }

    private void showUnbindDialog(final AccountModel account) {
        GeneralDialog dialog = new GeneralDialog(this);
        // Only the positive button starts the server unbind; any other button just closes the
        // dialog.
        dialog.setTitleRes(R.string.unbind_account_title).setPositiveText(getString(R.string.unbind_improve))
                .setOnButtonClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    unbindAccount(account);
                }
            }
        });
        ToastUtil.showDialog(dialog);
    }

    private void unbindAccount(final AccountModel account) {
        ApiClient.deleteAccount(account.id).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                // The local lists change only after a 200. A failed call shows the failure toast
                // and leaves the lists as they were.
                if (200 == ApiResponseUtil.checkResponse(response)) {
                    ToastUtil.showToastRes(BankAccountManagerActivity.this, R.string.toast_unbind_success);
                    removeAccount(account);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                ToastUtil.showToastRes(BankAccountManagerActivity.this, R.string.toast_unbind_fail);
            }
        });
    }

    private void removeAccount(AccountModel account) {
        String accountType = account.accountType;
        // Accounts of type "ap" or "wx" are removed from the header, and all other types from the
        // adapter.
        if ("ap".equals(accountType) || "wx".equals(accountType)) {
            headView.removeAccount(account);
        } else {
            accountAdapter.removeAccount(account);
        }
        updateManageVisibility();
        // Clearing a matching selection keeps returnResult and the back button from handing back
        // an account that no longer exists.
        if (selectedAccount != null && selectedAccount.id == account.id) {
            selectedAccount = null;
        }
    }

    private void updateManageVisibility() {
        // With no accounts left anywhere, the manage action is hidden and manage mode is switched
        // off, so the title text and row behaviour go back to normal.
        if (!headView.hasAccount() && !accountAdapter.hasAccounts()) {
            mTitleBar.setRightVisibility( View.GONE);
            if (manageMode) {
                toggleManageMode();
            }
        } else {
            mTitleBar.setRightVisibility(View.VISIBLE);
        }
    }

    private void toggleManageMode() {
        manageMode = !manageMode;
        if (manageMode) {
            mTitleBar.setRightTextRes(R.string.cancel_manage, false);
        } else {
            mTitleBar.setRightTextRes(R.string.manager, false);
        }
        // Both containers get the same mode, so the header and the list never disagree.
        headView.setManageMode(manageMode);
        accountAdapter.setManageMode(manageMode);
    }

    @Override
    public void onAccountSelected(AccountModel account) {
        this.selectedAccount = account;
        // A selection made in the header clears the list's highlight before exiting, so only one
        // account is marked.
        accountAdapter.setSelectedAccount(null);
        returnResult();
    }

    @Override
    public void onUnbindAccount(AccountModel selection) {
        if (selection != null) {
            showUnbindDialog(selection);
        }
    }

    @Override
    public void onBindSuccess() {
        updateManageVisibility();
    }

    /**
     * The mirror of onAccountSelected: a row selection clears the header's highlight, so only one
     * account is marked.
     */
    private void selectAccountAndExit(AccountModel selection) {
        this.selectedAccount = selection;
        if (headView != null) {
            headView.clearSelection();
        }
        accountAdapter.setSelectedAccount(selection);
        returnResult();
    }

    /**
     * Unlike selectAccountAndExit, this leaves the header selection untouched. The back button
     * also exits through it.
     */
    private void confirmAccountAndExit(AccountModel selection) {
        this.selectedAccount = selection;
        accountAdapter.setSelectedAccount(selection);
        returnResult();
    }

    private void returnResult() {
        Intent intent = new Intent();
        intent.putExtra("account_info", selectedAccount);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        confirmAccountAndExit(selectedAccount);
    }

    public void onManageClick(View view) {
        toggleManageMode();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1207:
                    AccountModel newAccount = data.getParcelableExtra("account_info");
                    accountAdapter.addAccount(newAccount);
                    // Scrolls to position 1 when the adapter reports a default account, otherwise
                    // to position 0.
                    accountRecycler.getLayoutManager().smoothScrollToPosition(accountRecycler.getRecyclerView(), null, accountAdapter.hasDefaultAccount()?1:0);
                    updateManageVisibility();
                    break;
                case 1208:
                    // An edited account replaces its list entry. When its id matches the
                    // selection, the selection takes the new copy, so the returned result carries
                    // the edit.
                    AccountModel modifyAccount = data.getParcelableExtra("account_info");
                    accountAdapter.updateAccount(modifyAccount);
                    if (selectedAccount != null && selectedAccount.id == modifyAccount.id) {
                        selectedAccount = modifyAccount;
                    }
                    break;
            }
        }
    }

    @Override
    public void onSuccess(AccountList data, int loadType) {
        // Load type 1 replaces the whole view and type 2 appends a page; other values are ignored.
        switch (loadType) {
            case 1:
                onRefreshPage(data);
                break;
            case 2:
                appendPage(data);
                break;
        }
    }

    private void onRefreshPage(AccountList data) {
        AccountModel aliAccount = null;
        accountRecycler.setRefreshing(false);
        // Runs before the header check below, because it may fill selectedAccount from the default
        // account.
        pickDefaultAccount(data);
        // A missing or empty account page is reported to the recycler as the end of the data.
        accountRecycler.setNoMoreData(data.accounts == null || data.accounts.isEmpty());
        nextCursor = data.cursor;
        if (data.accounts != null) {
            accountAdapter.setAccounts(data.accounts);
        }
        if (data.linkedAccounts != null) {
            // Only the first linked account is shown. A null or empty list passes null, which
            // clears the header.
            aliAccount = data.linkedAccounts.isEmpty() ? null : data.linkedAccounts.get(0);
        }
        headView.setAlipayAccount(aliAccount);
        // The header marks its account only when the ids match. For example, a selected id of 5
        // and a linked id of 5 give true, and any other pair gives false.
        if (selectedAccount != null && aliAccount != null && selectedAccount.id == aliAccount.id) {
            headView.setAliAccountSelected(true);
        } else {
            headView.setAliAccountSelected(false);
        }
        updateManageVisibility();

    }

    private void appendPage(AccountList data) {
        // Later pages search for a default only while none has been found, so the first default
        // found is kept.
        if (defaultAccount == null) {
            pickDefaultAccount(data);
        }
        accountRecycler.setNoMoreData(data.accounts == null || data.accounts.isEmpty());
        nextCursor = data.cursor;
        if (data.accounts != null) {
            accountAdapter.appendAccounts(data.accounts);
        }
    }

    /**
     * Example: linked accounts [A] and accounts [B, C(default)] give C. If A is also flagged, A
     * wins and C is not checked. The default becomes the selection only when nothing was selected.
     * When both lists are null or empty, nothing changes.
     */
    private void pickDefaultAccount(AccountList data) {
        if ((data.accounts != null && !data.accounts.isEmpty()) || (data.linkedAccounts != null && !data.linkedAccounts.isEmpty())) {
            // A default among the linked accounts takes precedence over one in the account list
            boolean pickedFromLinked = false;
            if (data.linkedAccounts != null) {
                for (AccountModel account : data.linkedAccounts) {
                    if (account.isDefault) {
                        defaultAccount = account;
                        pickedFromLinked = true;
                        break;
                    }
                }
            }
            if (!pickedFromLinked && data.accounts != null) {
                for (AccountModel account : data.accounts) {
                    if (account.isDefault) {
                        defaultAccount = account;
                        break;
                    }
                }
            }
            if (selectedAccount == null && defaultAccount != null) {
                selectedAccount = defaultAccount;
                if (accountAdapter != null) {
                    accountAdapter.setSelectedAccount(selectedAccount);
                }
            }
        }

    }

    @Override
    public void onFailure() {
        // Stops the refresh spinner; the list keeps its current content.
        accountRecycler.setRefreshing(false);
    }

    @Override
    public void onError() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (headView != null) {
            headView.release();
        }
    }


}
