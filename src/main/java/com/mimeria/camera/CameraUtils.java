/*
 * Static helpers over the legacy android.hardware.Camera API. They scan camera indices by facing,
 * and they choose a video width and height from a camcorder profile or from the sizes the camera
 * reports.
 */
package com.mimeria.camera;

import android.hardware.Camera;
import android.media.CamcorderProfile;

import java.util.List;

public class CameraUtils {
    public static boolean hasFrontCamera() {
        boolean found = false;
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * Returns the lowest index whose facing matches. It returns -1 when none matches, including
     * when the device reports zero cameras.
     */
    public static int findCameraId(int cameraFacing) {
        int result = -1;
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == cameraFacing) {
                result = i;
                break;
            }
        }
        return result;
    }

    public static int[] getVideoSize(int quality, Camera.Parameters parameters, int idealHeight) {
        // A camcorder profile for the quality level wins outright. The camera parameters and
        // idealHeight are read only when no such profile exists.
        if (CamcorderProfile.hasProfile(quality)) {
            CamcorderProfile profile = CamcorderProfile.get(quality);
            return new int[]{profile.videoFrameWidth, profile.videoFrameHeight};
        }

        List<Camera.Size> sizes = parameters.getSupportedVideoSizes();
        if (sizes != null && !sizes.isEmpty()) {
            int videoWidth = 0;
            int videoHeight = 0;
            for (Camera.Size size : sizes) {
                // Strict less-than keeps the earlier size on ties. Because the search starts from
                // height 0, a size must be closer than idealHeight itself: idealHeight 480 over
                // heights 720, 480, 1080 takes 720 and then 480, while idealHeight 100 over only
                // 300 keeps {0, 0}.
                if (Math.abs(size.height - idealHeight) < Math.abs(videoHeight - idealHeight)) {
                    videoWidth = size.width;
                    videoHeight = size.height;
                }
            }
            return new int[]{videoWidth, videoHeight};
        } else {
            return new int[]{0, 0};
        }
    }
}
