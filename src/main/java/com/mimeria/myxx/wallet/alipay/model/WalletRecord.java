package com.mimeria.myxx.wallet.alipay.model;

import com.google.gson.annotations.SerializedName;

/**
 * The server-signed Alipay authorization string (/balance/alipay/sign) that starts an account bind.
 */
public class WalletRecord {
    @SerializedName("auth_info")
    public String authInfo;
}
