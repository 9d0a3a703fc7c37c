/*
 * Shares a web page to WeChat chat or timeline. doShare runs twice: on the first pass there is no
 * thumbnail, so it starts the download. BaseShare.onSuccess calls it again once the bitmap is
 * decoded, and the second pass builds a web-page message with that thumbnail, sends it and reports
 * the SDK's return value.
 */
package com.mimeria.myxx.share;

import android.app.Activity;
import android.text.TextUtils;

import com.mimeria.helper.UrlUtils;
import com.mimeria.myxx.share.model.ShareData;
import com.mimeria.myxx.util.WeixinUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public class WeChatShare extends BaseShare {

    public WeChatShare(Activity activity, ShareData data, int channel) {
        super(activity, data, channel);
    }

    @Override
    protected void doShare() {
        if (thumbnail == null) {
            downloadThumbnail();
        } else {
            IWXAPI apiInstance = WeixinUtil.createWxApi(activity);
            // When createWxApi returns null, the share is reported as failed.
            if (apiInstance != null) {
                String title = data.getTitle();
                String summary = data.getSummary();
                // Only the chat description uses the summary; a 200-character one keeps 137
                // characters plus three dots, 140 in all.
                if (!TextUtils.isEmpty(summary) && summary.length() > 140) {
                    summary = summary.substring(0, 140 - "...".length())
                            + "...";
                }

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                WXMediaMessage msg = new WXMediaMessage();
                msg.setThumbImage(thumbnail);

                WXWebpageObject webpage = new WXWebpageObject();
                // Set here so a channel other than 0 or 1 still sends the tracked URL; the
                // branches below replace it with a tagged copy.
                webpage.webpageUrl = data.getUrl();
                msg.mediaObject = webpage;

                msg.title = title;
                // 0 为微信好友，1 为朋友圈
                if (channel == 0) {
                    msg.description = summary;
                    webpage.webpageUrl = UrlUtils.appendQueryParam(data.getUrl(), "channel", "wechat");
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                } else if (channel == 1) {
                    webpage.webpageUrl = UrlUtils.appendQueryParam(data.getUrl(), "channel", "wechat_moments");
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                }
                // The time in milliseconds serves as the request's transaction tag.
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.message = msg;
                // sendReq's boolean goes straight to the listener.
                boolean result = apiInstance.sendReq(req);
                notifyResult(result);
            } else {
                notifyResult(false);
            }
        }
    }


}
