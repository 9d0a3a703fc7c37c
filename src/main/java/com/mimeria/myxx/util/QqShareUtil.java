/*
 * Shares a local image to QQ through the Tencent SDK. createTencentInstance returns an SDK
 * instance only when creation succeeds and the QQ app is installed; otherwise it shows a
 * not-installed toast and returns null. shareImageToQq shares only when an instance came back, and
 * reports completion, error or cancel with a toast.
 */
package com.mimeria.myxx.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.mimeria.helper.ToastUtil;
import com.mimeria.myxx.R;
import com.tencent.connect.share.QQShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class QqShareUtil {
    public static Tencent createTencentInstance(Context context){
        Tencent tencent = null;
        try{
            // Any exception from creation is treated like a missing QQ app.
            tencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
        }
        catch (Exception e){
            ToastUtil.showToastRes(context, R.string.not_install_qq);
            return null;
        }

        // A created instance is still discarded when the QQ package is not found.
        if(!isQqInstalled(context)) {
            tencent = null;
            ToastUtil.showToastRes(context, R.string.not_install_qq);
        }

        return tencent;
    }

    public static boolean isQqInstalled(Context context) {
        boolean isInstalled = true;
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            // Whether the QQ package is found decides the result; any lookup exception leaves
            // packageInfo null, which gives false.
            packageInfo = pm.getPackageInfo("com.tencent.mobileqq", PackageManager.GET_ACTIVITIES);
        } catch (Exception ignore) { }
        if(packageInfo == null) isInstalled = false;
        return isInstalled;
    }

    public static void shareImageToQq(final Activity activity, String imagePath, int qqType) {
        Bundle params = new Bundle();
        params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
        params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, imagePath);
        params.putString(QQShare.SHARE_TO_QQ_APP_NAME, activity.getString(R.string.app_name));

        Tencent tencent = createTencentInstance(activity);
        if(tencent != null) tencent.shareToQQ(activity, params, new IUiListener() {
            @Override
            public void onComplete(Object o) {
                ToastUtil.showToastRes(activity, R.string.share_success);
            }

            @Override
            public void onError(UiError uiError) {
                ToastUtil.showToastRes(activity, R.string.share_failed);
            }

            @Override
            public void onCancel() {
                ToastUtil.showToastRes(activity, R.string.share_cancel);
            }
        });
    }
}
