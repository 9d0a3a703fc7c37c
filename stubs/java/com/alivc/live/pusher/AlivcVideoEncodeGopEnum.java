// Stand-in for the Alivc live pusher SDK (com.alivc.live.pusher), which no registry serves: key-frame intervals.
package com.alivc.live.pusher;

public enum AlivcVideoEncodeGopEnum {
    GOP_ONE, GOP_TWO, GOP_THREE
}
