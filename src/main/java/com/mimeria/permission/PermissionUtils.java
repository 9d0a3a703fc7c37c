/*
 * Checks and requests camera, audio recording and external storage permissions, with one check,
 * one public request and one private request method for each. The public request either shows a
 * rationale dialog whose OK button triggers the real request or requests directly, depending on
 * shouldShowRequestPermissionRationale. Above API M the private request calls
 * Activity.requestPermissions. On M and below it first touches the hardware or storage, ignoring
 * failures, and then calls ActivityCompat.requestPermissions. Request codes are 1 for camera, 2
 * for audio and 3 for storage, and the activity's result handler must match them.
 */
package com.mimeria.permission;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.support.annotation.StringRes;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;

import com.mimeria.helper.AppContext;
import com.mimeria.helper.StorageUtils;

import java.io.File;
import java.io.IOException;

import com.mimeria.myxx.R;

public class PermissionUtils {
    /**
     * Checks against the application context from AppContext, so no Activity is needed.
     */
    public static boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(AppContext.getInstance(), "android.permission.CAMERA")
                == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestCameraPermission(final Activity activity) {
        // requestRational holds the negation of the platform's answer. The dialog therefore
        // appears when the platform says no rationale is needed, as on a first request, and the
        // request goes straight out when it says one is.
        boolean requestRational = !ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.CAMERA");
        if (requestRational) {
            showPermissionRationale(activity, R.string.request_camera_permission_tips, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    requestCameraPermissionInternal(activity);
                }
            });
        } else {
            requestCameraPermissionInternal(activity);
        }
    }

    private static void requestCameraPermissionInternal(Activity activity) {
        String[] permissions = new String[]{"android.permission.CAMERA"};
        // The test is strictly greater than M, so API 23 itself takes the else branch along with
        // older levels.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            activity.requestPermissions(permissions, 1);
        } else {
            // Opening and releasing the camera exercises it before the request. An open failure is
            // swallowed, and release runs only for a camera that opened.
            Camera camera = null;
            try {
                camera = Camera.open();
            } catch (Exception e) {
                // ignored
            } finally {
                if (camera != null) {
                    camera.release();
                }
            }
            // ActivityCompat handles the request on levels where Activity.requestPermissions does
            // not exist.
            ActivityCompat.requestPermissions(activity, permissions, 1);
        }
    }

    public static boolean hasAudioPermission() {
        return ContextCompat.checkSelfPermission(AppContext.getInstance(), "android.permission.RECORD_AUDIO")
                == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestAudioPermission(final Activity activity) {
        boolean requestRational = !ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.RECORD_AUDIO");
        if (requestRational) {
            showPermissionRationale(activity, R.string.request_audio_permission_tips, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    requestAudioPermissionInternal(activity);
                }
            });
        } else {
            requestAudioPermissionInternal(activity);
        }
    }

    private static void requestAudioPermissionInternal(Activity activity) {
        String[] permissions = new String[]{"android.permission.RECORD_AUDIO"};
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            activity.requestPermissions(permissions, 2);
        } else {
            // Records 44100 Hz mono 16-bit PCM with the minimum buffer size for about 10 ms and
            // then stops, touching the microphone before the request.
            final int frequency = 44100;
            final int channelConfiguration = AudioFormat.CHANNEL_CONFIGURATION_MONO;
            final int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;

            int recordBufSize = AudioRecord.getMinBufferSize(frequency,
                    channelConfiguration, audioEncoding);
            // The AudioRecord is built outside the try, so an exception from its constructor
            // reaches the caller and skips the request. Once built, it is always released.
            AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, frequency, channelConfiguration, audioEncoding, recordBufSize);
            try {
                audioRecord.startRecording();
                Thread.sleep(10);
                audioRecord.stop();
            } catch (Exception e) {
                // ignored
            } finally {
                audioRecord.release();
            }

            ActivityCompat.requestPermissions(activity, permissions, 2);
        }
    }

    public static boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(AppContext.getInstance(), "android.permission.WRITE_EXTERNAL_STORAGE")
                == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestStoragePermission(final Activity activity) {
        boolean requestRational = !ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.WRITE_EXTERNAL_STORAGE");
        if (requestRational) {
            showPermissionRationale(activity, R.string.request_external_permission_tips, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    requestStoragePermissionInternal(activity);
                }
            });
        } else {
            requestStoragePermissionInternal(activity);
        }
    }

    private static void requestStoragePermissionInternal(Activity activity) {
        String[] permissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"};
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            activity.requestPermissions(permissions, 3);
        } else {
            // Creates a file through StorageUtils so storage is written before the request. An
            // IOException is ignored and the request still follows.
            File file = StorageUtils.createFile(null, null, null);
            try {
                file.createNewFile();
            } catch (IOException e) {
            }

            ActivityCompat.requestPermissions(activity, permissions, 3);
        }
    }

    /**
     * The negative button gets no text and no listener, so only OK leads to the permission
     * request. Dismissing the dialog requests nothing.
     */
    private static void showPermissionRationale(Activity activity, @StringRes int messageId, DialogInterface.OnClickListener clickListener) {
        new AlertDialog.Builder(activity)
                .setMessage(messageId)
                .setPositiveButton(R.string.ok, clickListener)
                .setNegativeButton(null, null)
                .create()
                .show();
    }
}
