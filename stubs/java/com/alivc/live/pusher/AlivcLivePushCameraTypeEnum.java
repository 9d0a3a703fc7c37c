// Stand-in for the Alivc live pusher SDK (com.alivc.live.pusher), which no registry serves: cameras.
package com.alivc.live.pusher;

public enum AlivcLivePushCameraTypeEnum {
    CAMERA_TYPE_BACK, CAMERA_TYPE_FRONT
}
