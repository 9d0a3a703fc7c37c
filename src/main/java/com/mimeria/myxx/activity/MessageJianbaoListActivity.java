/*
 * Lists jianbao notifications via MessageListActivity with the "jianbao" type key and
 * JianbaoMessageAdapter. A user tap opens the message itself when several users are grouped,
 * otherwise that user's homepage. Image taps rebuild the PostModel from the item's JSON entry and
 * open its video or the picture gallery at the tapped picture.
 */
package com.mimeria.myxx.activity;

import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.mimeria.myxx.R;
import com.mimeria.myxx.message.model.PostModel;
import com.mimeria.myxx.model.MessageList;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.util.QiniuVideoUtil;
import com.mimeria.myxx.view.recycler.adapter.BaseRecyclerAdapter;
import com.mimeria.myxx.view.recycler.adapter.JianbaoMessageAdapter;

import java.util.ArrayList;
import java.util.List;

public class MessageJianbaoListActivity extends MessageListActivity {
    public MessageJianbaoListActivity() {
        super(R.string.jianbao_notification_text, "jianbao");
    }

    @Override
    public void openUserProfile(MessageList.MessageItem item) {
        // With one user, the first entry in users is opened, so the list must hold at least one
        // user whenever userTotal is not above 1.
        if (item.userTotal > 1) {
            openMessage(item, true);
        } else {
            ActivityNavigator.openUserHomepageById(this, item.users.get(0).id);
        }
    }

    @Override
    protected BaseRecyclerAdapter createAdapter(List<MessageList.MessageItem> listItems) {
        return new JianbaoMessageAdapter(this, listItems);
    }

    @Override
    protected void onItemChildClick(View view, MessageList.MessageItem item, int position) {
        Gson gson = new Gson();
        PostModel model = gson.fromJson(item.target.entry, PostModel.class);
        // A missing model, a post without a picture list, or a null view leaves the tap without
        // effect.
        if (model != null && model.pictures != null && view != null) {
            boolean isVideo = !TextUtils.isEmpty(model.videoUrl);
            List<String> pictureUris = new ArrayList<>();
            // The gallery receives the 750 thumbnail path of each picture, in post order.
            for (String picture : model.pictures) {
                pictureUris.add(QiniuImageUtil.getThumbnail750Path(picture));
            }

            // For a video post the first slot holds the video, so the later slots shift back one
            // picture. Example: the third image opens picture index 1 instead of 2.
            switch (view.getId()) {
                case R.id.first_image:
                    if (isVideo) {
                        ActivityNavigator.openVideo(this, QiniuVideoUtil.getVideoFilePath(model.videoUrl), 2, null, 0);
                    } else {
                        ActivityNavigator.openPictureGallery(this, pictureUris, 0);
                    }
                    break;
                case R.id.second_image:
                    ActivityNavigator.openPictureGallery(this, pictureUris, isVideo ? 0 : 1);
                    break;
                case R.id.third_image:
                    ActivityNavigator.openPictureGallery(this, pictureUris, isVideo ? 1 : 2);
                    break;
            }
        }
    }
}
