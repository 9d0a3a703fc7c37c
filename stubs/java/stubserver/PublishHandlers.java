// Stand-in for the app's server (which cannot be had), used by the tests and the start: what the publish screens post.
package stubserver;

import static stubserver.ProfileHandlers.i;
import static stubserver.ProfileHandlers.obj;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Publishing: POST /sns/topics (photo/video post). Rows go into the tables the feeds read (see
 * FeedHandlers): "topics" {user_id, channel_id, description, pictures, video, category_ids, can_pay,
 * status, audit_status, like_count, comment_count, click_count, create_at}.
 */
final class PublishHandlers {
    private PublishHandlers() {
    }

    static void register(Router r, Store s) {
        r.post("/sns/topics", req -> createTopic(s, req));
    }

    /** The media_type/media pairs of a post: pictures (keys) and the video (key). */
    private static Object createTopic(Store s, Request req) throws ApiError {
        int me = i(req.requireUser(), "id");
        String content = req.requireStr("content");
        List<String> types = req.strs("media_type"), media = req.strs("media");
        if (types.size() != media.size() || media.isEmpty()) throw ApiError.badRequest("media_type and media must pair up");
        JsonArray pictures = new JsonArray();
        String video = null;
        for (int k = 0; k < media.size(); k++) {
            if ("video".equals(types.get(k))) video = media.get(k);
            else pictures.add(media.get(k));
        }
        JsonObject row = s.table("topics").insert(obj("user_id", me, "channel_id", req.integer("channel_id", 0), "description", content,
                "pictures", pictures, "video", video, "category_ids", req.integers("category_ids"), "can_pay", req.bool("can_pay", false),
                "status", 1, "audit_status", "pass", "like_count", 0, "comment_count", 0, "click_count", 0, "create_at", Store.now()));
        return obj("id", i(row, "id"));
    }
}
