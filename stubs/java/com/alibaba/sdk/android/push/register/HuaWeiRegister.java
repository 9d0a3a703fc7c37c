// Stand-in for Alibaba cloud push (com.alibaba.sdk.android.push), which no registry serves: the Huawei channel, absent here.
package com.alibaba.sdk.android.push.register;

import android.content.Context;

public class HuaWeiRegister {
    /** False: this device has no Huawei push channel. */
    public static boolean register(Context context) {
        return false;
    }
}
