// Stand-in for the Alivc live pusher SDK (com.alivc.live.pusher), which no registry serves: encoders.
package com.alivc.live.pusher;

public enum AlivcEncodeModeEnum {
    Encode_MODE_SOFT, Encode_MODE_HARD
}
