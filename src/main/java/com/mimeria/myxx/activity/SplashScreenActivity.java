/*
 * Runs the launch splash. It decides from the launch intent whether to show anything, waits for
 * the application to finish initializing, then keeps re-evaluating whether to show an ad image,
 * request a channel or go to the main screen. Delays and polls go through one Handler whose
 * message codes are 1 re-check init, 2 open main and finish, 3 re-run the ad decision, 4 countdown
 * tick and 5 channel-request timeout. Remote config callbacks set adReady, localAdReady and the ad
 * paths, which each 100 ms poll of showAdOrNext reads. startTime bounds the whole splash, while
 * requestTime, reset on each config fetch, bounds the waits for config and ad.
 */
package com.mimeria.myxx.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mimeria.helper.FileUtils;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.MyxxApplication;
import com.mimeria.myxx.R;
import com.mimeria.myxx.api.ApiClient;
import com.mimeria.myxx.channel.model.ChannelModel;
import com.mimeria.myxx.config.RemoteConfigFetcher;
import com.mimeria.myxx.live.chat.InputMethodLeakFixer;
import com.mimeria.myxx.model.ApiResponse;
import com.mimeria.myxx.router.UriRouter;
import com.mimeria.myxx.util.ActivityNavigator;
import com.mimeria.myxx.util.ApiResponseUtil;
import com.mimeria.myxx.util.AppPreferences;

import retrofit2.Response;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.Set;

public class SplashScreenActivity extends Activity {

    /**
     * Limit, counted from requestTime, on waiting for the ad image to be cached once an ad URL is
     * known; after it waitAdTimeout gives up.
     */
    private static final long AD_MIN_TIME = 5L * 1000L;
    /**
     * How long after requestTime waitMinimumSplash keeps polling for remote config before going to
     * the main screen.
     */
    private static final long CHANNEL_SHOW_DELAY = 2 * 1000L;
    /**
     * Upper bound from startTime: once 7000 ms have passed, every showAdOrNext call ends the
     * splash through goToMainOrLogin.
     */
    private static final long AD_TIME_OUT = 7 * 1000L;
    /**
     * Delay of the code 5 message that ends the splash if the channel list request has not
     * answered by then.
     */
    private static final long CHANNEL_TIME_OUT = 3 * 1000L;

    private ImageView splashImageView;

    /**
     * NO_ACTION and LAUNCH_MODE_MAIN both reach the default branch of onCreate and show the
     * splash; only VIEW and LAUNCHER are handled differently.
     */
    private final int NO_ACTION = -1;
    private final int LAUNCH_MODE_MAIN = 0;
    private final int LAUNCH_MODE_VIEW = 1;
    private final int LAUNCH_MODE_LAUNCHER = 2;
    /**
     * Set on the first waitForAppInit pass that gets past the init check, so the skip listener and
     * deep link routing run once even though polling and onRestart call waitForAppInit again.
     */
    private boolean started = false;

    /**
     * Counted down once per second by updateCountdown; starting at 5 it shows 5, 4, 3, 2, 1, 0 and
     * leaves on the tick that shows 0, about 5 s after the ad appears.
     */
    private int countdownSeconds = 5;

    private LinearLayout skipLayout;
    private TextView skipCountView;

    private long startTime;
    private long requestTime;
    private boolean adReady;
    /**
     * Set by the config callbacks and never cleared; showAdOrNext reads them on each poll.
     */
    private boolean localAdReady;
    private String adImageUrl;
    private String localAdPath;
    /**
     * Set when the code 5 timeout fires before the channel response, so handleChannelResponse
     * drops the late response once.
     */
    private boolean channelTimedOut;
    /**
     * Data Uri from the launching or new intent, routed by handleDeepLink.
     */
    private Uri dataUri;

    /**
     * Built without a Looper argument, so it uses the Looper of the thread that creates the
     * activity; onDestroy removes all its messages.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    waitForAppInit();
                    break;
                case 2:
                    ActivityNavigator.openMainScreen(SplashScreenActivity.this);
                    SplashScreenActivity.this.finish();
                    overridePendingTransition(0, 0);
                    break;
                case 3:
                    showAdOrNext();
                    break;
                case 4:
                    updateCountdown();
                    break;
                // Channel request timed out: mark it so the late response is ignored, then go to
                // main.
                case 5:
                    channelTimedOut = true;
                    enterMain();
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // VIEW finishes at once without setting a layout; LAUNCHER stores the intent's data Uri
        // first and then runs the same setup as MAIN and NO_ACTION.
        int launchMode = getLaunchMode();
        switch (launchMode) {
            case LAUNCH_MODE_VIEW:
                finish();
                break;
            case LAUNCH_MODE_LAUNCHER:
                readIntentData();
                // falls through
            default:
                setContentView(R.layout.activity_splash_screen);
                findViews();
                setupSplashView();
                // On M and later, startTime is set only after the permission callback lets the
                // splash go on. The 7 s ad timeout therefore excludes time spent on the dialog.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestStoragePermissions();
                } else {
                    startTime = System.currentTimeMillis();
                    waitForAppInit();
                }
                break;
        }
    }


    private void requestStoragePermissions() {
        // request emits one Boolean that is true only when all three permissions are granted.
        new RxPermissions(SplashScreenActivity.this)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.READ_PHONE_STATE)
                .subscribe((Consumer<Boolean>) granted -> {
                    // A denial shows a toast and asks again while the system can still show its
                    // dialog; a permission denied for good is left to the settings, and the splash
                    // moves on.
                    if (granted) {
                        startTime = System.currentTimeMillis();
                        waitForAppInit();
                    } else {
                        ToastUtil.showToast(SplashScreenActivity.this, "请到设置开启存储，位置，电话权限", Toast.LENGTH_LONG);
                        if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                || shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION)
                                || shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE)) {
                            requestStoragePermissions();
                        } else {
                            startTime = System.currentTimeMillis();
                            waitForAppInit();
                        }
                    }
                });
    }


    /**
     * A launcher start without data is MAIN when this activity roots its task and VIEW when the
     * task already holds other activities; data with neither the MAIN action nor the LAUNCHER
     * category is LAUNCHER; any other mix is NO_ACTION.
     */
    private int getLaunchMode() {
        boolean isRoot = isTaskRoot();
        Intent intent = getIntent();
        boolean isMain = Intent.ACTION_MAIN.equals(intent.getAction());

        Set<String> categories = intent.getCategories();
        // getCategories returns null for an intent without categories, hence the null check.
        boolean isLauncher = categories != null && categories.contains(Intent.CATEGORY_LAUNCHER);

        boolean hasData = intent.getData() != null;

        if (isRoot && isMain && isLauncher && !hasData) {
            return LAUNCH_MODE_MAIN;
        } else if (!isRoot && isMain && isLauncher && !hasData) {
            return LAUNCH_MODE_VIEW;
        } else if (!isMain && !isLauncher && hasData) {
            return LAUNCH_MODE_LAUNCHER;
        } else {
            return NO_ACTION;
        }
    }

    private void findViews() {
        splashImageView = (ImageView) findViewById(R.id.splash_screen_image);
        skipLayout = (LinearLayout) findViewById(R.id.skip_layout);
        skipCountView = (TextView) findViewById(R.id.skip_count);
    }

    private void setupSplashView() {
        splashImageView.setImageResource(R.drawable.splash_screen);

        skipLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Replaces the stored intent so readIntentData sees the new data; the link is routed at
        // once, without the init wait that onCreate goes through.
        setIntent(intent);
        readIntentData();
        handleDeepLink();
    }

    private void readIntentData() {
        dataUri = getIntent().getData();
    }

    private void waitForAppInit() {
        // Polls every 100 ms with message 1 until the application reports it is initialized;
        // nothing else of the splash runs before that.
        if (!MyxxApplication.isInited()) {
            Log.d("app_startup", "splash screen, application not inited yet");
            handler.sendEmptyMessageDelayed(1, 100L);
            return;
        }

        //load cache
        loadAdCache();

        showAdOrNext();
        if (!started) {
            started = true;
            setupSkipClick();
            handleDeepLink();
        }
    }

    private void loadAdCache() {
        requestTime = System.currentTimeMillis();
        // The callbacks only record results; showAdOrNext picks them up on its next poll.
        RemoteConfigFetcher.fetch(new RemoteConfigFetcher.LoadCallback() {
            @Override
            public void onConfigLoaded(String adImageUrl) {
                SplashScreenActivity.this.adImageUrl = adImageUrl;
                adReady = true;
            }

            @Override
            public void onLaunchImage(String localPath) {
                SplashScreenActivity.this.localAdPath = localPath;
                localAdReady = true;
            }
        });
    }

    private void showAdOrNext() {
        // The 7 s limit is checked first, so no later branch can hold the splash longer; when this
        // returns true, isAdTimedOut has already navigated.
        if (isAdTimedOut()) return;

        // No config yet: keep polling until 2 s after the fetch started.
        if (!adReady) {
            waitMinimumSplash();
            return;
        }

        // No channel chosen yet: the ad is skipped and the channel list is requested instead.
        if (!AppPreferences.isChannelShow()) {
            requestChannel();
            return;
        }

        //channel show,try to show ad
        if (!localAdReady) {
            // Config arrived but the image is not cached: wait for it, up to 5 s, only when there
            // is an ad URL; an empty URL means there is no ad.
            if (!TextUtils.isEmpty(adImageUrl)) {
                waitAdTimeout();
            } else {
                goToMainOrLogin();
            }
            return;
        }

        //now ad resource is cached succeed
        if (FileUtils.isFileExists(localAdPath)) {
            showLocalAd();
        } else {
            showCachedAd();
        }
    }

    private boolean isAdTimedOut() {
        if (System.currentTimeMillis() - startTime >= AD_TIME_OUT) {
            goToMainOrLogin();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Goes straight to enterMain, so unlike goToMainOrLogin it does not check the channel state.
     * Example: with no config 2100 ms after requestTime, the main screen opens.
     */
    private void waitMinimumSplash() {
        if (System.currentTimeMillis() - requestTime >= CHANNEL_SHOW_DELAY) {
            enterMain();
        } else {
            handler.sendEmptyMessageDelayed(3, 100L);
        }
    }

    private void waitAdTimeout() {
        if (System.currentTimeMillis() - requestTime >= AD_MIN_TIME) {
            goToMainOrLogin();
        } else {
            handler.sendEmptyMessageDelayed(3, 100L);
        }
    }

    private void showLocalAd() {
        // Keeps the default splash image until 2 s after startTime, re-running the whole decision
        // every 100 ms. Example: an image cached at 800 ms is shown at about 2000 ms.
        if (System.currentTimeMillis() - startTime < 2000L) {
            handler.sendEmptyMessageDelayed(3, 100L);
            return;
        }

        Bitmap bitmap = BitmapFactory.decodeFile(localAdPath);
        splashImageView.setImageBitmap(bitmap);
        setAdClickListener();
        // Starts the countdown; no code 3 message is queued after this, so polling stops and the
        // countdown decides when to leave.
        handler.sendEmptyMessage(4);
    }

    private void showCachedAd() {
        String path = AppPreferences.getBootImage();
        // No file at the saved boot image path ends the splash.
        if (!FileUtils.isFileExists(path)) {
            goToMainOrLogin();
        } else {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            splashImageView.setImageBitmap(bitmap);
            setAdClickListener();
            handler.sendEmptyMessage(4);
        }
    }

    private void setAdClickListener() {
        String commandUrl = AppPreferences.getSplashCommandUrl();
        // Without a command URL the ad image gets no click handler.
        if (!TextUtils.isEmpty(commandUrl)) {
            splashImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks do nothing until a channel has been chosen.
                    if (!AppPreferences.isChannelShow()) {
                        return;
                    }
                    boolean handled = UriRouter.getInstance()
                            .route(SplashScreenActivity.this, Uri.parse(commandUrl));
                    // Cancels the init poll, main navigation, decision poll and countdown, so the
                    // splash does not also open the main screen after the routed target.
                    if (handled) {
                        handler.removeMessages(1);
                        handler.removeMessages(2);
                        handler.removeMessages(3);
                        handler.removeMessages(4);
                    }
                }
            });
        }
    }

    /**
     * Three outcomes: the main screen when a channel is chosen, a channel list request when no
     * channel types are saved, otherwise the channel selection screen.
     */
    private void goToMainOrLogin() {
        if (AppPreferences.isChannelShow()) {
            enterMain();
        } else if (AppPreferences.getChannelTypes() == null) {
            requestChannel();
        } else {
            ActivityNavigator.openSplashSelectChannel(this);
            SplashScreenActivity.this.finish();
        }
    }

    private void requestChannel() {
        ApiClient.getChannelList()
                .enqueue(new retrofit2.Callback<ApiResponse<ChannelModel>>() {
                    @Override
                    public void onResponse(retrofit2.Call<ApiResponse<ChannelModel>> call, Response<ApiResponse<ChannelModel>> response) {
                        handleChannelResponse(response);
                    }

                    @Override
                    public void onFailure(retrofit2.Call<ApiResponse<ChannelModel>> call, Throwable t) {
                        handleChannelResponse(null);
                    }
                });
        // Whichever comes first, the response or this 3 s message, decides; the other is cancelled
        // through removeMessages(5) or ignored through channelTimedOut.
        handler.sendEmptyMessageDelayed(5, CHANNEL_TIME_OUT);
    }

    private void handleChannelResponse(Response<ApiResponse<ChannelModel>> response) {
        // The timeout already sent the user to main, so clear the flag and drop this answer.
        if (channelTimedOut) {
            channelTimedOut = false;
            return;
        } else {
            handler.removeMessages(5);
        }

        // A null response is what onFailure passes.
        if (response == null) {
            enterMain();
            return;
        }
        // Only a 200 result from ApiResponseUtil that carries channel data saves the types and
        // opens channel selection; every other outcome goes to main.
        if (200 == ApiResponseUtil.checkResponse(response)) {
            ApiResponse<ChannelModel> body = response.body();
            ChannelModel channelModel = body.getData();
            if (channelModel != null) {
                AppPreferences.saveChannelTypes(channelModel);
                ActivityNavigator.openSplashSelectChannel(SplashScreenActivity.this);
                SplashScreenActivity.this.finish();
            } else {
                enterMain();
            }
        } else {
            enterMain();
        }
    }

    private void enterMain() {
        // Posts code 2 instead of navigating directly, so the switch runs on a later turn of the
        // handler's queue.
        handler.sendEmptyMessage(2);
    }

    private void updateCountdown() {
        // The skip button appears only once a channel is chosen; the number hides when it reaches
        // 0.
        skipLayout.setVisibility(AppPreferences.isChannelShow() ? View.VISIBLE : View.GONE);
        skipCountView.setVisibility(countdownSeconds <= 0 ? View.GONE : View.VISIBLE);
        skipCountView.setText(String.valueOf(countdownSeconds));

        // Schedules the next tick and then decrements: the tick that shows 1 sets the counter to
        // 0, and the next tick leaves.
        if (countdownSeconds > 0) {
            handler.sendEmptyMessageDelayed(4, 1000L);
            countdownSeconds -= 1;
        } else {
            goToMainOrLogin();
        }
    }

    private void setupSkipClick() {
        skipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("app_startup", "splash screen, skip it");
                // Queues main navigation and cancels the decision poll, countdown and channel
                // timeout, so nothing else navigates afterwards.
                handler.sendEmptyMessage(2);
                handler.removeMessages(3);
                handler.removeMessages(4);
                handler.removeMessages(5);
            }
        });
    }

    private void handleDeepLink() {
        if (dataUri != null) {
            boolean success = UriRouter.getInstance()
                    .route(SplashScreenActivity.this, dataUri);
            // Successful routing cancels messages 1 to 4, so the splash's own flow stops.
            if (success) {
                handler.removeMessages(1);
                handler.removeMessages(2);
                handler.removeMessages(3);
                handler.removeMessages(4);
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Drops pending polls and the countdown, then restarts the decision. startTime is kept, so
        // after more than 7 s away the next showAdOrNext ends the splash at once.
        handler.removeMessages(1);
        handler.removeMessages(3);
        handler.removeMessages(4);
        waitForAppInit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes every pending message so no delayed step runs on the destroyed activity.
        handler.removeCallbacksAndMessages(null);
        InputMethodLeakFixer.clearInputMethodViews(this);
    }


}
