// Stand-in for the Alipay SDK's AuthTask (com.alipay.sdk.app), which no registry serves. Alipay
// authorization is a sign-in service that can't be had here: this stand-in always answers as if
// the user had cancelled (resultStatus 6001), so no account gets bound.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {

    public AuthTask(Activity activity) {
    }

    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户取消");
        return result;
    }
}
