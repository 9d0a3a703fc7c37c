/*
 * Holds a withdrawal's amount and target account. Gson fills it from the server's snake_case
 * fields, or the five-argument constructor builds it, and it is passed between screens as a
 * Parcelable. writeToParcel and the Parcel constructor handle the six fields in the same order,
 * and Android uses CREATOR to rebuild the object from a Parcel.
 */
package com.mimeria.myxx.wallet.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * The withdrawable amount with the account last used for a withdrawal; also carries a withdrawal
 * (account and amount) to the confirm dialog and the success screen.
 */
public class WithdrawAccountModel implements Parcelable {

    @SerializedName("amount")
    public long amount;

    @SerializedName("account_id")
    public int accountId;

    @SerializedName("account_name")
    public String accountName;

    @SerializedName("account_number")
    public String accountNumber;

    @SerializedName("account_type")
    public String accountType;

    @SerializedName("account_type_name")
    public String accountTypeName;

    public WithdrawAccountModel() {
    }

    /**
     * accountId is not set here and stays 0.
     */
    public WithdrawAccountModel(String accountTypeName, String accountType, String accountName, String accountNumber, long amount) {
        this.accountTypeName = accountTypeName;
        this.accountType = accountType;
        this.accountName = accountName;
        this.accountNumber = accountNumber;
        this.amount = amount;
    }

    /**
     * Must read in exactly the order writeToParcel writes: amount, accountId, name, number, type,
     * type name. Reordering either side mixes up the fields.
     */
    protected WithdrawAccountModel(Parcel in) {
        this.amount = in.readLong();
        this.accountId = in.readInt();
        this.accountName = in.readString();
        this.accountNumber = in.readString();
        this.accountType = in.readString();
        this.accountTypeName = in.readString();
    }

    /**
     * Same rule as AccountModel.isValid: an account needs both a name and a number.
     */
    public boolean isValid() {
        // TextUtils.isEmpty treats null and "" alike as missing.
        return !TextUtils.isEmpty(accountName) && !TextUtils.isEmpty(accountNumber);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.amount);
        dest.writeInt(this.accountId);
        dest.writeString(this.accountName);
        dest.writeString(this.accountNumber);
        dest.writeString(this.accountType);
        dest.writeString(this.accountTypeName);
    }

    /**
     * Android looks up this public static CREATOR field to rebuild the class from a Parcel.
     */
    public static final Parcelable.Creator<WithdrawAccountModel> CREATOR = new Parcelable.Creator<WithdrawAccountModel>() {
        @Override
        public WithdrawAccountModel createFromParcel(Parcel source) {
            return new WithdrawAccountModel(source);
        }

        @Override
        public WithdrawAccountModel[] newArray(int size) {
            // Returns an array of nulls for Parcel to fill when reading arrays of this type.
            return new WithdrawAccountModel[size];
        }
    };
}
