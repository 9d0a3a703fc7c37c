/*
 * Gson target for a wallet's figures: the settled balance, expected income, seller and buyer
 * auction margins, and the total withdrawn, each held as a long.
 */
package com.mimeria.myxx.wallet.model;

import com.google.gson.annotations.SerializedName;

public class AmountInfoModel {

    //已结算钱包
    @SerializedName("current_amount")
    public long currentAmount;

    //预计收入
    @SerializedName("expect_amount")
    public long expectAmount;

    @SerializedName("auction_margin_seller")
    public long auctionMarginSeller;

    @SerializedName("aution_margin_buyer")
    public long auctionMarginBuyer;

    // 累计提现
    @SerializedName("withdraw_amount")
    public long withdrawAmount;
}
