// Stand-in for the app's server (which cannot be had), used by the tests and the start: the post menu's delete.
package stubserver;

import static stubserver.ProfileHandlers.i;
import static stubserver.ProfileHandlers.obj;
import static stubserver.ProfileHandlers.s;

import com.google.gson.JsonObject;

/**
 * DELETE /sns/topics/{id}: the author deletes a post. The row stays with status "deleted", which
 * the feeds, the author's timeline and GET /sns/topics/{id} leave out.
 */
final class PostMenuHandlers {
    private PostMenuHandlers() {
    }

    static void register(Router r, Store s) {
        r.delete("/sns/topics/{id}", req -> {
            int me = i(req.requireUser(), "id"), id = req.integer("id", 0);
            JsonObject t = s.table("topics").get(id);
            if (t == null || "deleted".equals(s(t, "status"))) throw ApiError.notFound("topic " + id);
            if (i(t, "user_id") != me) throw new ApiError(ApiError.FORBIDDEN, "not your post");
            s.table("topics").update(id, x -> x.addProperty("status", "deleted"));
            return obj("id", id);
        });
    }
}
