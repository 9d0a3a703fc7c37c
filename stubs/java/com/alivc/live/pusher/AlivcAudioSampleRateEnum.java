// Stand-in for the Alivc live pusher SDK (com.alivc.live.pusher), which no registry serves: audio sample rates.
package com.alivc.live.pusher;

public enum AlivcAudioSampleRateEnum {
    AUDIO_SAMPLE_RATE_32000, AUDIO_SAMPLE_RATE_44100
}
