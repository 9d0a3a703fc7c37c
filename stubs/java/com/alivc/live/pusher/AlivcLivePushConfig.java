// Stand-in for the Alivc live pusher SDK (com.alivc.live.pusher), which no registry serves: the settings a pusher is made with.
package com.alivc.live.pusher;

public class AlivcLivePushConfig {
    private AlivcResolutionEnum resolution = AlivcResolutionEnum.RESOLUTION_540P;
    private AlivcFpsEnum fps = AlivcFpsEnum.FPS_20;
    private AlivcFpsEnum minFps = AlivcFpsEnum.FPS_8;
    private int targetVideoBitrate = 1200;
    private int minVideoBitrate = 300;
    private int initialVideoBitrate = 800;
    private AlivcAudioSampleRateEnum audioSampleRate = AlivcAudioSampleRateEnum.AUDIO_SAMPLE_RATE_32000;
    private AlivcAudioChannelEnum audioChannels = AlivcAudioChannelEnum.AUDIO_CHANNEL_TWO;
    private AlivcVideoEncodeGopEnum videoEncodeGop = AlivcVideoEncodeGopEnum.GOP_TWO;
    private AlivcEncodeModeEnum videoEncodeMode = AlivcEncodeModeEnum.Encode_MODE_HARD;
    private AlivcLivePushCameraTypeEnum cameraType = AlivcLivePushCameraTypeEnum.CAMERA_TYPE_FRONT;
    private boolean autoFocus = true;
    private boolean beautyOn = true;
    private int beautyWhite, beautyBuffing, beautyRuddy, beautyBrightness, beautySaturation;

    /**
     * Setters here only store their values, and nothing in this stub reads the beauty values or
     * most other settings, whereas the real pusher applies its config to capture, encoding and the
     * beauty filter.
     */
    public void setResolution(AlivcResolutionEnum resolution) {
        this.resolution = resolution;
    }

    public AlivcResolutionEnum getResolution() {
        return resolution;
    }

    public void setFps(AlivcFpsEnum fps) {
        this.fps = fps;
    }

    public void setMinFps(AlivcFpsEnum minFps) {
        this.minFps = minFps;
    }

    public void setTargetVideoBitrate(int bitrate) {
        targetVideoBitrate = bitrate;
    }

    public void setMinVideoBitrate(int bitrate) {
        minVideoBitrate = bitrate;
    }

    public void setInitialVideoBitrate(int bitrate) {
        initialVideoBitrate = bitrate;
    }

    public int getTargetVideoBitrate() {
        return targetVideoBitrate;
    }

    public int getInitialVideoBitrate() {
        return initialVideoBitrate;
    }

    public void setAudioSamepleRate(AlivcAudioSampleRateEnum rate) {
        audioSampleRate = rate;
    }

    public void setAudioChannels(AlivcAudioChannelEnum channels) {
        audioChannels = channels;
    }

    public void setVideoEncodeGop(AlivcVideoEncodeGopEnum gop) {
        videoEncodeGop = gop;
    }

    public void setVideoEncodeMode(AlivcEncodeModeEnum mode) {
        videoEncodeMode = mode;
    }

    public void setCameraType(AlivcLivePushCameraTypeEnum type) {
        cameraType = type;
    }

    public AlivcLivePushCameraTypeEnum getCameraType() {
        return cameraType;
    }

    public void setAutoFocus(boolean autoFocus) {
        this.autoFocus = autoFocus;
    }

    public void setBeautyOn(boolean beautyOn) {
        this.beautyOn = beautyOn;
    }

    public boolean isBeautyOn() {
        return beautyOn;
    }

    public void setBeautyWhite(int value) {
        beautyWhite = value;
    }

    public void setBeautyBuffing(int value) {
        beautyBuffing = value;
    }

    public void setBeautyRuddy(int value) {
        beautyRuddy = value;
    }

    public void setBeautyBrightness(int value) {
        beautyBrightness = value;
    }

    public void setBeautySaturation(int value) {
        beautySaturation = value;
    }
}
