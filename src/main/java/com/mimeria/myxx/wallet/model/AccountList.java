/*
 * Gson target for an account list: a paging cursor plus lists read from the "banks" and "alipay"
 * keys.
 */
package com.mimeria.myxx.wallet.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AccountList {

    @SerializedName("cursor")
    public String cursor;

    @SerializedName("banks")
    public ArrayList<AccountModel> accounts;


    @SerializedName("alipay")
    public ArrayList<AccountModel> linkedAccounts;
}
