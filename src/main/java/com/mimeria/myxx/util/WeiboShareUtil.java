/*
 * Creates the Weibo share API. It shows a toast and returns null when the Weibo app is missing or
 * cannot support the API, and otherwise registers the app.
 */
package com.mimeria.myxx.util;

import android.content.Context;

import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

public class WeiboShareUtil {
    /** 创建 IWeiboShareAPI 对象，微博不可用时返回 null */
    public static IWeiboShareAPI createWeiboApi(Context context) {
        IWeiboShareAPI api = WeiboShareSDK.createWeiboAPI(context, "YOUR_WEIBO_APP_KEY");
        if(!api.isWeiboAppInstalled()) {
            ToastUtil.showToastRes(context, R.string.not_install_sina_weibo);
        }else if(!api.isWeiboAppSupportAPI()) {
            ToastUtil.showToastRes(context, R.string.sina_weibo_version_too_low);
        }else {
            // Registration runs only after both checks pass, so callers receive either a
            // registered API or null.
            api.registerApp();
            return api;
        }
        return null;
    }
}
