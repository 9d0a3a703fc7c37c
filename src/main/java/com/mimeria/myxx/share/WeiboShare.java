/*
 * Shares to Weibo a text of title, tracked URL and a fixed mention, plus an image. Unlike the base
 * flow it needs two bitmaps from one download. onSuccess decodes the file twice with different
 * limits into thumbnail and imageBitmap, deletes the file, and calls doShare again only if both
 * decoded. doShare then sends the message and reports the SDK result.
 */
package com.mimeria.myxx.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.mimeria.helper.FileUtils;
import com.mimeria.helper.ImageUtils;
import com.mimeria.myxx.share.model.ShareData;
import com.mimeria.myxx.util.QiniuImageUtil;
import com.mimeria.myxx.util.WeiboShareUtil;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;

import java.io.File;

public class WeiboShare extends BaseShare {
    /**
     * This class's getImageUrl override reads this field, not the base one.
     */
    private static final String DEFAULT_IMAGE_NAME = QiniuImageUtil.getThumbnail480Path("ic_launcher.png");

    /**
     * Larger decode of the downloaded file, attached as the post's image.
     */
    protected Bitmap imageBitmap;

    public WeiboShare(Activity activity, ShareData data, int channel) {
        super(activity, data, channel);
    }

    @Override
    protected void doShare() {
        // Both bitmaps must be present; missing either one restarts the download.
        if (thumbnail == null || imageBitmap == null) {
            downloadThumbnail();
        } else {
            IWeiboShareAPI weiboShareAPI = WeiboShareUtil.createWeiboApi(activity);
            if (weiboShareAPI == null) {
                notifyResult(false);
            } else {
                WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
                // The text reads: title, a space, the tracked URL, then the mention string.
                StringBuilder sb = new StringBuilder();
                sb.append(data.getTitle());
                sb.append(" ");
                sb.append(data.getUrl());
                String atWeibo = " @示例应用官方微博";
                sb.append(atWeibo);
                weiboMessage.textObject = buildTextObject(sb.toString());
                weiboMessage.imageObject = buildImageObject();

                // 2. 初始化从第三方到微博的消息请求
                SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
                // 用transaction唯一标识一个请求
                request.transaction = String.valueOf(System.currentTimeMillis());
                request.multiMessage = weiboMessage;
                boolean result = weiboShareAPI.sendRequest(activity, request);
                notifyResult(result);
            }
        }
    }

    @Override
    protected String getImageUrl() {
        String url = data.getImageUrl();
        if (TextUtils.isEmpty(url)) {
            url = DEFAULT_IMAGE_NAME;
        } else {
            // Non-empty URLs are rewritten through QiniuImageUtil with 480 as the size argument.
            url = QiniuImageUtil.getImageFilePathForSize(url, 480);
        }
        return url;
    }

    @Override
    public void onSuccess(String key, File file) {
        thumbnail = ImageUtils.decodeSampledBitmap(file, 10000);
        imageBitmap = ImageUtils.decodeSampledBitmap(file, 230400);
        FileUtils.deleteFile(file);
        // Failure of either decode ends the share with a failed result and no retry.
        if (thumbnail == null || imageBitmap == null) {
            hideLoading();
            notifyResult(false);
            return;
        }
        doShare();
        hideLoading();
    }

    /**
     * Wraps imageBitmap, not thumbnail.
     */
    private ImageObject buildImageObject() {
        ImageObject imageObject = new ImageObject();
        imageObject.setImageObject(imageBitmap);
        return imageObject;
    }

    private TextObject buildTextObject(String text) {
        TextObject textObject = new TextObject();
        textObject.text = text;
        return textObject;
    }

}
