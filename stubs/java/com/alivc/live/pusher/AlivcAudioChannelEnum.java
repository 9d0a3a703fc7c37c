// Stand-in for the Alivc live pusher SDK (com.alivc.live.pusher), which no registry serves: audio channels.
package com.alivc.live.pusher;

public enum AlivcAudioChannelEnum {
    AUDIO_CHANNEL_ONE, AUDIO_CHANNEL_TWO
}
