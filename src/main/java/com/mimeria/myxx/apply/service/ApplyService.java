/*
 * Runs one publish or upload job at a time in a service and holds a partial wake lock from
 * onCreate until onDestroy. Jobs arrive as Parcelable extras on start or bind intents, or through
 * direct calls from clients bound via LocalBinder. ApplyHandlerFactory turns each parcel into the
 * single ApplyHandler kept in task. The service acts as that handler's ApplyCallback and relays
 * its start, progress, finish and error events as local broadcasts that carry the job type and
 * model. After a finish or error it drops the task and stops itself.
 */
package com.mimeria.myxx.apply.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcelable;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;

import com.mimeria.myxx.apply.callback.ApplyCallback;
import com.mimeria.myxx.apply.handler.ApplyHandler;
import com.mimeria.myxx.apply.handler.ApplyHandlerFactory;

public class ApplyService extends Service implements ApplyCallback {

    private ApplyHandler task;

    private PowerManager.WakeLock wakeLock;

    /**
     * Returned from onBind so that in-process clients can call startPublish, startUpload, stopTask
     * and isTaskRunning directly.
     */
    public class LocalBinder extends Binder {

        public ApplyService getService() {
            return ApplyService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        wakeLock = ((PowerManager) getSystemService(POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "ApplyService");
        wakeLock.acquire();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding with a publish_model or upload_info extra starts work in the same way that
        // startService does.
        handleIntent(intent);

        return new LocalBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handleIntent(intent);

        return super.onStartCommand(intent, flags, startId);
    }

    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        // publish_model wins when both extras are present, and an intent with neither extra is
        // ignored.
        if (intent.hasExtra("publish_model")) {
            Parcelable model = intent.getParcelableExtra("publish_model");

            startPublish(model);
        } else if (intent.hasExtra("upload_info")) {
            Parcelable info = intent.getParcelableExtra("upload_info");

            startUpload(info);
        }
    }

    public void startPublish(Parcelable parcel) {
        prepareTask(parcel);

        if (task != null) {
            task.start(this);
        }
    }

    public void startUpload(Parcelable info) {
        prepareTask(info);

        if (task != null) {
            task.restart();
        }
    }

    private void prepareTask(Parcelable parcel) {
        // When update rejects the new parcel, the existing task gets registerFiles called before a
        // new handler replaces it.
        if (task == null) {
            task = ApplyHandlerFactory.create(this, parcel);
        } else if (!task.update(parcel)) {
            task.registerFiles();

            task = ApplyHandlerFactory.create(this, parcel);
        }

        // Stops the service when the factory produced no handler.
        if (task == null) {
            stopSelf();
        }
    }

    public void stopTask() {
        if (task != null) {
            task.unregisterFiles();

            task = null;
        }

        stopSelf();
    }

    public boolean isTaskRunning() {
        return task != null && task.isApplying();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The lock is acquired once in onCreate, and isHeld keeps release from running on a lock
        // that is no longer held.
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    @Override
    public void onStart() {
        Intent intent = new Intent("action_apply_start");

        intent.putExtra("apply_type", task.getType());
        intent.putExtra("publish_model", task.getModel());

        broadcast(intent);
    }

    @Override
    public void onProgress(int progress) {
        // A callback that arrives after the task was cleared only stops the service.
        if (task == null) {
            stopSelf();
        } else {
            Intent intent = new Intent("action_apply_progress");

            intent.putExtra("apply_progress", progress);
            intent.putExtra("apply_type", task.getType());
            intent.putExtra("publish_model", task.getModel());

            broadcast(intent);
        }
    }

    @Override
    public void onFinish(int postId) {
        if (task == null) {
            stopSelf();
        } else {
            Intent intent = new Intent("action_apply_finish");
            // Type and model are read before task is cleared below, because the broadcast needs
            // them.
            int type = task.getType();
            Parcelable model = task.getModel();

            intent.putExtra("post_id", postId);
            intent.putExtra("apply_type", type);
            intent.putExtra("publish_model", model);

            broadcast(intent);

            task = null;

            stopSelf();
        }
    }

    @Override
    public void onError() {
        if (task == null) {
            stopSelf();
        } else {
            Intent intent = new Intent("action_apply_error");

            intent.putExtra("apply_type", task.getType());
            intent.putExtra("publish_model", task.getModel());

            broadcast(intent);

            task = null;

            stopSelf();
        }
    }

    /**
     * LocalBroadcastManager delivers only to receivers inside this app's process.
     */
    protected void broadcast(Intent intent) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
