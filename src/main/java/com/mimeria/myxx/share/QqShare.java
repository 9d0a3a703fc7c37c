/*
 * Shares to QQ friends or Qzone through the QQ SDK without downloading anything, because the image
 * is passed as a URL from getImageUrl. doShare builds a parameter bundle for the channel, with the
 * title cut to 30 characters, the summary cut to 40 and a channel tag appended to the target URL.
 * It then hands the bundle to the SDK and reports true, or reports false when
 * createTencentInstance returns null.
 */
package com.mimeria.myxx.share;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.mimeria.helper.ToastUtil;
import com.mimeria.helper.UrlUtils;
import com.mimeria.myxx.R;
import com.mimeria.myxx.share.model.ShareData;
import com.mimeria.myxx.util.QqShareUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

public class QqShare extends BaseShare {

    /**
     * These SDK callbacks only show a toast; they do not reach the completion listener.
     */
    private IUiListener uiListener = new IUiListener() {
        @Override
        public void onError(UiError arg0) {
            ToastUtil.showToastRes(activity, R.string.share_failed);
        }

        @Override
        public void onComplete(Object arg0) {
            ToastUtil.showToastRes(activity, R.string.share_success);
        }

        @Override
        public void onCancel() {
            ToastUtil.showToastRes(activity, R.string.share_cancel);
        }
    };

    public QqShare(Activity activity, ShareData data, int channel) {
        super(activity, data, channel);
    }


    @Override
    protected void doShare() {
        Tencent tencent = QqShareUtil.createTencentInstance(activity);
        if (tencent != null) {
            // 2 为QQ好友，其余为QQ空间
            if (channel == 2) {
                Bundle params = buildQqBundle(data);
                tencent.shareToQQ(activity, params, uiListener);
            } else {
                Bundle params = buildQzoneBundle(data);
                tencent.shareToQzone(activity, params, uiListener);
            }
            // Success is reported once the request is handed to the SDK, independent of
            // uiListener.
            notifyResult(true);
        } else {
            notifyResult(false);
        }
    }

    private Bundle buildQqBundle(ShareData data) {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", truncateTitle(data));
        params.putString("summary", truncateSummary(data));
        String imageUrl = getImageUrl();
        params.putString("imageUrl", imageUrl);
        String url = data.getUrl();
        // The channel tag is added on top of the tracking parameters the constructor already put
        // on the URL.
        url = UrlUtils.appendQueryParam(url, "channel", "qq");
        params.putString("targetUrl", url);
        params.putString("appName", activity.getString(R.string.app_name));
        return params;
    }

    /**
     * Same fields as buildQqBundle, except imageUrl is a one-element list and the channel tag is
     * qq_moments.
     */
    private Bundle buildQzoneBundle(ShareData data) {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", truncateTitle(data));
        params.putString("summary", truncateSummary(data));
        ArrayList<String> imageUrls = new ArrayList<String>();
        String imageUrl = getImageUrl();
        imageUrls.add(imageUrl);
        params.putStringArrayList("imageUrl", imageUrls);
        String url = data.getUrl();
        url = UrlUtils.appendQueryParam(url, "channel", "qq_moments");
        params.putString("targetUrl", url);
        params.putString("appName", activity.getString(R.string.app_name));
        return params;
    }

    /**
     * Titles over 30 characters are cut to 27 and given three dots; for example, 35 characters
     * become 27 + 3 = 30. Null or empty titles pass through unchanged.
     */
    private String truncateTitle(ShareData data) {
        String title = data.getTitle();
        if (!TextUtils.isEmpty(title) && title.length() > 30) {
            title = title.substring(0, 30 - "...".length()) + "...";
        }
        return title;
    }

    /**
     * Same rule with a 40-character cap: a 50-character summary keeps 37 characters plus three
     * dots.
     */
    private String truncateSummary(ShareData data) {
        String summary = data.getSummary();
        if (!TextUtils.isEmpty(summary) && summary.length() > 40) {
            summary = summary.substring(0, 40 - "...".length())
                    + "...";
        }
        return summary;
    }

}
