/*
 * A Robolectric test that signs a phone user in against the stub server and opens the collect
 * dialog for post 101. It creates an album through the dialog's form, then reads the stub store
 * directly to check who owns the album and how many contents point at it.
 */
package com.mimeria.myxx.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.mimeria.myxx.Host;
import com.mimeria.myxx.TestMyxxApplication;
import com.mimeria.myxx.home.Gestures;
import com.mimeria.myxx.profile.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.Store;

/** From a post's collect dialog, a new album is made and the post collected into it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AlbumCollectTest {
    @Test
    public void newAlbumThenCollectCountsOne() throws Exception {
        // The later ownership check expects user id 3 for the account that signs in with this
        // number.
        String phone = "13700000003";
        Store store = TestMyxxApplication.server().store();
        Host host = new Host();
        SignIn.as(host, phone);
        host.launch(new Intent(RuntimeEnvironment.getApplication(), AlbumCollectDialogActivity.class)
                .putExtra("post_id", 101).putExtra("biz_type", "")); // as a post's menu sends it

        host.run("tapid:dialog_new_album");
        Gestures.find(host.byId("album_name"), EditText.class).setText("我的翡翠");
        host.run("tap:发布");
        // The album is looked up by its typed name right after the tap, so the stub store must
        // already hold it by then.
        JsonObject album = store.table("collections").first(a -> "我的翡翠".equals(a.get("name").getAsString()));
        assertEquals(3, album.get("user_id").getAsInt());

        host.run("tap:完成");
        // The id is read from the stored row because the client never exposes the new album's id.
        int id = album.get("id").getAsInt();
        // Expecting exactly one row also catches a collect that is stored twice.
        assertEquals(1, store.table("collect_contents").count(c -> c.get("collection_id").getAsInt() == id));
    }
}
