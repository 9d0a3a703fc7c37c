// Stand-in for the Alivc live pusher SDK (com.alivc.live.pusher), which no registry serves: the push resolutions.
package com.alivc.live.pusher;

public enum AlivcResolutionEnum {
    RESOLUTION_360P, RESOLUTION_480P, RESOLUTION_540P, RESOLUTION_720P
}
