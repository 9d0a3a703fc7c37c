/*
 * Full-screen prompt that asks the user to turn on notifications, with artwork and text chosen by
 * the "notification_type" extra. onCreate reads the extra before binding views, because bindViews
 * switches on it. onClick either opens the app's system details settings page and then closes, or
 * just closes.
 */
package com.mimeria.myxx.notification;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimeria.helper.AppContext;
import com.mimeria.myxx.R;
import com.mimeria.myxx.activity.ForegroundTrackingActivity;

public class NotificationReminderActivity extends ForegroundTrackingActivity {
    /**
     * Holds the "notification_type" extra; it stays null when the intent or the extra is missing.
     */
    private String type;
    private ImageView image;
    private TextView text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_reminder_layout);
        // Must run before bindViews, because bindViews picks its image and text from type.
        readIntent();
        bindViews();
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (null != intent) {
            type = intent.getStringExtra("notification_type");
        }
    }

    private void bindViews() {
        image = findViewById(R.id.notification_image);
        text = findViewById(R.id.notification_text);
        // A null type is mapped to "" so the switch on a string does not throw; for "" or any
        // other value neither case matches and the layout's own image and text stay.
        switch (type == null ? "" : type) {
            case "seller":
                image.setImageResource(R.drawable.notification_reminder_prompt_seller);
                text.setText(R.string.notification_reminder_seller_description);
                break;
            case "buyer":
                image.setImageResource(R.drawable.notification_reminder_prompt_buyer);
                text.setText(R.string.notification_reminder_buyer_description);
                break;
        }
    }

    /**
     * Handles both the settings and close buttons by view id; ids other than those two do nothing.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.settings:
                try {
                    // Opens the system details page for this app's own package, built as
                    // "package:" followed by the package name.
                    Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                            Uri.parse("package:" + AppContext.getInstance().getPackageName()));
                    // NEW_TASK is set because the intent is built with the application context's
                    // package name and started into the settings app's own task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                }
            // Settings has no break, so after launching the settings page, or after the
            // ActivityNotFoundException is swallowed, control falls into this case and the
            // reminder finishes too.
            case R.id.close_button:
                finish();
                break;
        }
    }
}
