/*
 * Maps a shop type code to a localized label, in a short form and an external form. Both forms are
 * read from the application context.
 */
package com.mimeria.myxx.util;

import android.content.Context;

import com.mimeria.helper.AppContext;
import com.mimeria.myxx.R;

public class ShopTypeNames {
    public static String getShopTypeName(String type) {
        Context application = AppContext.getInstance();
        // A switch on a String throws NullPointerException when type is null. Unrecognised codes
        // go to default.
        switch (type) {
            case "studio":
                return application.getString(R.string.shop_type_studio);
            case "store":
            // Here "store" and "person" share the store label. In the external form below,
            // "person" gets its own label.
            case "person":
                return application.getString(R.string.shop_type_store);
            case "enterprise":
                return application.getString(R.string.shop_type_enterprise);
            default:
                return application.getString(R.string.shop_type_store);
        }
    }

    public static String getShopExternalTypeName(String type) {
        Context context = AppContext.getInstance();
        switch (type) {
            case "studio":
                return context.getString(R.string.shop_external_type_studio);
            case "store":
                return context.getString(R.string.shop_external_type_store);
            case "person":
                return context.getString(R.string.shop_external_type_personal);
            case "enterprise":
                return context.getString(R.string.shop_external_type_enterprise);
            // Any unrecognised code, including an empty one, shows the external store label.
            default:
                return context.getString(R.string.shop_external_type_store);
        }
    }


}
