/*
 * Activity the push SDK opens when a Xiaomi system notification is tapped; when the SDK reports
 * the opened notice, it only writes the title, content and extras to the debug log.
 */
package com.mimeria.myxx.activity;

import android.os.Bundle;
import android.util.Log;

import com.alibaba.sdk.android.push.MiPushSystemNotificationActivity;

import java.util.Map;

public class XiaoMiAssistPushActivity extends MiPushSystemNotificationActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onMiPushSysNoticeOpened(String title, String content, Map<String, String> extra) {
        Log.d("XiaoMiAssistPush", "OnMiPushSysNoticeOpened, title: "+title+", content: "+content+""+extra);
    }
}
