/*
 * Shows the signed-in user's albums using the stored user info, and opens the album publisher from
 * a button.
 */
package com.mimeria.myxx.activity;

import android.os.Bundle;
import android.view.View;

import com.mimeria.myxx.R;
import com.mimeria.myxx.home.view.recycler.UserAlbumRecyclerView;
import com.mimeria.myxx.model.UserInfo;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.AppPreferences;

public class MyAlbumListActivity extends ForegroundTrackingActivity {

    private UserAlbumRecyclerView albumView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_album_list);

        initViews();
    }

    private void initViews(){
        albumView = (UserAlbumRecyclerView) findViewById(R.id.recycler_view);
        UserInfo userInfo = AppPreferences.getUserInfo();

        // Without stored user info the screen closes before any album load.
        if (userInfo != null) {
            // Albums are loaded only after setUser has received the stored id and nickname.
            albumView.setUser(userInfo.id, userInfo.nickname);
            albumView.loadAlbums();
        }else{
            finish();
        }
    }

    public void onPublishClick(View view) {
        ActivityNavigator.openPublishAlbum(this, true);
    }

}
