/*
 * Holds product fields (a type code, text fields, a cover image, two image lists, category, stock,
 * a string-to-Boolean flag map and a remark) and moves them through a Parcel or into JSON. Parcel
 * reading and writing share one fixed order. removeImage keeps the two image lists and the cover
 * consistent: it deletes an image from both lists and, if that image was the cover, picks a
 * replacement.
 */
package com.mimeria.myxx.publish.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ProductPublishModel implements Parcelable {
    public int productType;
    public String name;
    public String brand;
    public String model;
    public String price;
    public String coverImage;
    public ArrayList<String> images;
    public ArrayList<String> secondaryImages;
    public String category;
    public String subCategory;
    public int stock;
    public String description;
    public Map<String, Boolean> flags;
    public String remark;

    protected ProductPublishModel(Parcel in) {
        productType = in.readInt();
        name = in.readString();
        brand = in.readString();
        model = in.readString();
        price = in.readString();
        coverImage = in.readString();
        images = in.createStringArrayList();
        secondaryImages = in.createStringArrayList();

        category = in.readString();
        subCategory = in.readString();
        stock = in.readInt();
        description = in.readString();

        // The count written by writeToParcel says how many key/value pairs follow, and it also
        // sets the HashMap's initial capacity.
        int size = in.readInt();
        flags = new HashMap<>(size);
        for (int i = 0; i < size; i++) {
            String key = in.readString();
            // Values were written with writeValue, so a null Boolean reads back as null and its
            // key is still stored.
            Boolean value = (Boolean) in.readValue(Boolean.class.getClassLoader());
            flags.put(key, value);
        }
        remark = in.readString();
    }

    public static final Creator<ProductPublishModel> CREATOR = new Creator<ProductPublishModel>() {
        @Override
        public ProductPublishModel createFromParcel(Parcel source) {
            return createModel(source);
        }

        public ProductPublishModel createModel(Parcel source) {
            return new ProductPublishModel(source);
        }

        @Override
        public ProductPublishModel[] newArray(int size) {
            return createArray(size);
        }

        public ProductPublishModel[] createArray(int size) {
            return new ProductPublishModel[size];
        }
    };

    public ProductPublishModel() {
    }

    /**
     * Builds a new Gson with serializeNulls on each call, so unset fields appear as JSON null
     * instead of being left out. The static CREATOR is skipped because Gson leaves static fields
     * out by default.
     */
    public String toJson() {
        return new GsonBuilder().serializeNulls().create().toJson(this);
    }

    /**
     * ArrayList.remove(Object) drops only the first match, so only one occurrence is taken from
     * each list. The new cover comes from secondaryImages first. Example: with images [a, b],
     * secondaryImages [c] and cover a, removing a leaves images [b] and cover c. If both lists end
     * up empty, the cover becomes null.
     */
    public void removeImage(String image) {
        if (secondaryImages != null && secondaryImages.contains(image)) {
            secondaryImages.remove(image);
        }
        if (images != null && images.contains(image)) {
            images.remove(image);
        }
        if (TextUtils.equals(coverImage, image)) {
            boolean secondaryHasImages = secondaryImages != null && !secondaryImages.isEmpty();
            boolean primaryHasImages = images != null && !images.isEmpty();
            if (secondaryHasImages) {
                coverImage = secondaryImages.get(0);
            } else if (primaryHasImages) {
                coverImage = images.get(0);
            } else {
                coverImage = null;
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(productType);
        dest.writeString(name);
        dest.writeString(brand);
        dest.writeString(model);
        dest.writeString(price);
        dest.writeString(coverImage);
        dest.writeStringList(images);
        dest.writeStringList(secondaryImages);

        dest.writeString(category);
        dest.writeString(subCategory);
        dest.writeInt(stock);
        dest.writeString(description);

        // Writes the entry count first so the reader knows how many pairs follow; an unset flags
        // map is written as zero entries.
        Map<String, Boolean> flagMap = this.flags != null ? this.flags : new HashMap<String, Boolean>();
        dest.writeInt(flagMap.size());
        // Each key is written before its value, the order the Parcel constructor reads them. The
        // map above is named this.flags because the int parameter named flags hides the field.
        for (Map.Entry<String, Boolean> entry : flagMap.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeValue(entry.getValue());
        }
        dest.writeString(remark);
    }
}
