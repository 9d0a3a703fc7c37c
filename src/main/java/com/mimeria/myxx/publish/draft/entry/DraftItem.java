/*
 * Stores one draft as a numeric publish type plus the model already turned into a Gson JSON tree,
 * so models of different classes can sit in one list that plain Gson writes and reads. When the
 * tree is turned back into a model, the type picks the model class again. Types 1 to 6 match the
 * task classes used in DraftStore.restoreDrafts.
 */
package com.mimeria.myxx.publish.draft.entry;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.mimeria.myxx.publish.model.JianbaoAppendInfoPublishModel;
import com.mimeria.myxx.publish.model.JianbaoPublishModel;
import com.mimeria.myxx.publish.model.JianbaoResultPublishModel;
import com.mimeria.myxx.publish.model.LongTopicPublishModel;
import com.mimeria.myxx.publish.model.ProductPublishModel;
import com.mimeria.myxx.publish.model.TopicPublishModel;

public class DraftItem {

    /**
     * These key names are what saved files contain; changing them breaks reading files already
     * saved with these keys.
     */
    @SerializedName("publish_type")
    public int publishType;
    @SerializedName("entry")
    public JsonElement entry;

    public DraftItem(int publishType, Object entry) {
        this.publishType = publishType;
        // The model is converted at construction, so later changes to it are not captured.
        this.entry = new Gson().toJsonTree(entry);
    }

    public Object getModel() {
        Object o = null;
        if (entry != null) {
            Gson gson = new Gson();
            // Any other type, or a null entry, yields null.
            switch (publishType) {
                case 1:
                    o = gson.fromJson(entry, JianbaoPublishModel.class);
                    break;
                case 2:
                    o = gson.fromJson(entry, JianbaoResultPublishModel.class);
                    break;
                case 3:
                    o = gson.fromJson(entry, TopicPublishModel.class);
                    break;
                case 4:
                    o = gson.fromJson(entry, LongTopicPublishModel.class);
                    break;
                case 5:
                    o = gson.fromJson(entry, ProductPublishModel.class);
                    break;
                case 6:
                    o = gson.fromJson(entry, JianbaoAppendInfoPublishModel.class);
                    break;
            }
        }
        return o;
    }
}
