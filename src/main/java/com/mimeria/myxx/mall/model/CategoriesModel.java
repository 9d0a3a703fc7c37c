/*
 * Parcelable list of categories, each with an id, a name and an icon. The outer class parcels its
 * list with writeTypedList and reads it back through CategoryEntity.CREATOR, so the write and read
 * orders in both classes must stay in step.
 */
package com.mimeria.myxx.mall.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CategoriesModel implements Parcelable {

    public List<CategoryEntity> categories;

    public static class CategoryEntity implements Parcelable {

        public int id;

        public String name;

        public String icon;


        public static final Creator<CategoryEntity> CREATOR = new Creator<CategoryEntity>() {
            @Override
            public CategoryEntity createFromParcel(Parcel in) {
                return new CategoryEntity(in);
            }

            @Override
            public CategoryEntity[] newArray(int size) {
                return new CategoryEntity[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The field order id, name, icon must match the Parcel constructor below.
            dest.writeInt(this.id);
            dest.writeString(this.name);
            dest.writeString(this.icon);
        }

        public CategoryEntity() {
        }

        protected CategoryEntity(Parcel in) {
            this.id = in.readInt();
            this.name = in.readString();
            this.icon = in.readString();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as a length of -1 and read back as null by createTypedArrayList.
        dest.writeTypedList(this.categories);
    }

    public CategoriesModel() {
    }

    protected CategoriesModel(Parcel in) {
        // Each element is rebuilt with CategoryEntity.CREATOR, in the order writeTypedList wrote
        // them.
        this.categories = in.createTypedArrayList(CategoryEntity.CREATOR);
    }

    public static final Creator<CategoriesModel> CREATOR = new Creator<CategoriesModel>() {
        @Override
        public CategoriesModel createFromParcel(Parcel source) {
            return new CategoriesModel(source);
        }

        @Override
        public CategoriesModel[] newArray(int size) {
            return new CategoriesModel[size];
        }
    };
}
