/*
 * Gson target for an address list response: a list of addresses plus a cursor string. Each
 * AddressModel maps JSON keys onto fields and is Parcelable, so one address can be passed between
 * components. writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.mimeria.myxx.mall.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AddressListModel {

    @SerializedName("addresses")
    public List<AddressModel> addressList;
    @SerializedName("cursor")
    public String cursor;

    public static class AddressModel implements Parcelable {

        @SerializedName("id")
        public int id;
        @SerializedName("receiver_name")
        public String receiverName;
        @SerializedName("receiver_phone")
        public String receiverPhone;
        @SerializedName("receiver_area_id")
        public int localeId;
        @SerializedName("receiver_area_name")
        public String localeName;
        @SerializedName("receiver_address")
        public String detailAddress;
        @SerializedName("receiver_address_flat")
        public String fullAddress;
        @SerializedName("is_default")
        public boolean isDefault;

        /**
         * Lets Android recreate AddressModel objects and arrays from a Parcel.
         */
        public static final Creator<AddressModel> CREATOR = new Creator<AddressModel>() {
            @Override
            public AddressModel createFromParcel(Parcel in) {
                return new AddressModel(in);
            }

            @Override
            public AddressModel[] newArray(int size) {
                return new AddressModel[size];
            }
        };

        public AddressModel() {
        }

        protected AddressModel(Parcel in) {
            id = in.readInt();
            receiverName = in.readString();
            receiverPhone = in.readString();
            localeId = in.readInt();
            localeName = in.readString();
            detailAddress = in.readString();
            fullAddress = in.readString();
            // Any non-zero byte reads as true; writeToParcel writes 1 or 0.
            isDefault = in.readByte() != 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order is id, name, phone, area id, area name, address, flat address, then
            // default flag; reordering here without changing the constructor would shift every
            // later field.
            dest.writeInt(id);
            dest.writeString(receiverName);
            dest.writeString(receiverPhone);
            dest.writeInt(localeId);
            dest.writeString(localeName);
            dest.writeString(detailAddress);
            dest.writeString(fullAddress);
            dest.writeByte((byte) (isDefault ? 1 : 0));
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof AddressModel) {
                AddressModel addressModel = (AddressModel) o;
                return id == addressModel.id;
            }
            return false;
        }
    }
}
