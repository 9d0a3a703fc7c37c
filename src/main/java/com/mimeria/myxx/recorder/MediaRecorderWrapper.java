/*
 * Wraps one MediaRecorder that records camera video with microphone audio. The constructor mutes
 * the ring stream. prepare configures the recorder against an unlocked Camera and a new MP4 file
 * in the DCIM directory, and startRecording and stopRecording flip the recording state. release
 * frees the recorder and restores the saved ring volume. prepare must succeed before
 * startRecording, and getOutputPath returns the file created by the latest prepare.
 */
package com.mimeria.myxx.recorder;

import android.app.NotificationManager;
import android.content.Context;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.mimeria.helper.AppContext;
import com.mimeria.helper.StorageUtils;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;

import java.io.File;

/**
 * Wraps one MediaRecorder and mutes the ring stream while it lives. release frees the recorder
 * and restores the volume, after which this instance cannot record again.
 */
public class MediaRecorderWrapper {

    // 0: idle, 1: recording
    private int recordingState = 0;

    private MediaRecorder mediaRecorder;
    private String outputPath;
    /**
     * Ring volume read while muting and written back by restoreAudio.
     */
    private int savedVolume;

    /**
     * Because muting happens at construction, the ring stream stays silent until release is
     * called.
     */
    public MediaRecorderWrapper() {
        mediaRecorder = new MediaRecorder();

        muteAudio();
    }

    public int getRecordingState() {
        return recordingState;
    }

    /**
     * Returns true only when configuration, output file creation and MediaRecorder.prepare all
     * succeed; each failure shows a toast and returns false. It can be called again after
     * stopRecording, because a stopped MediaRecorder returns to its initial state and accepts a
     * new configuration.
     */
    public boolean prepare(Camera camera, int facing, int[] previewSize) {
        boolean prepared = false;

        try {
            // The camera must be unlocked before setCamera so that the recorder can take it over.
            camera.unlock();

            mediaRecorder.setCamera(camera);
            // MediaRecorder needs the sources set before the output format, and the encoders and
            // size after it; reordering these calls throws IllegalStateException.
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setVideoSize(previewSize[0], previewSize[1]);
            // The bit rate is the pixel count times 2.4. Example: 1280×720 gives 2,211,840 and
            // 640×480 gives 737,280.
            int bitRate = (int) (previewSize[0] * previewSize[1] * 2.4f);
            mediaRecorder.setVideoEncodingBitRate(bitRate);
            mediaRecorder.setAudioSamplingRate(8000);

            // Back camera files get a 90-degree orientation hint and front camera files get 270;
            // any other facing value sets no hint.
            switch (facing) {
                case Camera.CameraInfo.CAMERA_FACING_BACK:
                    mediaRecorder.setOrientationHint(90);
                    break;
                case Camera.CameraInfo.CAMERA_FACING_FRONT:
                    mediaRecorder.setOrientationHint(270);
                    break;
            }
        } catch (Exception e) {
            Log.e("MediaRecorderWrapper", hashCode() + " media recorder init failed, exception = " + e);
            ToastUtil.showToastResDuration(AppContext.getInstance(), R.string.recorder_prepare_failed_tip, Toast.LENGTH_LONG);
            return prepared;
        }

        // Without a DCIM directory, the method returns false without calling
        // MediaRecorder.prepare.
        File dir = StorageUtils.getDcimDir();
        if (dir == null) {
            ToastUtil.showToastRes(AppContext.getInstance(), R.string.alert_no_external_sd);
        } else {
            // Every call that gets this far creates a new file and replaces outputPath, so the
            // path of an earlier recording is no longer reported.
            outputPath = StorageUtils.createFile(dir.getPath(), null, ".mp4").getAbsolutePath();
            mediaRecorder.setOutputFile(outputPath);

            try {
                mediaRecorder.prepare();
                prepared = true;
            } catch (Exception e) {
                Log.e("MediaRecorderWrapper", hashCode() + " media recorder prepare failed, exception = " + e);
                ToastUtil.showToastResDuration(AppContext.getInstance(), R.string.recorder_prepare_failed_tip, Toast.LENGTH_LONG);
            }
        }
        return prepared;
    }

    public void startRecording() {
        try {
            mediaRecorder.start();
            // recordingState becomes 1 only when start returns normally; a failed start is logged
            // and the state stays 0.
            recordingState = 1;
            Log.d("MediaRecorderWrapper", hashCode() + " media recorder start");
        } catch (Exception e) {
            Log.w("MediaRecorderWrapper", hashCode() + " start() cause exception");
        }
    }

    public void stopRecording() {
        try {
            mediaRecorder.stop();
            // Likewise, if stop throws, recordingState stays 1.
            recordingState = 0;
            Log.d("MediaRecorderWrapper", hashCode() + " media recorder stop");
        } catch (Exception e) {
            Log.w("MediaRecorderWrapper", hashCode() + " stop() cause exception");
        }
    }

    /**
     * The recorder is reset before it is released. restoreAudio runs after the try block, so the
     * ring volume is restored even if reset or release throws.
     */
    public void release() {
        try {
            mediaRecorder.reset();
            mediaRecorder.release();
            recordingState = 0;
            Log.d("MediaRecorderWrapper", hashCode() + " media recorder release");
        } catch (Exception e) {
            Log.w("MediaRecorderWrapper", hashCode() + " release() cause exception");
        }

        restoreAudio();
    }

    public String getOutputPath() {
        return outputPath;
    }

    private void muteAudio() {
        if (canMuteAudio()) {
            AudioManager manager = (AudioManager) AppContext.getInstance().getSystemService(Context.AUDIO_SERVICE);
            savedVolume = manager.getStreamVolume(AudioManager.STREAM_RING);
            manager.setStreamVolume(AudioManager.STREAM_RING, 0, 0);
        }
    }

    private void restoreAudio() {
        if (canMuteAudio()) {
            AudioManager manager = (AudioManager) AppContext.getInstance().getSystemService(Context.AUDIO_SERVICE);
            manager.setStreamVolume(AudioManager.STREAM_RING, savedVolume, 0);
        }
    }

    /**
     * Before Android N the ring volume is always changed. From N on it is changed only when the
     * app holds notification policy access, which volume changes affecting Do Not Disturb require.
     * Both mute and restore check this, so without access neither touches the volume.
     */
    private boolean canMuteAudio() {
        NotificationManager notificationManager = (NotificationManager) AppContext.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.N
                || notificationManager.isNotificationPolicyAccessGranted();
    }
}
