package com.mimeria.myxx.home.model;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.mimeria.myxx.home.model.album.AlbumModel;
import com.mimeria.myxx.home.model.jianbao.JianbaoPost;
import com.mimeria.myxx.home.model.jianbao.Post;
import com.mimeria.myxx.home.model.topic.LongTopic;
import com.mimeria.myxx.home.model.topic.TopicInfoModel;
import com.mimeria.myxx.live.model.LiveModel;
import com.mimeria.myxx.model.PostBrief;
import com.mimeria.myxx.model.PostCard;
import com.mimeria.myxx.model.PostSummary;
import com.mimeria.myxx.model.Topic;
import com.mimeria.myxx.model.UserBrief;

import java.util.HashMap;
import java.util.Map;

/**
 * One row of a feed. type names the kind of content and entry holds it as raw JSON, which
 * parseModel turns into the model class of that type. Writing a new tree into entry makes the next
 * parseModel read it again.
 */
public class FeedEntry {

    private static final Map<String, Class<?>> MODELS = new HashMap<>();

    static {
        MODELS.put("jb", Post.class);               // 鉴宝
        MODELS.put("jd", JianbaoPost.class);        // 鉴定结果
        MODELS.put("tp", TopicInfoModel.class);     // 动态
        MODELS.put("rt", LongTopic.class);          // 长文
        MODELS.put("us", UserBrief.class);          // 用户
        MODELS.put("ct", Topic.class);              // 话题
        MODELS.put("cl", AlbumModel.class);         // 画册
        MODELS.put("lv", LiveModel.class);          // 直播
        MODELS.put("bn", BannerModel.class);        // 运营位
        MODELS.put("suggest_follows", SuggestFollowsModel.class);
        // short cards of the search and recommendation lists
        MODELS.put("sns_jb", PostSummary.class);
        MODELS.put("sns_tp", PostCard.class);
        MODELS.put("sns_rt", PostBrief.class);
    }

    @SerializedName("type")
    public String type;

    @SerializedName("entry")
    public JsonElement entry;

    @SerializedName("event")
    public EventModel event;

    /**
     * True for a local entry of a post that is still being published.
     */
    public transient boolean publishing;

    private transient Object model;
    private transient JsonElement modelSource;

    public FeedEntry() {
    }

    public FeedEntry(String type, Object model) {
        this.type = type;
        this.entry = new Gson().toJsonTree(model);
        this.model = model;
        this.modelSource = entry;
    }

    /**
     * Returns the model of this entry, or null when the type is unknown or there is no entry.
     */
    public Object parseModel() {
        if (model == null || modelSource != entry) {
            Class<?> clz = type == null ? null : MODELS.get(type);
            model = (clz == null || entry == null || entry.isJsonNull()) ? null : new Gson().fromJson(entry, clz);
            modelSource = entry;
        }
        return model;
    }

    public Object getModel() {
        return parseModel();
    }
}
