/*
 * Gson target for a list of express entries, each holding a code and a title; the constructor also
 * lets entries be built in code.
 */
package com.mimeria.myxx.mall.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ExpressListModel {
    @SerializedName("expresses")
    public List<ExpressModel> expressList;

    public static class ExpressModel {
        @SerializedName("code")
        public String code;
        @SerializedName("title")
        public String title;

        public ExpressModel(String code, String title) {
            this.code = code;
            this.title = title;
        }
    }
}
