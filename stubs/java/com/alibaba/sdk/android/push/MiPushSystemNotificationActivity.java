// Stand-in for Alibaba cloud push (com.alibaba.sdk.android.push), which no registry serves: the screen that a MiPush system
// notification opens. It reads the extras "title", "content" and "extraMap" (a JSON object of strings)
// and hands them to onMiPushSysNoticeOpened.
package com.alibaba.sdk.android.push;

import android.app.Activity;
import android.os.Bundle;

import java.util.Map;

public abstract class MiPushSystemNotificationActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onMiPushSysNoticeOpened(getIntent().getStringExtra("title"), getIntent().getStringExtra("content"),
                MessageReceiver.toMap(getIntent().getStringExtra("extraMap")));
    }

    protected abstract void onMiPushSysNoticeOpened(String title, String content, Map<String, String> extra);
}
