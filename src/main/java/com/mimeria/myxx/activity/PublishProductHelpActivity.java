/*
 * Shows a static help layout whose buttons either close it or open a sample video.
 */
package com.mimeria.myxx.activity;

import android.os.Bundle;
import android.view.View;

import com.mimeria.myxx.R;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.QiniuVideoUtil;

public class PublishProductHelpActivity extends ForegroundTrackingActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_product_help);
    }

    public void onCloseActivity(View view) {
        finish();
    }

    public void onShowSampleVideo(View view) {
        // The sample path comes from a fixed key through the video path helper; the remaining
        // arguments are passed to the navigator as they are.
        ActivityNavigator.openVideo(this, QiniuVideoUtil.getVideoFilePath("myxx_product_ylsp"), 2, null, 0);

    }
}
