package com.mimeria.myxx.home.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.gson.JsonObject;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.mimeria.myxx.Host;
import com.mimeria.myxx.R;
import com.mimeria.myxx.TestMyxxApplication;
import com.mimeria.myxx.home.adapter.binder.ShortVideoModelViewBinder;
import com.mimeria.myxx.home.model.ShortVideoItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import stubserver.StubServer;

/** An all-video post opens the short-video player; swiping up plays the next video. */
@RunWith(RobolectricTestRunner.class)
public class ShortVideoPlayTest {
    @Test
    public void swipeUpPlaysTheNextVideo() throws Exception {
        Host host = open();
        assertTrue(holder((RecyclerViewPager) host.byId("recycle_view_pager"), 0).mPlVideoView.isPlaying());
        swipeUpPlaysTheNext(host);
    }

    /** On a mobile network the data warning asks first; 确定 plays the video and loads the next videos too. */
    @Test
    public void onMobileNetworkSwipeUpPlaysTheNextVideoAfterConfirming() throws Exception {
        TestMyxxApplication.network(RuntimeEnvironment.getApplication(), "mobile");
        Host host = open();
        // behind the data warning the video waits
        assertFalse(holder((RecyclerViewPager) host.top().findViewById(R.id.recycle_view_pager), 0).mPlVideoView.isPlaying());
        host.run("tap:确定");
        assertTrue(holder((RecyclerViewPager) host.byId("recycle_view_pager"), 0).mPlVideoView.isPlaying());
        swipeUpPlaysTheNext(host);
    }

    /** A further page that failed offline is asked for again on the next swipe. */
    @Test
    public void furtherPageFailedOfflineLoadsOnTheNextSwipe() throws Exception {
        Host host = open();
        RecyclerViewPager pager = (RecyclerViewPager) host.byId("recycle_view_pager");
        StubServer server = TestMyxxApplication.server();
        server.stop(); // offline
        host.swipe(pager, "up");
        host.settle(3000);
        int count = pager.getAdapter().getItemCount();

        StubServer back = StubServer.start(server.port(), server.store()); // online, with new videos
        try {
            for (int i = 0; i < 3; i++) {
                JsonObject video = back.store().table("topics").get(102).deepCopy();
                video.remove("id");
                back.store().table("topics").insert(video);
            }
            host.swipe(pager, "up");
            host.settle(3000);
            assertTrue(pager.getAdapter().getItemCount() > count);
        } finally {
            back.stop();
        }
    }

    /** While the post's author is not known yet, share opens its menu and the comment count its list. */
    @Test
    public void shareAndCommentsOpenBeforeTheAuthorIsKnown() throws Exception {
        Host host = open();
        ReflectionHelpers.<List<ShortVideoItem>>getField(host.top(), "items").get(0).topic.user = null;
        ShortVideoModelViewBinder.ViewHolder row = holder((RecyclerViewPager) host.byId("recycle_view_pager"), 0);
        row.mIvLiveShare.performClick();
        host.settle(1000);
        assertTrue(host.texts().contains("微信好友"));
        host.run("tap:取消");
        row.mTvComment.performClick(); // opens the comment list, no crash
    }

    /** A row bound to another post before the first post's detail answered keeps the post it shows. */
    @Test
    public void lateDetailOfAnEarlierPostLeavesTheRowAlone() throws Exception {
        Host host = open();
        RecyclerViewPager pager = (RecyclerViewPager) host.byId("recycle_view_pager");
        ShortVideoModelViewBinder.ViewHolder row = holder(pager, 0);
        String author = row.mTvLiveTitle.getText().toString();
        pager.getAdapter().bindViewHolder(row, 1); // a fast scroll binds the row to the next post
        Thread.sleep(1000); // whose detail arrives, not yet handled
        TestMyxxApplication.server().stop(); // offline: the detail of the row's next post fails
        pager.getAdapter().bindViewHolder(row, 0);
        host.settle(2000);
        assertEquals(author, row.mTvLiveTitle.getText().toString());
    }

    /** A reused row offers no follow button of its previous post while its own author is unknown. */
    @Test
    public void reusedRowHidesThePreviousFollowButton() throws Exception {
        Host host = open();
        RecyclerViewPager pager = (RecyclerViewPager) host.byId("recycle_view_pager");
        ShortVideoModelViewBinder.ViewHolder row = holder(pager, 0);
        TestMyxxApplication.server().stop(); // offline: the next post's detail fails
        pager.getAdapter().bindViewHolder(row, 1);
        host.settle(1000);
        assertEquals(View.GONE, row.mIvFollowHost.getVisibility()); // a tap crashed for a post whose author is unknown
    }

    private static Host open() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Host host = new Host().launch(new Intent(Intent.ACTION_VIEW, Uri.parse("myxx://home/shaibao/101/x")).setPackage(app.getPackageName()));
        host.run("back"); // the first-time guide page
        assertEquals(ShortVideoPlayActivity.class, host.top().getClass());
        return host;
    }

    private static void swipeUpPlaysTheNext(Host host) throws Exception {
        RecyclerViewPager pager = (RecyclerViewPager) host.byId("recycle_view_pager");
        assertTrue(pager.getAdapter().getItemCount() > 1);

        host.swipe(pager, "up");
        host.settle(3000);

        assertTrue(holder(pager, 1).mPlVideoView.isPlaying());
    }

    private static ShortVideoModelViewBinder.ViewHolder holder(RecyclerViewPager pager, int position) {
        return (ShortVideoModelViewBinder.ViewHolder) pager.findViewHolderForLayoutPosition(position);
    }
}
