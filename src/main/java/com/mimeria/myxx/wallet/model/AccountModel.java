/*
 * Holds one payout account decoded by Gson and lets it pass between Android components through a
 * Parcel. The Parcel constructor must read fields in the order writeToParcel writes them: id,
 * name, bankAccount, isDefault as a byte, accountType, icon. isValid and getAccountTypeName derive
 * display facts from the fields. equals compares by id alone.
 */
package com.mimeria.myxx.wallet.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.mimeria.helper.AppContext;
import com.mimeria.myxx.R;

public class AccountModel implements Parcelable {

    @SerializedName("id")
    public int id;

    @SerializedName("name")
    public String name;

    @SerializedName("bank_account")
    public String bankAccount;

    @SerializedName("is_default")
    public boolean isDefault;

    @SerializedName("account_type")
    public String accountType;

    @SerializedName("icon")
    public String icon;

    public AccountModel() {
    }

    /**
     * Leaves isDefault false and icon null.
     */
    public AccountModel(int id, String name, String bankAccount, String accountType) {
        this.id = id;
        this.name = name;
        this.bankAccount = bankAccount;
        this.accountType = accountType;
    }

    protected AccountModel(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.bankAccount = in.readString();
        // The boolean travels as one byte, and any nonzero byte reads back as true.
        this.isDefault = in.readByte() != 0;
        this.accountType = in.readString();
        this.icon = in.readString();
    }

    /**
     * True only when name and bankAccount are both non-null and non-empty.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(name) && !TextUtils.isEmpty(bankAccount);
    }

    /**
     * Maps "wx" and "ap" to their string resources. Any other value, including null, falls back to
     * the bank card label; for example "xyz" gives bank_card.
     */
    public String getAccountTypeName() {
        return "wx".equals(accountType) ? AppContext.getInstance().getString(R.string.wexin)
                : "ap".equals(accountType) ? AppContext.getInstance().getString(R.string.alipay)
                : AppContext.getInstance().getString(R.string.bank_card);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.bankAccount);
        dest.writeByte(this.isDefault ? (byte) 1 : (byte) 0);
        dest.writeString(this.accountType);
        dest.writeString(this.icon);
    }


    /**
     * Two models are equal when their ids match, whatever their other fields hold. A null or
     * non-AccountModel argument gives false.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof AccountModel) {
            AccountModel item = (AccountModel) obj;
            return id == item.id;
        }

        return false;
    }

    /**
     * Parcelable requires this creator so the platform can rebuild single instances and arrays
     * from a Parcel.
     */
    public static final Parcelable.Creator<AccountModel> CREATOR = new Parcelable.Creator<AccountModel>() {
        @Override
        public AccountModel createFromParcel(Parcel source) {
            return new AccountModel(source);
        }

        @Override
        public AccountModel[] newArray(int size) {
            return new AccountModel[size];
        }
    };
}
