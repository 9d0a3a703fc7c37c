// Stand-in for the Alivc live pusher SDK (com.alivc.live.pusher), which no registry serves: the preview surface states.
package com.alivc.live.pusher;

public enum SurfaceStatus {
    UNINITED, CREATED, CHANGED, DESTROYED, RECREATED
}
