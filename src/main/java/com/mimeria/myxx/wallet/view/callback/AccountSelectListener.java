/*
 * Callback that receives the AccountModel the user picked from an account list.
 */
package com.mimeria.myxx.wallet.view.callback;

import com.mimeria.myxx.wallet.model.AccountModel;

public interface AccountSelectListener {

    void onAccountSelected (AccountModel account);
}
