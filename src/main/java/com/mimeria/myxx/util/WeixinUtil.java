/*
 * Wraps the WeChat open SDK for login and image sharing. Every entry point first calls
 * createWxApi, which shows a toast and returns null when WeChat is missing or older than the SDK
 * minimum; each method then returns quietly. A network image is downloaded to a new local .jpg and
 * shared through shareLocalImage. That method builds a 180 by 180 thumbnail and sends the image to
 * a chat session or to the timeline.
 */
package com.mimeria.myxx.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.mimeria.download.Downloader;
import com.mimeria.download.EmptyDownloadListener;
import com.mimeria.helper.ImageUtils;
import com.mimeria.helper.StorageUtils;
import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;

public class WeixinUtil {
    /** create IWXAPI, returns null if Weixin is not usable */
    public static IWXAPI createWxApi(Context context) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WEIXIN_APP_ID", true);
        if(!api.isWXAppInstalled()) {
            ToastUtil.showToastRes(context, R.string.not_install_weixin);
        }else if(api.getWXAppSupportAPI() < Build.MIN_SDK_INT) {
            ToastUtil.showToastRes(context, R.string.weixin_version_too_low);
        }else {
            api.registerApp("YOUR_WEIXIN_APP_ID");
            return api;
        }
        return null;
    }

    /** 发送登录请求 */
    public static void sendAuthRequest(Context context) {
        IWXAPI api = createWxApi(context);
        if(api == null) {
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        // Requests the user-info scope; WeChat echoes the state string back in its auth response.
        req.scope = "snsapi_userinfo";
        req.state = "DemoApp";
        api.sendReq(req);
    }

    public static void shareLocalImage(Context context, String filepath, int shareTimeline) {
        IWXAPI api = createWxApi(context);
        if(api == null) {
            return;
        }
        WXImageObject imgObj = new WXImageObject();
        imgObj.setImagePath(filepath);
        // The full image is decoded only to build the thumbnail. The shared image itself is passed
        // by path through WXImageObject.
        Bitmap bitmap = BitmapFactory.decodeFile(filepath);
        if(bitmap == null) {
            ToastUtil.showToastRes(context, R.string.share_failed);
            return;
        }
        // The thumbnail is forced to 180 by 180 whatever the aspect ratio. Each bitmap is recycled
        // once it has been scaled or converted to bytes.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 180, 180, true);
        bitmap.recycle();
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        msg.thumbData = ImageUtils.bitmapToBytes(thumbBmp);
        thumbBmp.recycle();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        // Only 0 and 1 set a scene; any other value leaves the request's default scene.
        switch(shareTimeline) {
            case 0:
                req.scene = SendMessageToWX.Req.WXSceneSession;
                break;
            case 1:
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                break;
        }
        // The current time in milliseconds serves as this request's transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        api.sendReq(req);
    }

    public static void shareNetworkImage(final Context context, String imageUrl,
                                         final int shareTimeline) {
        // This check runs before downloading, so nothing is fetched when WeChat cannot be used.
        // shareLocalImage repeats the check after the download.
        if(createWxApi(context) == null) {
            return;
        }
        String filepath = StorageUtils.createFile(null, null, ".jpg").getPath();
        Downloader.download(imageUrl, filepath, new EmptyDownloadListener() {
            @Override
            public void onSuccess(String imageUrl, File file) {
                shareLocalImage(context, file.getPath(), shareTimeline);
            }

            @Override
            public void onFailure(String imageUrl) {
                ToastUtil.showToastRes(context, R.string.share_failed);
            }
        });
    }
}
