/*
 * Lists the user's accounts in a RecyclerView, with at most one header view and one footer view
 * around them. Adapter positions are shifted by the header slot. getItemCount adds one slot for
 * each extra view, getItemViewType picks header, footer or account row, and toValidPosition turns
 * a position back into an index in items. The selected account and manage mode are held here and
 * applied to every row at bind time, so each setter redraws the whole list. The list edits change
 * items directly and compare accounts with equals.
 */
package com.mimeria.myxx.wallet.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.mimeria.myxx.R;
import com.mimeria.myxx.listener.ItemClickListener;
import com.mimeria.myxx.view.recycler.adapter.BaseRecyclerAdapter;
import com.mimeria.myxx.view.recycler.helper.RecyclerListeners;
import com.mimeria.myxx.wallet.model.AccountModel;
import com.mimeria.myxx.wallet.view.UserAccountView;

import java.util.List;

/**
 * Bank card accounts between an optional header and footer view. Row taps report the row view
 * (R.id.rl_user_account) and unbind taps the R.id.tv_unbind view, each with the adapter position,
 * which getItem maps back to the account.
 */
public class AccountAdapter extends BaseRecyclerAdapter<AccountModel> {
    /**
     * Account rows use view type 0, so these two must stay non-zero and distinct.
     */
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_FOOTER = 2;

    private View headerView;
    private View footerView;
    private AccountModel selectedAccount;
    private boolean manageMode;

    public AccountAdapter(Context context, List<AccountModel> accounts) {
        super(context, accounts);
    }

    /**
     * Replaces any earlier header; passing null removes it, since headerCount then returns 0.
     */
    public void addHeaderView(View view) {
        headerView = view;
        notifyDataSetChanged();
    }

    public void addFooterView(View view) {
        footerView = view;
        notifyDataSetChanged();
    }

    public void setItemClickListener(ItemClickListener listener) {
        setOnItemClickListener(listener);
    }

    /**
     * Rows are marked by equals in onBindViewHolder, so any equal instance shows as selected.
     */
    public void setSelectedAccount(AccountModel account) {
        selectedAccount = account;
        notifyDataSetChanged();
    }

    public void setManageMode(boolean manageMode) {
        this.manageMode = manageMode;
        notifyDataSetChanged();
    }

    public void setAccounts(List<AccountModel> accounts) {
        replaceItems(accounts);
    }

    public void appendAccounts(List<AccountModel> accounts) {
        addItems(accounts);
    }

    /**
     * A new account goes to the top of the list, below a default account that heads it.
     */
    public void addAccount(AccountModel account) {
        // With a default account at index 0 the new one lands at 1, otherwise at 0; e.g. [D, A]
        // becomes [D, new, A].
        items.add(hasDefaultAccount() ? 1 : 0, account);
        notifyDataSetChanged();
    }

    public void updateAccount(AccountModel account) {
        // indexOf matches by equals, so the stored entry equal to the argument is swapped for this
        // instance; an unknown account changes nothing.
        int index = items.indexOf(account);
        if (index >= 0) {
            items.set(index, account);
            notifyDataSetChanged();
        }
    }

    public void removeAccount(AccountModel account) {
        if (items.remove(account)) {
            // Clears a removed selection so an equal account added later does not show as
            // selected.
            if (account.equals(selectedAccount)) {
                selectedAccount = null;
            }
            notifyDataSetChanged();
        }
    }

    public boolean hasAccounts() {
        return !items.isEmpty();
    }

    public boolean hasDefaultAccount() {
        // Only the first entry is checked, so a default account counts only when it heads the
        // list.
        return !items.isEmpty() && items.get(0).isDefault;
    }

    private int headerCount() {
        return headerView != null ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        // E.g. 3 accounts with both views give 5 positions: header 0, accounts 1 to 3, footer 4.
        return super.getItemCount() + headerCount() + (footerView != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerCount()) {
            return TYPE_HEADER;
        }
        // The header is tested first, so with both views and no accounts, position 0 is the header
        // and 1 the footer.
        if (footerView != null && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return 0;
    }

    @Override
    protected int toValidPosition(int position) {
        position -= headerCount();
        // Removes the header offset: with a header, position 2 becomes index 1, and the header,
        // the footer or any out-of-range position give index 0.
        return position < 0 || position >= items.size() ? 0 : position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_HEADER) {
            view = headerView;
        } else if (viewType == TYPE_FOOTER) {
            view = footerView;
        } else {
            return new AccountViewHolder(new UserAccountView(context));
        }
        // A header or footer view cannot sit in two parents, so it is detached from any earlier
        // one before it is reused.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof AccountViewHolder) {
            // Only account rows are bound; the header and footer views are shown as given.
            AccountModel account = getItem(position);
            UserAccountView view = ((AccountViewHolder) viewHolder).accountView;
            view.bind(account);
            view.setAccountSelect(account.equals(selectedAccount));
            view.setUnbindVisible(manageMode);
        }
    }

    private class AccountViewHolder extends RecyclerView.ViewHolder {
        final UserAccountView accountView;

        AccountViewHolder(UserAccountView itemView) {
            super(itemView);
            accountView = itemView;
            // This id lets the listener tell a row tap from an unbind tap by the view that was
            // clicked.
            itemView.setId(R.id.rl_user_account);
            itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // bindClick gets the listener held when this holder is built, so call
            // setItemClickListener before the rows are created.
            RecyclerListeners.bindClick(itemView, this, onItemClickListener);
            RecyclerListeners.bindClick(itemView.findViewById(R.id.tv_unbind), this, onItemClickListener);
        }
    }
}
