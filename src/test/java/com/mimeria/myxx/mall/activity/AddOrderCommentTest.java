package com.mimeria.myxx.mall.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.RatingBar;

import com.google.gson.JsonObject;
import com.mimeria.myxx.Host;
import com.mimeria.myxx.R;
import com.mimeria.myxx.TestMyxxApplication;
import com.mimeria.myxx.profile.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The buyer reviews a received item with 3 stars and a photo; the review shows both. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AddOrderCommentTest {
    private static RatingBar stars(Host host, String id) {
        // Each rating row holds a RatingBar with the id rb_star, so the row is looked up by its
        // own id first and the bar is found inside it.
        return (RatingBar) host.byId(id).findViewById(R.id.rb_star);
    }

    @Test
    public void reviewShowsStarsAndPhoto() throws Exception {
        Host host = new Host();
        SignIn.as(host, "13700000003");
        host.launch(new Intent(RuntimeEnvironment.getApplication(), OrderWaitCommentListActivity.class));
        host.run("tap:去评价");
        host.run("rate:judge_star_desc=3").run("rate:judge_star_service=3").run("rate:judge_star_transportation=3");
        host.run("tap:+ 添加").run("tapid:check_area#1");
        // The picker's next button carries the count of chosen photos, so 下一步(1) is found only
        // when exactly one photo is checked.
        host.run("tap:下一步(1)").run("tap:发布");
        // The upload and publish are given time to finish before the table is read, so the review
        // row exists.
        host.settle(5000);

        // has is checked first because rows without order_item_id would make get return null and
        // the getAsInt call throw.
        JsonObject review = TestMyxxApplication.server().store().table("shop_comments").first(c -> c.has("order_item_id") && c.get("order_item_id").getAsInt() == 602);
        assertEquals(3, review.get("goods_description").getAsInt());
        host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("myxx://mall/order_comment/" + review.get("id").getAsInt()))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName()));
        assertEquals(OrderCommentDetailActivity.class, host.top().getClass());
        // The delta is 0 because three whole stars were set.
        assertEquals(3f, stars(host, "judge_star_desc").getRating(), 0f);
        assertEquals(1, ((RecyclerView) host.byId("rv_judge_image")).getAdapter().getItemCount());
    }
}
