// Stand-in for the Alivc live pusher SDK (com.alivc.live.pusher), which no registry serves: errors of the device or the SDK.
package com.alivc.live.pusher;

public interface AlivcLivePushErrorListener {
    void onSystemError(AlivcLivePusher pusher, AlivcLivePushError error);

    void onSDKError(AlivcLivePusher pusher, AlivcLivePushError error);
}
