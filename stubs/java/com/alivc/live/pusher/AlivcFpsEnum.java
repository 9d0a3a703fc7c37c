// Stand-in for the Alivc live pusher SDK (com.alivc.live.pusher), which no registry serves: frame rates.
package com.alivc.live.pusher;

public enum AlivcFpsEnum {
    FPS_8, FPS_15, FPS_20, FPS_25, FPS_30
}
